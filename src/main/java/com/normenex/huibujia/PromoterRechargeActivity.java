/*
 * Paged list of the promoter's recharge commissions (/api/promoter/recharges, 20 a page), with the
 * totals above it; its callback (ApiResponseHandler kind 5) rebuilds the rows from items. Pulling
 * down reloads page 1, pulling up asks for the next page while hasMore holds.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ApiResponseHandler;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

/**
 * currentPage is the last page asked for, hasMore tells whether a further page is worth asking
 * for, and loading blocks a second request while one is running.
 */
public class PromoterRechargeActivity extends BaseActivity {
    public final ArrayList<JSONObject> items = new ArrayList<>();
    public LinearLayout listLayout;
    public View emptyLayout;
    public TextView footerText;
    public TextView totalAmountView;
    public TextView totalCommissionView;
    public TextView totalCountView;
    public SmartRefreshLayout refreshLayout;
    public int currentPage = 1;
    public boolean hasMore = true;
    public boolean loading;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_recharge);
        ViewUtils2.applyEdgeToEdgePadding(this);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pr_title);
        totalAmountView = findViewById(R.id.tvTotalAmount);
        totalCommissionView = findViewById(R.id.tvTotalCommission);
        totalCountView = findViewById(R.id.tvTotalCount);
        listLayout = findViewById(R.id.llList);
        emptyLayout = findViewById(R.id.llEmpty);
        footerText = findViewById(R.id.tvFooterText);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull-down empties items and resets hasMore before asking for page 1, so the reply
        // starts a fresh list.
        refreshLayout.setOnRefreshListener(layout -> {
            items.clear();
            hasMore = true;
            loadPage(1);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (hasMore) {
                loadPage(currentPage + 1);
            } else {
                // With no page left, the footer is closed at once, and finishLoading marks it as
                // having no more data.
                finishLoading(true);
            }
        });
        loadPage(1);
    }

    public final void loadPage(int page) {
        // A refresh or load-more started while a request is running sends nothing.
        if (loading) return;
        loading = true;
        // The requested page goes to the handler so it knows which page the reply belongs to.
        HttpApi.submitForm("/api/promoter/recharges", HttpApi.mapOf("page", String.valueOf(page), "pageSize", "20"),
                new ApiResponseHandler(this, page, (byte) 5));
    }

    /** Two decimals; empty or bad text gives 0.00. */
    public static String formatAmount(String value) {
        try {
            // Commas are removed before parsing and rounding is half-up, so "1,234.5" gives
            // "1234.50" and "2.345" gives "2.35". A null value throws NullPointerException, which
            // is also caught and gives "0.00".
            return new BigDecimal(value.replace(",", "")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    public final void finishLoading(boolean success) {
        if (refreshLayout == null) return;
        // Both animations are ended with no delay, whichever one is running. The footer's
        // no-more-data state follows !hasMore.
        refreshLayout.finishRefresh(0, success, null);
        refreshLayout.finishLoadMore(0, success, !hasMore);
    }

    public final void updateFooter() {
        if (footerText == null) return;
        // The end-of-list footer shows only when rows exist and the last page has been reached.
        footerText.setVisibility(!items.isEmpty() && !hasMore ? View.VISIBLE : View.GONE);
    }
}
