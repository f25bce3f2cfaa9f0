/*
 * One wallet recharge record with its refund state (/api/wallet/recharge-detail, refund through
 * /api/wallet/apply-refund). Declared here with the members RechargeDetailCallback and the refund
 * listeners use; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;

public class RechargeRecordDetailActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static int sharedState;

    public int recordId;
    public boolean refundInProgress;
    public TextView tvAmount;
    public TextView tvStatus;
    public LinearLayout detailContainer;
    public LinearLayout refundContainer;
    public View refundSection;
    public View refundButton;

    /** Empty, missing or "null" values show the dash placeholder. */
    public final String valueOrPlaceholder(String v) {
        return (v == null || v.isEmpty() || "null".equals(v)) ? getString(R.string.detail_placeholder_dash) : v;
    }

    /** Adds a label / value row; highlight draws the value in the brand colour. */
    public final void addDetailRow(LinearLayout container, String label, String value, boolean highlight) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 8);
        row.setPadding(0, pad, 0, pad);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(highlight ? getColor(R.color.brand) : 0xFF333333);
        row.addView(labelView);
        row.addView(valueView);
        container.addView(row);
    }
}
