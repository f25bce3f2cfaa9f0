/*
 * Shows a promoter's wallet figures and member statistics. onCreate binds six number TextViews to
 * public fields and attaches PromoterCenterClickListener objects with byte codes 0 to 5 to six
 * entries. onResume sends two independent requests, /api/promoter/wallet and
 * /api/promoter/member-stats, with PromoterCenterCallback codes 0 and 1. Both refresh whenever the
 * page becomes visible, and they may complete in either order. parseAmount is a static helper that
 * turns amount strings into numbers.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.PromoterCenterCallback;
import unnamed.PromoterCenterClickListener;
import unnamed.ViewUtils2;

/**
 * Promoter Center.
 *
 * <p>Service URL: /api/promoter/wallet + /api/promoter/member-stats
 */
public class PromoterCenterActivity extends BaseActivity {

    /** View references. */
    public TextView tvAvailable, tvBalance, tvWithdrawing, tvUnsettled;
    public TextView tvTotalCount, tvTotalRecharge;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoter_center);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pc_title);

        // Wallet number views
        tvAvailable     = findViewById(R.id.tvAvailable);
        tvBalance       = findViewById(R.id.tvBalance);
        tvWithdrawing   = findViewById(R.id.tvWithdrawing);
        tvUnsettled     = findViewById(R.id.tvUnsettled);

        // Stats number views
        tvTotalCount    = findViewById(R.id.tvTotalCount);
        tvTotalRecharge = findViewById(R.id.tvTotalRecharge);

        LinearLayout llListContainer = findViewById(R.id.llListContainer);
        ScrollView svRoot            = findViewById(R.id.svRoot);

        // List item click listeners
        findViewById(R.id.tvHeroWithdraw).setOnClickListener(new PromoterCenterClickListener(this, (byte) 0));
        findViewById(R.id.llQrcode).setOnClickListener(new PromoterCenterClickListener(this, (byte) 1));
        findViewById(R.id.llMembers).setOnClickListener(new PromoterCenterClickListener(this, (byte) 2));
        findViewById(R.id.llRecharge).setOnClickListener(new PromoterCenterClickListener(this, (byte) 3));
        findViewById(R.id.llSettle).setOnClickListener(new PromoterCenterClickListener(this, (byte) 4));
        findViewById(R.id.llWithdraws).setOnClickListener(new PromoterCenterClickListener(this, (byte) 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The two calls do not wait for each other; the byte code in each callback is what tells
        // the two responses apart.
        HttpApi.submitForm("/api/promoter/wallet", null, new PromoterCenterCallback(this, (byte) 0));
        HttpApi.submitForm("/api/promoter/member-stats", null, new PromoterCenterCallback(this, (byte) 1));
    }

    /**
     * Parses a numeric string into a double value.
     *
     * @param value numeric string (may contain commas)
     * @return parsed double, or 0 if value is null or unparsable
     */
    public static double parseAmount(String value) {
        // Commas are removed before parsing, so "1,234.50" becomes 1234.5. Null, or any text
        // Double.parseDouble rejects such as "abc", yields 0, so a bad value reads as zero instead
        // of throwing.
        if (value == null) return 0;
        try { return Double.parseDouble(value.replace(",", "")); }
        catch (NumberFormatException e) { return 0; }
    }
}
