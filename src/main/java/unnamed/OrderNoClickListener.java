/*
 * Opens the buyer order detail screen for one of two order numbers bound to a list row. Index 0
 * picks the first number and any other index the second, and the chosen number is passed under the
 * orderNo extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderListActivity;

public final class OrderNoClickListener implements View.OnClickListener {

    public final OrderListActivity activity;
    public final int index;
    public final String firstOrderNo;
    public final String secondOrderNo;

    public OrderNoClickListener(OrderListActivity orderListActivity, int i, String str, String str2) {
        this.activity = orderListActivity;
        this.index = i;
        this.firstOrderNo = str;
        this.secondOrderNo = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OrderListActivity orderListActivity = this.activity;
        // The chosen string is passed through unchanged, including when it is null or empty.
        String str = this.index == 0 ? this.firstOrderNo : this.secondOrderNo;
        Intent intent = new Intent(orderListActivity, (Class<?>) OrderDetailActivity.class);
        intent.putExtra("orderNo", str);
        orderListActivity.startActivity(intent);
    }
}
