/*
 * One settlement record (extra "id"): header with amount and type, then label/value rows.
 * Declared with the members other files use; the merchant area's later issue builds the screen
 * and its request.
 */
package com.normenex.huibujia;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;

public class MerchantSettlementDetailActivity extends BaseActivity {

    public View progressBar;
    public View contentScroll;
    public TextView emptyView;
    public LinearLayout topContainer;
    public LinearLayout infoContainer;

    /** True when the raw field holds a value worth showing: not blank, not "0" and not "null". */
    public static boolean isValidId(String value) {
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
