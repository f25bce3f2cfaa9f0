/*
 * Dispatches taps on the pay-order detail screen by the type byte fixed at construction: cancel
 * confirmation, hosting pre-order request, paying the same fee again, refund request, invoice view
 * and lottery draw. Every branch reads its data from fields of the PayOrderDetailActivity passed
 * in, and hands follow-up work to other listeners or callbacks built with that activity and their
 * own type bytes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.SelectHouseActivity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PayOrderClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 4 have their own cases and every other value takes the
     * lottery branch.
     */
    public final byte type;
    public final PayOrderDetailActivity activity;

    public PayOrderClickListener(PayOrderDetailActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PayOrderDetailActivity activity = this.activity;
        switch (type) {
            case 0: {
                // Confirmation dialog built from the cancel title and message strings; only the
                // pay-cancel choice gets a listener, DialogClickListener2 with type 16.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.pay_detail_cancel_confirm_title);
                builder.setMessage(R.string.pay_detail_cancel_confirm_message);
                builder.setNegativeButton(R.string.recharge_cancel, null);
                builder.setPositiveButton(R.string.pay_detail_cancel_pay, new DialogClickListener2(activity, (byte) 16));
                builder.show();
                return;
            }
            case 1: {
                // paying blocks further requests while true and is set before sending, so repeated
                // taps send only one pre-order; an empty payStatus, which is sent as order_no,
                // sends nothing.
                if (!activity.paying && !activity.payStatus.isEmpty()) {
                    activity.paying = true;
                    // Parameters keep insertion order; selected_type is always an empty string and
                    // pay_amount is the activity's amountValue.
                    LinkedHashMap params = new LinkedHashMap<>();
                    params.put("order_no", activity.payStatus);
                    params.put("selected_type", "");
                    params.put("pay_amount", activity.amountValue);
                    HttpApi.submitParams(
                        "/api/property-pay/hosting-pre-order",
                        params,
                        new PayOrderDetailCallback(activity, (byte) 1)
                    );
                }
                return;
            }
            case 2: {
                String category = activity.couponValue;
                // An empty couponValue falls back to the property category before looking up its
                // fee screen; a category with no screen shows a toast and stops.
                if (category.isEmpty()) {
                    category = "property";
                }
                Class activityClass = FeeType.getActivityClass(category);
                if (activityClass == null) {
                    ToastUtils.show(activity, R.string.pay_again_unsupported);
                    return;
                }
                JSONObject info = activity.infoJson;
                long roomId = 0L;
                long communityId = 0L;
                String communityName = "";
                String buildingName = "";
                String unitName = "";
                String roomName = "";
                int isSigned = 0;
                String propertyPhone = "";
                // Without infoJson every field keeps its default, so roomId stays 0 and the house
                // picker opens.
                if (info != null) {
                    roomId = info.optLong("room_id", 0L);
                    communityId = activity.infoJson.optLong("community_id", 0L);
                    communityName = activity.infoJson.optString("community_name", "");
                    buildingName = activity.infoJson.optString("building_name", "");
                    unitName = activity.infoJson.optString("unit_name", "");
                    roomName = activity.infoJson.optString("room_name", "");
                    isSigned = activity.infoJson.optInt("is_signed", 0);
                    JSONObject extra = activity.infoJson.optJSONObject("extra");
                    if (extra != null) {
                        propertyPhone = extra.optString("property_phone", "");
                    }
                }
                // No known room: the user picks a house for this category first, and this screen
                // stays open, unlike the direct path below which finishes it.
                if (roomId <= 0L) {
                    Intent intent = new Intent(activity, SelectHouseActivity.class);
                    intent.putExtra("category", category);
                    activity.startActivity(intent);
                    return;
                }
                Intent intent = new Intent(activity, (Class<?>) activityClass);
                intent.putExtra("room_id", roomId);
                intent.putExtra("community_id", communityId);
                intent.putExtra("community_name", communityName);
                intent.putExtra("building_name", buildingName);
                intent.putExtra("unit_name", unitName);
                intent.putExtra("room_name", roomName);
                intent.putExtra("is_signed", isSigned);
                intent.putExtra("property_phone", propertyPhone);
                // Only the meter fee screen receives the category extra.
                if (activityClass == MeterFeeActivity.class) {
                    intent.putExtra("category", category);
                }
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 3: {
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_pay_refund, null);
                TextView amountView = (TextView) dialogView.findViewById(R.id.tvRefundAmount);
                EditText reasonInput = (EditText) dialogView.findViewById(R.id.etRefundReason);
                TextView submitButton = (TextView) dialogView.findViewById(R.id.btnSubmitRefund);
                // The amount line joins the refund label, a full-width colon and payFee formatted
                // with the summary amount string.
                amountView.setText(activity.getString(R.string.pay_detail_refund_amount) + "：" + activity.getString(R.string.living_fee_summary_amount, activity.amountValue));
                // The submit button starts dimmed; TextChangeWatcher type 7 watches the reason
                // input and is given the button.
                submitButton.setAlpha(0.5f);
                reasonInput.addTextChangedListener(new TextChangeWatcher(submitButton, (byte) 7));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.pay_detail_refund_dialog_title);
                builder.setView(dialogView);
                builder.setNegativeButton(R.string.recharge_cancel, null);
                androidx.appcompat.app.AlertDialog dialog = builder.show();
                // The listener is attached after the dialog is created because it needs that
                // dialog together with the reason input.
                submitButton.setOnClickListener(new ClickHandler(activity, reasonInput, dialog, (byte) 7));
                return;
            }
            case 4: {
                InvoiceViewActivity.open(activity, activity.invoiceValue);
                return;
            }
            default: {
                JSONObject lotteryInfo = activity.refundJson;
                // Drawing requires refundJson with can_draw true; otherwise a toast reports the
                // lottery as unavailable.
                if (lotteryInfo != null && lotteryInfo.optBoolean("can_draw", false)) {
                    Dialog dialog = activity.progressDialog;
                    // A dialog already showing in progressDialog blocks a second one; the new
                    // LotteryDialog then takes over that field.
                    if (dialog == null || !dialog.isShowing()) {
                        LotteryDialog lotteryDialog = new LotteryDialog(activity, activity.orderId, activity.refundJson, new ActionRunnable2(activity, (byte) 19));
                        activity.progressDialog = lotteryDialog;
                        lotteryDialog.show();
                    }
                } else {
                    ToastUtils.show(activity, R.string.pay_detail_lottery_unavailable);
                }
                return;
            }
        }
    }
}
