/*
 * Handles taps on the quantity stepper of the shop detail screen by changing the activity's shared
 * quantity field in place and showing the new value in the given TextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDetailActivity;

import org.json.JSONObject;

/**
 * Decreases (mode 0) or increases (any other mode) the quantity of ShopDetailActivity and shows it
 * in the given view. The quantity stays at least 1 and at most the stock, or 999 without stock.
 */
public final class StepperClickListener implements View.OnClickListener {
    private static final byte MODE_DECREASE = 0;

    public final byte mode;
    public final ShopDetailActivity activity;
    public final TextView view;

    public StepperClickListener(ShopDetailActivity host, TextView sibling, byte mode) {
        this.mode = mode;
        this.activity = host;
        this.view = sibling;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case MODE_DECREASE:
                // At quantity 1 a decrease tap does nothing and shows no message.
                if (activity.quantity > 1) {
                    view.setText(String.valueOf(--activity.quantity));
                }
                break;
            default:
                JSONObject sku = activity.selectedSku;
                // With no selected SKU, or a stock of 0 or less, the cap falls back to 999. For
                // example, stock 5 allows at most 5, while a missing stock allows 999.
                int stock = sku != null
                        ? sku.optInt("stock", 0) : 0;
                int limit = stock > 0 ? stock : 999;
                if (activity.quantity < limit) {
                    // The pre-increment writes the new value back to activity.quantity before
                    // showing it.
                    view.setText(String.valueOf(++activity.quantity));
                } else {
                    // At the cap, a toast explains the stock limit and the quantity stays.
                    ToastUtils.show(activity, R.string.gd_stock_limit);
                }
                break;
        }
    }
}
