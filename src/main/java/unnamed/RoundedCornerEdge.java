/*
 * Traces a rounded corner into an EdgePath as a 90-degree arc starting at 180 degrees, scaled by
 * the interpolation.
 */
package unnamed;

/**
 * A rounded corner: a quarter arc whose size is the radius scaled by the interpolation.
 */
public class RoundedCornerEdge extends CornerEdge {

  public final float cornerRadius;

  public RoundedCornerEdge() {
    cornerRadius = -1.0f;
  }

  @Deprecated
  public RoundedCornerEdge(float radius) {
    cornerRadius = radius;
  }

  @Override
  public void buildPath(com.google.android.material.shape.ShapePath edgePath, float radius, float interpolation) {
    // With radius 8 and interpolation 0.5, the path starts at (0, 4) and the arc lies in an 8-wide
    // square.
    edgePath.reset(0, interpolation * radius, 180, 90);
    float cornerDiameter = interpolation * 2 * radius;
    edgePath.addArc(0, 0, cornerDiameter, cornerDiameter, 180, 90);
  }
}
