/*
 * Routes pull-to-refresh and load-more gestures on the withdraw-records list to loadRecords, using
 * the activity's loading, hasMore and records state to decide when to load.
 */
package unnamed;

import com.normenex.huibujia.MerchantWithdrawRecordsActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RecordListRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final MerchantWithdrawRecordsActivity activity;

    public RecordListRefreshListener(MerchantWithdrawRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        MerchantWithdrawRecordsActivity activity = this.activity;
        // A load-more that arrives during a load is remembered in pendingLoadMore instead of
        // starting a second request.
        if (activity.loading) {
            activity.pendingLoadMore = true;
            return;
        }
        if (!activity.hasMore) {
            // With no more pages, the footer is finished at once and marked as having no more
            // data.
            activity.refreshLayout.finishLoadMore(0, true, true);
            return;
        }
        // With an empty list there is nothing to page from, so the footer is finished without
        // loading.
        if (activity.records.isEmpty()) {
            activity.refreshLayout.finishLoadMore(0, true, false);
            return;
        }
        activity.loadRecords(false);
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        MerchantWithdrawRecordsActivity activity = this.activity;
        if (activity.loading) {
            // A refresh during a load is ended at once as unsuccessful rather than starting a
            // second request.
            activity.refreshLayout.finishRefresh(0, false, null);
        } else {
            activity.loadRecords(true);
        }
    }
}
