/*
 * Pull-to-refresh and load-more of the shop page goods list. A refresh restarts the goods list at
 * page 1; a load-more asks for the next page unless a page is already loading or none are left.
 */
package unnamed;

import com.normenex.huibujia.ShopDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class ShopRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final ShopDetailActivity activity;

    public ShopRefreshListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        activity.resetGoodsList();
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        ShopDetailActivity act = activity;
        if (act.goodsLoading || !act.hasMorePages) {
            refreshLayout.finishLoadMore(0, true, !act.hasMorePages);
            return;
        }
        act.loadingMore = true;
        act.currentPage++;
        act.loadGoodsList();
    }
}
