/*
 * Holds one platform DisplayCutout, or null when the device runs below API 28. Equality, hash and
 * string form are all based on that one field. The constructors differ only in how the cutout is
 * obtained. It can be taken as given, built from separate safe-inset and bound values with a
 * branch for each API level, or built from a safe-inset Rect and a list of bounding rects.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a {@link DisplayCutout}; the wrapped cutout is null below API 28.
 */
public final class DisplayCutoutWrapper {

  // Use a null DisplayCutout if the implementation doesn't support it (API < 28).
  private final DisplayCutout displayCutout;

  /**
   * The given cutout is stored as is, and a null argument stays null.
   */
  public DisplayCutoutWrapper(DisplayCutout displayCutout) {
    this.displayCutout = displayCutout;
  }

  public DisplayCutoutWrapper(
      cw safeInsets,
      Rect boundLeft, Rect boundTop,
      Rect boundRight, Rect boundBottom,
      cw waterfallInsets) {
    // Use a null DisplayCutout if the implementation does not support it (API < 28).
    DisplayCutout displayCutout = null;
    // API 30 and up also passes the waterfall insets, and API 29 leaves them out. Below 28 no
    // branch runs, so the cutout stays null.
    if (Build.VERSION.SDK_INT >= 30) {
      displayCutout = ck.a(
          safeInsets.d(),
          boundLeft,
          boundTop,
          boundRight,
          boundBottom,
          waterfallInsets.d());
    } else if (Build.VERSION.SDK_INT >= 29) {
      displayCutout = bk.a(
          safeInsets.d(),
          boundLeft,
          boundTop,
          boundRight,
          boundBottom);
    } else if (Build.VERSION.SDK_INT >= 28) {
      // On API 28 the cw fields a, b, c and d become the Rect's left, top, right and bottom, in
      // that order.
      Rect safeInsetRect = new Rect(
          safeInsets.a,
          safeInsets.b,
          safeInsets.c,
          safeInsets.d);
      // Only non-null bounds are collected. A cutout with just a top bound, for example, gives a
      // list with one element.
      List<Rect> boundingRects = new ArrayList<>();
      if (boundLeft != null) {
        boundingRects.add(boundLeft);
      }
      if (boundTop != null) {
        boundingRects.add(boundTop);
      }
      if (boundRight != null) {
        boundingRects.add(boundRight);
      }
      if (boundBottom != null) {
        boundingRects.add(boundBottom);
      }
      displayCutout = ak.a(safeInsetRect, boundingRects);
    }
    this.displayCutout = displayCutout;
  }

  /**
   * Creates a {@link DisplayCutoutWrapper} from a safe insets rect and the cutout's bounding rects.
   */
  public DisplayCutoutWrapper(Rect cutoutSafeInsetRect, List<Rect> boundingRects) {
    // Use a null DisplayCutout if the implementation does not support it (API < 28).
    this(Build.VERSION.SDK_INT >= 28 ? ak.a(cutoutSafeInsetRect, boundingRects) : null);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DisplayCutoutWrapper other = (DisplayCutoutWrapper) o;
    return w60.a(displayCutout, other.displayCutout);
  }

  @Override
  public int hashCode() {
    // A null cutout, as held below API 28, always hashes to 0.
    return displayCutout == null ? 0 : displayCutout.hashCode();
  }

  @Override
  public String toString() {
    return "DisplayCutoutCompat{" + displayCutout + "}";
  }
}
