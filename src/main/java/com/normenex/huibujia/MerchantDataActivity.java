/*
 * Builds a merchant data screen. In onCreate it requests summary stats once, builds a row of four
 * tappable metric tabs with the first styled as selected, and requests a trend for the first
 * metric. metricKeys and metricLabels are index-aligned: each tab's index goes to its
 * ActionClickListener, and selectTab uses an index to pick the metric key it sends. Stats and
 * trend responses go to MerchantStatsCallback instances with byte codes 0 and 1.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.ActionClickListener;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MerchantStatsCallback;
import unnamed.ViewUtils2;

public class MerchantDataActivity extends BaseActivity {

    public static final int ZERO = 0;
    public LinearLayout statsContainer;
    public LinearLayout tabContainer;
    public LinearLayout trendContent;
    /**
     * Same order as metricLabels, so selectTab(3) sends type=refundAmount for the md_refund_amount
     * tab.
     */
    public final String[] metricKeys = {"transactionAmount", "orderCount", "customerCount", "refundAmount"};
    public final int[] metricLabels = {R.string.md_transaction, R.string.md_order_count, R.string.md_customer_count, R.string.md_refund_amount};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_data);
        ViewUtils2.applyEdgeToEdgePadding(this);

        statsContainer = findViewById(R.id.llStats);
        tabContainer = findViewById(R.id.llTrendHeader);
        trendContent = findViewById(R.id.llTrendContent);

        // Requested only in onCreate, so stats are not refreshed when the screen resumes.
        HttpApi.submitForm("/api/merchant/data-center/stats", null, new MerchantStatsCallback(this, (byte) 0));

        // 趋势指标栏：第一个默认高亮
        tabContainer.removeAllViews();
        for (int i = 0; i < metricLabels.length; i++) {
            TextView text = new TextView(this);
            text.setText(metricLabels[i]);
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER);
            int vPadding = ViewUtils2.dpToPx(this, 6.0F);
            int hPadding = ViewUtils2.dpToPx(this, 10.0F);
            text.setPadding(hPadding, vPadding, hPadding, vPadding);
            text.setTextColor(i == ZERO ? 0xFF169DFF : 0xFF999999);
            text.setTypeface(i == ZERO ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            text.setOnClickListener(new ActionClickListener(this, i, (byte) 5));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ZERO, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            // Adds a left margin only from the second tab on, so gaps appear between tabs but not
            // before the first one.
            if (i > ZERO) {
                params.leftMargin = ViewUtils2.dpToPx(this, 4.0F);
            }
            text.setLayoutParams(params);
            tabContainer.addView(text);
        }

        // 请求趋势数据（默认第一个指标，7天）
        selectTab(ZERO);
    }

    /**
     * index must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException before a request
     * is sent. The day range is always sent as "7".
     */
    public final void selectTab(int index) {
        HashMap<String, String> trendParams = new HashMap<>();
        trendParams.put("type", metricKeys[index]);
        trendParams.put("days", "7");
        HttpApi.submitForm("/api/merchant/data-center/trend", trendParams, new MerchantStatsCallback(this, (byte) 1));
    }
}
