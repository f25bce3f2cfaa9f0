/*
 * Handles clicks on the merchant withdraw-records screen; mode decides what position means. In
 * mode 0, it is the index of a status tab. In any other mode, it is the ID of a withdraw record
 * whose detail screen is opened.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantWithdrawDetailActivity;
import com.normenex.huibujia.MerchantWithdrawRecordsActivity;

public final class WithdrawRecordClickListener implements View.OnClickListener {
    public final byte mode;
    public final MerchantWithdrawRecordsActivity activity;
    public final int position;

    public WithdrawRecordClickListener(MerchantWithdrawRecordsActivity activity, int position, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        MerchantWithdrawRecordsActivity activity = this.activity;

        switch (mode) {
            case 0: {
                String[] statusKeys = MerchantWithdrawRecordsActivity.STATUS_KEYS;
                // position must be a valid index into STATUS_KEYS, or this throws
                // ArrayIndexOutOfBoundsException.
                String newStatus = statusKeys[position];
                // Tapping the tab that is already selected does nothing, so no reload happens.
                if (!newStatus.equals(activity.selectedStatus)) {
                    activity.selectedStatus = newStatus;
                    activity.updateTabStyles();
                    activity.loadRecords(true);
                }
                break;
            }
            default: {
                int withdrawId = position;
                String[] statusKeys = MerchantWithdrawRecordsActivity.STATUS_KEYS;
                // Zero or negative IDs open nothing.
                if (withdrawId > 0) {
                    Intent detailIntent = new Intent(activity, MerchantWithdrawDetailActivity.class);
                    // Passed as an int extra under the key "id".
                    detailIntent.putExtra("id", withdrawId);
                    activity.startActivity(detailIntent);
                }
                break;
            }
        }
    }
}
