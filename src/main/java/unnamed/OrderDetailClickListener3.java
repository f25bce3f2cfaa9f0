/*
 * Dialog click handler that starts a refund request for one order. It wraps the activity and the
 * two int values in an OrderRefundTask, then hands the order number, the prepared parameter map
 * and that task to HttpApi.submitParams.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.OrderDetailActivity;

import java.util.LinkedHashMap;

public final class OrderDetailClickListener3 implements DialogInterface.OnClickListener {
    public final OrderDetailActivity activity;
    public final int endRefund;
    public final String orderNo;
    public final LinkedHashMap params;
    public final int startNum;

    public OrderDetailClickListener3(OrderDetailActivity activity, String orderNo, LinkedHashMap params, int startNum, int endRefund) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.params = params;
        this.startNum = startNum;
        this.endRefund = endRefund;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        OrderDetailActivity orderDetailActivity = this.activity;
        // A fresh task is created on every click. The which argument is never read, so any button
        // wired to this listener submits the refund.
        OrderRefundTask orderRefundTask = new OrderRefundTask(orderDetailActivity, this.startNum, this.endRefund);
        HttpApi.submitParams(this.orderNo, this.params, orderRefundTask);
    }
}
