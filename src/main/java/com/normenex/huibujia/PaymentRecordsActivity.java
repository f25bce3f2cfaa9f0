/*
 * Shows the signed-in user's payment records, with category and order-status filters and
 * pull-to-refresh. The filter state lives in communityId, categoryCode and orderStatus, which the
 * click and refresh listeners change. refreshFilterLabels redraws the filter captions, and
 * loadRecords sends only the filters that are set to the records endpoint, with
 * ApiResponseDispatcher handling the reply. Records reload on every onResume, so returning to the
 * screen queries again with the current filters. Static helpers map category codes to display
 * names and turn colour strings into a tag style.
 */
package com.normenex.huibujia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;

import unnamed.ActionDispatcher;
import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PaymentRecordsClickListener;
import unnamed.ViewUtils2;

public class PaymentRecordsActivity extends BaseActivity{

    /**
     * Each entry is {category code, display name}; the empty code is the all-categories option,
     * which categoryName maps to null rather than to its label.
     */
    public static final String[][] CATEGORIES = {
            {"", "全部板块"}, {"property", "物业费"}, {"heating", "取暖费"}, {"water", "水费"},
            {"electric", "电费"}, {"gas", "燃气费"}, {"rent", "代缴房租"}
    };
    // [值, 文案资源]
    public static final int[][] STATUS_OPTIONS = {
            {-1, R.string.payment_records_all_status}, {0, R.string.pay_detail_pending},
            {1, R.string.pay_detail_status_success}, {3, R.string.pay_detail_status_cancelled}
    };
    /**
     * Keyed by category code, each value is a two-element array of colour strings; there is no
     * entry for the empty all-categories code.
     */
    public static final HashMap CATEGORY_COLORS;

    static {
        CATEGORY_COLORS = new HashMap();
        CATEGORY_COLORS.put("property", new String[]{"#EEF2FF", "#5B6BF5"});
        CATEGORY_COLORS.put("heating", new String[]{"#FFF1E6", "#F08C46"});
        CATEGORY_COLORS.put("water", new String[]{"#E6F8F0", "#3EB983"});
        CATEGORY_COLORS.put("electric", new String[]{"#FFF6E0", "#E8A33B"});
        CATEGORY_COLORS.put("gas", new String[]{"#FCE6F0", "#E55A8A"});
        CATEGORY_COLORS.put("rent", new String[]{"#F1ECFF", "#8B6BF5"});
    }

    /**
     * Zero, the default, means no community filter; loadRecords sends community_id only when this
     * is positive.
     */
    public int communityId;
    /**
     * Empty means all categories; otherwise it holds a code from CATEGORIES, and onCreate accepts
     * an intent value only if categoryName recognises it.
     */
    public String categoryCode = "";
    /**
     * -1 means any status and matches the first STATUS_OPTIONS entry; 0, 1 and 3 are the other
     * listed values, and any value of 0 or more is sent as order_status.
     */
    public int orderStatus = -1;
    public JSONArray records = new JSONArray();

