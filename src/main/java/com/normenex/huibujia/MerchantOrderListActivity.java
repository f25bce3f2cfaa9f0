/*
 * Merchant orders with status tabs (extra "status") and a keyword search; each tab pages its own
 * list (/api/merchant/order/list, pages of 10). A card shows the order and the actions of its
 * status; tapping it opens MerchantOrderDetailActivity.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.ActionClickListener4;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.OrderListClickListener;
import unnamed.PageState;
import unnamed.TaggedHandler;
import unnamed.ViewUtils2;

/**
 * Keeps one PageState per tab in pageStates, and selectedTab chooses which one loading, rendering
 * and finishLoading act on. A pull-down calls reload, which resets the selected tab to page 1,
 * while a pull-up calls loadOrders for that tab's next page. A keyword change goes through
 * refreshOrders, which empties every tab.
 */
public class MerchantOrderListActivity extends BaseActivity {

    /** Tab titles, in tab order. */
    public static final int[] TAB_TITLES = {R.string.mo_tab_all, R.string.mo_tab_pending_payment,
            R.string.mo_tab_pending_shipment, R.string.mo_tab_shipped, R.string.mo_tab_completed};
    /** Status filter of each tab: -1 all, then the order status codes. */
    public static final int[] STATUS_FILTERS = {-1, 0, 1, 2, 3};

