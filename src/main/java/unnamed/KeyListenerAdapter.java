/*
 * Forwards every key event to the wrapped DismissableDialog and returns its handleKeyEvent result.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyListenerAdapter implements KeyListener2 {
    public final DismissableDialog handler;

    public KeyListenerAdapter(DismissableDialog h) {
        this.handler = h;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return handler.handleKeyEvent(event);
    }
}
