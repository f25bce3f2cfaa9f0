/*
 * Merchant settlements: settled / unsettled tabs, a date range and a paged list whose rows open
 * MerchantSettlementDetailActivity. Declared with the members other files use; the merchant area's
 * later issue builds the screen and its request.
 */
package com.normenex.huibujia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseActivity;

public class MerchantSettlementListActivity extends BaseActivity {

    public SmartRefreshLayout refreshLayout;
    public ViewGroup listContainer;
    public TextView emptyView;
    public View loadingView;
    public TextView startDateView;
    public TextView endDateView;

    public final ArrayList<JSONObject> records = new ArrayList<JSONObject>();
    /** The tab shown: "settled" or "unsettled". */
    public String currentTab = "settled";
    public String settlementType = "";
    public String startDate = "";
    public String endDate = "";
    public int page = 1;
    public int requestSeq;
    public int totalCount;
    public boolean loading;
    public boolean hasMore = true;

    /** Ends the refresh or load-more animation of the list. */
    public void finishLoading(boolean isRefresh, boolean success) {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    /** Loads the first page (refresh) or the next page of records. */
    public void loadRecords(boolean refresh) {
        if (refresh) {
            page = 1;
            hasMore = true;
        }
    }

    /** Restyles the type tabs after settlementType changed. */
    public void updateTabStyles() {
    }
}
