/*
 * Single-choice filters of the payment-records screen. Mode 2 picks the community (choice 0 is
 * all communities), mode 1 the fee category and mode 0 the order status. The choice is stored,
 * the dialog closed, the filter captions refreshed and the records reloaded.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.PaymentRecordsActivity;

import org.json.JSONObject;

public final class FilterChoiceListener implements DialogInterface.OnClickListener {
    public final PaymentRecordsActivity activity;
    public final byte mode;

    public FilterChoiceListener(PaymentRecordsActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 2: {
                JSONObject r = which > 0 ? activity.records.optJSONObject(which - 1) : null;
                activity.communityId = r != null ? r.optInt("community_id", 0) : 0;
                break;
            }
            case 1:
                activity.categoryCode = PaymentRecordsActivity.CATEGORIES[which][0];
                break;
            default:
                activity.orderStatus = PaymentRecordsActivity.STATUS_OPTIONS[which][0];
                break;
        }
        dialog.dismiss();
        activity.refreshFilterLabels();
        activity.loadRecords();
    }
}
