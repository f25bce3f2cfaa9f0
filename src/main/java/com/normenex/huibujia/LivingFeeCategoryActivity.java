/*
 * Shows a single living-fee category. It resolves the category code from the intent to one row of
 * CATEGORIES and paints the stat card with that row's gradient and label. On the first resume it
 * posts the code to the records endpoint. The response is handed to ApiCallbackHandler together
 * with this activity.
 */
package com.normenex.huibujia;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import unnamed.BaseActivity;
import unnamed.LivingFeeCategory;
import unnamed.ApiCallbackHandler;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

/**
 * 生活缴费分类页。
 *
 * <p>渐变顶部统计卡 + 下方账单列表。
 */
public class LivingFeeCategoryActivity extends BaseActivity {

    // ---- 静态常量 ----

    /** 6 大分类：代码 / 文案 label 资源 / 渐变两端色 / 强调色。 */
    public static final LivingFeeCategory[] CATEGORIES = {
            new LivingFeeCategory("property", R.string.lfc_cat_property, 0xFF4A8BFF, 0xFF169DFF, 0xFF169DFF),
            new LivingFeeCategory("heating",  R.string.lfc_cat_heating,  0xFFF58C46, 0xFFED7B2F, 0xFFED7B2F),
            new LivingFeeCategory("water",    R.string.lfc_cat_water,    0xFF3EB983, 0xFF1ABC9C, 0xFF1ABC9C),
            new LivingFeeCategory("electric", R.string.lfc_cat_electric, 0xFFE8A33B, 0xFFF2C94C, 0xFFE8A33B),
            new LivingFeeCategory("gas",      R.string.lfc_cat_gas,      0xFFE55A8A, 0xFFC64F7F, 0xFFE55A8A),
            new LivingFeeCategory("rent",     R.string.lfc_cat_rent,     0xFF8B6BF5, 0xFF6B4FE0, 0xFF6B4FE0),
    };

    // ---- 控件 ----
    public TextView emptyView;
    public LinearLayout recordsLayout;
    public LinearLayout statCard;
    public TextView statLabel;
    public TextView statAmount;
    public TextView freezeTag;

    // ---- 运行时态 ----
    public String categoryCode = "";
    /**
     * Holds the label of the resolved row. That row is CATEGORIES[0] when the code is unknown, so
     * this label may not match categoryCode.
     */
    public String categoryLabel = "";
    public int accentColor = 0xFF169DFF;
    /**
     * Set on the first onResume, so the records request runs once per activity instance and not on
     * every return to the page.
     */
    public boolean loaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_living_fee_category);
        ViewUtils2.applyEdgeToEdgePadding(this);

        statCard = findViewById(R.id.llStatCard);
        statLabel = findViewById(R.id.tvStatLabel);
        statAmount = findViewById(R.id.tvStatAmount);
        freezeTag = findViewById(R.id.tvFreezeTag);
        recordsLayout = findViewById(R.id.llRecords);
        emptyView = findViewById(R.id.tvEmpty);

        // A missing extra becomes the empty string. That string is still sent as-is in the
        // request, even though the display falls back to the first row.
        String code = getIntent().getStringExtra("category_code");
        if (code == null) code = "";
        categoryCode = code;

        // Falls back to CATEGORIES[0], so array order matters. For example, "water" picks the
        // third row (gradient 0xFF3EB983→0xFF1ABC9C, accent 0xFF1ABC9C), while "" or an unknown
        // code keeps the property row.
        LivingFeeCategory hit = CATEGORIES[0];
        for (LivingFeeCategory c : CATEGORIES) if (c.code.equals(categoryCode)) { hit = c; break; }
        categoryLabel = getString(hit.labelRes);
        accentColor = hit.accentColor;

        // 设渐变 + tag
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{hit.startColor, hit.endColor});
        // The gradient runs diagonally from top-left to bottom-right between the row's two colors,
        // and the card corners are rounded to 12dp.
        bg.setCornerRadius(ViewUtils2.dpToPx(this, 12));
        statCard.setBackground(bg);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setCornerRadius(ViewUtils2.dpToPx(this, 4));
        // The 0x38 alpha makes the tag a translucent white of about 22% over the gradient, with a
        // 4dp radius and 8dp/4dp padding.
        tagBg.setColor(0x38FFFFFF);
        freezeTag.setBackground(tagBg);
        int padH = ViewUtils2.dpToPx(this, 8);
        int padV = ViewUtils2.dpToPx(this, 4);
        freezeTag.setPadding(padH, padV, padH, padV);

        statLabel.setText(getString(R.string.lfc_stat_label, categoryLabel));
        // Placeholder amount shown until the records response arrives.
        statAmount.setText("0.00");
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (loaded) return;
        loaded = true;
        // The empty view doubles as the loading indicator while the request is in flight.
        emptyView.setText(R.string.coupon_loading);
        emptyView.setVisibility(View.VISIBLE);
        Map<String, String> params = HttpApi.mapOf("category_code", categoryCode);
        HttpApi.submitForm("/api/property-pay/records", params,
                new ApiCallbackHandler(this, (byte) 16));
    }

}
