/*
 * A corner drawn into material's ShapePath (the CornerTreatment role, in the form SectorShape
 * implements).
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public abstract class CornerShape {
    public abstract void getCornerPath(ShapePath path, float interpolation, float cornerSize);
}
