/*
 * Handles clicks on the order detail screen's action buttons, with the byte given at construction
 * choosing the action. Some actions open another screen (shop chat or dialer, payment, logistics),
 * and the two buy-again codes call buyAgain. Cancel, refund, confirm receipt and delete go through
 * activity.showConfirmDialog, which takes a title, a confirm message, success and failure strings,
 * an endpoint and request params. Order identifiers are read from the activity at click time, not
 * at construction.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.UserChatActivity;

import org.json.JSONObject;

// Click handler for the action buttons of the order detail screen.
public final class OrderActionListener implements View.OnClickListener {

    /**
     * 0 = contact the shop, 1 = cancel, 2 = pay, 3 = refund, 4 = logistics,
     * 5 = confirm receipt, 6 and 7 = buy again, other = delete
     */
    public final byte actionType;
    public final OrderDetailActivity activity;

    public OrderActionListener(OrderDetailActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: { // chat with the shop, or dial its phone when it has no id
                // Only the first entry of orderList is consulted, and a missing entry or shopInfo
                // gives a shopId of 0.
                JSONObject orderInfo = activity.orderList.optJSONObject(0);
                JSONObject shopInfo = orderInfo == null ? null : orderInfo.optJSONObject("shopInfo");
                int shopId = shopInfo == null ? 0 : shopInfo.optInt("shopId", 0);
                String contactNum = "";
                // A shopId that is missing or not positive takes the phone route instead of chat.
                if (shopId <= 0) {
                    JSONObject firstShop = activity.orderList.optJSONObject(0);
                    JSONObject shop = firstShop == null ? null : firstShop.optJSONObject("shopInfo");
                    contactNum = shop == null ? "" : shop.optString("contactPhone", "");
                    // An empty number shows a toast and starts nothing.
                    if (TextUtils.isEmpty(contactNum)) {
                        ToastUtils.show(activity, R.string.order_detail_contact_empty);
                    } else {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + contactNum));
                            activity.startActivity(dialIntent);
                        } catch (Exception e) {
                            ToastUtils.show(activity, R.string.order_detail_contact_empty);
                        }
                    }
                } else {
                    // shopId is positive here, so shopInfo is non-null and safe to read for the
                    // name.
                    Intent chatIntent = new Intent(activity, UserChatActivity.class);
                    chatIntent.putExtra("targetId", shopId);
                    chatIntent.putExtra("merchantName", shopInfo.optString("shopName", ""));
                    activity.startActivity(chatIntent);
                }
                break;
            }
            case 1: { // cancel
                // The cancel request sends activity.remark under the "orderNo" key, together with
                // a fixed reason text.
                activity.showConfirmDialog(R.string.order_cancel_title, R.string.order_cancel_confirm,
                        R.string.order_cancel_success, R.string.order_cancel_failed,
                        "/api/order/cancel",
                        HttpApi.mapOf("orderNo", activity.remark, "reason", "\u7528\u6237\u4e3b\u52a8\u53d6\u6d88"));
                break;
            }
            case 2: { // pay
                Intent payIntent = new Intent(activity, OrderPayActivity.class);
                // Payment also receives activity.remark as its order number, under the name
                // OrderPayActivity reads.
                payIntent.putExtra("order_no", activity.remark);
                activity.startActivity(payIntent);
                break;
            }
            case 3: { // refund
                // Refund, logistics and confirm receipt send activity.orderNo rather than remark.
                activity.showConfirmDialog(R.string.order_refund_title, R.string.order_refund_confirm,
                        R.string.order_refund_submitted, R.string.order_refund_failed,
                        "/api/after-sale/cancel-order",
                        HttpApi.mapOf("orderNo", activity.orderNo, "reason", "\u7528\u6237\u7533\u8bf7\u9000\u6b3e"));
                break;
            }
            case 4: { // logistics
                Intent logisticsIntent = new Intent(activity, LogisticsActivity.class);
                logisticsIntent.putExtra("orderNo", activity.orderNo);
                activity.startActivity(logisticsIntent);
                break;
            }
            case 5: { // confirm receipt
                activity.showConfirmDialog(R.string.order_confirm_receive_title, R.string.order_confirm_receive_confirm,
                        R.string.order_confirm_receive_success, R.string.order_confirm_receive_failed,
                        "/api/order/confirm",
                        HttpApi.mapOf("orderNo", activity.orderNo));
                break;
            }
            // Codes 6 and 7 both lead to buyAgain.
            case 6: { // buy again
                activity.buyAgain();
                break;
            }
            case 7: { // buy again
                activity.buyAgain();
                break;
            }
            // Any code not listed above, not only the delete code, sends the delete request with
            // activity.remark.
            default: { // delete
                activity.showConfirmDialog(R.string.order_delete_title, R.string.order_delete_confirm,
                        R.string.order_delete_success, R.string.order_delete_failed,
                        "/api/order/delete-order",
                        HttpApi.mapOf("orderNo", activity.remark));
                break;
            }
        }
    }
}
