/*
 * Merchant withdraw records: status tabs, a date range, totals and a paged list whose rows open
 * MerchantWithdrawDetailActivity (WithdrawRecordClickListener 1). Reached from the wallet's
 * withdraw records link; pages of /api/merchant/wallet/withdraw-list go to ListLoadCallback 1,
 * pull-to-refresh and load-more to RecordListRefreshListener.
 */
package com.normenex.huibujia;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.DatePickerCallback;
import unnamed.HttpApi;
import unnamed.ListLoadCallback;
import unnamed.LoginChecker;
import unnamed.RecordListRefreshListener;
import unnamed.ViewUtils2;
import unnamed.WithdrawRecordClickListener;
import unnamed.WithdrawRecordsClickListener;

/**
 * The list state is shared with its callbacks. records holds the rows loaded so far, page is the
 * page to ask for next, and requestSeq numbers each request. The flags loading, hasMore and
 * pendingLoadMore decide whether another page is fetched.
 */
public class MerchantWithdrawRecordsActivity extends BaseActivity {

    /** Status filter values, one per tab; "" is all. */
    public static final String[] STATUS_KEYS = {"", "0", "20", "10", "5"};
    /**
     * Labels in tab order: all, pending review, paying, paid out, rejected.
     */
    public static final String[] STATUS_NAMES = {"全部", "待审核", "打款中", "已到账", "已驳回"};

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listContainer;
    public LinearLayout statsContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView startDateView;
    public TextView endDateView;

    public final ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    /**
     * Starts as "", the key of tab 0, so the first styling highlights the "all" tab and the first
     * request sends an empty status.
     */
    public String selectedStatus = "";
    public String startDate = "";
    public String endDate = "";
    public int page = 1;
    /**
     * loadRecords raises this before each request and hands the new value to ListLoadCallback, so
     * a reply can be matched against the latest request.
     */
    public int requestSeq;
    public int totalCount;
    public boolean loading;
    public boolean hasMore = true;
    /**
     * When this is set, finishLoading starts one more next-page load.
     */
    public boolean pendingLoadMore;
    public LinearLayout tabsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_withdraw_records);
        ViewUtils2.applyEdgeToEdgePadding(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        listContainer = findViewById(R.id.llList);
        statsContainer = findViewById(R.id.llStats);
        emptyView = findViewById(R.id.tvEmpty);
        loadingView = findViewById(R.id.tvLoading);
        startDateView = findViewById(R.id.tvStartDate);
        endDateView = findViewById(R.id.tvEndDate);
        tabsLayout = findViewById(R.id.llTabs);
        for (int i = 0; i < STATUS_NAMES.length; i++) {
            // Each tab gets its own index i, which its WithdrawRecordClickListener uses to pick a
            // filter.
            MerchantSettlementListActivity.addTab(tabsLayout, STATUS_NAMES[i])
                    .setOnClickListener(new WithdrawRecordClickListener(this, i, (byte) 0));
        }
        // Called after all tabs exist, so the tab matching the initial empty status is styled as
        // selected.
        updateTabStyles();
        // The start and end date views share one listener class, told apart only by the last
        // argument, 0 or 1.
        startDateView.setOnClickListener(new WithdrawRecordsClickListener(this, (byte) 0));
        endDateView.setOnClickListener(new WithdrawRecordsClickListener(this, (byte) 1));
        // One listener object handles both pull-to-refresh and load-more on the refresh layout.
        RecordListRefreshListener listener = new RecordListRefreshListener(this);
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setOnLoadMoreListener(listener);
        loadRecords(true);
    }

    /** A stat cell: the value in the given color above its label. */
    public View createStatCell(int labelRes, int color, String value) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // With width 0 and weight 1, the cells split the stats row evenly; three cells each take a
        // third.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(color);
        text.setTextSize(16F);
        cell.addView(text);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(12F);
        cell.addView(label);
        return cell;
    }

    /** Ends the refresh or load-more animation of the list. */
    public void finishLoading(boolean isRefresh, boolean success) {
        // refreshLayout is null when onCreate returned early after a failed login check.
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
        // The queued load-more runs only if this request succeeded and more pages remain. The flag
        // is then cleared whatever the outcome, so it fires at most once.
        if (pendingLoadMore && success && hasMore) {
            loadRecords(false);
        }
        pendingLoadMore = false;
    }

    /** Loads the first page (refresh) or the next page of records. */
    public void loadRecords(boolean refresh) {
        // A refresh resets paging and drops both the stored rows and their views, so page 1
        // replaces the list instead of being appended.
        if (refresh) {
            page = 1;
            hasMore = true;
            records.clear();
            listContainer.removeAllViews();
        }
        loading = true;
        pendingLoadMore = false;
        requestSeq++;
        emptyView.setVisibility(View.GONE);
        // The loading view shows only while nothing is listed. During a load-more the rows already
        // shown stay visible.
        loadingView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // Ten rows a page. The status and date filters are sent as they stand, empty strings
        // included.
        HttpApi.submitForm("/api/merchant/wallet/withdraw-list", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "10",
                "status", selectedStatus, "start_date", startDate, "end_date", endDate), new ListLoadCallback(this, requestSeq, refresh, (byte) 1));
    }

    /** Opens a date picker for the start or the end of the range. */
    public void showDatePicker(boolean isStart) {
        // The picker always opens on today's date, not on a date picked earlier. Calendar's
        // zero-based month is passed straight through, as DatePickerDialog expects.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerCallback(this, isStart, (byte) 2),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Restyles the status tabs after selectedStatus changed. */
    public void updateTabStyles() {
        // The null check covers an early return from onCreate. Child i is styled from
        // STATUS_KEYS[i], so the container must hold only the tabs added in onCreate.
        for (int i = 0; tabsLayout != null && i < tabsLayout.getChildCount(); i++) {
            MerchantSettlementListActivity.style((TextView) tabsLayout.getChildAt(i), STATUS_KEYS[i].equals(selectedStatus));
        }
    }
}
