/*
 * The last window insets an app bar layout was given (material keeps them in a non-public
 * field), held per layout without keeping the layout alive.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

// Last insets per app bar layout
public final class AppBarInsets {
    private static final WeakHashMap<View, WindowInsetsCompat> LAST = new WeakHashMap<>();

    private AppBarInsets() {
    }

    public static WindowInsetsCompat get(View layout) {
        return LAST.get(layout);
    }

    public static void put(View layout, WindowInsetsCompat insets) {
        LAST.put(layout, insets);
    }
}
