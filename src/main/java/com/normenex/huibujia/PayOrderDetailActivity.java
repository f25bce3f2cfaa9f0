/*
 * Shows the detail of a property-pay order identified by the integer order_id extra. onCreate
 * binds the views and attaches PayOrderClickListener tags 0 to 5 to four action buttons, the
 * invoice row and the lottery button. The detail is fetched on every onResume through
 * PayOrderDetailCallback, so returning to the screen refreshes it. addRow builds the label and
 * value rows that addInfoRow and addRefundRow append to the info and refund containers. The public
 * fields (JSON objects, status strings, action flags and the dialog) are shared state that any
 * object handed this activity can reach.
 */
package com.normenex.huibujia;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.InsetsHelper;
import unnamed.InsetsPaddingListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.LotteryDialog;
import unnamed.PayOrderClickListener;
import unnamed.PayOrderDetailCallback;
import unnamed.ToastUtils;
import unnamed.ViewInsetsRequester;
import unnamed.ViewRegistry;
import unnamed.ViewUtils2;

public class PayOrderDetailActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;
    public int orderId;
    public JSONObject infoJson;
    public JSONObject refundJson;
    public String payStatus = "";
    public String amountValue = "0.00";
    public String couponValue = "";
    public String invoiceValue = "";
    public boolean pendingPay, paid, paying, refundable;
    public LotteryDialog progressDialog;

    public LinearLayout infoLayout, refundLayout, refundInfoLayout, footerLayout;
    public LinearLayout payRowLayout, couponLayout, invoiceLayout;
    public TextView statusIconText, statusText, amountText, refundStatusText;
    public TextView couponTitleText, couponDescText;
    public TextView cancelPayButton, payNowButton, payAgainButton, refundButton;

    static {
        DEFAULT_FLAG = 0;
    }

    public final String textOrDash(String v) {
        // Treats null, empty and the literal text "null" alike and shows the dash placeholder for
        // them. Any other value is returned unchanged.
        return (v == null || v.isEmpty() || "null".equals(v)) ? getString(R.string.detail_placeholder_dash) : v;
    }

    public final void loadDetail() {
        // orderId goes in the query string and the form body is null.
        HttpApi.submitForm("/api/property-pay/detail?id=" + orderId, null, new PayOrderDetailCallback(this, (byte) 0));
    }

    /**
     * Appends one row at the end of the container and never removes existing rows. It uses 9 dp of
     * padding above and below, with the label sized to its content.
     */
    public final void addRow(LinearLayout container, String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.TOP);
        row.setPadding(0, ViewUtils2.dpToPx(row.getContext(), 9.0f), 0, ViewUtils2.dpToPx(row.getContext(), 9.0f));

        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(getColor(R.color.meta_gray));
        labelView.setTextSize(14.0f);
        row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(getColor(R.color.wallet_amount_normal));
        valueView.setTextSize(14.0f);
        valueView.setGravity(Gravity.END);
        // A width of 0 with weight 1 gives the value all the space left after the label. With the
        // 12 dp start margin, long values wrap within their own column.
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        valueParams.setMarginStart(ViewUtils2.dpToPx(row.getContext(), 12.0f));
        row.addView(valueView, valueParams);
        container.addView(row);
    }

    public final void addInfoRow(String label, String value) {
        addRow(infoLayout, label, value);
    }

    public final void addRefundRow(String label, String value) {
        addRow(refundInfoLayout, label, value);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set when the login check fails.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_pay_order_detail);
        infoLayout = (LinearLayout) findViewById(R.id.llInfo);
        refundLayout = (LinearLayout) findViewById(R.id.llRefund);
        refundInfoLayout = (LinearLayout) findViewById(R.id.llRefundInfo);
        footerLayout = (LinearLayout) findViewById(R.id.llFooter);
        payRowLayout = (LinearLayout) findViewById(R.id.llPayRow);
        couponLayout = (LinearLayout) findViewById(R.id.llCoupon);
        invoiceLayout = (LinearLayout) findViewById(R.id.llInvoice);
        statusIconText = (TextView) findViewById(R.id.tvStatusIcon);
        statusText = (TextView) findViewById(R.id.tvStatusText);
        amountText = (TextView) findViewById(R.id.tvAmount);
        refundStatusText = (TextView) findViewById(R.id.tvRefundStatus);
        couponTitleText = (TextView) findViewById(R.id.tvCouponTitle);
        couponDescText = (TextView) findViewById(R.id.tvCouponDesc);
        cancelPayButton = (TextView) findViewById(R.id.btnCancelPay);
        payNowButton = (TextView) findViewById(R.id.btnPayNow);
        payAgainButton = (TextView) findViewById(R.id.btnPayAgain);
        refundButton = (TextView) findViewById(R.id.btnRefund);
        // getIntExtra returns 0 when the extra is missing, which the check below rejects.
        orderId = getIntent().getIntExtra("order_id", 0);
        cancelPayButton.setOnClickListener(new PayOrderClickListener(this, (byte) 0));
        payNowButton.setOnClickListener(new PayOrderClickListener(this, (byte) 1));
        payAgainButton.setOnClickListener(new PayOrderClickListener(this, (byte) 2));
        refundButton.setOnClickListener(new PayOrderClickListener(this, (byte) 3));
        invoiceLayout.setOnClickListener(new PayOrderClickListener(this, (byte) 4));
        findViewById(R.id.btnLottery).setOnClickListener(new PayOrderClickListener(this, (byte) 5));
        // On API 35 and above, the footer's XML bottom padding is captured before the listener is
        // attached, using tag 2.
        if (Build.VERSION.SDK_INT >= 35) {
            int padding = footerLayout.getPaddingBottom();
            WeakHashMap registry = ViewRegistry.views;
            InsetsHelper.setListener(footerLayout, new InsetsPaddingListener(padding, (byte) 2));
            ViewInsetsRequester.request(footerLayout);
        }
        // onResume checks the same condition, so no detail request is sent for an id of zero or
        // less.
        if (orderId <= 0) {
            ToastUtils.show(this, R.string.detail_load_failed);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed only when it exists and is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume rather than once in onCreate.
        if (orderId > 0) loadDetail();
    }
}
