/*
 * Merchant wallet: balances, bound bank card, recent withdrawals and the withdraw button.
 * Reached from the merchant dashboard's wallet tool; everything is (re)loaded on each resume and
 * on pull-to-refresh (ActionDispatcher 12).
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ActionDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MerchantWalletCallback;
import unnamed.MerchantWalletClickListener;
import unnamed.ViewUtils2;

/**
 * Lays out the merchant wallet from XML and connects its four links and the refresh gesture to
 * listener objects chosen by kind number. Every onResume starts the same ActionDispatcher kind 12
 * refresh that pull-to-refresh uses, so the figures are read again each time the screen comes
 * back. The public helpers build label/value rows and equal-width cells with the value above the
 * label. loadWithdrawRecords asks for the three latest withdraw records and sends them to
 * MerchantWalletCallback kind 2.
 */
public class MerchantWalletActivity extends BaseActivity {

    public SmartRefreshLayout refreshLayout;
    public TextView availableView;
    public LinearLayout breakdownLayout;
    public LinearLayout bankContentLayout;
    public LinearLayout recordsLayout;
    public TextView recordsFooterView;
    public View withdrawButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed login check returns before the layout is set, so every view field stays null.
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_wallet);
        ViewUtils2.applyEdgeToEdgePadding(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        availableView = findViewById(R.id.tvMwAvailable);
        breakdownLayout = findViewById(R.id.llMwBreakdown);
        bankContentLayout = findViewById(R.id.llMwBank);
        recordsLayout = findViewById(R.id.llMwRecords);
        recordsFooterView = findViewById(R.id.tvMwRecordsMore);
        withdrawButton = findViewById(R.id.tvMwWithdraw);
        // The wallet is a single page, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 12));
        // The withdraw, settlements, withdraw-records and rules links map to
        // MerchantWalletClickListener kinds 0 to 3, in that order.
        withdrawButton.setOnClickListener(new MerchantWalletClickListener(this, (byte) 0));
        findViewById(R.id.tvMwSettlements).setOnClickListener(new MerchantWalletClickListener(this, (byte) 1));
        findViewById(R.id.tvMwWithdrawRecords).setOnClickListener(new MerchantWalletClickListener(this, (byte) 2));
        findViewById(R.id.tvMwRules).setOnClickListener(new MerchantWalletClickListener(this, (byte) 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Calling onRefresh directly on a new dispatcher reuses the pull-to-refresh path on every
        // resume, including the first one after onCreate.
        new ActionDispatcher(this, (byte) 12).onRefresh(refreshLayout);
    }

    /** Adds a label/value row to the given layout. */
    public void addInfoRow(int labelRes, LinearLayout layout, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(14F);
        // Zero width with weight 1 lets the label fill the free space, which pushes the value to
        // the row's right edge.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(0xFF333333);
        text.setTextSize(14F);
        row.addView(text);
        layout.addView(row);
    }

    /** Adds an equally wide cell with the value above its label. */
    public void addStatCell(int labelRes, LinearLayout layout, String value) {
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(0xFF333333);
        text.setTextSize(16F);
        cell.addView(text);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(12F);
        cell.addView(label);
        // Zero width with weight 1 splits the row equally among the cells; for example, three
        // cells get a third each.
        layout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
    }

    /** Requests the recent withdraw records. */
    public void loadWithdrawRecords() {
        // Page 1 with pageSize 3 returns only the three latest records for the wallet's preview.
        HttpApi.submitForm("/api/merchant/wallet/withdraw-list", HttpApi.mapOf("page", "1", "pageSize", "3"),
                new MerchantWalletCallback(this, (byte) 2));
    }
}
