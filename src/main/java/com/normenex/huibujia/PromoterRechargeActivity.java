/*
 * Paged list of the promoter's recharge commissions. Declared here with the members its callback
 * (ApiResponseHandler) uses; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;

public class PromoterRechargeActivity extends BaseActivity {
    public final ArrayList<JSONObject> items = new ArrayList<>();
    public LinearLayout listLayout;
    public View emptyLayout;
    public TextView footerText;
    public TextView totalAmountView;
    public TextView totalCommissionView;
    public TextView totalCountView;
    public SmartRefreshLayout refreshLayout;
    public int currentPage = 1;
    public boolean hasMore = true;
    public boolean loading;

    /** Two decimals; empty or bad text gives 0.00. */
    public static String formatAmount(String value) {
        try {
            return new BigDecimal(value.replace(",", "")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    public final void finishLoading(boolean success) {
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh(0, success, null);
        refreshLayout.finishLoadMore(0, success, !hasMore);
    }

    public final void updateFooter() {
        if (footerText == null) return;
        footerText.setVisibility(!items.isEmpty() && !hasMore ? View.VISIBLE : View.GONE);
    }
}
