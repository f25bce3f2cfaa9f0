/*
 * One settlement record (extra "id"): header with amount and type, then label/value rows, from
 * /api/merchant/wallet/settlement-detail (ApiResponseDispatcher 1).
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

/**
 * Shows a single settlement record, requested once in onCreate with the id extra, or 0 when the
 * extra is absent. The public members are the pieces used to draw the reply. addInfoRow appends a
 * grey-label, dark-value row to infoContainer, and isValidId filters out placeholder field values.
 * showError hides the progress bar and content and shows the message in emptyView.
 */
public class MerchantSettlementDetailActivity extends BaseActivity {

    public View progressBar;
    public View contentScroll;
    public TextView emptyView;
    public LinearLayout topContainer;
    public LinearLayout infoContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed login check leaves the layout unset and sends no request.
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_settlement_detail);
        ViewUtils2.applyEdgeToEdgePadding(this);
        progressBar = findViewById(R.id.progressBar);
        contentScroll = findViewById(R.id.svContent);
        emptyView = findViewById(R.id.tvEmpty);
        topContainer = findViewById(R.id.llTop);
        infoContainer = findViewById(R.id.llInfo);
        // The id is sent as a form string; with no extra it is sent as "0".
        HttpApi.submitForm("/api/merchant/wallet/settlement-detail",
                HttpApi.mapOf("id", String.valueOf(getIntent().getIntExtra("id", 0))), new ApiResponseDispatcher(this, (byte) 1));
    }

    /** True when the raw field holds a value worth showing: not blank, not "0" and not "null". */
    public static boolean isValidId(String value) {
        // Worked cases: null or "" give false, "0" gives false, "null" gives false, "12" gives
        // true.
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"null".equals(value);
    }

    /** Adds a label/value row to infoContainer. */
    public void addInfoRow(int labelRes, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(14F);
        // With zero width and weight 1 the label takes all the free space, which pushes the value
        // to the right edge of the row.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(0xFF333333);
        text.setTextSize(14F);
        row.addView(text);
        infoContainer.addView(row);
    }

    /** Hides the content and shows the message in the empty view. */
    public void showError(String message) {
        // Every view is null-checked, so this also works when the views were never found.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (contentScroll != null) {
            contentScroll.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
