/*
 * Pull-to-refresh and load-more of the merchant after-sale list, on the current tab's ListState
 * (loading, position = next page, enabled = more pages, refreshing = a refresh to finish,
 * finished / error = a load-more to finish). finishLoading ends the animations once the reply
 * arrived; a load-more with no page left ends at once.
 */
package unnamed;

import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshListener2 implements OnRefreshListener, OnLoadMoreListener {
    public final MerchantAfterSaleListActivity activity;

    public RefreshListener2(MerchantAfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ListState state = activity.pageStates.get(activity.currentTab);
        state.refreshing = true;
        activity.reloadList();
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        ListState state = activity.pageStates.get(activity.currentTab);
        if (!state.enabled) {
            refreshLayout.finishLoadMore(0, true, true);
            return;
        }
        if (state.loading) {
            state.finished = true;
            return;
        }
        state.error = true;
        activity.loadPage();
    }
}
