/*
 * Loads and shows one monthly coupon order's detail, chosen by the orderId intent extra. onCreate
 * rejects a missing or non-positive id with a toast and closes. Otherwise loadDetail shows a
 * loading placeholder, posts the id to the detail endpoint, and routes the response through an
 * ApiResponseDispatcher built with this activity. While the loading flag is set, a further
 * loadDetail call sends no second request.
 */
package com.normenex.huibujia;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class MonthCouponSendActivity extends BaseActivity {

    /**
     * Read once from the intent; a missing extra defaults to 0 and is rejected in onCreate.
     */
    public int orderId;
    public boolean loading;
    public LinearLayout contentLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;

        setContentView(R.layout.activity_month_coupon_send);
        ViewUtils2.applyEdgeToEdgePadding(this);

        contentLayout = findViewById(R.id.llContent);

        orderId = getIntent().getIntExtra("orderId", 0);
        if (orderId <= 0) {
            ToastUtils.show(this, R.string.mcsd_invalid_param);
            finish();
            return;
        }

        loadDetail();
    }

    public final void loadDetail() {
        if (loading) {
            return;
        }
        loading = true;
        // Replaces whatever contentLayout held with the loading message before the request goes
        // out.
        showPlaceholder(getString(R.string.coupon_loading));
        LinkedHashMap<String, String> params = HttpApi.mapOf("id", String.valueOf(orderId));
        HttpApi.submitForm("/api/coupon-month/detail", params, new ApiResponseDispatcher(this, (byte) 7));
    }

    /**
     * Clears contentLayout and shows one centered grey message with 60dp above and below. The text
     * is tappable through a MultiActionClickListener built with a byte tag of 9.
     */
    public final void showPlaceholder(String message) {
        contentLayout.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ViewUtils2.dpToPx(this, 60), 0, ViewUtils2.dpToPx(this, 60));
        textView.setOnClickListener(new MultiActionClickListener(this, (byte) 9));
        contentLayout.addView(textView);
    }

    /**
     * Strips grouping commas before parsing, so 1,234.5 gives 1234.50 with no grouping. Null or
     * empty gives 0.00, and unparseable text is returned as is. Unlike
     * MonthCouponActivity.formatAmount, it never adds commas.
     */
    public static String formatAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            BigDecimal amount = new BigDecimal(value.replace(",", ""));
            return String.format(Locale.CHINA, "%.2f", amount);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * The radius is given in dp and converted to pixels for this screen's density.
     */
    public final GradientDrawable createRoundedBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(ViewUtils2.dpToPx(this, radiusDp));
        return drawable;
    }
}
