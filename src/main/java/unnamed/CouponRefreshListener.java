/*
 * Pull-to-refresh and load-more of the coupon home tab: refresh reloads the current tab from page
 * 1; load-more asks for the next page, or ends the footer at once when the tab is busy or has no
 * more pages.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class CouponRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final CouponListFragment fragment;

    public CouponRefreshListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadCoupons(true);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        FragmentListState state = fragment.pageStates.get(fragment.currentTab);
        if (state.loading || !state.hasMore) {
            refreshLayout.finishLoadMore(0, true, !state.hasMore);
            return;
        }
        fragment.pendingLoadMore[fragment.currentTab] = true;
        fragment.loadCoupons(false);
    }
}
