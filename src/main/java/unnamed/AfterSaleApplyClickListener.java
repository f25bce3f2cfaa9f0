/*
 * Click handler for after-sale options. Type 0 records the tapped solution key and rebuilds the
 * solution list; any other type records the reason key and refreshes the reasons. The key is fixed
 * per listener, so each option view has its own instance.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.R;

public final class AfterSaleApplyClickListener implements View.OnClickListener {
    public final byte type;
    public final AfterSaleApplyActivity activity;
    public final String key;

    public AfterSaleApplyClickListener(AfterSaleApplyActivity activity, String key, byte type) {
        this.type = type;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        String key = this.key;
        AfterSaleApplyActivity afterSaleApplyActivity = this.activity;
        switch (this.type) {
            case 0: {
                afterSaleApplyActivity.selectedSolution = key;
                // The list is cleared and rebuilt with both options, the second given 8 dp
                // converted to pixels, so both redraw against the new selectedSolution.
                afterSaleApplyActivity.solutionsLayout.removeAllViews();
                afterSaleApplyActivity.addSolutionOption(R.string.asa_solution_same, 0, "same");
                afterSaleApplyActivity.addSolutionOption(R.string.asa_solution_other, DisplayUtils.dpToPx(afterSaleApplyActivity, 8.0f), "other");
                return;
            }
            default: {
                afterSaleApplyActivity.selectedReason = key;
                afterSaleApplyActivity.refreshReasons();
                return;
            }
        }
    }
}
