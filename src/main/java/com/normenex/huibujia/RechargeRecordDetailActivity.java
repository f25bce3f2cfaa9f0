/*
 * One wallet recharge record (extra record_id) with its refund state: /api/wallet/recharge-detail
 * answered by RechargeDetailCallback kind 0; the refund button (MultiActionClickListener kind 20)
 * confirms and applies through /api/wallet/apply-refund, after which the detail reloads.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.RechargeDetailCallback;
import unnamed.ViewUtils2;

public class RechargeRecordDetailActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public int recordId;
    public boolean refundInProgress;
    public TextView tvAmount;
    public TextView tvStatus;
    public LinearLayout detailContainer;
    public LinearLayout refundContainer;
    public View refundSection;
    public View refundButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before any layout is set, so every view field stays
        // null.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_recharge_record_detail);
        ViewUtils2.applyEdgeToEdgePadding(this);
        // A missing extra gives 0, and the detail request below is still sent with id=0.
        recordId = getIntent().getIntExtra("record_id", 0);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        detailContainer = (LinearLayout) findViewById(R.id.llDetail);
        refundContainer = (LinearLayout) findViewById(R.id.llRefund);
        refundSection = findViewById(R.id.llRefundSection);
        refundButton = findViewById(R.id.btnRefund);
        refundButton.setOnClickListener(new MultiActionClickListener(this, (byte) 20));
        // All view fields are assigned above this request. The id goes into the query string
        // rather than the form map, which is null here.
        HttpApi.submitForm("/api/wallet/recharge-detail?id=" + recordId, null, new RechargeDetailCallback(this, (byte) 0));
    }

    /** Empty, missing or "null" values show the dash placeholder. */
    public final String valueOrPlaceholder(String v) {
        // Only the exact lowercase text "null" is matched, so "NULL" or "0" come back unchanged,
        // while null, "" and "null" all give the dash string.
        return (v == null || v.isEmpty() || "null".equals(v)) ? getString(R.string.detail_placeholder_dash) : v;
    }

    /** Adds a label / value row; highlight draws the value in the brand colour. */
    public final void addDetailRow(LinearLayout container, String label, String value, boolean highlight) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 8 dp to pixels and truncates; at density 2.75 that is 22 px above and below
        // each row.
        int pad = (int) (getResources().getDisplayMetrics().density * 8);
        row.setPadding(0, pad, 0, pad);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        // Width 0 with weight 1 gives the label all the space the value leaves over, so the value
        // sits at the right end of the row.
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(highlight ? getColor(R.color.brand) : 0xFF333333);
        // The label is added first, so it shows on the left and the value on the right.
        row.addView(labelView);
        row.addView(valueView);
        container.addView(row);
    }
}
