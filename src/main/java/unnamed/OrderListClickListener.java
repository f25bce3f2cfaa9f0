/*
 * Serves the merchant order search: mode 0 applies the typed keyword and refreshes, any other mode
 * clears it and refreshes, keeping the clear button visible only while a keyword is set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.R;

public final class OrderListClickListener implements View.OnClickListener {
    public final byte mode;
    public final MerchantOrderListActivity activity;

    public OrderListClickListener(MerchantOrderListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.keyword = ViewUtils.getTrimmedText(activity.keywordEdit);
                // A keyword of only spaces trims to empty and leaves the clear button hidden.
                activity.findViewById(R.id.btnClear).setVisibility(!TextUtils.isEmpty(activity.keyword) ? View.VISIBLE : View.GONE);
                activity.refreshOrders();
                break;
            }
            default: {
                activity.keywordEdit.setText("");
                activity.keyword = "";
                // The clicked view itself is hidden once the keyword is cleared.
                v.setVisibility(View.GONE);
                activity.refreshOrders();
                break;
            }
        }
    }
}
