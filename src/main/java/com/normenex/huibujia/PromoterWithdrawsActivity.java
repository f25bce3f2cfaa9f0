/*
 * Paged list of the promoter's withdrawals (/api/promoter/withdraws, 20 a page) under their totals;
 * its callback is ListLoadCallback's default kind, and a row's detail button opens the dialog of
 * /api/promoter/withdraw-detail (ActionClickListener 10, ApiResponseDispatcher kind 17).
 * Scrolling to the end asks for the next page while hasMore holds.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.ListLoadCallback;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

public class PromoterWithdrawsActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public final ArrayList<JSONObject> records = new ArrayList<>();
    public LinearLayout listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView totalAmountView;
    public TextView payingAmountView;
    public TextView countView;
    public int page = 1;
    public int totalCount;
    public int requestSeq;
    public boolean hasMore = true;
    public boolean loading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_withdraws);
        ViewUtils2.applyEdgeToEdgePadding(this);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pw_title);
        totalAmountView = findViewById(R.id.tvTotalAmount);
        payingAmountView = findViewById(R.id.tvPayingAmount);
        countView = findViewById(R.id.tvCount);
        listContainer = findViewById(R.id.llList);
        emptyView = findViewById(R.id.tvEmpty);
        loadingView = findViewById(R.id.tvLoading);
        ScrollView scrollView = findViewById(R.id.svRoot);
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (!scrollView.canScrollVertically(1)) load(false);
        });
        load(true);
    }

    /** Page 1 again (refresh) or the next page; a newer request makes older replies stale. */
    public final void load(boolean refresh) {
        if (loading || (!refresh && !hasMore)) return;
        if (refresh) {
            page = 1;
            hasMore = true;
            records.clear();
            listContainer.removeAllViews();
        }
        loading = true;
        requestSeq++;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        HttpApi.submitForm("/api/promoter/withdraws", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "20"),
                new ListLoadCallback(this, requestSeq, refresh, (byte) 5));
    }

    /** Ends a request: hides the loading view and shows the empty view when nothing is listed. */
    public final void finishRequest(boolean refresh, boolean success) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Adds a label / value row to a detail box. */
    public final void addDetailRow(LinearLayout box, String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 6);
        row.setPadding(0, pad, 0, pad);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(0xFF333333);
        row.addView(labelView);
        row.addView(valueView);
        box.addView(row);
    }
}
