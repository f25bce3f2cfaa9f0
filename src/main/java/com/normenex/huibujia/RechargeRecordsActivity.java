/*
 * Paged list of the user's wallet recharges (/api/wallet/recharge-records, a path the code does
 * not name); the list callback is ResponseHandler kind 6, a row opens its detail
 * (ClickActionListener kind 26). Pull to refresh, scroll up for the next page.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ResponseHandler;
import unnamed.ViewUtils2;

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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_recharge_records);
        ViewUtils2.applyEdgeToEdgePadding(this);
        recordsLayout = (LinearLayout) findViewById(R.id.llRecords);
        emptyLayout = findViewById(R.id.llEmpty);
        footerText = (TextView) findViewById(R.id.tvFooter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(layout -> loadRecords(false));
        refreshLayout.setOnLoadMoreListener(layout -> {
            pendingLoadMore = true;
            loadRecords(true);
        });
        loadRecords(false);
    }

    /** Loads page 1 (append false, replacing the rows) or the next page (append true). */
    public final void loadRecords(boolean append) {
        if (loading) return;
        loading = true;
        if (!append) page = 1;
        HttpApi.submitForm("/api/wallet/recharge-records", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "10"),
                new ResponseHandler(this, append, (byte) 6));
    }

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
