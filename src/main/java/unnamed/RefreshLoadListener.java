/*
 * Routes pull-to-refresh and load-more on the order list to loadOrders for the current tab. A
 * load-more marks the tab in tabLoading so stopLoadMore can end the footer; when the tab is busy or
 * has no more pages the footer is ended at once.
 */
package unnamed;

import com.normenex.huibujia.OrderListActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshLoadListener implements OnRefreshListener, OnLoadMoreListener {
    public final OrderListActivity activity;

    public RefreshLoadListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        OrderTabState state = activity.tabStates.get(activity.currentTab);
        if (state.loading) {
            refreshLayout.finishRefresh(0, false, null);
            return;
        }
        activity.loadOrders(true);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        OrderTabState state = activity.tabStates.get(activity.currentTab);
        if (state.loading || !state.hasMore) {
            refreshLayout.finishLoadMore(0, true, !state.hasMore);
            return;
        }
        activity.tabLoading[activity.currentTab] = true;
        activity.loadOrders(false);
    }
}
