/*
 * Takes a key event before the window does (appcompat's KeyEventDispatcher.Component role).
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyListener2 {
    boolean onKeyEvent(KeyEvent event);
}