    public TextView communityNameText;
    public TextView authTagText;
    public TextView roomLabelText;
    public TextView categoryFilterText;
    public TextView statusFilterText;
    public TextView statAmountText;
    public TextView statCountLabelText;
    public TextView statCountText;
    public TextView emptyHintText;
    public LinearLayout recordsContainer;
    public LinearLayout emptyContainer;
    public SmartRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns before setContentView when the login check fails, leaving every view field
        // unset.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_payment_records);
        ViewUtils2.applyEdgeToEdgePadding(this);
        recordsContainer = findViewById(R.id.llRecords);
        emptyContainer = findViewById(R.id.llEmpty);
        communityNameText = findViewById(R.id.tvCommunityName);
        authTagText = findViewById(R.id.tvAuthTag);
        roomLabelText = findViewById(R.id.tvRoomLabel);
        categoryFilterText = findViewById(R.id.tvFilterCategory);
        statusFilterText = findViewById(R.id.tvFilterStatus);
        statAmountText = findViewById(R.id.tvStatAmount);
        statCountLabelText = findViewById(R.id.tvStatCountLabel);
        statCountText = findViewById(R.id.tvStatCount);
        emptyHintText = findViewById(R.id.tvEmptyHint);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-to-refresh is used; loadRecords sends no paging parameter.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this, (byte) 15));
        String extra = getIntent().getStringExtra("category_code");
        // categoryName returns null both for unknown codes and for the empty code, so only a
        // known, non-empty category from the intent replaces the default; e.g. "water" is kept and
        // "foo" is ignored.
        if (extra != null && categoryName(extra) != null) {
            categoryCode = extra;
        }
        // Runs after categoryCode is settled so the category caption reflects the intent value.
        refreshFilterLabels();
        findViewById(R.id.llCommunity).setOnClickListener(
                new PaymentRecordsClickListener(this, (byte) 0));
        findViewById(R.id.llFilterCategory).setOnClickListener(
                new PaymentRecordsClickListener(this, (byte) 1));
        findViewById(R.id.llFilterStatus).setOnClickListener(
                new PaymentRecordsClickListener(this, (byte) 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list also refreshes each time the
        // activity comes back to the foreground.
        loadRecords();
    }

    public final void loadRecords() {
        // Filters left at their defaults are omitted; e.g. categoryCode "gas", orderStatus 1 and
        // communityId 0 send only category_code=gas and order_status=1, in that insertion order.
        LinkedHashMap params = new LinkedHashMap();
        if (communityId > 0) {
            params.put("community_id", String.valueOf(communityId));
        }
        if (!categoryCode.isEmpty()) {
            params.put("category_code", categoryCode);
        }
        if (orderStatus >= 0) {
            params.put("order_status", String.valueOf(orderStatus));
        }
        HttpApi.submitForm("/api/property-pay/records", params, new ApiResponseDispatcher(this, (byte) 12));
    }

    public final void updateAuthTag(boolean show) {
        if (show) {
            authTagText.setVisibility(View.VISIBLE);
            ViewUtils2.applyTagStyle(4.0f, getColor(R.color.wallet_tag_success_text),
                    getColor(R.color.wallet_tag_success_bg), authTagText, getString(R.string.payment_records_auth_tag));
        } else {
            authTagText.setVisibility(View.GONE);
        }
    }

    public final void refreshFilterLabels() {
        String name = categoryName(categoryCode);
        // A null name covers both the empty code and any unrecognised one, and both show the
        // all-categories caption.
        categoryFilterText.setText(name != null ? name : getString(R.string.payment_records_all_category));
        // Scans the four status options; if orderStatus matches none of them, the status caption
        // is left as it was. E.g. orderStatus 3 shows the cancelled caption.
        for (int i = 0; i < 4; i++) {
            int[] option = STATUS_OPTIONS[i];
            if (option[0] == orderStatus) {
                statusFilterText.setText(option[1]);
                return;
            }
        }
    }

    public static String categoryName(String str) {
        int index = 0;
        // Walks all seven CATEGORIES entries; a null argument never equals a code, so it also
        // yields null.
        while (index < 7) {
            String[] category = CATEGORIES[index];
            if (category[0].equals(str)) {
                return category[0].isEmpty() ? null : category[1];
            }
            index++;
        }
        return null;
    }

    public static void applyTagStyle(TextView tagView, String str, String str2, String str3) {
        // Each colour falls back to a fixed value (text and background matching the property
        // pair) when its string is null or cannot be parsed by Color.parseColor, so a bad string
        // never stops the styling.
        int parseColor = Color.parseColor("#5B6BF5");
        try {
            parseColor = Color.parseColor(str2);
        } catch (Exception e) {
        }
        int parseColor2 = -1117441;
        try {
            parseColor2 = Color.parseColor(str3);
        } catch (Exception e2) {
        }
        ViewUtils2.applyTagStyle(4.0f, parseColor, parseColor2, tagView, str);
    }
}
