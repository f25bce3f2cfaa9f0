/*
 * Shows the signed-in user's orders as a paged list split into status tabs, with a search keyword
 * that applies to every tab. Each tab keeps its own OrderTabState (items, page, hasMore, loaded,
 * error, loading), and every method reads the one chosen by currentTab. loadOrders resets or
 * advances that state and posts a list request; the OrderListCallback gets the tab, page and
 * search revision captured at send time. renderOrders rebuilds the cards from the current tab's
 * items, and updateFooter sets the footer and empty view from the same state. "Buy again" adds an
 * order's goods to the cart one request at a time through addGoodsToCart and collects failures for
 * a final summary.
 */
package com.normenex.huibujia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OrderNoClickListener;
import unnamed.OrderListCallback;
import unnamed.BaseActivity;
import unnamed.OrderTabState;
import unnamed.ViewBackgroundTintHelper;
import unnamed.ButtonClickListener;
import unnamed.ToastUtils;
import unnamed.ImageLoader;
import unnamed.EditorActionListener;
import unnamed.DialogClickListener2;
import unnamed.TextChangeWatcher;
import unnamed.OrderActionListener2;
import unnamed.BuyAgainClickListener;
import unnamed.RefreshLoadListener;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.ClearClickListener;
import unnamed.AppUtils;

public class OrderListActivity extends BaseActivity {

    /**
     * Tab labels, kept parallel to TAB_STATUSES: index i of both arrays is the same tab. The tabs
     * are built from this array, but tabStates and tabLoading are sized from TAB_STATUSES, so the
     * two arrays must have the same length.
     */
    public static final int[] TAB_TITLES = new int[]{
            R.string.order_tab_all,
            R.string.order_tab_unpaid,
            R.string.order_tab_take,
            R.string.order_tab_receive,
            R.string.order_tab_finished
    };

    /**
     * Status value for each tab, sent unchanged as the "status" form field. The first tab's value
     * is the empty string.
     */
    public static final String[] TAB_STATUSES = new String[]{
            "",
            "unpaid",
            "take",
            "receive",
            "finished"
    };

    /**
     * One state object per tab, indexed by currentTab. onCreate fills it before the first load,
     * and onSearch resets every entry in place rather than replacing the list.
     */
    public final ArrayList<OrderTabState> tabStates = new ArrayList<OrderTabState>();
    /**
     * Per-tab flags, sized to the tab count. In this class they are only read and cleared, in
     * stopLoadMore.
     */
    public final boolean[] tabLoading = new boolean[TAB_STATUSES.length];
    /**
     * Tab views in the same order as TAB_TITLES, so refreshTabStyles can compare each position
     * with currentTab.
     */
    public final ArrayList<TextView> tabViews = new ArrayList<TextView>();

    /**
     * Selected tab. loadOrders, renderOrders, updateFooter, finishRefresh and refreshTabStyles all
     * read it to pick the state or view they work on.
     */
    public int currentTab = 0;
    public LinearLayout tabsLayout;
    public LinearLayout ordersLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView footerText;
    public EditText searchEdit;
    public TextView searchClearButton;
    public LinearLayout searchTipLayout;
    public TextView searchTipText;

    public SmartRefreshLayout refreshLayout;
    /**
     * Trimmed search text, sent with every list request. It is never null, because onSearch maps
     * null to "".
     */
    public String keyword = "";
    /**
     * Incremented on every keyword change. loadOrders passes the value current at send time to its
     * callback, so a response to a request sent before a search carries a smaller number than this
     * field.
     */
    public int searchRevision = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, the method returns before the layout is set, so every view
        // field stays null. finishRefresh checks refreshLayout for null for this reason.
        if (!AppUtils.ensureLoggedIn(this)) {
            return;
        }
        setContentView(R.layout.activity_order_list);
        ViewUtils2.applyEdgeToEdgePadding(this);
        tabsLayout = findViewById(R.id.llTabs);
        ordersLayout = findViewById(R.id.llOrders);
        emptyLayout = findViewById(R.id.llEmpty);
        emptyText = findViewById(R.id.tvEmptyText);
        footerText = findViewById(R.id.tvFooter);
        ScrollView scrollView = findViewById(R.id.svOrders);
        searchEdit = findViewById(R.id.etSearch);
        searchClearButton = findViewById(R.id.tvSearchClear);
        searchTipLayout = findViewById(R.id.llSearchTip);
        searchTipText = findViewById(R.id.tvSearchTip);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The states must exist before loadOrders runs at the end of this method, since it calls
        // tabStates.get(currentTab).
        for (int i = 0; i < TAB_STATUSES.length; i++) {
            tabStates.add(new OrderTabState());
        }

