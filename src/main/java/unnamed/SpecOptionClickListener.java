/*
 * One value chip in the shop page's spec dialog. A tap selects this value for its spec group,
 * restyles the group's chips (selected blue, others grey), looks up the SKU matching all selected
 * values and refreshes the summary; a quantity above the new SKU's stock is lowered to it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.ShopDetailActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SpecOptionClickListener implements View.OnClickListener {
    public final ShopDetailActivity activity;
    public final int attrId;
    public final int attrValueId;
    /** All chips of this spec group, this one included. */
    public final ArrayList optionViews;
    public final TextView optionView;
    public final TextView quantityView;
    public final TextView summaryView;

    public SpecOptionClickListener(ShopDetailActivity activity, int attrId, int attrValueId, ArrayList optionViews,
                                   TextView optionView, TextView quantityView, TextView summaryView) {
        this.activity = activity;
        this.attrId = attrId;
        this.attrValueId = attrValueId;
        this.optionViews = optionViews;
        this.optionView = optionView;
        this.quantityView = quantityView;
        this.summaryView = summaryView;
    }

    @Override
    public final void onClick(View view) {
        ShopDetailActivity act = activity;
        act.selectedAttributes.put(attrId, attrValueId);
        for (Object o : optionViews) {
            TextView chip = (TextView) o;
            chip.setTextColor(-13421773);
            chip.setBackgroundColor(-657414);
        }
        optionView.setTextColor(-1);
        optionView.setBackgroundColor(-15294977);
        act.selectedSku = act.findMatchingSku();
        JSONObject sku = act.selectedSku;
        int stock = sku == null ? 0 : sku.optInt("stock", 0);
        if (stock > 0 && act.quantity > stock) {
            act.quantity = stock;
            quantityView.setText(String.valueOf(act.quantity));
        }
        act.showSkuSummary(summaryView);
    }
}