    public SmartRefreshLayout refreshLayout;
    public EditText keywordEdit;
    /**
     * Sent to the server only when non-empty, so the empty default means no keyword filter.
     */
    public String keyword = "";
    /**
     * Index shared by TAB_TITLES, STATUS_FILTERS, pageStates and the children of tabLayout, so all
     * four must stay the same length and order.
     */
    public int selectedTab;
    /** Paging state of each tab, indexed like TAB_TITLES. */
    public final ArrayList<PageState> pageStates = new ArrayList<PageState>();
    private LinearLayout tabLayout;
    private LinearLayout listLayout;
    private View emptyLayout;
    private TextView footerText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves the views null and pageStates empty, and finishLoading checks for
        // both.
        if (!AppUtils.checkLogin(this)) return;
        setContentView(R.layout.activity_merchant_order_list);
        tabLayout = (LinearLayout) findViewById(R.id.llTabs);
        listLayout = (LinearLayout) findViewById(R.id.llList);
        emptyLayout = findViewById(R.id.llEmpty);
        ((TextView) findViewById(R.id.tvEmptyText)).setText(R.string.mot_empty);
        footerText = (TextView) findViewById(R.id.tvFooter);
        keywordEdit = (EditText) findViewById(R.id.etKeyword);
        // Search and clear are handled by the same listener class, told apart by its byte mode.
        findViewById(R.id.btnSearch).setOnClickListener(new OrderListClickListener(this, (byte) 0));
        findViewById(R.id.btnClear).setOnClickListener(new OrderListClickListener(this, (byte) 1));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(layout -> reload());
        refreshLayout.setOnLoadMoreListener(layout -> loadOrders());
        // The status extra is matched against keys, which line up with TAB_TITLES: "shipped"
        // selects tab 3, whose STATUS_FILTERS entry is 2. A null or unknown value leaves
        // selectedTab at 0, the all tab.
        String status = getIntent().getStringExtra("status");
        String[] keys = {"", "pending_payment", "pending_shipment", "shipped", "completed"};
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // One PageState is added per tab before reload runs, because reload and loadOrders
            // index pageStates by selectedTab.
            pageStates.add(new PageState());
            if (keys[i].equals(status)) selectedTab = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setTextSize(14);
            int padV = ViewUtils2.dpToPx(this, 10), padH = ViewUtils2.dpToPx(this, 14);
            tab.setPadding(padH, padV, padH, padV);
            // The tab index i goes to the listener, so a click can select the matching tab.
            tab.setOnClickListener(new ActionClickListener(this, i, (byte) 6));
            tabLayout.addView(tab);
        }
        updateTabs();
        reload();
    }

    /** Ends the refresh or load-more animation after a page of the given tab arrived. */
    public void finishLoading(PageState state, boolean success) {
        // The state is compared by identity, so a page that arrives for a tab the user has since
        // left does not stop the visible tab's animation.
        if (refreshLayout == null || pageStates.isEmpty() || state != pageStates.get(selectedTab)) {
            return;
        }
        // Both animations are ended because this method is not told whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
    }

    /** Loads the next page of the selected tab. */
    public void loadOrders() {
        PageState state = pageStates.get(selectedTab);
        // When a request is already running or the last page has arrived, no request is sent. The
        // current items are redrawn and the pull animation is ended, so the gesture does not hang.
        if (state.loading || !state.hasMore) {
            renderOrders();
            finishLoading(state, true);
            return;
        }
        // Marks the request as running, so any pull made before the response only redraws and
        // sends no duplicate request.
        state.loading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        // For the shipped tab on page 2 with no keyword, this sends page=2, pageSize=10 and
        // status=2. The all tab, whose filter is -1, sends no status.
        params.put("page", String.valueOf(state.page));
        params.put("pageSize", "10");
        if (STATUS_FILTERS[selectedTab] >= 0) params.put("status", String.valueOf(STATUS_FILTERS[selectedTab]));
        if (!keyword.isEmpty()) params.put("keyword", keyword);
        // The handler is given this tab's PageState, so the response can be stored in that tab and
        // checked against the selected tab.
        HttpApi.submitForm("/api/merchant/order/list", params, new TaggedHandler(this, state, (byte) 18));
    }

    /** Clears every tab and loads the selected one again (after a keyword change). */
    public void refreshOrders() {
        // Every tab is reset, not only the selected one, so switching tabs later cannot show
        // results for the old keyword. The loading flags are left as they are.
        for (PageState state : pageStates) {
            state.items.clear();
            state.page = 1;
            state.hasMore = true;
        }
        reload();
    }

    /** Reloads the selected tab from its first page. */
    public void reload() {
        if (refreshLayout != null) {
            // Clears a no-more-data footer state left by an earlier last page, so pull-up works
            // again.
            refreshLayout.resetNoMoreData();
        }
        PageState state = pageStates.get(selectedTab);
        // While a request is in flight, the items are kept. loadOrders then sees loading and only
        // redraws and ends the animation.
        if (!state.loading) {
            state.items.clear();
            state.page = 1;
            state.hasMore = true;
        }
        loadOrders();
    }

    /** Redraws the order cards of the selected tab. */
    public void renderOrders() {
        PageState state = pageStates.get(selectedTab);
        // Every card is rebuilt from state.items on each call.
        listLayout.removeAllViews();
        // The empty view needs both no items and no running request, so it does not show during
        // the first load.
        emptyLayout.setVisibility(state.items.isEmpty() && !state.loading ? View.VISIBLE : View.GONE);
        footerText.setVisibility(state.items.isEmpty() ? View.GONE : View.VISIBLE);
        footerText.setText(state.hasMore ? R.string.mo_loading : R.string.mo_no_more);
        int pad = ViewUtils2.dpToPx(this, 12);
        for (final JSONObject order : state.items) {
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(pad, pad, pad, pad);
            card.setBackgroundResource(R.drawable.bg_card_white);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.topMargin = ViewUtils2.dpToPx(this, 10);
            listLayout.addView(card, cardLp);
            LinearLayout head = new LinearLayout(this);
            // A weight of 1 with width 0 lets the order number take the free width and pushes the
            // status text to the right edge.
            head.addView(text(getString(R.string.mot_order_no, order.optString("orderNo")), 0xFF666666, 12), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            // The label shows the server's "status" text, while the buttons below use the numeric
            // "orderStatus".
            head.addView(text(order.optString("status"), 0xFFFF7A00, 13));
            card.addView(head);
            JSONArray goods = order.optJSONArray("goods");
            // A missing "goods" array adds no rows, and a missing count is shown as 1.
            for (int i = 0; goods != null && i < goods.length(); i++) {
                JSONObject item = goods.optJSONObject(i);
                TextView row = text(item.optString("name") + "  " + getString(R.string.mo_count_suffix, item.optInt("count", 1)), 0xFF333333, 14);
                row.setPadding(0, ViewUtils2.dpToPx(this, 8), 0, 0);
                card.addView(row);
            }
            TextView amount = text(getString(R.string.mot_amount, order.optString("payAmount")), 0xFF333333, 14);
            amount.setGravity(Gravity.END);
            card.addView(amount);
            LinearLayout actions = new LinearLayout(this);
            actions.setGravity(Gravity.END);
            // A missing orderStatus becomes -1 and gets no buttons, and a missing deliveryType
            // counts as 1, meaning not pickup.
            int status = order.optInt("orderStatus", -1);
            boolean pickup = order.optInt("deliveryType", 1) == 2;
            // orderStatus 0 gives remark, edit address (only when not pickup) and edit price.
            // Status 5 gives remark plus verify for pickup or ship otherwise. Status 10 gives
            // remark, logistics and edit logistics, for delivery orders only. For example, status
            // 5 with deliveryType 2 shows remark and verify.
            int[] buttons = status == 0 ? (pickup ? new int[] {R.string.mo_action_remark, R.string.mo_action_edit_price}
                    : new int[] {R.string.mo_action_remark, R.string.mo_action_edit_address, R.string.mo_action_edit_price})
                    : status == 5 ? new int[] {R.string.mo_action_remark, pickup ? R.string.mo_action_verify : R.string.mo_action_ship}
                    : status == 10 && !pickup ? new int[] {R.string.mo_action_remark, R.string.mo_action_logistics, R.string.mo_action_edit_logistics}
                    : new int[0];
            for (int res : buttons) {
                TextView button = text(getString(res), 0xFF169DFF, 13);
                button.setPadding(pad, pad / 2, 0, pad / 2);
                // The string resource id doubles as the action key, and it is passed along with
                // the whole order object.
                button.setOnClickListener(new ActionClickListener4(this, res, order, (byte) 5));
                actions.addView(button);
            }
            card.addView(actions);
            // A missing "id" is sent as 0 by optInt.
            card.setOnClickListener(v -> startActivity(new Intent(this, MerchantOrderDetailActivity.class).putExtra("orderId", order.optInt("id"))));
        }
    }

    private TextView text(String value, int color, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(sp);
        return view;
    }

    /** Restyles the tabs after selectedTab changed. */
    public void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // The selected tab is blue and bold, and every other tab is grey and regular.
            tab.setTextColor(i == selectedTab ? 0xFF169DFF : 0xFF666666);
            tab.setTypeface(i == selectedTab ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
