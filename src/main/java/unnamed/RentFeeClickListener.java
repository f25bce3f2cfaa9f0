/*
 * Handles the two buttons of the rent fee screen by type byte: 0 checks the form, builds the order
 * amount and detail JSON and asks AppUtils.createFeeOrder for a rent order, and any other value
 * reopens house selection for rent. Everything is read from RentFeeActivity fields.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.R;
import com.normenex.huibujia.RentFeeActivity;
import com.normenex.huibujia.SelectHouseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class RentFeeClickListener implements View.OnClickListener {
    public final byte type;
    public final RentFeeActivity activity;

    @Override
    public final void onClick(View view) {
        RentFeeActivity rentFeeActivity = this.activity;
        switch (type) {
            case 0: {
                // The pay button's enabled state stands for a complete form; it is then disabled
                // so further taps are refused until something enables it again.
                if (!rentFeeActivity.payButton.isEnabled()) {
                    ToastUtils.show(rentFeeActivity, R.string.rent_fee_incomplete);
                    return;
                }
                rentFeeActivity.payButton.setEnabled(false);
                ToastUtils.show(rentFeeActivity, R.string.fee_creating);
                String landlordName = ViewUtils.getTrimmedText(rentFeeActivity.landlordInput);
                String bankName = ViewUtils.getTrimmedText(rentFeeActivity.bankNameInput);
                String bankCard = ViewUtils.getTrimmedText(rentFeeActivity.bankCardInput);
                String rentText = rentFeeActivity.monthRentInput.getText().toString();
                String trimmedRent = rentText == null ? "" : rentText.trim();
                BigDecimal monthRent = null;
                BigDecimal rentForTotal = null;
                // A blank or unparsable rent leaves monthRent null, which is sent as 0.0 in the
                // details.
                if (!trimmedRent.isEmpty()) {
                    try {
                        monthRent = new BigDecimal(trimmedRent);
                    } catch (NumberFormatException ignored) {
                    }
                }
                int months = rentFeeActivity.parseMonths();
                String totalText = rentFeeActivity.monthRentInput.getText().toString();
                String trimmedTotal = totalText != null ? totalText.trim() : "";
                if (!trimmedTotal.isEmpty()) {
                    try {
                        rentForTotal = new BigDecimal(trimmedTotal);
                    } catch (NumberFormatException ignored) {
                    }
                }
                int totalMonths = rentFeeActivity.parseMonths();
                // Total is rent times months rounded half up to two places, e.g. 1234.5 × 3 =
                // 3703.50; an invalid rent or months of 0 or less gives 0. toPlainString keeps the
                // amount out of exponent form.
                BigDecimal total = (rentForTotal == null || totalMonths <= 0) ? BigDecimal.ZERO : rentForTotal.multiply(BigDecimal.valueOf(totalMonths)).setScale(2, RoundingMode.HALF_UP);
                String amount = total.toPlainString();
                // The current year in the default time zone.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                JSONObject details = new JSONObject();
                try {
                    details.put("landlord_name", landlordName);
                    details.put("bank_name", bankName);
                    details.put("bank_card", bankCard);
                    details.put("month_rent", monthRent == null ? 0.0d : monthRent.doubleValue());
                    details.put("months", months);
                } catch (JSONException ignored) {
                }
                // The callback is built with the same entered values used for the details.
                AppUtils.createFeeOrder(rentFeeActivity, rentFeeActivity.feeInfo, "rent", year, amount, details, new ViewBackgroundTintHelper(rentFeeActivity, landlordName, bankName, bankCard, monthRent, months));
                return;
            }
            default: {
                // Replaces this screen with house selection for the rent category.
                Intent intent = new Intent(rentFeeActivity, (Class<?>) SelectHouseActivity.class);
                intent.putExtra("category", "rent");
                rentFeeActivity.startActivity(intent);
                rentFeeActivity.finish();
                return;
            }
        }
    }

    public RentFeeClickListener(RentFeeActivity rentFeeActivity, byte type) {
        this.type = type;
        this.activity = rentFeeActivity;
    }
}
