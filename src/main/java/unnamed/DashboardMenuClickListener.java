/*
 * Turns a tap on a merchant dashboard entry into navigation. Each listener is built with the
 * dashboard activity, the string resource id that labels the tapped entry, and a mode byte. Mode 0
 * serves the order-status shortcuts: they go to the after-sale list, or to the order list with a
 * status filter. Every other mode serves the tool menu, which maps each known label to its own
 * screen. The activity is used both as the Intent context and to start or finish screens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantAccountSettingsActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantDashboardActivity;
import com.normenex.huibujia.MerchantDataActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantMessageCenterActivity;
import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.MerchantQrCodeActivity;
import com.normenex.huibujia.MerchantShopDecorationActivity;
import com.normenex.huibujia.MerchantWalletActivity;
import com.normenex.huibujia.R;

public final class DashboardMenuClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 for the order-status shortcuts, and any other value for the
     * tool menu.
     */
    public final byte mode;
    public final MerchantDashboardActivity activity;
    /**
     * String resource id of the entry's label. Entries are told apart by comparing it with
     * R.string constants, not by their position.
     */
    public final int itemId;

    public DashboardMenuClickListener(MerchantDashboardActivity merchantDashboardActivity, int i, byte b) {
        this.mode = b;
        this.activity = merchantDashboardActivity;
        this.itemId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.itemId;
        MerchantDashboardActivity merchantDashboardActivity = this.activity;
        switch (this.mode) {
            case 0:
                Intent intent = new Intent();
                if (i == R.string.md_after_sale) {
                    intent.setClass(merchantDashboardActivity, MerchantAfterSaleListActivity.class);
                } else {
                    intent.setClass(merchantDashboardActivity, MerchantOrderListActivity.class);
                    // Each label maps to the status extra the order list receives;
                    // md_pending_review sends "completed", not a review-specific value.
                    if (i == R.string.md_pending_review) {
                        intent.putExtra("status", "completed");
                    } else if (i == R.string.md_pending_shipment) {
                        intent.putExtra("status", "pending_shipment");
                    } else {
                        // Any label not matched above, including an unknown one, falls through to
                        // the pending_payment filter, so mode 0 always starts a screen.
                        intent.putExtra("status", "pending_payment");
                    }
                }
                merchantDashboardActivity.startActivity(intent);
                break;
            default:
                Intent intent2 = new Intent();
                if (i == R.string.md_order_manage) {
                    intent2.setClass(merchantDashboardActivity, MerchantOrderListActivity.class);
                } else if (i == R.string.md_goods_manage) {
                    intent2.setClass(merchantDashboardActivity, MerchantGoodsListActivity.class);
                } else if (i == R.string.md_publish_goods) {
                    intent2.setClass(merchantDashboardActivity, MerchantGoodsPublishActivity.class);
                } else if (i == R.string.md_after_sale_manage) {
                    intent2.setClass(merchantDashboardActivity, MerchantAfterSaleListActivity.class);
                } else if (i == R.string.md_wallet) {
                    intent2.setClass(merchantDashboardActivity, MerchantWalletActivity.class);
                } else if (i == R.string.md_data) {
                    intent2.setClass(merchantDashboardActivity, MerchantDataActivity.class);
                } else if (i == R.string.md_qrcode) {
                    intent2.setClass(merchantDashboardActivity, MerchantQrCodeActivity.class);
                } else if (i == R.string.md_decorate) {
                    intent2.setClass(merchantDashboardActivity, MerchantShopDecorationActivity.class);
                } else if (i == R.string.md_account) {
                    intent2.setClass(merchantDashboardActivity, MerchantAccountSettingsActivity.class);
                } else if (i == R.string.md_message) {
                    intent2.setClass(merchantDashboardActivity, MerchantMessageCenterActivity.class);
                } else if (i == R.string.md_back_mall) {
                    // Back-to-mall closes the dashboard instead of opening a screen, which returns
                    // to whatever activity lies below it on the stack.
                    merchantDashboardActivity.finish();
                    return;
                } else {
                    // An unrecognised label in the menu mode does nothing, and no Intent is
                    // started.
                    return;
                }
                merchantDashboardActivity.startActivity(intent2);
                break;
        }
    }
}
