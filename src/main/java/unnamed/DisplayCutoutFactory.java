/*
 * Builds a DisplayCutout from safe insets and four bounding rectangles using the platform
 * constructor.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;

public abstract class DisplayCutoutFactory {
  public static DisplayCutout create(Insets sI, Rect sL, Rect sT, Rect sR, Rect sB) {
    return new DisplayCutout(sI, sL, sT, sR, sB);
  }
}
