/*
 * One merchant order (extra "orderId"): address, goods, fees, order info and logistics cards, and
 * a bottom bar of actions (price, verify, remark, address, ship, logistics, call), drawn from
 * /api/merchant/order/detail {orderId}.
 */
package com.normenex.huibujia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.ApiCallbackHandler;
import unnamed.ApiResponseHandler;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.MerchantOrderDetailClickListener;
import unnamed.ToastUtils;

/**
 * onCreate reads the "orderId" extra and looks up the loading view, the content container and the
 * bottom bar. loadOrderDetail sends the id with ApiCallbackHandler kind 27 as the reply handler.
 * The helpers build titled cards, info and field rows, hint lines and bottom-bar buttons.
 * showRemarkDialog and showShipDialog collect input and send it with the order id from
 * buildOrderIdParams. orderDetail is public and read by addFieldRow and showRemarkDialog; until it
 * is set, both fall back to empty text.
 */
public class MerchantOrderDetailActivity extends BaseActivity {

    public static int DEFAULT_STATE;
    public static int INIT_FLAG;

    public int orderId;
    public JSONObject orderDetail;
    public TextView loadingView;
    public View contentScroll;
    public LinearLayout contentContainer;
    public View bottomScroll;
    public LinearLayout bottomBar;

    /** "¥" and the field as two decimals, e.g. 19.9 -> "¥19.90". */
    public static String formatPrice(JSONObject obj, String key) {
        // Locale.CHINA fixes the dot as the decimal separator whatever the device locale is. A
        // missing or non-numeric field gives 0.0, which shows as "¥0.00", and 5 gives "¥5.00".
        return "\u00a5" + String.format(Locale.CHINA, "%.2f", obj.optDouble(key, 0.0d));
    }

