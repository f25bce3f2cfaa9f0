/*
 * Connects pull-to-refresh and load-more gestures to paging state kept on MessageFragment2.
 * Refresh restarts at page 1 and load-more advances one page. Both check the fragment's isLoading
 * flag so that two requests never overlap.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshLoadMoreListener implements OnRefreshListener, OnLoadMoreListener {
    public final MessageFragment2 owner;

    public RefreshLoadMoreListener(MessageFragment2 owner) {
        this.owner = owner;
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
    public final void onLoadMore(RefreshLayout refreshLayout) {
        MessageFragment2 owner = this.owner;
        // A load-more during a running request is only remembered in pendingLoadMore. An exhausted
        // list, say page 3 of 3, ends with the no-more-data mark; an empty list ends the gesture
        // without that mark.
        if (owner.isLoading) {
            owner.pendingLoadMore = true;
        } else if (owner.currentPage >= owner.totalPages) {
            owner.refreshLayout.finishLoadMore(0, true, true);
        } else if (owner.contentView.getChildCount() == 0) {
            owner.refreshLayout.finishLoadMore(0, true, false);
        } else {
            owner.currentPage++;
            owner.loadPage(true);
        }
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public final void onRefresh(RefreshLayout refreshLayout) {
        MessageFragment2 owner = this.owner;
        if (owner.isLoading) {
            // A refresh during a running request is ended at once as failed instead of starting a
            // second load.
            owner.refreshLayout.finishRefresh(0, false, null);
            return;
        }
        owner.currentPage = 1;
        // With totalPages at 0, any load-more before it is updated ends as no-more-data, since 1
        // >= 0.
        owner.totalPages = 0;
        owner.loadPage(false);
    }
}
