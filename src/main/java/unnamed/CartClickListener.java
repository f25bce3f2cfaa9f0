/*
 * Handles the clicks of the cart screen and picks its behaviour from the action code fixed at
 * construction. It reads and changes state on the given CartActivity, such as inManageMode and
 * allChecked, and starts requests whose replies go to CartCallback with their own action codes.
 * The default action deletes checked items in manage mode and otherwise refetches the cart list
 * behind a loading dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.R;

public final class CartClickListener implements View.OnClickListener {
    public final byte action;
    public final CartActivity activity;

    public CartClickListener(final CartActivity activity, final byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0: {
                // Flipping the mode swaps both labels and reloads the cart, so the list redraws
                // for the new mode.
                activity.isManageMode = !activity.isManageMode;
                activity.tvManage.setText(activity.isManageMode ? R.string.cart_done : R.string.cart_manage);
                this.activity.btnAction.setText(activity.isManageMode ? R.string.cart_delete_checked : R.string.cart_checkout);
                activity.loadCart();
                return;
            }
            case 1: {
                final Intent intent = new Intent(activity, NearbyActivity.class);
                // An existing NearbyActivity in the task comes forward with the activities above
                // it cleared, and the cart then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 2: {
                HttpApi.submitForm("/api/address/list", null, new CartCallback(activity, (byte) 6));
                return;
            }
            case 3: {
                // Sends the opposite of allChecked, so one tap checks everything or unchecks
                // everything.
                HttpApi.submitParams("/api/cart/select-all", HttpApi.mapOf("checked", activity.isAllChecked ? "0" : "1"), new CartCallback(activity, (byte) 2));
                return;
            }
            default: {
                if (activity.isManageMode) {
                    // Deletion needs at least one checked item; otherwise only a toast is shown.
                    if (activity.collectCheckedIds().isEmpty()) {
                        ToastUtils.show(activity, R.string.cart_no_selected);
                        return;
                    }
                    activity.showDeleteConfirm(null, true);
                }
                else {
                    // Any earlier dialog is dismissed before loadingDialog is replaced by the new
                    // one.
                    activity.dismissLoading();
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setMessage(R.string.cart_checking);
                    builder.setCancelable(false);
                    (activity.loadingDialog = builder.create()).show();
                    HttpApi.submitForm("/api/cart/list", null, new CartCallback(activity, (byte) 4));
                }
                return;
            }
        }
    }
}
