/*
 * Paged list of the user's consumption records (wallet): /api/wallet/consume-records, a path the
 * code does not name, answered by ResponseHandler kind 1 with the month total and count; a row
 * opens its order detail (ClickActionListener kind 2), whose order number can be copied (kind 3).
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ResponseHandler;
import unnamed.ViewUtils2;

public class ConsumeRecordsActivity extends BaseActivity {
    public static final int ZERO = 0;

    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    public LinearLayout recordsLayout;
    public View emptyLayout;
    public TextView monthTotalView;
    public TextView totalCountView;
    public TextView footerText;
    public SmartRefreshLayout refreshLayout;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;
    /** Set while a load-more started by the footer waits for its page. */
    public boolean pendingLoadMore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_consume_records);
        ViewUtils2.applyEdgeToEdgePadding(this);
        recordsLayout = (LinearLayout) findViewById(R.id.llRecords);
        emptyLayout = findViewById(R.id.llEmpty);
        footerText = (TextView) findViewById(R.id.tvFooter);
        monthTotalView = (TextView) findViewById(R.id.tvMonthTotal);
        totalCountView = (TextView) findViewById(R.id.tvTotalCount);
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
        HttpApi.submitForm("/api/wallet/consume-records", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "10"),
                new ResponseHandler(this, append, (byte) 1));
    }

    /** Null or empty gives 0.00; a number is grouped with two places; other text is kept. */
    public final String formatAmount(String value) {
        if (value == null || value.isEmpty()) return "0.00";
        try {
            return amountFormat.format(new BigDecimal(value));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Adds a label / value row to an order-detail box; a non-zero colour tints the value. */
    public final void addRecordRow(LinearLayout box, String label, String value, int colorRes, boolean first) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 6);
        row.setPadding(0, first ? 0 : pad, 0, 0);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(colorRes != 0 ? getColor(colorRes) : 0xFF333333);
        row.addView(labelView);
        row.addView(valueView);
        box.addView(row);
    }

    /** Ends the refresh (refresh true) or load-more animation with the given success. */
    public final void finishRefreshOrLoad(boolean refresh, boolean success) {
        if (refreshLayout == null) return;
        if (refresh) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        refreshLayout.setEnableLoadMore(hasMore);
    }

    /** Ends a load-more the footer started, once its page has arrived or failed. */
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
