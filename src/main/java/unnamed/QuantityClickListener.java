/*
 * Quantity stepper of the goods detail SKU picker. Mode 0 (plus) raises the quantity up to the
 * selected SKU's stock, or 999 without stock, with a toast at the limit; mode 1 (minus) lowers it
 * down to 1. The new value is shown in the given view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class QuantityClickListener implements View.OnClickListener {
    public final GoodsDetailActivity activity;
    public final TextView valueView;
    public final byte mode;

    public QuantityClickListener(GoodsDetailActivity activity, TextView valueView, byte mode) {
        this.activity = activity;
        this.valueView = valueView;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        GoodsDetailActivity act = activity;
        if (mode == 1) {
            if (act.quantity > 1) {
                valueView.setText(String.valueOf(--act.quantity));
            }
            return;
        }
        JSONObject sku = act.selectedSku;
        int stock = sku == null ? 0 : sku.optInt("stock", 0);
        int limit = stock > 0 ? stock : 999;
        if (act.quantity < limit) {
            valueView.setText(String.valueOf(++act.quantity));
        } else {
            ToastUtils.show(act, R.string.gd_stock_limit);
        }
    }
}
