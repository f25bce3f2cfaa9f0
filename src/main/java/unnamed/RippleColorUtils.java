/*
 * Ripple colour helpers. One replaces a null colour list with a transparent one and warns about a
 * risky colour combination on older platforms; the other tests a view state set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleColorUtils {
  public static final int[] ENABLED_PRESSED_STATE_SET = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
  public static final String TAG = RippleColorUtils.class.getSimpleName();

  public static ColorStateList sanitizeColorStateList(ColorStateList unsanitizedColor) {
    if (unsanitizedColor != null) {
      // On API 27 and lower, warns when the default colour is fully transparent but the
      // enabled-and-pressed colour is not. The list is returned unchanged either way.
      if (Build.VERSION.SDK_INT <= 27 && Color.alpha(unsanitizedColor.getDefaultColor()) == 0 && Color.alpha(unsanitizedColor.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
        Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
      }

      return unsanitizedColor;
    } else {
      return ColorStateList.valueOf(0);
    }
  }

  /**
   * True only if the set contains state_enabled plus at least one of focused, pressed or hovered;
   * an empty array gives false.
   */
  public static boolean isEnabledAndActiveState(int[] state) {
    boolean enabled = false;
    boolean active = false;
    int[] states = state;
    int count = state.length;

    for (int index = 0; index < count; ++index) {
      int s = states[index];
      if (s == android.R.attr.state_enabled) {
        enabled = true;
      } else if (s == android.R.attr.state_focused || s == android.R.attr.state_pressed || s == android.R.attr.state_hovered) {
        active = true;
      }
    }

    return enabled && active;
  }
}
