/*
 * Handles the two chained server replies of a recharge. In mode 0 it reads the created order and
 * submits a hosting pre-order with a new handler in mode 1. Mode 1 opens the returned jump_url in
 * PayWebActivity. Each step ignores the reply if the activity is finishing or destroyed. A 401 or
 * 403 clears the session and redirects to login.
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.PayWebActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class RechargeResponseHandler implements ResponseCallback {
    public final byte mode;
    public final RechargeActivity activity;
    /**
     * Holds the recharge amount in mode 0. In mode 1 it holds the order number instead, as passed
     * when chaining.
     */
    public final String amount;

    public RechargeResponseHandler(RechargeActivity activity, String amount, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onResponse(int code, String response, JSONObject json) {
        // Any mode other than 0 takes the pre-order branch.
        switch (mode) {
            case 0:
                // 步骤1: 创建充值订单回调
                if (activity.isFinishing() || activity.isDestroyed()) return;

                if (code == 401 || code == 403) {
                    activity.resetPayButton();
                    ViewUtils2.clearSession(activity);
                    LoginChecker.toLogin(activity);
                    return;
                }
                JSONObject data1 = HttpApi.getDataObject(json);
                String orderNo = "";
                if (data1 != null) orderNo = data1.optString("order_no", "");

                // A 200 reply without an order_no still counts as a failure, so the button is
                // reset and a toast is shown.
                if (code == 200 && !orderNo.isEmpty()) {
                    String url = "/api/recharge/hosting-pre-order";
                    LinkedHashMap params = new LinkedHashMap();
                    params.put("order_no", orderNo);
                    params.put("selected_type", "");
                    params.put("recharge_amount", amount);
                    // The order number goes into the amount slot of the next handler.
                    HttpApi.submitParams(url, params, new RechargeResponseHandler(activity, orderNo, (byte) 1));
                } else {
                    activity.resetPayButton();
                    // Shows the raw response text, or the stored failure string when the text is
                    // empty.
                    ToastUtils.show(activity, response.isEmpty() ? activity.getString(R.string.recharge_create_failed) : response);
                }
                break;

            default:
                // 步骤2: 托管预下单回调
                if (activity.isFinishing() || activity.isDestroyed()) return;

                // The button is reset before any outcome here, unlike mode 0, which leaves it
                // disabled while the pre-order request is sent.
                activity.resetPayButton();
                if (code == 401 || code == 403) {
                    ViewUtils2.clearSession(activity);
                    LoginChecker.toLogin(activity);
                    return;
                }
                JSONObject data2 = HttpApi.getDataObject(json);
                String jumpUrl = "";
                if (data2 != null) jumpUrl = data2.optString("jump_url", "");

                if (code == 200 && !jumpUrl.isEmpty()) {
                    // Saves the order number (the amount field in this mode) under
                    // pending_recharge_order before starting the payment page.
                    activity.getSharedPreferences("wallet_prefs", 0)
                            .edit()
                            .putString("pending_recharge_order", amount)
                            .apply();

                    Intent intent = new Intent(activity, PayWebActivity.class);
                    intent.putExtra("url", jumpUrl);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, response.isEmpty() ? activity.getString(R.string.recharge_preorder_failed) : response);
                }
                break;
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Errors are handled the same way in every mode: reset the button and show the message.
        switch (mode) {
            case 0:
            default:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.resetPayButton();
                ToastUtils.show(activity, errorMessage);
                break;
        }
    }
}