    /**
     * Rounds to the nearest pixel. At density 3, 10 dp gives 30.5, which truncates to 30.
     */
    private int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
    }

    /** The request parameters naming this order. */
    public HashMap<String, String> buildOrderIdParams() {
        // A new map on each call, so showShipDialog can add its own keys without affecting other
        // requests.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", String.valueOf(orderId));
        return params;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, onCreate stops before inflating or loading anything.
        if (!AppUtils.checkLogin(this)) return;
        setContentView(R.layout.activity_merchant_order_detail);
        // A missing extra gives 0, and that 0 is sent as the orderId.
        orderId = getIntent().getIntExtra("orderId", 0);
        loadingView = (TextView) findViewById(R.id.tvLoading);
        contentScroll = findViewById(R.id.svContent);
        contentContainer = (LinearLayout) findViewById(R.id.llContent);
        bottomScroll = findViewById(R.id.hsvBottom);
        bottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
        loadOrderDetail();
    }

    /** Requests the order again and redraws it. */
    public void loadOrderDetail() {
        HttpApi.submitForm("/api/merchant/order/detail", buildOrderIdParams(), new ApiCallbackHandler(this, (byte) 27));
    }

    /** A white card with a bold title. */
    public LinearLayout createSectionCard(String title) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFFFFFFF);
        card.setPadding(dp(15), dp(12), dp(15), dp(12));
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(15F);
        // Bolds the title's drawn text without a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        card.addView(titleView);
        return card;
    }

    /** Full width with a bottom gap, for cards added to contentContainer. */
    public LinearLayout.LayoutParams cardLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp bottom margin separates stacked cards in contentContainer.
        params.bottomMargin = dp(10);
        return params;
    }

    /** Full width with a top gap, for the second and later inputs of a dialog form. */
    public LinearLayout.LayoutParams topMarginParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Used for the tracking input in showShipDialog, putting 10 dp between the two fields.
        params.topMargin = dp(10);
        return params;
    }

    /** The name and phone on one line. */
    public void addTitleRow(LinearLayout card, String name, String phone) {
        TextView view = new TextView(this);
        // An empty or null phone shows the name alone. Otherwise the phone follows the name after
        // two spaces.
        view.setText(TextUtils.isEmpty(phone) ? name : name + "  " + phone);
        view.setTextColor(0xFF333333);
        view.setTextSize(15F);
        card.addView(view);
    }

    /** A line of text in the given color, size (sp) and top gap (dp). */
    public void addHintText(LinearLayout parent, String text, int color, int sizeSp, int topDp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        // setTextSize(int) is treated as sp, the default unit of TextView.setTextSize. topDp, by
        // contrast, goes through dp() to become pixels.
        view.setTextSize(sizeSp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topDp);
        parent.addView(view, params);
    }

    /** A label/value row; with copyText the value can be copied by a tap. */
    public void addInfoRow(LinearLayout card, String label, String value, final String copyText) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(6), 0, 0);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        labelView.setTextSize(13F);
        // The label has width 0 and weight 1, so it fills the row and pushes the value to the
        // right edge.
        row.addView(labelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(0xFF333333);
        valueView.setTextSize(13F);
        row.addView(valueView);
        // A null or empty copyText leaves the value untappable. copyText may differ from the
        // displayed value, and it is copyText that goes on the clipboard.
        if (!TextUtils.isEmpty(copyText)) {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("text", copyText));
                        ToastUtils.show(MerchantOrderDetailActivity.this, R.string.mod_copied);
                    }
                }
            });
        }
        card.addView(row);
    }

    /** An info row whose value is the named field of orderDetail. */
    public void addFieldRow(int labelRes, LinearLayout card, String field) {
        // When orderDetail is not yet loaded, the row is still added with an empty value. Passing
        // null as copyText means it is never copyable.
        addInfoRow(card, getString(labelRes), orderDetail == null ? "" : orderDetail.optString(field, ""), null);
    }

    /** A button on the bottom bar; the primary one is filled. */
    public void addActionButton(int textRes, boolean primary, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setTextSize(13F);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(14), dp(6), dp(14), dp(6));
        button.setTextColor(primary ? 0xFFFFFFFF : 0xFF333333);
        button.setBackgroundColor(primary ? 0xFFFF7A00 : 0xFFF5F5F5);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(8);
        // bottomBar is set in onCreate, so this must be called after that. The 8 dp left margin
        // spaces consecutive buttons, and a primary button is orange with white text.
        bottomBar.addView(button, params);
    }

    /** A single-line input with the given hint. */
    public AppEditText createInput(int hintRes) {
        AppEditText input = new AppEditText(this);
        input.setHint(hintRes);
        input.setTextSize(14F);
        input.setSingleLine(false);
        return input;
    }

    /** Asks for a remark and posts it through /api/merchant/order/add-remark. */
    public void showRemarkDialog() {
        AppEditText input = createInput(R.string.mo_remark_hint);
        // Prefills the current remark so the merchant edits it rather than retyping it.
        if (orderDetail != null) {
            input.setText(orderDetail.optString("remark", ""));
        }
        // The confirm button passes the input to MerchantOrderDetailClickListener kind 2, which
        // reads it when tapped. Cancel has a null listener and only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(R.string.mo_action_remark)
                .setView(input)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm, new MerchantOrderDetailClickListener(this, input, (byte) 2))
                .show();
    }

    /** Asks for the company and tracking number and ships, or changes the logistics of, the order. */
    public void showShipDialog(final boolean modify) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(dp(16), dp(16), dp(16), dp(16));
        // Declared final so the anonymous confirm listener below can read both inputs.
        final AppEditText companyInput = createInput(R.string.mo_ship_company_hint);
        final AppEditText trackingInput = createInput(R.string.mo_ship_no_hint);
        form.addView(companyInput);
        form.addView(trackingInput, topMarginParams());
        new AlertDialog.Builder(this)
                .setTitle(modify ? R.string.mo_action_edit_logistics : R.string.mo_action_ship)
                .setView(form)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_confirm, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        String company = companyInput.getText().toString().trim();
                        String trackingNo = trackingInput.getText().toString().trim();
                        // Both values are trimmed first, so input made only of spaces counts as
                        // empty and only the toast appears. An AlertDialog button dismisses the
                        // dialog after onClick returns, so the form closes in this case as well.
                        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(trackingNo)) {
                            ToastUtils.show(MerchantOrderDetailActivity.this, R.string.mo_ship_required);
                            return;
                        }
                        // Starting from buildOrderIdParams puts the orderId in the same map as the
                        // company and the tracking number.
                        HashMap<String, String> params = buildOrderIdParams();
                        params.put("logisticsCompany", company);
                        params.put("trackingNo", trackingNo);
                        // modify picks both the endpoint and the success text. Either way the
                        // reply goes to ApiResponseHandler kind 2 with this activity.
                        HttpApi.submitParams(modify ? "/api/merchant/order/modify-logistics" : "/api/merchant/order/ship",
                                params, new ApiResponseHandler(MerchantOrderDetailActivity.this,
                                        modify ? R.string.mo_edit_logistics_success : R.string.mo_ship_success, (byte) 2));
                    }
                })
                .show();
    }
}
