/*
 * Base of the app's own dialogs: an AppCompatDialog (so it has the AppCompat delegate, theme and
 * window features). handleKeyEvent hands a key event to the dialog's dispatch, as the key
 * listener adapter needs.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;

public class DismissableDialog extends AppCompatDialog {

    public DismissableDialog(Context context) {
        super(context);
    }

    public DismissableDialog(Context context, int theme) {
        super(context, theme);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }
}
