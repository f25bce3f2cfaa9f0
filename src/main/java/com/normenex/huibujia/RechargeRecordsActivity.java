/*
 * Paged list of the user's wallet recharges. Declared here with the members that the list callback
 * (ResponseHandler kind 6) and the row listener (ClickActionListener kind 26) use; its own issue
 * builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.BaseActivity;

public class RechargeRecordsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public LinearLayout recordsLayout;
    public View emptyLayout;
    public TextView footerText;
    public SmartRefreshLayout refreshLayout;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;
    public boolean pendingLoadMore;

    /** Ends the refresh (refresh true) or load-more animation with the given success. */
    public final void finishLoading(boolean refresh, boolean success) {
        if (refreshLayout == null) return;
        if (refresh) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        refreshLayout.setEnableLoadMore(hasMore);
    }

    public final void finishPendingLoadMore() {
        if (pendingLoadMore && refreshLayout != null) {
            pendingLoadMore = false;
            refreshLayout.finishLoadMore(0, true, !hasMore);
        }
    }

    /** Shows the no-more footer when rows exist and no page is left. */
    public final void updateFooter() {
        if (footerText == null) return;
        boolean show = recordsLayout != null && recordsLayout.getChildCount() > 0 && !hasMore && !loading;
        footerText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) footerText.setText(R.string.consume_no_more);
    }
}
