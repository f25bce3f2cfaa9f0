/*
 * Merchant orders with status tabs (extra "status") and a keyword search; each tab pages its own
 * list. Declared with the members other files use; the merchant area's later issue builds the
 * screen and its request.
 */
package com.normenex.huibujia;

import android.widget.EditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.PageState;

public class MerchantOrderListActivity extends BaseActivity {

    /** Tab titles, in tab order. */
    public static final int[] TAB_TITLES = {R.string.mo_tab_all, R.string.mo_tab_pending_payment,
            R.string.mo_tab_pending_shipment, R.string.mo_tab_shipped, R.string.mo_tab_completed};
    public static final int[] tabTitleRes = TAB_TITLES;
    public static final int[] L = TAB_TITLES;
    /** Status filter of each tab: -1 all, then the order status codes. */
    public static final int[] STATUS_FILTERS = {-1, 0, 1, 2, 3};

    public SmartRefreshLayout refreshLayout;
    public EditText keywordEdit;
    public String keyword = "";
    public int selectedTab;
    /** Paging state of each tab, indexed like TAB_TITLES. */
    public final ArrayList<PageState> pageStates = new ArrayList<PageState>();

    /** Ends the refresh or load-more animation after a page of the given tab arrived. */
    public void finishLoading(PageState state, boolean success) {
        if (refreshLayout == null || pageStates.isEmpty() || state != pageStates.get(selectedTab)) {
            return;
        }
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
    }

    /** Loads the next page of the selected tab. */
    public void loadOrders() {
    }

    /** Clears every tab and loads the selected one again (after a keyword change). */
    public void refreshOrders() {
        reload();
    }

    /** Reloads the selected tab from its first page. */
    public void reload() {
        if (refreshLayout != null) {
            refreshLayout.resetNoMoreData();
        }
        loadOrders();
    }

    /** Redraws the order cards of the selected tab. */
    public void renderOrders() {
    }

    /** Restyles the tabs after selectedTab changed. */
    public void updateTabs() {
    }
}
