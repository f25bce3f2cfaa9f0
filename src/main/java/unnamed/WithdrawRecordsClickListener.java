/*
 * Click handler for the merchant withdrawal records screen that opens the date picker. Mode 0
 * calls showDatePicker(true) and every other mode calls showDatePicker(false).
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MerchantWithdrawRecordsActivity;

public final class WithdrawRecordsClickListener implements View.OnClickListener {

    public final byte mode;
    public final MerchantWithdrawRecordsActivity activity;

    /**
     * The activity comes first and the mode second. Two instances that differ only in mode drive
     * the two picker calls.
     */
    public WithdrawRecordsClickListener(MerchantWithdrawRecordsActivity merchantWithdrawRecordsActivity, byte b) {
        this.mode = b;
        this.activity = merchantWithdrawRecordsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.mode;
        MerchantWithdrawRecordsActivity merchantWithdrawRecordsActivity = this.activity;
        // Only mode 0 passes true; any other byte value reaches the default branch and passes
        // false.
        switch (b) {
            case 0:
                merchantWithdrawRecordsActivity.showDatePicker(true);
                return;
            default:
                merchantWithdrawRecordsActivity.showDatePicker(false);
                return;
        }
    }
}
