/*
 * Pull-to-refresh and load-more of the merchant goods list, on the current tab's PageState. A
 * refresh reloads page 1; finishLoading ends the animation once the reply arrived. A load-more
 * asks for the next page, is marked pending while a request is running, and ends at once when no
 * page is left.
 */
package unnamed;

import com.normenex.huibujia.MerchantGoodsListActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final MerchantGoodsListActivity activity;

    public RefreshListener(MerchantGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        PageState state = activity.pageStates.get(activity.currentTab);
        state.refreshing = true;
        activity.reloadGoods();
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        PageState state = activity.pageStates.get(activity.currentTab);
        if (!state.hasMore) {
            refreshLayout.finishLoadMore(0, true, true);
            return;
        }
        if (state.loading) {
            state.loadMorePending = true;
            return;
        }
        state.loadMoreDone = true;
        activity.loadGoods();
    }
}
