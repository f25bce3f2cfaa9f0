/*
 * Sets the dialog window to the given width, with wrap-content height, once the dialog is shown. A
 * null window is left as it is.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

public final class WidthOnShowListener implements DialogInterface.OnShowListener {

    public final Dialog dialog;
    public final int width;

    public WidthOnShowListener(Dialog dialog, int width) {
        this.dialog = dialog;
        this.width = width;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
