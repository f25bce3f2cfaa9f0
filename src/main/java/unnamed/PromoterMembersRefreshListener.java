/*
 * Pull-to-refresh and load-more of the promoter members list. Refresh reloads page 1; load-more
 * asks for the next page, or ends the footer at once when a request is running or no page is left.
 */
package unnamed;

import com.normenex.huibujia.PromoterMembersActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class PromoterMembersRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final PromoterMembersActivity activity;

    public PromoterMembersRefreshListener(PromoterMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        if (activity.requesting) {
            refreshLayout.finishRefresh(0, false, null);
            return;
        }
        activity.refreshing = true;
        activity.noMoreData = false;
        activity.currentPage = 1;
        refreshLayout.resetNoMoreData();
        activity.loadPage(1);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        if (activity.requesting || activity.noMoreData) {
            refreshLayout.finishLoadMore(0, true, activity.noMoreData);
            return;
        }
        activity.loadingMore = true;
        activity.loadMoreRequested = true;
        activity.loadPage(activity.currentPage + 1);
    }
}
