/*
 * Shows the logged-in user's after-sale applications as a paged list, filtered by one of three
 * status tabs. onCreate binds the views, builds the tabs, wires pull-to-refresh and load-more,
 * then requests page 1. loadData posts the page, page size and the selected tab's status string,
 * and hands the refresh flag, tab and page to AfterSaleListCallback. The shared fields
 * (afterSaleItems, page, hasMore, loading, loadFailed, endReached) are what renderList,
 * updateFooter and finishRefreshOrLoadMore read to decide what to draw. renderList rebuilds every
 * row from afterSaleItems, so the list must be updated before it is called.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AfterSaleClickListener3;
import unnamed.AfterSaleListCallback;
import unnamed.BaseActivity;
import unnamed.CancelApplyListener;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.RefreshListener3;
import unnamed.ViewUtils2;

/**
 * 售后列表页。
 * <p>
 * 页面功能：
 * - 状态筛选 Tab（全部、处理中、已完成）
 * - 分页加载，支持下拉刷新 + 上拉加载更多
 * - 每项显示：商家名/状态 Badge、商品列表、退款总额、类型、原因、申请时间
 * - 快捷操作：等待商家确认且非取消订单的申请可撤销
 * <p>
 * 接口：
 * - /api/after-sale/index          售后列表（分页）
 */
public class AfterSaleListActivity extends BaseActivity {

    // ==================== 视图引用 ====================

    public LinearLayout tabLayout;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView footerText;
    public SmartRefreshLayout refreshLayout;

    // ==================== 常量定义 ====================

    /** Tab 标题数组 */
    public static final int[] tabTitles = {
            R.string.after_sale_tab_all,
            R.string.after_sale_tab_progress,
            R.string.after_sale_tab_finished
    };

    /** Tab 对应的后台 status 参数值 */
    public static final String[] tabStatuses = {
            "all",
            "0,5,15,20,21,22",
            "10,25,30"
    };

    // ==================== 运行时状态 ====================

    /** Tab 容器视图列表 */
    public final ArrayList<LinearLayout> tabLayouts = new ArrayList<>();
    /** Tab 文字视图列表 */
    public final ArrayList<TextView> tabTexts = new ArrayList<>();
    /** Tab 副标题视图列表（创建时隐藏） */
    public final ArrayList<TextView> tabSubtitles = new ArrayList<>();
    /** 售后列表数据 */
    public final ArrayList<JSONObject> afterSaleItems = new ArrayList<>();

    /** 当前选中的 Tab 索引 */
    public int selectedTab = 0;
    /** 防止重复请求 */
    public boolean loading;
    /** 当前页码 */
    public int page;
    /** 每页条数 */
    private static final int pageSize = 10;
    /** 是否还有下一页 */
    public boolean hasMore = true;
    /** 加载是否失败（失败时不显示底部"没有更多了"） */
    public boolean loadFailed;
    /** 是否已到达列表末尾（用于区分空列表与加载中） */
    public boolean endReached;
    /** 是否正在加载更多（用于控制 SmartRefreshLayout 加载更多完成状态） */
    public boolean loadingMore;

    // ==================== 生命周期 ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no views are bound and no request is sent, so
        // every view field stays null in that case.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_after_sale_list);
        ViewUtils2.applyEdgeToEdgePadding(this);

        // 1. 查找视图
        bindViews();

        // 2. 创建 Tab
        createTabs();

        // 3. 配置 SmartRefreshLayout（刷新/加载）
        setupRefreshLayout();

