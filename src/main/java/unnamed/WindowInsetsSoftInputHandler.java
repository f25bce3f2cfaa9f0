/*
 * Shows and hides the soft keyboard through a WindowInsetsController. It uses the stored
 * controller, or else the one from the stored view, and falls back to the inherited
 * ApiResponseDispatcher behaviour when neither gives one. Hiding also calls
 * InputMethodManager.hideSoftInputFromWindow when the listener has not seen the IME reported as
 * controllable. After that it always asks the controller to hide the IME.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WindowInsetsSoftInputHandler extends ApiResponseDispatcher {

    public View view;
    public WindowInsetsController insetsController;

    public WindowInsetsSoftInputHandler(Object host, byte mode) {
        super(host, mode);
    }

    @Override
    public void hideKeyboard() {
        View view = this.view;
        WindowInsetsController insetsController = this.insetsController;
        // A controller in the field wins; the view supplies one only when the field is null.
        if (insetsController == null && view != null) {
            insetsController = view.getWindowInsetsController();
        }
        if (insetsController != null) {
            AtomicBoolean imeVisible = new AtomicBoolean(false);
            WindowInsetsController.OnControllableInsetsChangedListener listener =
                    (controller, typeMask) -> {
                        // The flag only ever turns true, and only when the reported mask contains
                        // the IME type.
                        if ((typeMask & WindowInsets.Type.ime()) != 0) {
                            imeVisible.set((typeMask & WindowInsets.Type.ime()) != 0);
                        }
                    };
            insetsController.addOnControllableInsetsChangedListener(listener);
            // The flag is true only if the listener was called between registration and this
            // check; with no view, only the controller hide below runs.
            if (!imeVisible.get() && view != null) {
                // fall back to the input method manager when the IME is not controllable
                InputMethodManager imm =
                        (InputMethodManager) view.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The listener is removed right after the check, so it only sees changes during this
            // call, and the controller hide runs either way.
            insetsController.removeOnControllableInsetsChangedListener(listener);
            insetsController.hide(WindowInsets.Type.ime());
        } else {
            super.hideKeyboard();
        }
    }

    @Override
    public void showKeyboard() {
        View view = this.view;
        if (view != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.isActive();
        }
        WindowInsetsController insetsController = this.insetsController;
        if (insetsController == null && view != null) {
            insetsController = view.getWindowInsetsController();
        }
        // Showing goes through the controller alone; the input method manager is never asked to
        // show the keyboard.
        if (insetsController != null) {
            insetsController.show(WindowInsets.Type.ime());
        } else {
            super.showKeyboard();
        }
    }
}
