/*
 * Opens a message screen from MerchantMessageCenterActivity, chosen by the type byte fixed at
 * construction. Types 0, 1 and 2 all open MerchantOrderMessageActivity and differ only in the
 * "type" extra: pending_shipment, completed or after_sale. Type 3 opens
 * MerchantSystemMessageActivity, and every other value opens the session list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantMessageCenterActivity;
import com.normenex.huibujia.MerchantOrderMessageActivity;
import com.normenex.huibujia.MerchantSessionListActivity;
import com.normenex.huibujia.MerchantSystemMessageActivity;

// OnClickListener implementation for MerchantMessageCenterActivity tile clicks
public final class MessageCenterClickListener implements View.OnClickListener {

    // Selects which screen the click opens
    public final byte type;

    // Outer activity
    public final MerchantMessageCenterActivity activity;

    public MessageCenterClickListener(MerchantMessageCenterActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.type;
        // The activity itself is the Context for every Intent, so launches start from an activity
        // context.
        Context context = this.activity;
        switch (b) {
            case 0:
                Intent intent = new Intent(context, MerchantOrderMessageActivity.class);
                // Only the value of this extra tells cases 0 to 2 apart.
                intent.putExtra("type", "pending_shipment");
                context.startActivity(intent);
                return;
            case 1:
                Intent intent2 = new Intent(context, MerchantOrderMessageActivity.class);
                intent2.putExtra("type", "completed");
                context.startActivity(intent2);
                return;
            case 2:
                Intent intent3 = new Intent(context, MerchantOrderMessageActivity.class);
                intent3.putExtra("type", "after_sale");
                context.startActivity(intent3);
                return;
            case 3:
                context.startActivity(new Intent(context, MerchantSystemMessageActivity.class));
                return;
            // Any type above 3, and any negative byte, lands here, so an unexpected type still
            // opens a screen.
            default:
                context.startActivity(new Intent(context, MerchantSessionListActivity.class));
                return;
        }
    }
}
