/*
 * Confirm / item listener of several dialogs, built as (activity, id, code). The codes are the
 * confirmed actions DeleteConfirmListener already runs for the same screens (0 delete an address,
 * 2 confirm receipt of a merchant after-sale, 4 camera / album / remove for a goods photo, 5 delete
 * a receipt), so each tap is handed on to it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActionClickListener3 implements DialogInterface.OnClickListener {
    public final DeleteConfirmListener delegate;

    public ActionClickListener3(Activity activity, int id, byte code) {
        this.delegate = new DeleteConfirmListener((BaseActivity) activity, id, code);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        delegate.onClick(dialog, which);
    }
}
