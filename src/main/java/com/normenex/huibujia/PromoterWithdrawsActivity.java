/*
 * Paged list of the promoter's withdrawals, with a detail dialog from
 * /api/promoter/withdraw-detail. Declared here with the members its callbacks (ListLoadCallback,
 * ApiResponseDispatcher kind 17) use; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;

public class PromoterWithdrawsActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public final ArrayList<JSONObject> records = new ArrayList<>();
    public LinearLayout listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView totalAmountView;
    public TextView payingAmountView;
    public TextView countView;
    public int page = 1;
    public int totalCount;
    public int requestSeq;
    public boolean hasMore = true;
    public boolean loading;

    /** Ends a request: hides the loading view and shows the empty view when nothing is listed. */
    public final void finishRequest(boolean refresh, boolean success) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Adds a label / value row to a detail box. */
    public final void addDetailRow(LinearLayout box, String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (getResources().getDisplayMetrics().density * 6);
        row.setPadding(0, pad, 0, pad);
        TextView labelView = new TextView(this);
        labelView.setText(label);
        labelView.setTextColor(0xFF999999);
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(this);
        valueView.setText(value);
        valueView.setTextColor(0xFF333333);
        row.addView(labelView);
        row.addView(valueView);
        box.addView(row);
    }
}
