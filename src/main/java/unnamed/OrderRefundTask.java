/*
 * Reply handler for the confirmed actions of the order detail screen (cancel, refund, confirm
 * receipt, delete). A success shows the success text and reloads the detail; any other result
 * shows the server message or the failure text; an expired session goes to login. A deleted
 * order closes the screen.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class OrderRefundTask implements ResponseCallback {
    public final OrderDetailActivity activity;
    public final int successResId;
    public final int failureResId;

    public OrderRefundTask(OrderDetailActivity activity, int successResId, int failureResId) {
        this.activity = activity;
        this.successResId = successResId;
        this.failureResId = failureResId;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        OrderDetailActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(act, R.string.mine_login_expired);
            return;
        }
        if (code != 200) {
            ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(failureResId) : message);
            return;
        }
        ToastUtils.show(act, successResId);
        // A deleted order has no detail left to show.
        if (successResId == R.string.order_delete_success) {
            act.finish();
            return;
        }
        act.loadOrderDetail();
    }

    @Override
    public final void onError(String message) {
        OrderDetailActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(failureResId) : message);
    }
}
