/*
 * The app's peer of appcompat's DrawableUtils for tint modes: the checked state set and the
 * parsing of an XML tint-mode value, handed on to the library.
 */
package unnamed;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.DrawableUtils;

public final class TintModeUtils {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private TintModeUtils() {
    }

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
