/*
 * Click handler for the monthly coupon screen. Mode 0 treats couponId as a tab index and switches
 * to that tab. Any other mode opens MonthCouponSendActivity with couponId passed as the "orderId"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MonthCouponActivity;
import com.normenex.huibujia.MonthCouponSendActivity;

public final class CouponClickListener2 implements View.OnClickListener {

    public final byte mode;
    public final MonthCouponActivity activity;
    public final int couponId;

    /**
     * Argument order is activity, id, then mode. The id means a tab index in mode 0 and an order
     * id otherwise.
     */
    public CouponClickListener2(MonthCouponActivity monthCouponActivity, int i, byte b) {
        this.mode = b;
        this.activity = monthCouponActivity;
        this.couponId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.mode;
        int i = this.couponId;
        MonthCouponActivity monthCouponActivity = this.activity;
        switch (b) {
            case 0:
                // Clicking the tab that is already selected does nothing.
                if (i != monthCouponActivity.selectedTab) {
                    monthCouponActivity.selectedTab = i;
                    monthCouponActivity.updateTabStyles();
                    monthCouponActivity.renderList();
                    // tabStates is indexed by tab. Data reloads unless the tab is loading and not
                    // dirty, so a dirty tab reloads even while loading.
                    ListState2 listState2 = monthCouponActivity.tabStates.get(i);
                    if (!listState2.loading || listState2.dirty) {
                        monthCouponActivity.loadData(true);
                        return;
                    }
                    return;
                }
                return;
            default:
                Intent intent = new Intent(monthCouponActivity, MonthCouponSendActivity.class);
                // The same int, passed under the "orderId" key.
                intent.putExtra("orderId", i);
                monthCouponActivity.startActivity(intent);
                return;
        }
    }
}
