/*
 * Handles every click on the buy-now screen in one listener, with the byte given at construction
 * choosing the branch in onClick. Actions 0 and 1 both ask the activity to choose a delivery type.
 * Action 2 requests the address list, action 3 opens a pickup-point picker, and action 4 opens a
 * date picker. Any other value validates the order and shows a confirmation dialog. Every branch
 * reads selection state kept on BuyNowActivity and writes nothing back itself; that is left to the
 * callbacks and listeners it creates.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.BuyNowActivity;
import com.normenex.huibujia.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyNowClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 4 pick specific actions, and every other value falls into
     * the confirmation branch.
     */
    public final byte action;
    public final BuyNowActivity activity;

    public BuyNowClickListener(BuyNowActivity buyNowActivity, byte action) {
        this.action = action;
        this.activity = buyNowActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String addressListPath = "/api/address/list";
        switch (this.action) {
            case 0: {
                this.activity.chooseDeliveryType();
                return;
            }
            case 1: {
                this.activity.chooseDeliveryType();
                return;
            }
            case 2: {
                BuyNowActivity buyNowActivity = this.activity;
                // No form body is sent; the address list comes back through the callback's action
                // 1.
                HttpApi.submitForm(addressListPath, null, new BuyNowResponseCallback(buyNowActivity, (byte) 1));
                return;
            }
            case 3: {
                BuyNowActivity buyNowActivity = this.activity;
                JSONArray points = buyNowActivity.pickupPoints;
                // A null or empty array shows a toast and opens no dialog.
                if (points == null || points.length() == 0) {
                    ToastUtils.show(buyNowActivity, R.string.bn_no_pickup_point);
                    return;
                }
                String[] items = new String[buyNowActivity.pickupPoints.length()];
                // Stays -1, leaving no row checked, when no point's id equals the activity's
                // pickupPointId.
                int selectedIndex = -1;
                for (int index = 0; index < buyNowActivity.pickupPoints.length(); index++) {
                    JSONObject point = buyNowActivity.pickupPoints.optJSONObject(index);
                    if (point != null) {
                        // Each row is the point name and full address on two lines; a null array
                        // entry leaves its slot null.
                        items[index] = HttpApi.optStringOrEmpty(point, "pointName") + "\n" + HttpApi.optStringOrEmpty(point, "fullAddress");
                        if (point.optInt("id", 0) == buyNowActivity.pickupPointId) {
                            selectedIndex = index;
                        }
                    }
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(buyNowActivity);
                builder.setTitle(R.string.bn_select_pickup_point);
                // The same array is handed on so the tapped index can be mapped back to its point
                // object.
                builder.setSingleChoiceItems(items, selectedIndex, new DialogClickListener(buyNowActivity, buyNowActivity.pickupPoints, (byte) 1));
                builder.setNegativeButton(R.string.mine_cancel, null);
                builder.show();
                return;
            }
            case 4: {
                Calendar calendar = Calendar.getInstance();
                BuyNowActivity buyNowActivity = this.activity;
                DateSetListener dateSetListener = new DateSetListener(buyNowActivity, calendar);
                // The picker opens on the current date; MONTH is zero-based.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                BuyNowActivity dialogContext = buyNowActivity;
                new DatePickerDialog(dialogContext, dateSetListener, year, month, day).show();
                return;
            }
            default: {
                BuyNowActivity buyNowActivity = this.activity;
                // Express needs a nonzero pickupIndex. Any other mode needs a nonzero
                // pickupPointId and then a nonempty remark, whose absence raises the time-required
                // toast; express skips the remark check.
                if ("express".equals(buyNowActivity.deliveryMode)) {
                    if (buyNowActivity.pickupIndex == 0) {
                        ToastUtils.show(buyNowActivity, R.string.bn_required_address);
                        return;
                    }
                } else if (buyNowActivity.pickupPointId == 0) {
                    ToastUtils.show(buyNowActivity, R.string.bn_required_point);
                    return;
                } else if (TextUtils.isEmpty(buyNowActivity.remark)) {
                    ToastUtils.show(buyNowActivity, R.string.bn_required_time);
                    return;
                }
                String modeText = buyNowActivity.getString("express".equals(buyNowActivity.deliveryMode) ? R.string.bn_mode_express : R.string.bn_mode_pickup);
                // Express shows the selected address's fullAddress, or an empty string when none
                // is selected; pickup shows the point label's text plus the remark.
                String detailText = "express".equals(buyNowActivity.deliveryMode) ? buyNowActivity.getString(R.string.bn_confirm_address, buyNowActivity.selectedAddress != null ? buyNowActivity.selectedAddress.optString("fullAddress", "") : "") : buyNowActivity.getString(R.string.bn_confirm_pickup, buyNowActivity.pickupPointText.getText().toString(), buyNowActivity.remark);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(buyNowActivity);
                builder.setTitle(R.string.bn_confirm_title);
                Locale locale = Locale.CHINA;
                // The total is goodsPrice times quantity at two decimals, e.g. 12.5 × 3 = 37.5
                // gives "37.50", before going through gd_price_format.
                String message = buyNowActivity.getString(R.string.bn_confirm_message, modeText, detailText, buyNowActivity.getString(R.string.gd_price_format, String.format(locale, "%.2f", Double.valueOf(buyNowActivity.goodsPrice * buyNowActivity.quantity))));
                // dialog message text
                builder.setMessage(message);
                builder.setNegativeButton(R.string.mine_cancel, null);
                // The order goes on only from this pay button, through BuyNowDialogClickListener
                // action 1.
                builder.setPositiveButton(R.string.bn_pay, new BuyNowDialogClickListener(buyNowActivity, (byte) 1));
                builder.show();
                return;
            }
        }
    }
}
