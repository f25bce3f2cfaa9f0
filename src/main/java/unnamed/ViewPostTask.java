/*
 * Posted on a focused view (kind 1) to open the soft keyboard for it once the view's message
 * queue runs, after focus has settled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Shows the soft keyboard for a view
public final class ViewPostTask implements Runnable {
    public final byte kind;
    public final View view;

    public ViewPostTask(View view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
