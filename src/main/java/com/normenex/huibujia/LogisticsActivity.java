/*
 * Shows the logistics for one order. It requires login and an orderNo extra, and merchantMode
 * picks the merchant or the user endpoint. The requesting flag allows one request at a time. The
 * response goes to ApiCallbackHandler with this activity, while createCard and showMessage build
 * views for contentLayout.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.ToastUtils;
import unnamed.ApiCallbackHandler;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

public class LogisticsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public LinearLayout contentLayout;
    public String orderNo;
    public boolean merchantMode;
    /**
     * True while a logistics request is outstanding; loadLogistics returns immediately while it is
     * set.
     */
    public boolean requesting;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_logistics);
        ViewUtils2.applyEdgeToEdgePadding(this);
        contentLayout = findViewById(R.id.llContent);
        orderNo = getIntent().getStringExtra("orderNo");
        merchantMode = getIntent().getBooleanExtra("merchantMode", false);
        // Without an order number there is nothing to query, so it shows a toast and closes before
        // any request is sent.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.show(this, R.string.order_pay_no_order_no);
            finish();
            return;
        }
        // The first load sends forceRefresh as "0"; passing true sends "1" instead.
        loadLogistics(false);
    }

    public final LinearLayout createCard() {
        LinearLayout llCard = new LinearLayout(this);
        llCard.setOrientation(LinearLayout.VERTICAL);
        // Each card gets 14dp padding on every side over the white card background.
        int padding = ViewUtils2.dpToPx(this, 14);
        llCard.setPadding(padding, padding, padding, padding);
        llCard.setBackgroundResource(R.drawable.bg_card_white);
        return llCard;
    }

    public final void loadLogistics(boolean forceRefresh) {
        if (requesting) return;
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("forceRefresh", forceRefresh ? "1" : "0");
        HttpApi.submitForm(merchantMode ? "/api/merchant/order/logistics" : "/api/order/logistics-detail", params, new ApiCallbackHandler(this, (byte) 18));
    }

    public final void showMessage(String message) {
        // Replaces everything in the content area with one centered grey text line, padded 60dp
        // above and below, full width and wrapped height.
        contentLayout.removeAllViews();
        TextView tv = new TextView(this);
        tv.setText(message);
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, ViewUtils2.dpToPx(this, 60), 0, ViewUtils2.dpToPx(this, 60));
        contentLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
