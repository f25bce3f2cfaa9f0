/*
 * Lists the merchant's pickup points and offers an add button wired to MultiActionClickListener.
 * The list is fetched with no parameters on every onResume, so changes made on another screen
 * appear on return; ApiResponseDispatcher handles the reply. createChipView builds small clickable
 * text labels for the caller to place.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.ViewUtils2;

public class PickupPointListActivity extends BaseActivity {

    public static final int defaultId = 0;

    public LinearLayout listContainer;
    public LinearLayout emptyContainer;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_pickup_point_list);
        ViewUtils2.applyEdgeToEdgePadding(this);
        findViewById(R.id.topBar);
        listContainer = findViewById(R.id.llList);
        emptyContainer = findViewById(R.id.llEmpty);
        findViewById(R.id.btnAdd).setOnClickListener(
                new MultiActionClickListener(this, (byte) 16));
    }

    @Override
    public final void onResume() {
        super.onResume();
        HttpApi.submitForm("/api/merchant/pickup-point/list", null,
                new ApiResponseDispatcher(this, (byte) 13));
    }

    /**
     * i is a string resource id and i2 a colour int. The text size is in scaled pixels and both
     * dimensions wrap their content. Padding is 10dp across and 5dp down, and the 8dp left
     * margin spaces chips placed side by side in a horizontal LinearLayout.
     */
    public final TextView createChipView(int i, int i2, View.OnClickListener onClickListener) {
        TextView chipView = new TextView(this);
        chipView.setText(i);
        chipView.setTextColor(i2);
        chipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        chipView.setBackgroundResource(R.drawable.bg_input);
        int dp = ViewUtils2.dpToPx(this, 10.0f);
        int dp2 = ViewUtils2.dpToPx(this, 5.0f);
        chipView.setPadding(dp, dp2, dp, dp2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ViewUtils2.dpToPx(this, 8.0f);
        chipView.setLayoutParams(layoutParams);
        chipView.setOnClickListener(onClickListener);
        return chipView;
    }
}
