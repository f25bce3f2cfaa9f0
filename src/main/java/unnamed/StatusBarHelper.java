/*
 * Holds the insets controller of a window (androidx WindowInsetsControllerCompat), through which a
 * screen switches its status-bar icon colour.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarHelper {

    public final WindowInsetsControllerCompat controller;

    public StatusBarHelper(Window window, View view) {
        this.controller = new WindowInsetsControllerCompat(window, view);
    }
}
