/*
 * Clicks on the shop page goods area. Mode 0 is a category tab: it selects that category, redraws
 * the tabs and reloads the goods from page 1. Mode 1 is a goods row: it opens the goods detail.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.GoodsDetailActivity;
import com.normenex.huibujia.ShopDetailActivity;

public final class GoodsClickListener implements View.OnClickListener {
    public final ShopDetailActivity activity;
    public final int id;
    public final byte mode;

    public GoodsClickListener(ShopDetailActivity activity, int id, byte mode) {
        this.activity = activity;
        this.id = id;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        ShopDetailActivity act = activity;
        if (mode == 0) {
            if (id == act.selectedCategoryId) return;
            act.selectedCategoryId = id;
            act.renderCategoryTabs();
            act.resetGoodsList();
            return;
        }
        if (id <= 0) return;
        Intent intent = new Intent(act, GoodsDetailActivity.class);
        intent.putExtra("goodsId", id);
        act.startActivity(intent);
    }
}
