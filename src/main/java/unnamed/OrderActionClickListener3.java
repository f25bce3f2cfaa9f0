/*
 * Sends the order action chosen in a confirmation dialog to the server, using the order number
 * captured at construction. The action code picks both the endpoint and the OrderActionCallback
 * code that handles the reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.OrderListActivity;

public final class OrderActionClickListener3 implements DialogInterface.OnClickListener {

    public final byte action;
    public final OrderListActivity activity;
    public final String orderNo;

    public OrderActionClickListener3(OrderListActivity activity, String orderNo, byte action) {
        this.action = action;
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String orderNo = this.orderNo;
        OrderListActivity activity = this.activity;
        // Callback codes don't follow the action codes: cancel uses 0, delete 3, refund 1 and
        // confirm 2, so change both together.
        switch (this.action) {
            case 0:
                // cancel
                HttpApi.submitParams("/api/order/cancel",
                        HttpApi.mapOf("orderNo", orderNo, "reason", "用户主动取消"),
                        new OrderActionCallback(activity, (byte) 0));
                break;

            case 1:
                // delete
                HttpApi.submitParams("/api/order/delete-order",
                        HttpApi.mapOf("orderNo", orderNo),
                        new OrderActionCallback(activity, (byte) 3));
                break;

            case 2:
                // after-sale (refund)
                HttpApi.submitParams("/api/after-sale/cancel-order",
                        HttpApi.mapOf("orderNo", orderNo, "reason", "用户申请退款"),
                        new OrderActionCallback(activity, (byte) 1));
                break;

            // Any action value other than 0, 1 or 2 confirms the order.
            default:
                // confirm
                HttpApi.submitParams("/api/order/confirm",
                        HttpApi.mapOf("orderNo", orderNo),
                        new OrderActionCallback(activity, (byte) 2));
                break;
        }
    }
}
