/*
 * Builds a corner path of one straight segment from (0, s) to (s, 0), where s is cornerSize times
 * interpolation.
 */
package unnamed;

public class SectorShape extends CornerShape {

    public final float sweepOffset;

    public SectorShape() {
        this.sweepOffset = -1;
    }

    @Deprecated
    public SectorShape(float sweepOffset) {
        this.sweepOffset = sweepOffset;
    }

    @Override
    public final void getCornerPath(com.google.android.material.shape.ShapePath path, float interpolation, float cornerSize) {
        float offset = cornerSize * interpolation;
        path.reset(0.0f, offset, 180.0f, 90.0f);
        // The x factor is 1.0 and sin(0) is 0, so with cornerSize 10 and interpolation 0.5 the
        // line ends at (5, 0).
        path.lineTo((float) (1.0d * ((double) cornerSize) * ((double) interpolation)), (float) (Math.sin(Math.toRadians(0.0d)) * ((double) cornerSize) * ((double) interpolation)));
    }
}
