/*
 * Row buttons built as (activity, id, value, mode). Mode 0 is "cancel application" on the user
 * after-sale list: after confirmation the request is withdrawn through DeleteConfirmListener
 * (code 1). Mode 1 is the enable / disable chip of a merchant pickup point: it posts the opposite
 * of the point's status and reloads the list on success.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.AfterSaleListActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.R;

public final class CancelApplyListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int id;
    /** The after-sale type for mode 0, the point's current status for mode 1. */
    public final int value;
    public final byte mode;

    public CancelApplyListener(BaseActivity activity, int id, int value, byte mode) {
        this.activity = activity;
        this.id = id;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            AfterSaleListActivity act = (AfterSaleListActivity) activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.after_sale_cancel_title);
            builder.setMessage(R.string.after_sale_cancel_confirm);
            builder.setNegativeButton(R.string.mine_cancel, null);
            builder.setPositiveButton(R.string.mine_confirm, new DeleteConfirmListener(act, id, (byte) 1));
            builder.show();
            return;
        }
        PickupPointListActivity act = (PickupPointListActivity) activity;
        int newStatus = value == 1 ? 0 : 1;
        HttpApi.submitParams("/api/merchant/pickup-point/update-status",
                HttpApi.mapOf("id", String.valueOf(id), "status", String.valueOf(newStatus)),
                new ApiResponseHandler(act, newStatus == 1 ? R.string.pk_enabled : R.string.pk_disabled, (byte) 3));
    }
}
