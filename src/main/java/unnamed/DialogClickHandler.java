/*
 * "Go set" button of the pay-password-not-set prompt on OrderPayActivity (kind 6): closes the
 * password dialog if it is still showing and opens ChangePayPasswordActivity so the user can set a
 * pay password. The holder is the CallbackHolder whose host is the OrderPayActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.OrderPayActivity;

// Opens the pay-password screen from the order payment password dialog
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final byte kind;
    public final CallbackHolder holder;
    public final Dialog dialog;

    public DialogClickHandler(CallbackHolder holder, Dialog dialog, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        OrderPayActivity activity = (OrderPayActivity) holder.host;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.startActivity(new Intent(activity, ChangePayPasswordActivity.class));
    }
}
