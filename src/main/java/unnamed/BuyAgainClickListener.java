/*
 * "Buy again" button on an order card (mode 0 for finished orders, mode 1 for closed ones): adds
 * the order's goods to the cart again through OrderListActivity.buyAgain.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.OrderListActivity;

import org.json.JSONObject;

public final class BuyAgainClickListener implements View.OnClickListener {
    public final OrderListActivity activity;
    public final JSONObject order;
    public final byte mode;

    public BuyAgainClickListener(OrderListActivity activity, JSONObject order, byte mode) {
        this.activity = activity;
        this.order = order;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        activity.buyAgain(order);
    }
}
