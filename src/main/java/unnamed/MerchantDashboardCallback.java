/*
 * Replies of the merchant home screen, by mode: 0 the shop info (name and first avatar image fill
 * the header), 1 the stats (transaction amount, order count, customer count), 2 the order-status
 * counts (pending payment, pending shipment, after-sale, completed). A failed reply leaves the
 * placeholders in place.
 */
package unnamed;

import com.normenex.huibujia.MerchantDashboardActivity;
import com.normenex.huibujia.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantDashboardCallback implements ResponseCallback {
    public final MerchantDashboardActivity activity;
    public final byte mode;

    public MerchantDashboardCallback(MerchantDashboardActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private static String count(JSONObject data, String key, String altKey) {
        return String.valueOf(data.optInt(key, data.optInt(altKey, 0)));
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        MerchantDashboardActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONObject data = HttpApi.getDataObject(body);
        if (code != 200 || data == null) {
            return;
        }
        switch (this.mode) {
            case 0: {
                String logo = "";
                JSONArray avatar = data.optJSONArray("avatar");
                if (avatar != null && avatar.optJSONObject(0) != null) {
                    logo = avatar.optJSONObject(0).optString("viewpath", "");
                } else {
                    logo = data.optString("logo", "");
                }
                activity.bindShopHeader(data.optString("name", data.optString("shopName", "")), logo);
                return;
            }
            case 1:
                activity.bindStats(data.optString("transactionAmount", "0.00"),
                        data.optString("orderCount", "0"), data.optString("customerCount", "0"));
                return;
            default: {
                LinkedHashMap<Integer, String> orderStatus = new LinkedHashMap<>();
                orderStatus.put(R.string.md_pending_payment, count(data, "pendingPayment", "pending_payment"));
                orderStatus.put(R.string.md_pending_shipment, count(data, "pendingShipment", "pending_shipment"));
                orderStatus.put(R.string.md_after_sale, count(data, "afterSale", "after_sale"));
                orderStatus.put(R.string.md_pending_review, count(data, "completed", "pendingReview"));
                activity.showOrderStatus(orderStatus);
            }
        }
    }

    @Override
    public final void onError(String message) {
        MerchantDashboardActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed() && this.mode == 0) {
            ToastUtils.show(activity, message);
        }
    }
}
