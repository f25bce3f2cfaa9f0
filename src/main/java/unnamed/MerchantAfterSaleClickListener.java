/*
 * Handles the search and clear-search taps on the merchant after-sale list, chosen by the action
 * byte.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MerchantAfterSaleListActivity;

public final class MerchantAfterSaleClickListener implements View.OnClickListener {
    public final byte action;
    public final MerchantAfterSaleListActivity activity;

    public MerchantAfterSaleClickListener(MerchantAfterSaleListActivity merchantAfterSaleListActivity, byte b) {
        this.action = b;
        this.activity = merchantAfterSaleListActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        MerchantAfterSaleListActivity merchantAfterSaleListActivity = this.activity;
        switch (b) {
            case 0:
                // Action 0 only starts a search through the activity.
                merchantAfterSaleListActivity.onSearch();
                return;
            default:
                // The clear action empties both the input field and the stored keyword so they
                // stay in step. It hides the tapped view and reloads the list with no keyword.
                merchantAfterSaleListActivity.keywordInput.setText("");
                merchantAfterSaleListActivity.keyword = "";
                view.setVisibility(View.GONE);
                merchantAfterSaleListActivity.reloadList();
                return;
        }
    }
}
