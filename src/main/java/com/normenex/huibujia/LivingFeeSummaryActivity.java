/*
 * Summary page for living fees. After the login check it binds the category list, the total and
 * the empty view. On every resume it requests wallet info with no parameters and hands the
 * response to ApiCallbackHandler with this activity.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.ApiCallbackHandler;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.LoginChecker;

/**
 * 生活缴费汇总页。
 */
public class LivingFeeSummaryActivity extends BaseActivity {

    // ---- 静态常量 ----

    /** 分类代码 → 两个颜色 hex。 */
    public static final HashMap<String, String[]> CATEGORY_COLORS = new HashMap<>();
    static {
        // Uses the same six category codes as LivingFeeCategoryActivity.CATEGORIES. Each value is
        // a pair of color hex strings: the first a pale tint, the second a stronger shade of the
        // same hue.
        CATEGORY_COLORS.put("property", new String[]{"#EEF2FF", "#5B6BF5"});
        CATEGORY_COLORS.put("heating",  new String[]{"#FFF1E6", "#F08C46"});
        CATEGORY_COLORS.put("water",    new String[]{"#E6F8F0", "#3EB983"});
        CATEGORY_COLORS.put("electric", new String[]{"#FFF6E0", "#E8A33B"});
        CATEGORY_COLORS.put("gas",      new String[]{"#FCE6F0", "#E55A8A"});
        CATEGORY_COLORS.put("rent",     new String[]{"#F1ECFF", "#8B6BF5"});
    }

    /** 金额格式。 */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

    // ---- 控件 ----
    public LinearLayout categoriesLayout;
    public TextView emptyView;
    public TextView totalView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_living_fee_summary);
        ViewUtils2.applyEdgeToEdgePadding(this);
        categoriesLayout = findViewById(R.id.llCategories);
        totalView = findViewById(R.id.tvTotal);
        emptyView = findViewById(R.id.tvEmpty);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // There is no loaded flag here, so wallet data is fetched again each time the page returns
        // to the foreground.
        HttpApi.submitForm("/api/wallet/info", null, new ApiCallbackHandler(this, (byte) 17));
    }

}
