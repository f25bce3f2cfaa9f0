/*
 * Confirm button of the merchant goods batch dialogs: mode 0 takes the selected goods offline,
 * mode 1 deletes them. The selected ids of the current tab go as a JSON "goodsIds" array and the
 * list reloads on success.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.R;

public final class BatchDialogListener implements DialogInterface.OnClickListener {
    public final MerchantGoodsListActivity activity;
    public final byte mode;

    public BatchDialogListener(MerchantGoodsListActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            activity.batchUpdateStatus(R.string.mg_offline_success, "/api/merchant/goods/batch-offline");
        } else {
            activity.batchUpdateStatus(R.string.mg_delete_success, "/api/merchant/goods/batch-delete");
        }
    }
}
