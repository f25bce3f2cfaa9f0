/*
 * Shows one order's details, selected by the "orderNo" intent extra, and runs a few order actions.
 * onCreate checks login, binds the content and action containers, then requests
 * "/api/order/detail" through ApiResponseDispatcher, guarded by the loading flag. The card, row,
 * title and button builders add views to contentLayout and actionsLayout. buyAgain reads
 * orderList, flattens its goods into cart items, and addGoodsToCart sends them to "/api/cart/add"
 * one request per call, passing the list and index to PageFill. handler is cleared in onDestroy.
 */
package com.normenex.huibujia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.OrderDetailClickListener3;
import unnamed.PageFill;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set from the intent in onCreate and sent as the only parameter of every detail request.
     */
    public String orderNo = "";
    public String remark = "";
    public int currentIndex = -1;
    /**
     * While true, loadOrderDetail returns at once, so repeated triggers such as a returning 3101
     * result do not send duplicate detail requests.
     */
    public boolean loading;

    public LinearLayout contentLayout;
    public LinearLayout actionsLayout;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts empty, so buyAgain shows the empty toast until entries with shopInfo and goodsList
     * are present.
     */
    public JSONArray orderList = new JSONArray();

    /**
     * Locale.CHINA keeps a dot as the decimal separator, and two decimals are always printed: 3.5
     * gives "3.50" and 0 gives "0.00".
     */
    public static String formatAmount(double value) {
        return String.format(Locale.CHINA, "%.2f", Double.valueOf(value));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before setContentView. On failure the method returns, so no views
        // are bound and no request is made.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_order_detail);
        // The inset is applied to the same llActions container that actionsLayout holds, so action
        // buttons stay clear of the bottom system area.
        ViewUtils2.applyBottomInset(findViewById(R.id.llActions));

        contentLayout = findViewById(R.id.llContent);
        actionsLayout = findViewById(R.id.llActions);

        orderNo = getIntent().getStringExtra("orderNo");
        // isEmpty covers both a missing extra (null) and "", so this is the only exit before the
        // first request.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.show(this, R.string.order_pay_no_order_no);
            finish();
            return;
        }

        loadOrderDetail();
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message on this main-thread handler, so
        // none can touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void loadOrderDetail() {
        // Setting the flag before submitting closes the window for a second call while the first
        // request is in flight.
        if (loading) return;
        loading = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        // The activity and the byte 10 are handed to ApiResponseDispatcher, which receives the
        // response of this request.
        HttpApi.submitForm("/api/order/detail", params, new ApiResponseDispatcher(this, (byte) 10));
    }

    public final void showMessage(String text) {
        // The content is replaced and the action bar hidden, so the message is the only thing
        // shown. The 60dp top and bottom padding centres it in an empty page.
        contentLayout.removeAllViews();
        actionsLayout.setVisibility(View.GONE);
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ViewUtils2.dpToPx(this, 60), 0, ViewUtils2.dpToPx(this, 60));
        contentLayout.addView(tv);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3101:
                // Only RESULT_OK from request 3101 reloads the detail. Other codes and cancelled
                // results leave the page as it is.
                if (resultCode == Activity.RESULT_OK) {
                    loadOrderDetail();
                }
                break;
        }
    }

    public final LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int p = ViewUtils2.dpToPx(this, 14);
        card.setPadding(p, p, p, p);
        card.setBackgroundResource(R.drawable.bg_card_white);
        return card;
    }

    public final LinearLayout.LayoutParams createCardParams() {
        // Full width and wrapped height. The 12dp top margin separates stacked cards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils2.dpToPx(this, 12);
        return params;
    }

    /**
     * Buttons are appended in call order, each with an 8dp left margin. primary selects blue text
     * and the primary background, otherwise dark text on the secondary background.
     */
    public final void addActionButton(String label, boolean primary, View.OnClickListener listener) {
        TextView btn = new TextView(this);
        btn.setText(label);
        btn.setTextSize(13);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(primary ? 0xFF169DFF : 0xFF333333);
        btn.setBackgroundResource(primary ? R.drawable.bg_order_btn_primary : R.drawable.bg_order_btn_secondary);
        int ph = ViewUtils2.dpToPx(this, 14);
        int pv = ViewUtils2.dpToPx(this, 9);
        btn.setPadding(ph, pv, ph, pv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ViewUtils2.dpToPx(this, 8);
        btn.setLayoutParams(params);
        btn.setOnClickListener(listener);
        actionsLayout.addView(btn);
    }

    /**
     * Unlike addActionButton, this adds to the given parent, not the action bar, and takes a
     * string resource instead of text.
     */
    public final void addTextButton(LinearLayout parent, int labelResId, View.OnClickListener listener) {
        TextView btn = new TextView(this);
        btn.setText(labelResId);
        btn.setTextColor(0xFF169DFF);
        btn.setTextSize(12);
        btn.setBackgroundResource(R.drawable.bg_order_btn_secondary);
        int ph = ViewUtils2.dpToPx(this, 10);
        int pv = ViewUtils2.dpToPx(this, 5);
        btn.setPadding(ph, pv, ph, pv);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils2.dpToPx(this, 6);
        btn.setLayoutParams(lp);
        btn.setOnClickListener(listener);
        parent.addView(btn);
    }

    /**
     * title and message resource ids and OrderDetailClickListener3 are passed to the dialog. The
     * listener receives type, params, action and textColorListener unchanged.
     */
    public final void showConfirmDialog(int titleResId, int messageResId, int action,
                                   int textColorListener, String type, LinkedHashMap params) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(titleResId);
        dialog.setMessage(messageResId);
        dialog.setNegativeButton(R.string.mine_cancel, null);
        dialog.setPositiveButton(R.string.mine_confirm, new OrderDetailClickListener3(this, type, params, action, textColorListener));
        dialog.show();
    }

    /**
     * An empty label skips the fixed 80dp label column. The value then has weight 1 with zero
     * width, so it fills the rest of the row. The value view is returned so callers can restyle
     * it, as the installment card does for totals.
     */
    public final TextView addInfoRow(LinearLayout parent, String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, ViewUtils2.dpToPx(this, 5), 0, 0);

        if (!TextUtils.isEmpty(label)) {
            TextView tvLabel = new TextView(this);
            tvLabel.setText(label);
            tvLabel.setTextColor(0xFF999999);
            tvLabel.setTextSize(13);
            tvLabel.setWidth(ViewUtils2.dpToPx(this, 80));
            row.addView(tvLabel);
        }

        TextView tvValue = new TextView(this);
        tvValue.setText(value);
        tvValue.setTextColor(0xFF333333);
        tvValue.setTextSize(13);
        tvValue.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(tvValue);

        parent.addView(row);
        return tvValue;
    }

    public final void addSectionTitle(LinearLayout parent, String title) {
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(13);
        // Fake bold is applied through the paint rather than a typeface.
        tv.getPaint().setFakeBoldText(true);
        tv.setPadding(0, ViewUtils2.dpToPx(this, 14), 0, ViewUtils2.dpToPx(this, 4));
        parent.addView(tv);
    }

    // ========== 分期详情展示 ==========
    public final void addInstallmentCard(JSONObject inst) {
        LinearLayout card = createCardLayout();

        // 标题 + 状态
        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvTitle = new TextView(this);
        tvTitle.setText(R.string.order_detail_installment);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTextSize(15);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(tvTitle);

        TextView tvStatus = new TextView(this);
        // A missing status reads as 0, which falls to the orange default below together with any
        // value other than 1, 2 or 3.
        String statusText = inst.optString("statusText", "");
        int status = inst.optInt("status", 0);
        tvStatus.setText(statusText);
        tvStatus.setTextSize(12);
        // 1 is blue, 2 green, 3 grey, anything else orange. For example, status 2 shows statusText
        // in green.
        int statusTextColor = status == 1 ? 0xFF169DFF : status == 2 ? 0xFF2EB872 : status == 3 ? 0xFF999999 : 0xFFF5A623;
        tvStatus.setTextColor(statusTextColor);
        titleRow.addView(tvStatus);
        card.addView(titleRow);

        // 信息行：总金额、首付、已付期数、已付金额、剩余金额、分期订单号
        TextView tvTotal = addInfoRow(card, getString(R.string.order_detail_inst_total), getString(R.string.order_amount, inst.optString("totalAmount", "0.00")));
        tvTotal.setTextColor(0xFF169DFF);
        tvTotal.getPaint().setFakeBoldText(true);

        addInfoRow(card, getString(R.string.order_detail_inst_first), getString(R.string.order_amount, inst.optString("firstPayment", "0.00")));

        // 期数
        int paidPeriods = inst.optInt("paidPeriods", 0);
        int totalPeriods = inst.optInt("totalPeriods", 0);
        // Paid and total periods fill the resource's format arguments in that order. For example,
        // 2 of 6 gives the value for paid 2 and total 6, and missing keys give 0 and 0.
        addInfoRow(card, getString(R.string.order_detail_inst_periods), getString(R.string.order_detail_inst_period_value, paidPeriods, totalPeriods));
        addInfoRow(card, getString(R.string.order_detail_inst_paid), getString(R.string.order_amount, inst.optString("paidAmount", "0.00")));

        TextView tvRemaining = addInfoRow(card, getString(R.string.order_detail_inst_remaining), getString(R.string.order_amount, inst.optString("remainingAmount", "0.00")));
        tvRemaining.setTextColor(0xFFFF4D4F);

        String instOrderNo = inst.optString("orderNo", "");
        // The installment order number row is added only when the field is present and non-empty.
        if (!TextUtils.isEmpty(instOrderNo)) {
            addInfoRow(card, getString(R.string.order_detail_inst_order_no), instOrderNo);
        }

        contentLayout.addView(card, createCardParams());
    }

    // ========== 再次购买：将订单商品逐个加入购物车 ==========
    public final void buyAgain() {
        // 收集订单中的商品
        JSONArray cartItems = new JSONArray();
        for (int i = 0; i < orderList.length(); i++) {
            JSONObject order = orderList.optJSONObject(i);
            // Orders with no shopInfo or no goodsList are skipped whole, because every cart item
            // needs the shop id of its order.
            if (order == null) continue;
            JSONObject shopInfo = order.optJSONObject("shopInfo");
            if (shopInfo == null) continue;
            JSONArray goodsList = order.optJSONArray("goodsList");
            if (goodsList == null) continue;
            for (int j = 0; j < goodsList.length(); j++) {
                JSONObject g = goodsList.optJSONObject(j);
                if (g == null) continue;
                JSONObject item = new JSONObject();
                try {
                    item.put("shopId", shopInfo.optString("shopId", ""));
                    // Missing id or skuId become 0 and a missing count becomes quantity 1. For
                    // example, two orders with 2 and 1 goods yield three items in order.
                    item.put("goodsId", g.optInt("id", 0));
                    item.put("skuId", g.optInt("skuId", 0));
                    item.put("quantity", g.optInt("count", 1));
                    cartItems.put(item);
                } catch (Exception ignored) {
                }
            }
        }
        // The empty toast covers both an empty orderList and orders with no usable goods, and no
        // request is sent.
        if (cartItems.length() == 0) {
            ToastUtils.show(this, R.string.order_buy_again_empty);
            return;
        }
        // 逐个添加
        addGoodsToCart(cartItems, 0);
    }

    public final void addGoodsToCart(JSONArray items, int idx) {
        // Reaching idx equal to the list length is the only path to the success toast. With three
        // items this needs the call with idx 3.
        if (idx >= items.length()) {
            ToastUtils.show(this, R.string.order_buy_again_success);
            return;
        }
        // items holds only objects built in buyAgain, so the entry at a valid idx is non-null.
        JSONObject item = items.optJSONObject(idx);
        // Every field is sent as a string. The list and current index go to PageFill with byte 3,
        // so the callback knows which item this request was for.
        HttpApi.submitParams("/api/cart/add", HttpApi.mapOf(
                "shopId", String.valueOf(item.optString("shopId", "")),
                "goodsId", String.valueOf(item.optInt("goodsId", 0)),
                "skuId", String.valueOf(item.optInt("skuId", 0)),
                "quantity", String.valueOf(item.optInt("quantity", 1))
        ), new PageFill(this, items, idx, (byte) 3));
    }
}
