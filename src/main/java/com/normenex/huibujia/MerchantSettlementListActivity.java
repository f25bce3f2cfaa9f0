/*
 * Merchant settlements: settled / unsettled tabs, a date range and a paged list whose rows open
 * MerchantSettlementDetailActivity (a withdrawal row its withdraw detail; ActionClickListener4 7).
 * Reached from the wallet's settlements link; pages of /api/merchant/wallet/settlement-list go to
 * ListLoadCallback 0, type tabs to ClickActionListener 15, dates to DatePickerCallback 1.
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
import unnamed.ClickActionListener;
import unnamed.DatePickerCallback;
import unnamed.HttpApi;
import unnamed.ListLoadCallback;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

/**
 * Pages the merchant's settlement records into listContainer, filtered by status tab, type and
 * date range. A refresh or a change of filter calls loadRecords(true), which resets page, hasMore,
 * records and the shown rows. A load-more calls loadRecords(false). Every request raises
 * requestSeq and passes it, with the refresh flag, to ListLoadCallback. The loading and hasMore
 * flags decide whether the refresh and load-more gestures start a request. updateTabStyles marks
 * currentTab and settlementType on both tab rows.
 */
public class MerchantSettlementListActivity extends BaseActivity {

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView startDateView;
    public TextView endDateView;

    /**
     * Rows loaded so far across pages. loadRecords(true) clears it, and whether it is empty
     * decides if the loading view shows.
     */
    public final ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    /** The tab shown: "settled" or "unsettled". */
    public String currentTab = "settled";
    /**
     * "" selects the all-types tab. The type and both dates are sent as they are, even when empty.
     */
    public String settlementType = "";
    public String startDate = "";
    public String endDate = "";
    /**
     * 1-based and reset to 1 on refresh. loadRecords itself never advances it.
     */
    public int page = 1;
    /**
     * Raised by one before each request and handed to ListLoadCallback along with that request.
     */
    public int requestSeq;
    public int totalCount;
    public boolean loading;
    public boolean hasMore = true;
    public LinearLayout tabsLayout;
    public LinearLayout typeTabsLayout;

    /** The settled / unsettled tabs and the type tabs, with their labels. */
    static final String[] TABS = {"settled", "unsettled"};
    static final int[] TAB_NAMES = {R.string.msl_tab_settled, R.string.msl_tab_unsettled};
    /**
     * TYPES and TYPE_NAMES are parallel arrays: the tab labelled TYPE_NAMES[i] selects the value
     * TYPES[i].
     */
    static final String[] TYPES = {"", "order_settlement", "withdraw", "refund"};
    static final int[] TYPE_NAMES = {R.string.msl_type_all, R.string.msd_default_name, R.string.msl_type_withdraw, R.string.msl_type_refund};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_settlement_list);
        ViewUtils2.applyEdgeToEdgePadding(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        listContainer = findViewById(R.id.llList);
        emptyView = findViewById(R.id.tvEmpty);
        loadingView = findViewById(R.id.tvLoading);
        startDateView = findViewById(R.id.tvStartDate);
        endDateView = findViewById(R.id.tvEndDate);
        tabsLayout = findViewById(R.id.llTabs);
        typeTabsLayout = findViewById(R.id.llTypeTabs);
        // Tabs are added in TABS order, and updateTabStyles relies on that when it styles child i
        // as TABS[i].
        for (int i = 0; i < TABS.length; i++) {
            final String tab = TABS[i];
            addTab(tabsLayout, getText(TAB_NAMES[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown does nothing, so it causes no reload. A
                    // different tab is restyled first and then reloaded from page 1.
                    if (!tab.equals(currentTab)) {
                        currentTab = tab;
                        updateTabStyles();
                        loadRecords(true);
                    }
                }
            });
        }
        for (int i = 0; i < TYPES.length; i++) {
            // Each type tab passes its TYPES value to ClickActionListener kind 15.
            addTab(typeTabsLayout, getText(TYPE_NAMES[i])).setOnClickListener(new ClickActionListener(this, TYPES[i], (byte) 15));
        }
        updateTabStyles();
        // true picks the start of the range and false the end; both open the same picker.
        startDateView.setOnClickListener(v -> showDatePicker(true));
        endDateView.setOnClickListener(v -> showDatePicker(false));
        refreshLayout.setOnRefreshListener(layout -> {
            // While a request is running a new refresh is refused and its animation is ended as
            // failed, so this gesture never starts a second request alongside the first.
            if (loading) refreshLayout.finishRefresh(false);
            else loadRecords(true);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The third argument marks "no more data". For example, loading=true with hasMore=true
            // gives finishLoadMore(0, true, false), which just ends the spinner; hasMore=false
            // shows the end of the list.
            if (loading || !hasMore) refreshLayout.finishLoadMore(0, true, !hasMore);
            else loadRecords(false);
        });
        loadRecords(true);
    }

    /** Adds a tab taking an equal share of the row's width (also the withdraw records' status tabs). */
    static TextView addTab(LinearLayout row, CharSequence label) {
        // Zero width with weight 1 gives each tab an equal share: the two TABS tabs take half the
        // row each, and the four TYPES tabs take a quarter each.
        TextView tab = new TextView(row.getContext());
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        int pad = ViewUtils2.dpToPx(row.getContext(), 10.0F);
        tab.setPadding(0, pad, 0, pad);
        row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        return tab;
    }

    /** Opens a date picker for the start or the end of the range. */
    public void showDatePicker(boolean isStart) {
        Calendar c = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects. The chosen date goes to DatePickerCallback kind 1 along with isStart.
        new DatePickerDialog(this, new DatePickerCallback(this, isStart, (byte) 1),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Ends the refresh or load-more animation of the list. */
    public void finishLoading(boolean isRefresh, boolean success) {
        // Returns quietly when the layout was never set, as after a failed login.
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    /** Loads the first page (refresh) or the next page of records. */
    public void loadRecords(boolean refresh) {
        // A refresh removes the shown rows before the request goes out, so the list stays empty
        // while page 1 loads.
        if (refresh) {
            page = 1;
            hasMore = true;
            records.clear();
            listContainer.removeAllViews();
        }
        loading = true;
        requestSeq++;
        emptyView.setVisibility(View.GONE);
        // The loading text shows only when nothing is listed yet, that is on the first load or a
        // refresh, and never under existing rows during load-more.
        loadingView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // pageSize is fixed at 10; the tab, type and dates go along with every page.
        HttpApi.submitForm("/api/merchant/wallet/settlement-list", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "10",
                "tab", currentTab, "type", settlementType, "start_date", startDate, "end_date", endDate),
                new ListLoadCallback(this, requestSeq, refresh, (byte) 0));
    }

    /** Restyles the type tabs after settlementType changed. */
    public void updateTabStyles() {
        // The null check sits in the loop condition, so a missing row just skips its loop. Child i
        // must be the tab for index i.
        for (int i = 0; tabsLayout != null && i < TABS.length; i++) {
            style((TextView) tabsLayout.getChildAt(i), TABS[i].equals(currentTab));
        }
        for (int i = 0; typeTabsLayout != null && i < TYPES.length; i++) {
            style((TextView) typeTabsLayout.getChildAt(i), TYPES[i].equals(settlementType));
        }
    }

    /** Shows a tab selected (blue, bold) or not. */
    static void style(TextView tab, boolean selected) {
        // setFakeBoldText changes only the Paint, so invalidate is needed to redraw the tab in its
        // new weight.
        tab.setTextColor(selected ? 0xFF169DFF : 0xFF666666);
        tab.getPaint().setFakeBoldText(selected);
        tab.invalidate();
    }
}
