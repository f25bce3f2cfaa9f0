/*
 * Opens the merchant order detail screen for an order held in a JSON object when its row in the
 * merchant order message list is tapped. The id is read from "id", falling back to "order_id" and
 * then to 0. Both mode values launch the same screen in the same way.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.MerchantOrderMessageActivity;

import org.json.JSONObject;

public final class OrderDetailClickListener implements View.OnClickListener {

    public final byte mode;
    public final MerchantOrderMessageActivity activity;
    public final JSONObject order;

    public OrderDetailClickListener(MerchantOrderMessageActivity merchantOrderMessageActivity, JSONObject jSONObject, byte b) {
        this.mode = b;
        this.activity = merchantOrderMessageActivity;
        this.order = jSONObject;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        JSONObject jSONObject = this.order;
        Context context = this.activity;
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(context, (Class<?>) MerchantOrderDetailActivity.class);
                // The fallback is evaluated first, so {"order_id": 17} yields 17, and an object
                // with neither key sends orderId 0.
                intent.putExtra("orderId", jSONObject.optInt("id", jSONObject.optInt("order_id", 0)));
                context.startActivity(intent);
                break;
            default:
                Intent intent2 = new Intent(context, (Class<?>) MerchantOrderDetailActivity.class);
                intent2.putExtra("orderId", jSONObject.optInt("id", jSONObject.optInt("order_id", 0)));
                context.startActivity(intent2);
                break;
        }
    }
}
