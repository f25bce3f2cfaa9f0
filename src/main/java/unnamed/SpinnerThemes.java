/*
 * Sets an adapter's drop-down theme only when ObjectUtil.areEqual reports it differs from the
 * current one.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.ThemedSpinnerAdapter;

public abstract class SpinnerThemes {
    public static void applyDropDownTheme(ThemedSpinnerAdapter adapter, Resources.Theme theme) {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(adapter.getDropDownViewTheme(), theme)) {
            adapter.setDropDownViewTheme(theme);
        }
    }
}