        // Builds one tab view per title. Each click listener receives the tab's index i.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setIncludeFontPadding(false);
            tab.setSingleLine(true);
            tab.setGravity(Gravity.CENTER);
            // 14dp horizontal and 7dp vertical padding, plus an 8dp right margin below, space the
            // tabs apart in the row.
            int hPadding = ViewUtils2.dpToPx(this, 14);
            int vPadding = ViewUtils2.dpToPx(this, 7);
            tab.setPadding(hPadding, vPadding, hPadding, vPadding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, ViewUtils2.dpToPx(this, 8), 0);
            tab.setLayoutParams(params);
            tab.setOnClickListener(new ButtonClickListener(this, i, (byte) 9));
            tabsLayout.addView(tab);
            tabViews.add(tab);
        }

        // Highlights tab 0 at start, because currentTab begins at 0.
        refreshTabStyles();
        searchEdit.setOnEditorActionListener(new EditorActionListener(this, (byte) 6));
        searchEdit.addTextChangedListener(new TextChangeWatcher(this, (byte) 6));
        // The clear button and the reset view get listeners of the same class with different byte
        // arguments.
        searchClearButton.setOnClickListener(new ClearClickListener(this, (byte) 0));
        findViewById(R.id.tvSearchReset).setOnClickListener(new ClearClickListener(this, (byte) 1));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays enabled even when the list does not fill the screen, so a short first
        // page can still pull for the next page. finishRefresh later sets this from the tab's
        // hasMore.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Refresh and load-more each get their own RefreshLoadListener instance.
        refreshLayout.setOnRefreshListener(new RefreshLoadListener(this));
        refreshLayout.setOnLoadMoreListener(new RefreshLoadListener(this));

        // First load for tab 0 asks for page 1.
        loadOrders(true);
    }

    /**
     * Normalizes the input: null becomes "" and whitespace is trimmed, so "  shoes " and "shoes"
     * count as the same keyword. An unchanged keyword only hides the keyboard and drops focus,
     * with no reload.
     */
    public final void onSearch(String newKeyword) {
        String value = newKeyword == null ? "" : newKeyword.trim();
        if (value.equals(keyword)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
            searchEdit.clearFocus();
            return;
        }

        keyword = value;
        // Raising the revision before the new request lets responses from earlier requests be told
        // apart by the value they carry.
        searchRevision++;

        // Every tab is reset, not just the current one, because all cached pages were fetched with
        // the old keyword. Clearing loading also matters: an in-flight request from the old
        // keyword would otherwise make the loadOrders guard skip the new search.
        for (OrderTabState state : tabStates) {
            state.items.clear();
            state.page = 0;
            state.hasMore = true;
            state.loaded = false;
            state.error = false;
            state.loading = false;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        searchEdit.clearFocus();

        // The tip row shows the current keyword and is hidden when the search is cleared.
        if (keyword.isEmpty()) {
            searchTipLayout.setVisibility(View.GONE);
        } else {
            searchTipText.setText(getString(R.string.order_search_tip, keyword));
            searchTipLayout.setVisibility(View.VISIBLE);
        }
        // Only the current tab reloads now. The other tabs are left with loaded=false and empty
        // items until they are loaded.
        loadOrders(true);
    }

    /**
     * Styles the tab at currentTab as active (bold, highlight color, active background) and every
     * other tab as inactive. Call it again after currentTab changes.
     */
    public final void refreshTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean active = i == currentTab;
            TextView tab = tabViews.get(i);
            if (active) {
                tab.setTextColor(0xFF169DFF);
                tab.setTypeface(Typeface.DEFAULT_BOLD);
                tab.setBackgroundResource(R.drawable.bg_order_tab_active);
            } else {
                tab.setTextColor(0xFF666666);
                tab.setTypeface(Typeface.DEFAULT);
                tab.setBackgroundResource(R.drawable.bg_order_tab_inactive);
            }
        }
    }

    /**
     * Loads one page for the current tab. A refresh asks for page 1 and a load-more asks for page
     * + 1; for example, with page 2 already loaded the request is for page 3. A call made while
     * the tab is already loading is ignored.
     */
    public final void loadOrders(final boolean refresh) {
        final OrderTabState state = tabStates.get(currentTab);
        if (state.loading) {
            return;
        }
        final int requestPage = refresh ? 1 : state.page + 1;
        // Load-more stops once the tab reports no more pages. A refresh still goes through.
        if (!refresh && !state.hasMore) {
            return;
        }
        // The tab and revision are copied now because the user may switch tabs or search before
        // the response arrives. The callback gets these copies, not the fields.
        final int requestTab = currentTab;
        final int requestSearchRevision = searchRevision;
        // On refresh the cached items are cleared before the request, so updateFooter below sees
        // an empty list and hides the footer.
        if (refresh) {
            state.page = 0;
            state.hasMore = true;
            state.loaded = false;
            state.error = false;
            state.items.clear();
        }
        // loading blocks repeat calls for this tab. In this class only onSearch clears it; the
        // callback receives the state object it would have to update.
        state.loading = true;
        updateFooter();

        // Page size is fixed at 10, and the keyword is sent even when empty.
        HttpApi.submitForm("/api/order/list", HttpApi.mapOf(
                "page", String.valueOf(requestPage),
                "pageSize", String.valueOf(10),
                "status", TAB_STATUSES[requestTab],
                "keyword", keyword
        ), new OrderListCallback(this, requestSearchRevision, state, refresh, requestTab, requestPage));
    }

    /**
     * Rebuilds every card for the current tab on each call: all child views are removed and one
     * card is inflated per cached item, so the cost grows with the number of pages loaded.
     */
    public final void renderOrders() {
        ordersLayout.removeAllViews();
        OrderTabState state = tabStates.get(currentTab);
        for (JSONObject order : state.items) {
            View card = LayoutInflater.from(this).inflate(R.layout.item_order, ordersLayout, false);
            TextView tvShopName = card.findViewById(R.id.tvShopName);
            TextView tvDeliveryTag = card.findViewById(R.id.tvDeliveryTag);
            TextView tvInstallmentTag = card.findViewById(R.id.tvInstallmentTag);
            TextView tvAfterSaleTag = card.findViewById(R.id.tvAfterSaleTag);
            TextView tvOrderStatus = card.findViewById(R.id.tvOrderStatus);
            LinearLayout llGoodsSingle = card.findViewById(R.id.llGoodsSingle);
            LinearLayout llGoodsMulti = card.findViewById(R.id.llGoodsMulti);
            ImageView imgGoodsSingle = card.findViewById(R.id.imgGoodsSingle);
            TextView tvGoodsName = card.findViewById(R.id.tvGoodsName);
            TextView tvGoodsCount = card.findViewById(R.id.tvGoodsCount);
            TextView tvGoodsPrice = card.findViewById(R.id.tvGoodsPrice);
            TextView tvRefundTagSingle = card.findViewById(R.id.tvRefundTagSingle);
            TextView tvRefundTagMulti = card.findViewById(R.id.tvRefundTagMulti);
            LinearLayout llGoodsImgs = card.findViewById(R.id.llGoodsImgs);
            TextView tvOrderTotal = card.findViewById(R.id.tvOrderTotal);
            
            // A missing statusCode reads as -1, which matches none of the branches below, so such
            // an order gets the grey status color and no action buttons.
            final int statusCode = order.optInt("statusCode", -1);
            // 优先使用后端返回的 status 字段，否则使用 statusText
            String status = order.optString("status", "");
            if (status.isEmpty()) {
                status = order.optString("statusText", "");
            }
            final int deliveryType = order.optInt("deliveryType", 0);
            final int orderType = order.optInt("orderType", 0);
            final String orderNo = order.optString("orderNo", "");
            // Orders without orderMainNo fall back to orderNo. Detail, delete, cancel, pay and the
            // card click get this value; refund, verify, logistics and confirm get orderNo.
            final String orderMainNo = order.optString("orderMainNo", orderNo);
            // Price stays a string and is shown as received, with "0.00" when absent.
            final String price = order.optString("price", "0.00");
            final int count = order.optInt("count", 0);
            
            // 店铺名称 - 多商家订单从 orderShop 数组获取，普通订单从 shopName 获取；涉及多个不同商家时显示默认名称
            String shopName = "示例商城";
            // mixedShops means more than one distinct shop was found, and the default name is then
            // kept. shopResolved means orderShop supplied one name, which skips the goodsList
            // fallback.
            boolean mixedShops = false;
            boolean shopResolved = false;
            // Only orders with statusCode 0 look at the orderShop array. This reads statusCode
            // from the JSON again, with the same result as statusCode above.
            if (order.optInt("statusCode", -1) == 0) {
                // 尝试从 orderShop 数组获取（多商家订单）
                org.json.JSONArray orderShopArr = order.optJSONArray("orderShop");
                if (orderShopArr != null && orderShopArr.length() > 0) {
                    String firstShopName = null;
                    // Entries that are null or have no shopName are skipped, and the loop stops at
                    // the first name that differs. For example, names "A", "", "A" resolve to "A",
                    // while "A", "B" set mixedShops and keep the default.
                    for (int si = 0; si < orderShopArr.length(); si++) {
                        JSONObject sObj = orderShopArr.optJSONObject(si);
                        if (sObj == null) continue;
                        String sn = sObj.optString("shopName", "");
                        if (TextUtils.isEmpty(sn)) continue;
                        if (firstShopName == null) {
                            firstShopName = sn;
                        } else if (!firstShopName.equals(sn)) {
                            mixedShops = true;
                            break;
                        }
                    }
                    if (!mixedShops && firstShopName != null) {
                        shopName = firstShopName;
                        shopResolved = true;
                    }
                }
            }
            // Fallback when orderShop gave nothing: goodsList entries are compared by merchant_id.
            // The check only runs for lists of two or more items; one item can never be mixed.
            if (!mixedShops && !shopResolved) {
                // fallback: 从 goodsList 检查
                org.json.JSONArray bgArr = order.optJSONArray("goodsList");
                if (bgArr != null && bgArr.length() > 1) {
                    String fallbackMid = null;
                    for (int bi = 0; bi < bgArr.length(); bi++) {
                        JSONObject bg = bgArr.optJSONObject(bi);
                        if (bg == null) continue;
                        String mid = bg.optString("merchant_id", "");
                        if (TextUtils.isEmpty(mid)) continue;
                        if (fallbackMid == null) {
                            fallbackMid = mid;
                        } else if (!fallbackMid.equals(mid)) {
                            mixedShops = true;
                            break;
                        }
                    }
                }
                // With a single merchant, or no usable ids, the order's own shopName is used, or
                // the generic label when that is empty.
                if (!mixedShops) {
                    String n = order.optString("shopName", "");
                    shopName = TextUtils.isEmpty(n) ? "商家" : n;
                }
            }
            tvShopName.setText(shopName);
            
            // 物流标签
            if (deliveryType == 1) {
                tvDeliveryTag.setVisibility(View.VISIBLE);
                tvDeliveryTag.setText("快递");
                tvDeliveryTag.setTextColor(0xFF169DFF);
                tvDeliveryTag.setBackgroundResource(R.drawable.bg_order_tag_delivery);
            } else if (deliveryType == 2) {
                tvDeliveryTag.setVisibility(View.VISIBLE);
                tvDeliveryTag.setText("自提");
                tvDeliveryTag.setTextColor(0xFF52C41A);
                tvDeliveryTag.setBackgroundResource(R.drawable.bg_order_tag_pickup);
            } else {
                tvDeliveryTag.setVisibility(View.GONE);
            }
            
            // 分期标签
            tvInstallmentTag.setVisibility(orderType == 5 ? View.VISIBLE : View.GONE);
            
            // 订单状态
            tvOrderStatus.setText(status);
            // Grey is the default. Status 0 is orange, 5 and 10 share blue, and 20 is green.
            int statusColor = 0xFF999999;
            if (statusCode == 0) {
                statusColor = 0xFFFF9F43;
            } else if (statusCode == 5 || statusCode == 10) {
                statusColor = 0xFF169DFF;
            } else if (statusCode == 20) {
                statusColor = 0xFF09BB07;
            }
            tvOrderStatus.setTextColor(statusColor);
            
            // 售后标签
            final JSONObject afterSale = order.optJSONObject("afterSale");
            // Any afterSale object, even an empty one, counts as an after-sale. This also hides
            // the refund, verify, confirm and cancel buttons below.
            final boolean hasAfterSale = afterSale != null;
            // The after-sale tag is shown only for statusCode 5. For other statuses an after-sale
            // only affects the buttons.
            if (hasAfterSale && statusCode == 5) {
                tvAfterSaleTag.setVisibility(View.VISIBLE);
                // type 为 4 时按状态码映射文案，否则使用后端返回的 statusText
                String afterSaleStatus;
                // For type 4, the numeric status indexes the fixed seven-entry table, so 0 to 6
                // map to local text. Values such as -1 or 7 fall back to the backend statusText,
                // or the default text when that is absent.
                if (afterSale.optInt("type", 0) == 4) {
                    int afterSaleStatusCode = afterSale.optInt("status", 0);
                    // 根据后端定义的售后状态映射
                    String[] afterSaleStatusTexts = {"等待商家确认", "已同意取消", "已拒绝取消", "待退货", "待收货", "已取消", "已关闭"};
                    if (afterSaleStatusCode >= 0 && afterSaleStatusCode < afterSaleStatusTexts.length) {
                        afterSaleStatus = afterSaleStatusTexts[afterSaleStatusCode];
                    } else {
                        // fallback to backend provided statusText
                        afterSaleStatus = afterSale.optString("statusText", "售后处理中");
                    }
                } else {
                    // fallback to backend provided statusText for other types
                    afterSaleStatus = afterSale.optString("statusText", "售后处理中");
                }
                tvAfterSaleTag.setText(afterSaleStatus);
            } else {
                tvAfterSaleTag.setVisibility(View.GONE);
            }
            
            // 商品信息
            final org.json.JSONArray goodsList = order.optJSONArray("goodsList");
            // With two or more goods the multi-item row is used, with up to four 60dp thumbnails.
            // For example, six goods show four images. A null entry within the first four is
            // skipped rather than replaced, so fewer than four images can appear even when later
            // items exist.
            if (goodsList != null && goodsList.length() > 1) {
                // 多商品
                llGoodsSingle.setVisibility(View.GONE);
                llGoodsMulti.setVisibility(View.VISIBLE);
                llGoodsImgs.removeAllViews();
                for (int g = 0; g < Math.min(goodsList.length(), 4); g++) {
                    JSONObject goods = goodsList.optJSONObject(g);
                    if (goods != null) {
                        ImageView img = new ImageView(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewUtils2.dpToPx(this, 60),
                            ViewUtils2.dpToPx(this, 60)
                        );
                        lp.setMargins(0, 0, ViewUtils2.dpToPx(this, 4), 0);
                        img.setLayoutParams(lp);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img.setBackgroundColor(0xFFF6F7FB);
                        String image = goods.optString("image", "");
                        ImageLoader.load(ViewUtils2.dpToPx(this, 60), 4, img, image);
                        llGoodsImgs.addView(img);
                    }
                }
                // 正在退款标签（多商品）
                JSONObject completedAfter = order.optJSONObject("completedAfter");
                // The refunding tag is driven by completedAfter.status equal to 23, independently
                // of the afterSale tag above. The single-item branch uses the same check.
                boolean isRefunding = completedAfter != null && completedAfter.optInt("status", 0) == 23;
                tvRefundTagMulti.setVisibility(isRefunding ? View.VISIBLE : View.GONE);
            } else if (goodsList != null && goodsList.length() == 1) {
                // 单商品
                llGoodsSingle.setVisibility(View.VISIBLE);
                llGoodsMulti.setVisibility(View.GONE);
                JSONObject goods = goodsList.optJSONObject(0);
                if (goods != null) {
                    tvGoodsName.setText(goods.optString("name", "商品"));
                    String image = goods.optString("image", "");
                    ImageLoader.load(ViewUtils2.dpToPx(this, 60), 4, imgGoodsSingle, image);
                } else {
                    tvGoodsName.setText("商品");
                }
                tvGoodsCount.setText(getString(R.string.order_goods_count, count));
                // 单商品正在退款标签（从 completedAfter 字段获取）
                JSONObject completedAfter = order.optJSONObject("completedAfter");
                boolean isRefunding = completedAfter != null && completedAfter.optInt("status", 0) == 23;
                tvRefundTagSingle.setVisibility(isRefunding ? View.VISIBLE : View.GONE);
            } else {
                // 无商品信息
                llGoodsSingle.setVisibility(View.VISIBLE);
                llGoodsMulti.setVisibility(View.GONE);
                tvGoodsName.setText("商品信息");
                tvGoodsCount.setText(getString(R.string.order_goods_count, count));
            }
            // The same order price fills both the goods price line and the total line.
            tvGoodsPrice.setText(getString(R.string.order_amount, price));
            tvOrderTotal.setText(getString(R.string.order_amount, price));
            
            // 操作按钮
            final TextView btnAction1 = card.findViewById(R.id.btnAction1);
            final TextView btnAction2 = card.findViewById(R.id.btnAction2);
            final TextView btnAction3 = card.findViewById(R.id.btnAction3);
            // All three buttons start hidden, so only those bound by the status branches below
            // become visible; statuses with no branch show none.
            btnAction1.setVisibility(View.GONE);
            btnAction2.setVisibility(View.GONE);
            btnAction3.setVisibility(View.GONE);
            
            // Status -12 gets buy again, detail and delete. Buy again receives the whole order
            // JSON, while detail and delete get orderMainNo.
            if (statusCode == -12) {
                bindButton(btnAction1, R.string.order_action_buy_again, 0xFF333333, R.drawable.bg_order_btn_secondary,
                    new BuyAgainClickListener(this, order, (byte) 1));
                bindButton(btnAction2, R.string.order_action_detail, 0xFF169DFF, R.drawable.bg_order_btn_primary,
                    new OrderActionListener2(this, orderMainNo, (byte) 3));
                bindButton(btnAction3, R.string.order_action_delete, 0xFFEE0A24, R.drawable.bg_order_btn_danger,
                    new OrderActionListener2(this, orderMainNo, (byte) 4));
            } else if (statusCode == 5) {
                // 已有售后时不显示按钮
                if (!hasAfterSale) {
                    bindButton(btnAction1, R.string.order_action_refund, 0xFF333333, R.drawable.bg_order_btn_secondary,
                        new OrderActionListener2(this, orderNo, (byte) 7));
                    if (deliveryType == 2) {
                        bindButton(btnAction2, R.string.order_action_verify, 0xFF169DFF, R.drawable.bg_order_btn_primary,
                            new OrderActionListener2(this, orderNo, (byte) 0));
                    }
                }
            } else if (statusCode == 10) {
                bindButton(btnAction1, R.string.order_action_logistics, 0xFF333333, R.drawable.bg_order_btn_secondary,
                    new OrderActionListener2(this, orderNo, (byte) 1));
                if (!hasAfterSale) {
                    bindButton(btnAction2, R.string.order_action_confirm, 0xFF169DFF, R.drawable.bg_order_btn_primary,
                        new OrderActionListener2(this, orderNo, (byte) 2));
                }
            } else if (statusCode == 0) {
                if (!hasAfterSale) {
                    bindButton(btnAction1, R.string.order_action_cancel, 0xFF333333, R.drawable.bg_order_btn_secondary,
                        new OrderActionListener2(this, orderMainNo, (byte) 5));
                }
                bindButton(btnAction2, R.string.order_action_pay, 0xFF169DFF, R.drawable.bg_order_btn_primary,
                    new OrderActionListener2(this, orderMainNo, (byte) 6));
            } else if (statusCode == 20) {
                bindButton(btnAction1, R.string.order_action_buy_again, 0xFF333333, R.drawable.bg_order_btn_secondary,
                    new BuyAgainClickListener(this, order, (byte) 0));
            }
            
            // The card click receives the status code and both order numbers.
            card.setOnClickListener(new OrderNoClickListener(this, statusCode, orderMainNo, orderNo));
            
            ordersLayout.addView(card);
        }
        // The empty view is shown only after a load has finished (loaded) or failed (error), so it
        // does not flash while the first page is still loading. A non-empty keyword chooses the
        // search-empty text over the per-tab text.
        if (state.items.isEmpty() && (state.loaded || state.error)) {
            emptyLayout.setVisibility(View.VISIBLE);
            if (!keyword.isEmpty()) {
                emptyText.setText(R.string.order_search_empty);
            } else {
                emptyText.setText(currentTab == 0 ? R.string.order_list_empty : R.string.order_list_empty_tab);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Called after the cards are built, because updateFooter decides from the same state and
        // also hides the empty view when items exist.
        updateFooter();
    }

    /**
     * Starts the buy-again chain at item 0 with a fresh failure list. An order with no goods only
     * shows a toast and sends no request. The order-level shopId is the fallback for items that
     * have no merchant_id.
     */
    public final void buyAgain(JSONObject order) {
        org.json.JSONArray goodsList = order.optJSONArray("goodsList");
        if (goodsList == null || goodsList.length() == 0) {
            ToastUtils.show(this, R.string.order_buy_again_empty);
            return;
        }
        final String shopId = order.optString("shopId", "");
        final ArrayList<String> failures = new ArrayList<String>();
        addGoodsToCart(goodsList, 0, shopId, failures);
    }

    /**
     * Decides the footer in a fixed order. No items always hides it. Loading or an error hides it.
     * When no pages remain it shows the end-of-list text, with any click listener removed. In
     * every other case it stays hidden.
     */
    public final void updateFooter() {
        OrderTabState state = tabStates.get(currentTab);
        if (state.items.isEmpty()) {
            footerText.setVisibility(View.GONE);
            return;
        }
        // Whenever items exist the empty view is hidden here, so a list that refills after showing
        // the empty view does not keep both visible.
        emptyLayout.setVisibility(View.GONE);
        if (state.loading || state.error) {
            footerText.setVisibility(View.GONE);
            return;
        }
        if (!state.hasMore) {
            footerText.setText(getString(R.string.order_list_no_more));
            footerText.setVisibility(View.VISIBLE);
            footerText.setClickable(false);
            footerText.setOnClickListener(null);
            return;
        }
        footerText.setVisibility(View.GONE);
    }

    /**
     * Adds goodsList items to the cart one at a time, starting at index. Each call handles one
     * item and then either recurses directly or posts a request whose callback receives the list,
     * index, fallback shop id and failure list. The shared failures list collects one message per
     * item that could not be added.
     */
    public final void addGoodsToCart(final org.json.JSONArray goodsList, final int index, final String fallbackShopId, final ArrayList<String> failures) {
        // Stops the chain once the activity is finishing or destroyed, so no toast, dialog or
        // navigation is attempted.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Past the last item: with no failures, a success toast is shown and the cart screen
        // opens; otherwise the collected failures are listed.
        if (index >= goodsList.length()) {
            if (failures.isEmpty()) {
                ToastUtils.show(this, R.string.order_buy_again_success);
                startActivity(new Intent(this, CartActivity.class));
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.order_buy_again_failed);
            // Failure messages are joined one per line; for example, two failed items give two
            // lines of text.
            dialog.setMessage(TextUtils.join("\n", failures));
            dialog.setPositiveButton(R.string.order_buy_again_go_cart, new DialogClickListener2(this, (byte) 14));
            dialog.setNegativeButton(R.string.mine_cancel, null);
            dialog.show();
            return;
        }

        JSONObject goods = goodsList.optJSONObject(index);
        String goodsName = "商品";
        int goodsId = 0;
        int skuId = 0;
        int quantity = 1;
        // An item's merchant_id overrides the order-level shop id for this request only. The
        // original fallback is passed on unchanged to the next item, so one item's id never
        // carries over to another.
        String shopId = fallbackShopId;
        if (goods != null) {
            goodsName = goods.optString("name", "商品");
            goodsId = goods.optInt("goodsId", 0);
            skuId = goods.optInt("skuId", 0);
            // Quantity is clamped to at least 1, so a missing, zero or negative quantity is sent
            // as 1.
            quantity = Math.max(1, goods.optInt("quantity", 1));
            String itemShopId = goods.optString("merchant_id", "");
            if (!itemShopId.isEmpty()) {
                shopId = itemShopId;
            }
        }
        // Items with no positive goodsId or skuId are recorded as failures and skipped at once,
        // with no request, by recursing straight to the next index.
        if (goodsId <= 0 || skuId <= 0) {
            failures.add(getString(R.string.order_buy_again_missing_sku, goodsName));
            addGoodsToCart(goodsList, index + 1, fallbackShopId, failures);
            return;
        }

        // The request carries shopId, goodsId, skuId and quantity as strings.
        HttpApi.submitParams("/api/cart/add", HttpApi.mapOf(
                "shopId", shopId,
                "goodsId", String.valueOf(goodsId),
                "skuId", String.valueOf(skuId),
                "quantity", String.valueOf(quantity)
        ), new ViewBackgroundTintHelper(this, failures, goodsName, goodsList, index, fallbackShopId));
    }

    /**
     * Ends the refresh or load-more animation with the given result. Load-more is then enabled or
     * disabled from the current tab's hasMore. The null check covers the case where onCreate
     * returned before the layout was set.
     */
    public final void finishRefresh(boolean refresh, boolean success) {
        if (refreshLayout == null) {
            return;
        }
        if (refresh) {
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        refreshLayout.setEnableLoadMore(tabStates.get(currentTab).hasMore);
    }

    /**
     * Acts only when the flag for that tab is set: it clears the flag and ends load-more as a
     * success, so repeated calls for the same tab end it only once.
     */
    public final void stopLoadMore(int tabIndex) {
        if (tabLoading[tabIndex] && refreshLayout != null) {
            tabLoading[tabIndex] = false;
            refreshLayout.finishLoadMore(0, true, false);
        }
    }

    /**
     * Makes one action button visible with the given text, color, background and listener. Every
     * card's button setup goes through this, so all three buttons follow the same look rules.
     */
    public static void bindButton(TextView button, int textRes, int textColor, int background, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(textRes);
        button.setTextColor(textColor);
        button.setBackgroundResource(background);
        button.setOnClickListener(listener);
    }
}
