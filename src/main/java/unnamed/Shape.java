/*
 * A corner size resolved against a shape's bounds (material's CornerSize role); the corner-size
 * copies implement it.
 */
package unnamed;

import android.graphics.RectF;

public interface Shape {
    float measure(RectF bounds);
}
