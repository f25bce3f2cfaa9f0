/*
 * Sets whether the window's status bar uses dark icons (light = true) through androidx
 * WindowInsetsControllerCompat, which picks the right platform call for the API level.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowHelper30 {

    private WindowHelper30() {
    }

    public static void setLightStatusBar(Window window, boolean light) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
