/*
 * Handles two kinds of clicks on the after-sale list, chosen by mode: mode 0 switches the status
 * tab and reloads, any other mode opens the detail screen for one record.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.AfterSaleListActivity;

/**
 * Click listener for AfterSaleListActivity.
 */
public final class AfterSaleClickListener3 implements View.OnClickListener {
    public final byte mode;
    public final AfterSaleListActivity activity;
    /**
     * Holds the tab value in mode 0 and the record id in other modes.
     */
    public final int afterSaleId;

    public AfterSaleClickListener3(AfterSaleListActivity activity, int afterSaleId, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.afterSaleId = afterSaleId;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Tapping the tab already selected does nothing, so no duplicate load is started.
                if (afterSaleId != activity.selectedTab) {
                    activity.selectedTab = afterSaleId;
                    activity.updateTabs();
                    activity.loadData(true);
                }
                break;
            }
            default: {
                Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
                intent.putExtra("afterSaleId", afterSaleId);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
