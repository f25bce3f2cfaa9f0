/*
 * Handles the two buttons of the property-fee screen, chosen by the byte given at construction.
 * Action 0 switches to house selection for the property category and closes this screen. Any other
 * action creates a payment order from the activity's fee state through LoginChecker.createOrder,
 * and PropertyFeeCallback action 3 receives the result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.PropertyFeeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SelectHouseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public final class PropertyFeeClickListener implements View.OnClickListener {
    public final byte action;
    public final PropertyFeeActivity activity;

    public PropertyFeeClickListener(PropertyFeeActivity propertyFeeActivity, byte action) {
        this.action = action;
        this.activity = propertyFeeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PropertyFeeActivity propertyFeeActivity = this.activity;
                Intent intent = new Intent(propertyFeeActivity, (Class<?>) SelectHouseActivity.class);
                intent.putExtra("category", "property");
                propertyFeeActivity.startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving house selection
                // does not land back on it.
                propertyFeeActivity.finish();
                return;
            }
            default: {
                PropertyFeeActivity propertyFeeActivity = this.activity;
                // The enabled state of the pay button acts as an in-flight guard: it is switched
                // off before the request, so further taps return here without creating a second
                // order.
                if (propertyFeeActivity.payButton.isEnabled()) {
                    propertyFeeActivity.payButton.setEnabled(false);
                    ToastUtils.show(propertyFeeActivity, R.string.fee_creating);
                    // Rounds half up to two places, e.g. 12.345 becomes "12.35" and 8 becomes
                    // "8.00".
                    String amountText = BigDecimal.valueOf(propertyFeeActivity.amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
                    JSONObject extras = new JSONObject();
                    try {
                        // The activity's address field is sent under property_phone, with null
                        // replaced by an empty string; a failed put is ignored and the order is
                        // still created.
                        String phone = propertyFeeActivity.address;
                        extras.put("property_phone", phone == null ? "" : phone);
                    } catch (JSONException ignored) {
                    }
                    LoginChecker.createOrder(propertyFeeActivity, propertyFeeActivity.feeInfo, "property", propertyFeeActivity.selectedYear, amountText, extras, new PropertyFeeCallback(propertyFeeActivity, (byte) 3));
                    return;
                }
                return;
            }
        }
    }
}
