/*
 * One value chip of the goods detail SKU picker. A tap selects the value for its attribute,
 * restyles that attribute's chips (selected blue, others grey), resolves the matching SKU and
 * refreshes the summary held in the container's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.GoodsDetailActivity;

public final class SkuValueClickListener implements View.OnClickListener {
    public final GoodsDetailActivity activity;
    public final int attrId;
    public final int valueId;
    public final TextView chip;
    public final LinearLayout container;

    public SkuValueClickListener(GoodsDetailActivity activity, int attrId, int valueId, TextView chip, LinearLayout container) {
        this.activity = activity;
        this.attrId = attrId;
        this.valueId = valueId;
        this.chip = chip;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        GoodsDetailActivity act = activity;
        act.selectedAttrValues.put(attrId, valueId);
        // The chip sits in a row of up to four chips; the rows of one attribute share a parent.
        View row = (View) chip.getParent();
        ViewGroup rows = row == null ? null : (ViewGroup) row.getParent();
        if (rows != null) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View r = rows.getChildAt(i);
                if (!(r instanceof ViewGroup)) continue;
                ViewGroup g = (ViewGroup) r;
                for (int j = 0; j < g.getChildCount(); j++) {
                    View c = g.getChildAt(j);
                    if (c instanceof TextView) {
                        ((TextView) c).setTextColor(0xFF333333);
                        c.setBackgroundColor(0xFFF5F7FA);
                    }
                }
            }
        }
        chip.setTextColor(0xFFFFFFFF);
        chip.setBackgroundColor(0xFF169DFF);
        act.selectedSku = act.findMatchingSku();
        act.updateSkuSummary(container);
    }
}
