/*
 * Handles taps on one invoice-center card. Action 0 (the "view invoice" link of an invoiced card)
 * opens the invoice file through InvoiceViewActivity.open; any other action (the card body) opens
 * the payment detail of that record, keyed by its id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.InvoiceActivity;
import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.PayOrderDetailActivity;

import org.json.JSONObject;

public final class InvoiceItemClickListener implements View.OnClickListener {
    public final byte action;
    public final InvoiceActivity activity;
    public final JSONObject order;

    public InvoiceItemClickListener(InvoiceActivity activity, JSONObject order, byte action) {
        this.action = action;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                InvoiceViewActivity.open(activity, order.optString("invoice_file", ""));
                return;
            default:
                Intent intent = new Intent(activity, PayOrderDetailActivity.class);
                intent.putExtra("order_id", order.optInt("id", 0));
                activity.startActivity(intent);
                return;
        }
    }
}
