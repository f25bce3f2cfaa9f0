/*
 * Handles the delivery-type control at checkout. When express is available and several modes are
 * allowed, it offers a pickup/express choice; otherwise it only shows a toast naming the single
 * available mode.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.R;

public final class CheckoutDeliveryClickListener implements android.view.View.OnClickListener {
    public final boolean expressAvailable;
    public final boolean multipleModesAllowed;
    public final CartCheckoutActivity activity;

    public CheckoutDeliveryClickListener(CartCheckoutActivity ctx,
                                         boolean expressAvailable,
                                         boolean multipleModesAllowed) {
        this.activity = ctx;
        this.expressAvailable = expressAvailable;
        this.multipleModesAllowed = multipleModesAllowed;
    }

    @Override
    public final void onClick(View v) {
        CartCheckoutActivity ctx = this.activity;
        int resId;
        // Without express, the pickup-only message is shown whatever multipleModesAllowed says;
        // with express but no choice allowed, the express-only message is shown.
        if (this.expressAvailable) {
            if (this.multipleModesAllowed) {
                String[] items = new String[]{
                        ctx.getString(R.string.bn_mode_pickup),
                        ctx.getString(R.string.bn_mode_express)
                };
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx);
                builder.setTitle(R.string.bn_delivery_type);
                // The two entries are pickup then express, DialogClickListener2 tag 6 handles the
                // selection, and the early return skips the toast.
                builder.setItems(items, new DialogClickListener2(ctx, (byte) 6));
                builder.show();
                return;
            } else {
                resId = R.string.bn_only_express;
            }
        } else {
            resId = R.string.bn_only_pickup;
        }
        ToastUtils.show(ctx, resId);
    }
}
