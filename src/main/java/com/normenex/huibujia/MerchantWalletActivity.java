/*
 * Merchant wallet: balances, bound bank card, recent withdrawals and the withdraw button.
 * Declared with the members other files use; the merchant area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.BaseActivity;

public class MerchantWalletActivity extends BaseActivity {

    public static int INITIAL_OFFSET;

    public SmartRefreshLayout refreshLayout;
    public TextView availableView;
    public LinearLayout breakdownLayout;
    public LinearLayout bankContentLayout;
    public LinearLayout recordsLayout;
    public TextView recordsFooterView;
    public View withdrawButton;

    /** Adds a label/value row to the given layout. */
    public void addInfoRow(int labelRes, LinearLayout layout, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(14F);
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
        layout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
    }

    /** Requests the recent withdraw records. */
    public void loadWithdrawRecords() {
    }
}
