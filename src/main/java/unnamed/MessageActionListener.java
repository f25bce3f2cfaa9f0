/*
 * Bottom navigation and list refresh of MessageActivity. A tab other than "messages" (3) opens
 * that tab's screen and closes this one (home is reused through CLEAR_TOP | SINGLE_TOP). Pull to
 * refresh reloads the badges and the current tab from page 1; load more asks for the next page and
 * closes the footer at once when no request was started.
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

public final class MessageActionListener implements BottomNavListener, OnRefreshListener, OnLoadMoreListener {
    public final MessageActivity activity;

    public MessageActionListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int tab) {
        MessageActivity a = activity;
        Intent intent;
        if (tab == 0) {
            intent = new Intent(a, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (tab == 1) {
            intent = new Intent(a, MonthCouponActivity.class);
        } else if (tab == 2) {
            intent = new Intent(a, NearbyActivity.class);
        } else if (tab == 4) {
            intent = new Intent(a, MineActivity.class);
        } else {
            return;
        }
        a.startActivity(intent);
        a.finish();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        activity.loadUnreadCount();
        // A load already in flight for this tab would swallow the request, so the header closes.
        if (activity.loading[activity.currentTab]) {
            refreshLayout.finishRefresh();
            return;
        }
        activity.loadMessages(activity.currentTab, true, false);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        int tab = activity.currentTab;
        activity.loadMorePending[tab] = true;
        activity.loadMessages(tab, false, true);
        if (!activity.loading[tab]) {
            activity.finishPendingLoadMore(tab);
        }
    }
}
