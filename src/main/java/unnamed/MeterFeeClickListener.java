/*
 * Handles the meter-fee screen's pay and reselect taps. Pay checks the form, disables the button,
 * and builds the request from the activity's feeParams, category and meter-number input. It then
 * hands the request to LoginChecker.submitMeterFee with a TaggedHandler that receives the entered
 * meter number.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SelectHouseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class MeterFeeClickListener implements View.OnClickListener {
    public final byte action;
    public final MeterFeeActivity activity;

    public MeterFeeClickListener(MeterFeeActivity meterFeeActivity, byte b) {
        this.action = b;
        this.activity = meterFeeActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        switch (b) {
            case 0:
                MeterFeeActivity meterFeeActivity2 = this.activity;
                BigDecimal bigDecimalParseAmount = meterFeeActivity2.parseAmount();
                // Payment needs a positive feeParams id and an amount that parses to more than
                // zero. A null parse result or an amount of 0.00 shows fee_incomplete and sends
                // nothing.
                if (meterFeeActivity2.feeParams.id <= 0L || bigDecimalParseAmount == null || bigDecimalParseAmount.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.show(this.activity, R.string.fee_incomplete);
                    return;
                }
                // The button is disabled before the request, so repeated taps cannot submit twice
                // while it is pending.
                this.activity.payButton.setEnabled(false);
                ToastUtils.show(this.activity, R.string.fee_creating);
                String trimmedText2 = ViewUtils.getTrimmedText(this.activity.meterNoInput);
                // The current calendar year is sent.
                int i2 = Calendar.getInstance().get(Calendar.YEAR);
                // The amount is rounded half-up to two places, and toPlainString avoids exponent
                // form. For example, 12.345 becomes "12.35" and 1E+1 becomes "10.00".
                String string = bigDecimalParseAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
                JSONObject jSONObject = new JSONObject();
                try {
                    // The meter number goes under the category's inputKey. If put throws, the
                    // exception is ignored and the object stays empty.
                    jSONObject.put(this.activity.category.inputKey, trimmedText2);
                } catch (JSONException unused) {
                }
                MeterFeeActivity meterFeeActivity3 = this.activity;
                LoginChecker.submitMeterFee(meterFeeActivity3, meterFeeActivity3.feeParams, this.activity.category.key, i2, string, jSONObject, new TaggedHandler(this.activity, trimmedText2, (byte) 19));
                return;
            default:
                // The other action reopens house selection for the same category id and closes
                // this screen.
                Intent intent = new Intent(this.activity, (Class<?>) SelectHouseActivity.class);
                String i4 = this.activity.category.key;
                intent.putExtra("category", i4);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
        }
    }
}
