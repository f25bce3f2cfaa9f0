/*
 * Reports the outcome of an order action. The action byte picks which message resources are shown:
 * 0 cancel, 1 refund request, 2 confirm receipt, anything else delete. Each branch does nothing if
 * the activity is finishing or destroyed. On a 200 it shows the success message and reloads with
 * loadOrders(true); otherwise it toasts the server message or that action's failure string.
 * onError toasts the raw error text for every action.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

/** 订单操作回调 */
public final class OrderActionCallback implements ResponseCallback {
    public final byte action;
    public final OrderListActivity activity;

    /**
     * action is not range-checked; every value above 2 falls into the delete branch.
     */
    public OrderActionCallback(OrderListActivity activity, byte action) {
        this.action = action; this.activity = activity;
    }

    @Override
    public final void onResponse(int httpCode, String errorMsg, JSONObject root) {
        final byte act = action;
        final OrderListActivity a = activity;
        switch (act) {
            case 0:
                // UI work is skipped once the activity is finishing or destroyed, so nothing is
                // toasted on, or reloaded into, a closing screen.
                if (!a.isFinishing() && !a.isDestroyed()) {
                    if (httpCode == 200) {
                        ToastUtils.show(a, R.string.order_cancel_success);
                        // Success depends only on the HTTP code; the root body is never read.
                        a.loadOrders(true);
                    } else {
                        String msg = errorMsg;
                        // TextUtils.isEmpty covers both null and "", so either one falls back to
                        // the action's own failure string.
                        if (TextUtils.isEmpty(msg)) msg = a.getString(R.string.order_cancel_failed);
                        ToastUtils.show(a, msg);
                    }
                }
                break;
            // Same flow as cancel, using the refund-submitted and refund-failed messages.
            case 1:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    if (httpCode == 200) {
                        ToastUtils.show(a, R.string.order_refund_submitted);
                        a.loadOrders(true);
                    } else {
                        String msg = errorMsg;
                        if (TextUtils.isEmpty(msg)) msg = a.getString(R.string.order_refund_failed);
                        ToastUtils.show(a, msg);
                    }
                }
                break;
            // Same flow again, using the confirm-receipt messages.
            case 2:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    if (httpCode == 200) {
                        ToastUtils.show(a, R.string.order_confirm_receive_success);
                        a.loadOrders(true);
                    } else {
                        String msg = errorMsg;
                        if (TextUtils.isEmpty(msg)) msg = a.getString(R.string.order_confirm_receive_failed);
                        ToastUtils.show(a, msg);
                    }
                }
                break;
                // Every other action value uses the delete messages.
                default:
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        if (httpCode == 200) {
                            ToastUtils.show(a, R.string.order_delete_success);
                            a.loadOrders(true);
                        } else {
                            String msg = errorMsg;
                            if (TextUtils.isEmpty(msg)) msg = a.getString(R.string.order_delete_failed);
                            ToastUtils.show(a, msg);
                        }
                    }
                    break;
            }
    }

    @Override
    public final void onError(String errMsg) {
        final byte act = action;
        final OrderListActivity a = activity;
        // Transport errors show errMsg as is, with no fallback text, in every branch.
        switch (act) {
            case 0:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    ToastUtils.show(a, errMsg);
                }
                break;
            case 1:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    ToastUtils.show(a, errMsg);
                }
                break;
            case 2:
                if (!a.isFinishing() && !a.isDestroyed()) {
                    ToastUtils.show(a, errMsg);
                }
                break;
                default:
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        ToastUtils.show(a, errMsg);
                    }
                    break;
            }
    }
}
