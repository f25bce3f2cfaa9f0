/*
 * One withdraw record (extra "id"): status header and detail cards of label/value rows, from
 * /api/merchant/wallet/withdraw-detail (ApiResponseDispatcher 3). Opened from the wallet's recent
 * withdrawals.
 */
package com.normenex.huibujia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class MerchantWithdrawDetailActivity extends BaseActivity {

    /**
     * Starts at 0 because it has no initializer, and that value is sent as the id whenever the
     * intent carries no "id" extra.
     */
    public static int UNSET_ID;

    public TextView loadingView;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public JSONObject detailJson;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, onCreate returns before setContentView, so no views are
        // bound and no detail request is sent.
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_withdraw_detail);
        ViewUtils2.applyEdgeToEdgePadding(this);
        loadingView = findViewById(R.id.tvMwdLoading);
        scrollView = findViewById(R.id.svMwdDetail);
        contentLayout = findViewById(R.id.llMwdContent);
        // The int extra is turned into text for the form body. The reply goes to
        // ApiResponseDispatcher kind 3, which is built with this activity.
        HttpApi.submitForm("/api/merchant/wallet/withdraw-detail",
                HttpApi.mapOf("id", String.valueOf(getIntent().getIntExtra("id", UNSET_ID))), new ApiResponseDispatcher(this, (byte) 3));
    }

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String formatAmount(double value) {
        // Locale.CHINA keeps a dot as the decimal separator whatever the device locale is, for
        // example 3 gives "3.00".
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** A white card holding detail rows. */
    public LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xFFFFFFFF);
        // Converts 15 dp to pixels, and the cast truncates: density 1.5 gives 22.5, so 22 px, and
        // density 2 gives 30 px.
        int pad = (int) (getResources().getDisplayMetrics().density * 15);
        card.setPadding(pad, pad, pad, pad);
        return card;
    }

    /** Full width with a bottom gap, for cards added to contentLayout. */
    public LinearLayout.LayoutParams createRowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap is 10 dp, so at density 3 cards sit 30 px apart.
        params.bottomMargin = (int) (getResources().getDisplayMetrics().density * 10);
        return params;
    }

    /** Adds a label/value row to the card; a copyable row copies its value on tap. */
    public void addDetailRow(LinearLayout card, int labelRes, final String value, boolean copyable) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(0xFF999999);
        label.setTextSize(14F);
        // With width 0 and weight 1, the label takes all space the value leaves, which pushes the
        // value to the right edge of the row.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(0xFF333333);
        text.setTextSize(14F);
        // The value keeps its natural width with the default row parameters, so a long value
        // squeezes the label rather than wrapping first.
        row.addView(text);
        if (copyable) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the clipboard service comes back null, the tap does nothing and no toast
                    // is shown.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        // The clip is labelled "text", and value is final so the listener copies
                        // the string passed for this row.
                        cm.setPrimaryClip(ClipData.newPlainText("text", value));
                        ToastUtils.show(MerchantWithdrawDetailActivity.this, R.string.mwd_copied);
                    }
                }
            });
        }
        card.addView(row);
    }

    /** The status name: 0 pending review, 5 rejected, 10 paid out, 20 paying. */
    public String statusText(int status) {
        // Any other code, such as 15 or a negative number, falls to the unknown status text.
        switch (status) {
            case 0:
                return getString(R.string.mwd_status_pending);
            case 5:
                return getString(R.string.mwd_status_rejected);
            case 10:
                return getString(R.string.mwd_status_success);
            case 20:
                return getString(R.string.mwd_status_paying);
            default:
                return getString(R.string.mwd_status_unknown);
        }
    }
}
