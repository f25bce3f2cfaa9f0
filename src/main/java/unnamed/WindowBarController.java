/*
 * The window's bar controller for a view: impl.setLightStatusBars(true) gives the status bar dark
 * icons, false light icons (androidx WindowInsetsControllerCompat underneath).
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowBarController {

    public final Impl impl;

    public WindowBarController(Window window, View view) {
        this.impl = new Impl(new WindowInsetsControllerCompat(window, view));
    }

    public static final class Impl {
        private final WindowInsetsControllerCompat controller;

        Impl(WindowInsetsControllerCompat controller) {
            this.controller = controller;
        }

        public void setLightStatusBars(boolean light) {
            controller.setAppearanceLightStatusBars(light);
        }
    }
}
