/*
 * Opens the filter pickers of the payment records screen: kind 0 picks a community from the loaded
 * records, 1 a category, 2 an order status, and any other kind asks for login. Each picker passes
 * its labels and the index of the current filter to a FilterChoiceListener whose kind is 2, 1 or 0
 * respectively.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

/**
 * 合并的匿名 {@link View.OnClickListener}，按 kind 分派到对应筛选逻辑。
 */
public final class PaymentRecordsClickListener implements View.OnClickListener {
    public final byte kind;
    public final PaymentRecordsActivity activity;

    public PaymentRecordsClickListener(PaymentRecordsActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // The extra first slot is the all-communities entry, so record i sits at i + 1 and
                // pos 0 means no community filter.
                String[] options = new String[activity.records.length() + 1];
                options[0] = activity.getString(R.string.payment_records_all_community);
                int pos = 0;
                for (int i = 0; i < activity.records.length(); i++) {
                    JSONObject r = activity.records.optJSONObject(i);
                    int cid = r != null ? r.optInt("community_id", 0) : 0;
                    String label = r != null ? r.optString("room_label", "") : "";
                    // A null record yields an empty label and id 0; a record without room_label
                    // falls back to community_name.
                    if (label.isEmpty() && r != null) label = r.optString("community_name", "");
                    options[i + 1] = label;
                    // A match counts only when communityId is positive, and with duplicate ids the
                    // last match wins. Example: communityId 7 found at record 2 gives pos 3.
                    if (cid == activity.communityId && activity.communityId > 0) pos = i + 1;
                }
                androidx.appcompat.app.AlertDialog.Builder pickBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                pickBuilder.setTitle(R.string.payment_records_pick_community);
                pickBuilder.setSingleChoiceItems(options, pos,
                        new FilterChoiceListener(activity, (byte) 2));
                pickBuilder.show();
                break;
            }
            case 1: {
                String[] options = new String[7];
                for (int i = 0; i < 7; i++) options[i] = PaymentRecordsActivity.CATEGORIES[i][1];
                int pos = 0;
                // Each CATEGORIES row holds a code at [0] and a label at [1]; a code that matches
                // no row leaves pos at 0.
                for (int i = 0; i < 7; i++) { if (PaymentRecordsActivity.CATEGORIES[i][0].equals(activity.categoryCode)) { pos = i; } }
                androidx.appcompat.app.AlertDialog.Builder catBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(activity);
                catBuilder2.setTitle(R.string.payment_records_filter_category);
                catBuilder2.setSingleChoiceItems(options, pos,
                        new FilterChoiceListener(activity, (byte) 1));
                catBuilder2.show();
                break;
            }
            case 2: {
                String[] options = new String[4];
                for (int i = 0; i < 4; i++) options[i] = activity.getString(PaymentRecordsActivity.STATUS_OPTIONS[i][1]);
                int pos = 0;
                // Each STATUS_OPTIONS row holds a status value at [0], compared with ==, and a
                // string resource id at [1].
                for (int i = 0; i < 4; i++) { if (PaymentRecordsActivity.STATUS_OPTIONS[i][0] == activity.orderStatus) { pos = i; } }
                androidx.appcompat.app.AlertDialog.Builder statusBuilder3 = new androidx.appcompat.app.AlertDialog.Builder(activity);
                statusBuilder3.setTitle(R.string.payment_records_filter_status);
                statusBuilder3.setSingleChoiceItems(options, pos,
                        new FilterChoiceListener(activity, (byte) 0));
                statusBuilder3.show();
                break;
            }
            default: {
                LoginChecker.requireLogin(activity);
                break;
            }
        }
    }
}
