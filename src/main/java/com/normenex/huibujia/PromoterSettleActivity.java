/*
 * Paged list of the promoter's order commissions and their settlement (/api/promoter/settlements,
 * 20 a page) under a summary of what is still frozen; its callback is ListLoadCallback kind 4.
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

public class PromoterSettleActivity extends BaseActivity {
    public final ArrayList<JSONObject> records = new ArrayList<>();
    public LinearLayout listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView pendingAmountView;
    public TextView pendingCountView;
    public TextView lastSettledView;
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
        setContentView(R.layout.activity_promoter_settle);
        ViewUtils2.applyEdgeToEdgePadding(this);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.ps_title);
        pendingAmountView = findViewById(R.id.tvPendingAmount);
        pendingCountView = findViewById(R.id.tvPendingCount);
        lastSettledView = findViewById(R.id.tvLastSettled);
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
        HttpApi.submitForm("/api/promoter/settlements", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "20"),
                new ListLoadCallback(this, requestSeq, refresh, (byte) 4));
    }

    /** Ends a request: hides the loading view and shows the empty view when nothing is listed. */
    public final void finishRequest(boolean refresh, boolean success) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
