/*
 * Base for parts drawn onto a Canvas with a parent matrix, a ShadowDrawer and an alpha; each
 * instance owns its own matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawer {
  public static final Matrix tempMatrix = new Matrix();

  public final Matrix matrix = new Matrix();

  public abstract void draw(
    Matrix parentMatrix, ShadowDrawer shadowDrawer, int alpha, Canvas canvas);

}
