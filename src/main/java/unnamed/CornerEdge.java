/*
 * A rounded corner drawn into material's ShapePath (the CornerTreatment role, in the form
 * RoundedCornerEdge implements).
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public abstract class CornerEdge {
    public abstract void buildPath(ShapePath edgePath, float radius, float interpolation);
}
