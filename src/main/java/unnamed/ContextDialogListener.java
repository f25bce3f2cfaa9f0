/*
 * "Forgot password" on the order-pay password keypad (mode 23): closes the keypad and opens the
 * pay-password setting screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.OrderPayActivity;

public final class ContextDialogListener implements View.OnClickListener {
    public final OrderPayActivity activity;
    public final Dialog dialog;
    public final byte mode;

    public ContextDialogListener(OrderPayActivity activity, Dialog dialog, byte mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ChangePayPasswordActivity.class));
    }
}
