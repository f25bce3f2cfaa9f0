/*
 * Handles clicks on the after-sale application screen, and clickType chooses the action. Type 0
 * lowers the purchase count, and type 1 raises it up to initialQuantity. Type 2 checks the reason,
 * description and count before opening a confirmation dialog, and any other value offers camera or
 * album as the source of a new image. It reads and writes the activity's fields directly and calls
 * updatePriceSummary after each count change, so the summary follows the count.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.R;

/**
 * 售后申请页面的点击事件, 按 clickType 区分.
 */
public final class AfterSaleClickListener implements View.OnClickListener {
    public final AfterSaleApplyActivity activity;
    public final byte clickType;

    public AfterSaleClickListener(AfterSaleApplyActivity activity, byte clickType) {
        this.clickType = clickType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final byte type = clickType;
        final AfterSaleApplyActivity activity = this.activity;
        switch (type) {
            case 0:
                int count = activity.purchaseCount;
                // The count never drops below 1 here: at 1 a click does nothing, and at 3 it
                // becomes 2 and the summary is refreshed.
                if (count > 1) {
                    activity.purchaseCount = count -1;
                    activity.updatePriceSummary();
                }
                break;
            case 1:
                int current = activity.purchaseCount;
                int max = activity.initialQuantity;
                // initialQuantity is the ceiling: with max 2 and count 2, the click leaves the
                // count as it is and shows the limit message formatted with 2.
                if (current < max) {
                    activity.purchaseCount = current + 1;
                    activity.updatePriceSummary();
                } else {
                    ToastUtils.show(activity,
                            activity.getString(R.string.asa_quantity_limit, max));
                }
                break;
            case 2:
                // The checks run in the order reason, trimmed description, count, and the first
                // failure shows its message and stops, so only a fully filled form reaches the
                // dialog.
                if (TextUtils.isEmpty(activity.selectedReason)) {
                    ToastUtils.show(activity, R.string.asa_required_reason);
                } else {
                    String desc = ViewUtils.getTrimmedText(activity.descInput);
                    if (TextUtils.isEmpty(desc)) {
                        ToastUtils.show(activity, R.string.asa_required_desc);
                    } else if (activity.purchaseCount < 1) {
                        ToastUtils.show(activity, R.string.asa_required_quantity);
                    } else {
                        // The trimmed description from this click is passed to DialogClickListener
                        // with type 0, together with the activity.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle(R.string.asa_confirm_title);
                        dialog.setMessage(R.string.asa_confirm_message);
                        dialog.setNegativeButton(R.string.mine_cancel, null);
                        dialog.setPositiveButton(R.string.mine_confirm,
                                new DialogClickListener(activity, desc, (byte) 0));
                        dialog.show();
                    }
                }
                break;
            default:
                // At most nine images are allowed: with nine already in images, the click only
                // shows the limit message.
                if (activity.images.size() >= 9) {
                    ToastUtils.show(activity, R.string.asa_image_limit);
                } else {
                    String[] options = {
                            activity.getString(R.string.asa_from_camera),
                            activity.getString(R.string.asa_from_album)
                    };
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle(R.string.asa_add_image);
                    dialog.setItems(options, new DialogClickListener2(activity, (byte) 1));
                    dialog.show();
                }
                break;
        }
    }
}
