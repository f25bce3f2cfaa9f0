/*
 * Paged list of the promoter's commission settlements. Declared here with the members its
 * callback (ListLoadCallback kind 4) uses; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;

public class PromoterSettleActivity extends BaseActivity {
    public final ArrayList<JSONObject> records = new ArrayList<>();
    public LinearLayout listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView pendingAmountView;
    public TextView pendingCountView;
    public TextView lastSettledView;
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
}
