/*
 * Handles picks from three list dialogs on the merchant application screen: delivery method,
 * validity and business hours. Each pick stores a value on the activity and shows the option text
 * in its row. which is the position in the same options array the dialog displayed.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.R;

public final class MerchantApplyDialogListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final MerchantApplyActivity activity;
    public final String[] options;

    public MerchantApplyDialogListener(MerchantApplyActivity activity, String[] options, byte type) {
        this.type = type;
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] options = this.options;
        MerchantApplyActivity merchantApplyActivity = this.activity;
        switch (this.type) {
            case 0: {
                // Delivery type is stored one-based, e.g. option 0 is saved as 1.
                merchantApplyActivity.deliveryType = which + 1;
                merchantApplyActivity.deliveryText.setText(options[which]);
                merchantApplyActivity.deliveryText.setTextColor(-13421773);
                return;
            }
            case 1: {
                // Only the first option maps to validityType 1, and every other option maps to 0,
                // which shows the end date row. Choosing 1 hides the row, empties endDate and
                // restores its hint.
                merchantApplyActivity.validityType = which == 0 ? 1 : 0;
                merchantApplyActivity.validityText.setText(options[which]);
                merchantApplyActivity.validityText.setTextColor(-13421773);
                merchantApplyActivity.endDateRow.setVisibility(merchantApplyActivity.validityType == 0 ? View.VISIBLE : View.GONE);
                if (merchantApplyActivity.validityType == 1) {
                    merchantApplyActivity.endDate = "";
                    merchantApplyActivity.endDateText.setText(R.string.mp_end_date_hint);
                    merchantApplyActivity.endDateText.setTextColor(-6710887);
                    return;
                }
                return;
            }
            default: {
                // Position 4 opens a 24-hour time picker starting at 8:00, and
                // MerchantApplyTimeListener sets the hours from there.
                if (which == 4) {
                    new TimePickerDialog(merchantApplyActivity, new MerchantApplyTimeListener(merchantApplyActivity), 8, 0, true).show();
                    return;
                }
                String option = options[which];
                // Keeps the trimmed text after the first space, e.g. "A 09:00-18:00" gives
                // "09:00-18:00". With no space, indexOf returns -1 and the whole option is kept.
                int spaceIndex = option.indexOf(32);
                merchantApplyActivity.businessHours = option.substring(spaceIndex + 1).trim();
                merchantApplyActivity.hoursText.setText(merchantApplyActivity.businessHours);
                merchantApplyActivity.hoursText.setTextColor(-13421773);
                return;
            }
        }
    }
}
