/*
 * Pull-to-refresh and load-more of the user after-sale list. A refresh reloads page 1 unless a
 * load is running; a load-more asks for the next page, or ends the footer at once when a load is
 * running or no page is left.
 */
package unnamed;

import com.normenex.huibujia.AfterSaleListActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshListener3 implements OnRefreshListener, OnLoadMoreListener {
    public final AfterSaleListActivity activity;

    public RefreshListener3(AfterSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        if (activity.loading) {
            refreshLayout.finishRefresh(0, false, null);
            return;
        }
        activity.loadData(true);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        AfterSaleListActivity act = activity;
        if (act.loading || !act.hasMore) {
            refreshLayout.finishLoadMore(0, true, !act.hasMore);
            return;
        }
        act.loadingMore = true;
        act.loadData(false);
    }
}
