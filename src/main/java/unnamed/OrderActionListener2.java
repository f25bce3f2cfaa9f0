/*
 * Action buttons of an order card on the order list; the byte picks the action for the captured
 * order number: 0 pickup verify code and 3 detail open the order detail, 1 opens logistics, 6 opens
 * the cashier, while 2 confirm receipt, 4 delete, 5 cancel and 7 refund ask for confirmation and
 * then post the order number. After a successful post the list reloads the current tab.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

/**
 * One instance serves as the card button's click listener, the confirmation dialog's
 * positive-button listener and the reply callback of the post. The action byte therefore carries
 * the same choice through all three stages: which dialog to show, which endpoint to post to and
 * which result text to show.
 */
public final class OrderActionListener2 implements View.OnClickListener, DialogInterface.OnClickListener, ResponseCallback {
    public final OrderListActivity activity;
    public final String orderNo;
    public final byte action;

    public OrderActionListener2(OrderListActivity activity, String orderNo, byte action) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.action = action;
    }

    /**
     * Actions 0, 1, 3 and 6 act at once and never show a dialog. Action 6 passes the number under
     * "order_no" instead of "orderNo". Byte 7 and any other unlisted value fall to the refund
     * confirmation.
     */
    @Override
    public final void onClick(View view) {
        OrderListActivity act = activity;
        switch (action) {
            case 0:
            case 3: {
                Intent intent = new Intent(act, OrderDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                act.startActivity(intent);
                return;
            }
            case 1: {
                Intent intent = new Intent(act, LogisticsActivity.class);
                intent.putExtra("orderNo", orderNo);
                act.startActivity(intent);
                return;
            }
            case 6: {
                Intent intent = new Intent(act, OrderPayActivity.class);
                intent.putExtra("order_no", orderNo);
                act.startActivity(intent);
                return;
            }
            case 2:
                confirm(R.string.order_confirm_receive_title, R.string.order_confirm_receive_confirm);
                return;
            case 4:
                confirm(R.string.order_delete_title, R.string.order_delete_confirm);
                return;
            case 5:
                confirm(R.string.order_cancel_title, R.string.order_cancel_confirm);
                return;
            default:
                confirm(R.string.order_refund_title, R.string.order_refund_confirm);
                return;
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog. The positive button
     * routes back to this object, so nothing is posted until the user confirms.
     */
    public final void confirm(int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setNegativeButton(R.string.mine_cancel, null);
        builder.setPositiveButton(R.string.mine_confirm, this);
        builder.show();
    }

    /** Confirm button of the dialog: posts the action for this order. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This runs only after a confirmation, which is reached just for bytes 2, 4, 5 and the
        // default. Cancel and refund also send a fixed reason string with the order number.
        switch (action) {
            case 2:
                HttpApi.submitParams("/api/order/confirm", HttpApi.mapOf("orderNo", orderNo), this);
                return;
            case 4:
                HttpApi.submitParams("/api/order/delete-order", HttpApi.mapOf("orderNo", orderNo), this);
                return;
            case 5:
                HttpApi.submitParams("/api/order/cancel",
                        HttpApi.mapOf("orderNo", orderNo, "reason", "\u7528\u6237\u4e3b\u52a8\u53d6\u6d88"), this);
                return;
            default:
                HttpApi.submitParams("/api/after-sale/cancel-order",
                        HttpApi.mapOf("orderNo", orderNo, "reason", "\u7528\u6237\u7533\u8bf7\u9000\u6b3e"), this);
                return;
        }
    }

    /**
     * This covers the same byte cases as the dialog handler, so each posted action has a matching
     * text. For example, byte 5 maps to the cancel-success string, and byte 7 falls to the refund
     * default.
     */
    public final int successText() {
        switch (action) {
            case 2: return R.string.order_confirm_receive_success;
            case 4: return R.string.order_delete_success;
            case 5: return R.string.order_cancel_success;
            default: return R.string.order_refund_submitted;
        }
    }

    /**
     * This mirrors successText case for case. It is used only when the server sends no message of
     * its own.
     */
    public final int failureText() {
        switch (action) {
            case 2: return R.string.order_confirm_receive_failed;
            case 4: return R.string.order_delete_failed;
            case 5: return R.string.order_cancel_failed;
            default: return R.string.order_refund_failed;
        }
    }

    /**
     * The guard skips replies that arrive after the activity has begun finishing or has been
     * destroyed, so no toast or reload touches a closing screen. A 401 or 403 goes to the
     * login-expired flow; no toast is shown and no reload happens.
     */
    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        OrderListActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(act, R.string.mine_login_expired);
            return;
        }
        // The server's message is preferred, and the action's failure string is used only when it
        // is empty.
        if (code != 200) {
            ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(failureText()) : message);
            return;
        }
        ToastUtils.show(act, successText());
        // Only a 200 reply reaches here. The list reloads through loadOrders(true), so the order's
        // changed status or removal shows.
        act.loadOrders(true);
    }

    /**
     * A transport failure gets the same finishing guard and the same fallback text as a non-200
     * reply, but the list is not reloaded.
     */
    @Override
    public final void onError(String message) {
        OrderListActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(failureText()) : message);
    }
}
