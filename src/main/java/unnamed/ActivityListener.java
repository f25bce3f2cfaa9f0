/*
 * Listener of the standalone month-coupon screen: bottom navigation (tab 1 is this screen; the
 * other tabs open their screen and close this one), pull-to-refresh (reloads the selected tab from
 * page 1) and load-more (asks for the next page of the selected tab).
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.MonthCouponActivity;
import com.normenex.huibujia.NearbyActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class ActivityListener implements BottomNavListener, OnRefreshListener, OnLoadMoreListener {
    public final MonthCouponActivity activity;

    public ActivityListener(MonthCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int tab) {
        if (tab == 1) return;
        Intent intent;
        if (tab == 0) {
            intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (tab == 2) {
            intent = new Intent(activity, NearbyActivity.class);
        } else if (tab == 3) {
            intent = new Intent(activity, MessageActivity.class);
        } else if (tab == 4) {
            intent = new Intent(activity, MineActivity.class);
        } else {
            return;
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        activity.loadData(true);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        ListState2 state = activity.tabStates.get(activity.selectedTab);
        // A tab already loading or without more pages ends the footer at once.
        if (state.checked || !state.enabled) {
            refreshLayout.finishLoadMore(0, true, !state.enabled);
            return;
        }
        activity.loadingFlags[activity.selectedTab] = true;
        activity.loadData(false);
    }
}