        // 4. 首次加载（page=1）
        loadData(true);
    }

    // ==================== 内部方法 ====================

    /** 查找并映射所有视图引用 */
    private void bindViews() {
        // All later methods use these references without null checks, so each id must exist in
        // activity_after_sale_list.
        tabLayout = findViewById(R.id.llTabs);
        listLayout = findViewById(R.id.llAfterSale);
        emptyLayout = findViewById(R.id.llEmpty);
        emptyText = findViewById(R.id.tvEmptyText);
        footerText = findViewById(R.id.tvFooter);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 创建 3 个状态 Tab 按钮（全部、处理中、已完成）。
     * 每个 Tab 可选中/未选中，样式不同。
     * 副标题创建时隐藏（setVisibility(View.GONE)）。
     */
    private void createTabs() {
        // Tab i pairs tabTitles[i] with tabStatuses[i]; loadData indexes tabStatuses by the
        // selected tab, so both arrays must keep the same length and order.
        for (int i = 0; i < tabTitles.length; i++) {
            // Copied into a final local so each tab's listener keeps its own position instead of
            // the loop variable.
            final int index = i;

            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.HORIZONTAL);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            int horizontalPadding = ViewUtils2.dpToPx(this, 14);
            int verticalPadding = ViewUtils2.dpToPx(this, 7);
            tab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ViewUtils2.dpToPx(this, 8), 0);
            tab.setLayoutParams(params);
            // The same listener class is used for whole list rows in renderList, built with an
            // afterSaleId and byte 1; here it gets the tab index and byte 0.
            tab.setOnClickListener(new AfterSaleClickListener3(this, index, (byte) 0));

            TextView title = new TextView(this);
            title.setText(tabTitles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setIncludeFontPadding(false);
            title.setSingleLine(true);
            tab.addView(title);

            TextView subtitle = new TextView(this);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            subtitle.setIncludeFontPadding(false);
            subtitle.setSingleLine(true);
            subtitle.setTextColor(0xFF999999);
            subtitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            subParams.setMarginStart(ViewUtils2.dpToPx(this, 4));
            subtitle.setLayoutParams(subParams);
            tab.addView(subtitle);

            tabLayout.addView(tab);
            // The three lists are filled in step, so index i names the same tab in each;
            // updateTabs relies on this alignment.
            tabLayouts.add(tab);
            tabTexts.add(title);
            tabSubtitles.add(subtitle);
        }

        // Run once after all tabs exist so the initial selectedTab (0) is styled.
        updateTabs();
    }

    /** 更新 Tab 样式——选中态蓝色加粗，未选中灰色 */
    public final void updateTabs() {
        for (int i = 0; i < tabLayouts.size(); i++) {
            // Exactly one tab is highlighted while selectedTab is in range; an out-of-range value
            // leaves all tabs unselected.
            boolean selected = i == selectedTab;
            TextView title = tabTexts.get(i);
            if (selected) {
                title.setTextColor(0xFF169DFF);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                tabLayouts.get(i).setBackgroundResource(R.drawable.bg_order_tab_active);
            } else {
                title.setTextColor(0xFF666666);
                title.setTypeface(Typeface.DEFAULT);
                tabLayouts.get(i).setBackgroundResource(R.drawable.bg_order_tab_inactive);
            }
        }
    }

    /**
     * 配置 SmartRefreshLayout：
     * - 顶部 ClassicsHeader 下拉刷新
     * - 底部 ClassicsFooter 上拉加载更多
     * - 启用 enableLoadMoreWhenContentNotFull 当内容不足时仍可加载更多
     */
    private void setupRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Refresh and load-more each get their own RefreshListener3 instance on this activity.
        refreshLayout.setOnRefreshListener(new RefreshListener3(this));
        refreshLayout.setOnLoadMoreListener(new RefreshListener3(this));
    }

    /** 完成加载更多状态 */
    public final void finishLoadMore() {
        // Clearing the flag before finishing makes repeat calls no-ops; the null check covers the
        // early return in onCreate.
        if (loadingMore && refreshLayout != null) {
            loadingMore = false;
            // The third argument false keeps the footer out of its "no more data" state.
            refreshLayout.finishLoadMore(0, true, false);
        }
    }

    /**
     * 加载售后列表数据。
     *
     * @param refresh true 为刷新（page 重置为 1），false 为追加下一页
     */
    public final void loadData(final boolean refresh) {
        // Blocks any overlapping request, including a refresh while a page is still in flight; the
        // flag is never cleared in this method.
        if (loading) return;
        // Load-more stops once hasMore is false; a refresh is always allowed.
        if (!refresh && !hasMore) return;

        // page holds the last loaded page: after pages 1 and 2 it is 2, so load-more requests 3,
        // while a refresh always requests 1.
        final int requestPage = refresh ? 1 : page + 1;
        // Captured with requestPage and passed to the callback so the response carries the tab and
        // page it was requested for.
        final int requestTab = selectedTab;

        if (refresh) {
            // Reset to 0 because page counts loaded pages. The items are cleared but not
            // re-rendered here, so old rows stay on screen until renderList runs.
            page = 0;
            hasMore = true;
            loadFailed = false;
            endReached = false;
            afterSaleItems.clear();
        }

        loading = true;
        // With loading set, this hides the footer, and it also hides it when the list was just
        // cleared.
        updateFooter();

        // The status parameter is "all" for the first tab and a comma-separated code list
        // otherwise, e.g. the second tab sends "0,5,15,20,21,22".
        HttpApi.submitForm(
                "/api/after-sale/index",
                HttpApi.mapOf(
                        "page", String.valueOf(requestPage),
                        "pageSize", String.valueOf(pageSize),
                        "status", tabStatuses[requestTab]
                ),
                new AfterSaleListCallback(this, refresh, requestTab, requestPage));
    }

    /** 渲染售后列表，清空后逐条创建视图 */
    public final void renderList() {
        // Every call rebuilds all rows, so the cost grows with the number of pages loaded.
        listLayout.removeAllViews();

        for (JSONObject item : afterSaleItems) {
            // Not attached on inflate; each card is added explicitly once filled.
            View view = LayoutInflater.from(this).inflate(R.layout.item_after_sale, listLayout, false);
            TextView merchantName = view.findViewById(R.id.tvMerchantName);
            TextView statusBadge = view.findViewById(R.id.tvStatusBadge);
            LinearLayout goods = view.findViewById(R.id.llGoods);
            LinearLayout refundTotalRow = view.findViewById(R.id.llRefundTotal);
            TextView refundTotal = view.findViewById(R.id.tvRefundTotal);
            TextView type = view.findViewById(R.id.tvType);
            TextView reason = view.findViewById(R.id.tvReason);
            LinearLayout refundAmountRow = view.findViewById(R.id.llRefundAmount);
            TextView refundAmount = view.findViewById(R.id.tvRefundAmount);
            TextView applyTime = view.findViewById(R.id.tvApplyTime);
            LinearLayout actionLayout = view.findViewById(R.id.llAction);
            TextView cancelButton = view.findViewById(R.id.btnCancelApply);

            // Missing fields default to 0, so a card without afterSaleId passes 0 to its
            // listeners.
            final int afterSaleId = item.optInt("afterSaleId", 0);
            int itemType = item.optInt("type", 0);
            int status = item.optInt("status", 0);

            JSONObject merchantInfo = item.optJSONObject("merchantInfo");
            // Falls back to a string resource when merchantInfo is absent or its name is empty.
            String merchantText = merchantInfo == null ? "" : merchantInfo.optString("merchantName", "");
            if (TextUtils.isEmpty(merchantText)) {
                merchantText = getString(R.string.after_sale_unknown_merchant);
            }
            merchantName.setText(merchantText);

            // A statusText from the server always wins; the local mapping applies only when it is
            // empty.
            String statusText = item.optString("statusText", "");
            if (TextUtils.isEmpty(statusText)) {
                // Status 25's label depends on type: type 1 gives 已退货, type 4 gives 已取消, any other
                // type 已完成.
                if (status == 25) {
                    statusText = itemType == 1 ? "已退货" : (itemType == 4 ? "已取消" : "已完成");
                } else {
                    switch (status) {
                        case 0: statusText = "等待商家确认"; break;
                        case 5: statusText = "审核通过"; break;
                        case 10: statusText = "审核拒绝"; break;
                        case 15: statusText = "待退货"; break;
                        case 20: statusText = "待商家收货"; break;
                        case 21: statusText = "商家已收到货"; break;
                        case 22: statusText = "商家已发货"; break;
                        case 23: statusText = "商家已提交退款"; break;
                        case 30: statusText = "已关闭"; break;
                        case 3: statusText = "用户已取消"; break;
                        default: statusText = "未知状态"; break;
                    }
                }
            }

            int badgeBg;
            int badgeText;
            // Badges fall into four color groups: 25; 10 and 30; the six codes of the in-progress
            // tab; everything else, including 3, 23 and unknown codes.
            if (status == 25) {
                badgeBg = 0xFFE8F8EC;
                badgeText = 0xFF21B351;
            } else if (status == 10 || status == 30) {
                badgeBg = 0xFFFFF1F0;
                badgeText = 0xFFFF4D4F;
            } else if (status == 0 || status == 5 || status == 15 || status == 20 || status == 21 || status == 22) {
                badgeBg = 0xFFEAF1FF;
                badgeText = 0xFF169DFF;
            } else {
                badgeBg = 0xFFF5F5F5;
                badgeText = 0xFF666666;
            }
            // A new GradientDrawable per badge keeps each row's color independent of the others.
            GradientDrawable statusBg = new GradientDrawable();
            statusBg.setColor(badgeBg);
            statusBg.setCornerRadius(ViewUtils2.dpToPx(this, 12));
            statusBadge.setBackground(statusBg);
            statusBadge.setTextColor(badgeText);
            statusBadge.setText(statusText);

            // Clears any children the item layout declares before adding goods rows.
            goods.removeAllViews();
            JSONArray goodsList = item.optJSONArray("goodsList");
            int goodsCount = goodsList == null ? 0 : goodsList.length();
            for (int i = 0; i < goodsCount; i++) {
                // Null entries are skipped but still counted in goodsCount, which later decides
                // whether the total row shows.
                JSONObject goodsItem = goodsList.optJSONObject(i);
                if (goodsItem == null) {
                    continue;
                }
                // Inflated against listLayout only for layout params; the row is added to this
                // card's goods container.
                View row = LayoutInflater.from(this).inflate(R.layout.item_after_sale_goods, listLayout, false);
                ImageView image = row.findViewById(R.id.imgGoods);
                TextView name = row.findViewById(R.id.tvGoodsName);
                TextView spec = row.findViewById(R.id.tvGoodsSpec);
                TextView price = row.findViewById(R.id.tvGoodsPrice);
                TextView count = row.findViewById(R.id.tvGoodsCount);

                String imageUrl = goodsItem.optString("goodsImage", "");
                // With an empty URL no load is started and the ImageView keeps whatever the layout
                // gives it.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.load(ViewUtils2.dpToPx(this, 55), 4, image, imageUrl);
                }
                name.setText(goodsItem.optString("goodsName", ""));
                String specPath = goodsItem.optString("specPath", "");
                if (TextUtils.isEmpty(specPath)) {
                    spec.setVisibility(View.GONE);
                } else {
                    spec.setVisibility(View.VISIBLE);
                    spec.setText(specPath);
                }
                // A missing or non-positive payAmount falls back to goodsPrice: payAmount 0 with
                // goodsPrice 19.9 prints "19.90".
                double payAmount = goodsItem.optDouble("payAmount", 0D);
                if (payAmount <= 0) {
                    payAmount = goodsItem.optDouble("goodsPrice", 0D);
                }
                price.setText(getString(R.string.after_sale_amount,
                        String.format(Locale.CHINA, "%.2f", payAmount)));
                count.setText(getString(R.string.after_sale_goods_count,
                        goodsItem.optInt("goodsCount", 0)));
                goods.addView(row);
            }

            // The same refundAmount feeds both the total row and the refund amount row.
            double totalRefund = item.optDouble("refundAmount", 0D);
            // The total shows for several goods or type 4; one good of type 1 has no total row.
            if (goodsCount > 1 || itemType == 4) {
                refundTotalRow.setVisibility(View.VISIBLE);
                refundTotal.setText(getString(R.string.after_sale_amount,
                        String.format(Locale.CHINA, "%.2f", totalRefund)));
            } else {
                refundTotalRow.setVisibility(View.GONE);
            }

            // Same pattern as status: server text first, then a local mapping by type.
            String typeText = item.optString("typeText", "");
            if (TextUtils.isEmpty(typeText)) {
                switch (itemType) {
                    case 1: typeText = "退货"; break;
                    case 2: typeText = "换货"; break;
                    case 3: typeText = "维修"; break;
                    case 4: typeText = "取消订单"; break;
                    default: typeText = "未知"; break;
                }
            }
            type.setText(typeText);

            String reasonText = item.optString("reason", "");
            // An empty reason shows 未知原因, known codes are translated, and any other string is
            // shown as received.
            if (TextUtils.isEmpty(reasonText)) {
                reasonText = "未知原因";
            } else {
                switch (reasonText) {
                    case "quality_issue": reasonText = "质量问题"; break;
                    case "wrong_or_missing": reasonText = "商品错漏/发错"; break;
                    case "damaged": reasonText = "商品破损"; break;
                    case "not_wanted": reasonText = "不想要了"; break;
                    case "does_not_match": reasonText = "与描述不符"; break;
                    case "others": reasonText = "其他原因"; break;
                    default: break;
                }
            }
            reason.setText(reasonText);
            applyTime.setText(item.optString("applyTime", ""));

            // Hidden when the amount is zero, negative or missing.
            if (totalRefund > 0) {
                refundAmountRow.setVisibility(View.VISIBLE);
                refundAmount.setText(getString(R.string.after_sale_amount,
                        String.format(Locale.CHINA, "%.2f", totalRefund)));
            } else {
                refundAmountRow.setVisibility(View.GONE);
            }

            // Cancel is offered only for status 0 and never for type 4, even at status 0.
            if (status == 0 && itemType != 4) {
                actionLayout.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new CancelApplyListener(this, afterSaleId, itemType, (byte) 0));
            } else {
                actionLayout.setVisibility(View.GONE);
            }

            view.setOnClickListener(new AfterSaleClickListener3(this, afterSaleId, (byte) 1));
            listLayout.addView(view);
        }

        // During the first load neither the empty view nor the footer shows, since the list is
        // empty but neither endReached nor loadFailed is set.
        if (afterSaleItems.isEmpty() && (endReached || loadFailed)) {
            emptyLayout.setVisibility(View.VISIBLE);
            // The first tab uses the general empty message; other tabs use the tab-specific one.
            emptyText.setText(selectedTab == 0
                    ? R.string.after_sale_empty
                    : R.string.after_sale_empty_tab);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // Run after every render; with items present it also hides the empty view.
        updateFooter();
    }

    /** 完成刷新/加载更多 */
    public final void finishRefreshOrLoadMore(boolean refresh, boolean success) {
        // refreshLayout is null when onCreate returned early for a logged-out user.
        if (refreshLayout == null) return;
        if (refresh) {
            // success is passed through so the header can show a failure state.
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        // Load-more is disabled while no next page exists and re-enabled by a later call once
        // hasMore is true again.
        refreshLayout.setEnableLoadMore(hasMore);
    }

    /** 更新底部提示文字（"没有更多了"），非加载中、未失败且没有下一页时显示 */
    public final void updateFooter() {
        // With no items the footer is always hidden; the empty view is left to renderList.
        if (afterSaleItems.isEmpty()) {
            footerText.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        // "No more" shows only when idle, the last load did not fail, and there is no next page.
        if (loading || loadFailed || hasMore) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setText(getString(R.string.after_sale_no_more));
            footerText.setVisibility(View.VISIBLE);
            // Clearing the click handler keeps the footer as static text.
            footerText.setClickable(false);
            footerText.setOnClickListener(null);
        }
    }

}
