/*
 * Handles the two buttons of the heating-fee screen, chosen by the byte given at construction.
 * Action 0 reopens house selection for the heating category and closes this screen. Any other
 * action creates a heating-fee order for the selected year and the amount due through
 * LoginChecker.createOrder; HeatFeeCallback mode 2 re-enables the button on failure or completion.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.HeatFeeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SelectHouseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public final class HeatFeeClickListener implements View.OnClickListener {
    public final byte action;
    public final HeatFeeActivity activity;

    public HeatFeeClickListener(HeatFeeActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HeatFeeActivity activity = this.activity;
        switch (action) {
            case 0: {
                Intent intent = new Intent(activity, SelectHouseActivity.class);
                intent.putExtra("category", "heating");
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                // The button is enabled only for an unpaid year with a positive amount; a second
                // tap while the order is being created is ignored.
                if (!activity.payButton.isEnabled() || activity.amountDue <= 0) {
                    return;
                }
                activity.payButton.setEnabled(false);
                ToastUtils.show(activity, R.string.fee_creating);
                String amount = BigDecimal.valueOf(activity.amountDue).setScale(2, RoundingMode.HALF_UP).toPlainString();
                LoginChecker.createOrder(activity, activity.room, "heating", activity.selectedYear, amount,
                        new JSONObject(), new HeatFeeCallback(activity, (byte) 2));
                return;
            }
        }
    }
}
