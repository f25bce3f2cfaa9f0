/*
 * Shows a merchant's after-sale requests in five status tabs, each with its own paged list,
 * pull-to-refresh, load-more and keyword search. Every tab owns a ListState in pageStates.
 * loadPage sends one page request for the current tab, and renderList rebuilds every card of the
 * current tab from scratch. onResume reloads the current tab and requests statistics, and
 * updateTabStyles redraws the tab labels from tabCounts. Card buttons and the confirm button of
 * showAuditDialog pass the chosen item and action to listeners that are built with this activity.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.widget.AppEditText;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.ActionClickListener4;
import unnamed.ApiCallbackHandler;
import unnamed.AuditDialogClickListener;
import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.EditorActionListener;
import unnamed.HttpApi;
import unnamed.ImageLoader;
import unnamed.ListState;
import unnamed.LoginChecker;
import unnamed.MerchantAfterSaleClickListener;
import unnamed.RefreshListener2;
import unnamed.TaggedHandler;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * Index i in tabTitleIds, statusFilters, tabCounts, pageStates and tabViews always refers to the
 * same tab, so all of them must change together.
 */
public class MerchantAfterSaleListActivity extends BaseActivity {

    // 5 个 tab
    public static final int[] tabTitleIds = {
            R.string.ma_tab_all,
            R.string.ma_tab_wait_audit,
            R.string.ma_tab_wait_return,
            R.string.ma_tab_wait_receive,
            R.string.ma_tab_completed
    };

    // 对应 tab 的 status 过滤（空串=不过滤）
    public static final String[] statusFilters = {
            "", "wait_audit", "wait_return", "wait_receive", "completed"
    };

    // 刷新标记，onResume 时重置
    public static boolean pendingRefresh = false;

    /**
     * Sent as pageSize on every list request; nothing here compares the length of the returned
     * page with it.
     */
    private static final int PAGE_SIZE = 10;

    public LinearLayout tabsLayout;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView footerText;
    public EditText keywordInput;
    public SmartRefreshLayout refreshLayout;
    /**
     * The search term applied to list requests. It starts empty, so the first loads send no
     * keyword parameter, and it changes only in onSearch, not while the user types.
     */
    public String keyword = "";

    /**
     * Badge numbers per tab, read by updateTabStyles. The array has exactly five slots, so
     * tabTitleIds cannot grow past five without updateTabStyles indexing beyond the end.
     */
    public final int[] tabCounts = new int[5];
    /**
     * One paging state per tab. onCreate creates them only after the login check passes, so an
     * empty list means the layout was never set up.
     */
    public final java.util.ArrayList<ListState> pageStates = new java.util.ArrayList<>();
    public final java.util.ArrayList<TextView> tabViews = new java.util.ArrayList<>();
    /**
     * Index of the visible tab; every list method reads and writes the ListState at this index.
     */
    public int currentTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, the method returns before the layout and views exist and
        // before pageStates is filled; onResume relies on that empty list to skip its work.
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_merchant_after_sale_list);
        ViewUtils2.applyEdgeToEdgePadding(this);

        tabsLayout = (LinearLayout) findViewById(R.id.llTabs);
        listLayout = (LinearLayout) findViewById(R.id.llList);
        emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
        emptyText = (TextView) findViewById(R.id.tvEmptyText);
        footerText = (TextView) findViewById(R.id.tvFooter);
        ScrollView scrollList = (ScrollView) findViewById(R.id.svList);
        keywordInput = (EditText) findViewById(R.id.etKeyword);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more starts enabled, and finishLoading later switches it per tab from that tab's
        // hasMore. Allowing it when the content does not fill the screen lets a short first page
        // still ask for the next one.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Refresh and load-more each get their own RefreshListener2 instance bound to this
        // activity.
        refreshLayout.setOnRefreshListener(new RefreshListener2(this));
        refreshLayout.setOnLoadMoreListener(new RefreshListener2(this));

        findViewById(R.id.btnSearch).setOnClickListener(new MerchantAfterSaleClickListener(this, (byte)0));
        findViewById(R.id.btnClear).setOnClickListener(new MerchantAfterSaleClickListener(this, (byte)1));
        keywordInput.setOnEditorActionListener(new EditorActionListener(this, (byte)0));

        // The states are created before the tab views, so updateTabStyles and any tab click find a
        // ListState at every index.
        for (int i = 0; i < tabTitleIds.length; i++) {
            ListState ls = new ListState();
            pageStates.add(ls);
        }

        // Clearing first keeps tabViews in step with the children of tabsLayout.
        tabsLayout.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabTitleIds.length; i++) {
            final int idx = i;
            TextView tv = new TextView(this);
            tv.setText(tabTitleIds[i]);
            tv.setTextSize(14);
            int pv = ViewUtils2.dpToPx(this, 10);
            int ph = ViewUtils2.dpToPx(this, 14);
            tv.setPadding(ph, pv, ph, pv);
            tv.setGravity(Gravity.CENTER);
            // Each tab passes its own index through the captured idx, so a click refers to the tab
            // it was built for.
            tv.setOnClickListener(new ActionClickListener(this, idx, (byte)4));
            tabsLayout.addView(tv);
            tabViews.add(tv);
        }
        // Paints the first selection (tab 0) with plain titles, because all counts are still zero.
        updateTabStyles();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips everything when onCreate stopped at the login check, because the views and states
        // would not exist.
        if (pageStates.isEmpty()) return;
        // Every return to the screen throws away the current tab's items and fetches page 1 again;
        // the other tabs keep what they had.
        reloadList();

        // Statistics are requested with no parameters on every resume; the reply goes to an
        // ApiCallbackHandler bound to this activity.
        HttpApi.submitForm("/api/merchant/after-sale/statistics",
                null, new ApiCallbackHandler(this, (byte)25));

        // The static flag is reset only after the reload and the statistics request have already
        // been sent.
        if (pendingRefresh) pendingRefresh = false;
    }

    // ==================== 审核弹窗 ====================
    public final void showAuditDialog(JSONObject item, String action) {
        // A missing id becomes 0 and is still passed on to the confirm listener.
        final int id = item.optInt("id", 0);
        final boolean isAgree = "agree".equals(action);
        LinearLayout wrap = new LinearLayout(this);
        wrap.setOrientation(LinearLayout.VERTICAL);
        int p16 = ViewUtils2.dpToPx(this, 16);
        wrap.setPadding(p16, p16, p16, p16);

        AppEditText etAmount = null;
        // The refund amount field appears only when agreeing to an item whose type is 1. It is
        // prefilled with the item's refundAmount as text and accepts decimal numbers such as
        // "12.50".
        if (isAgree && item.optInt("type", 0) == 1) {
            etAmount = new AppEditText(this);
            etAmount.setHint(R.string.ma_refund_hint);
            etAmount.setText(item.optString("refundAmount", ""));
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etAmount.setSingleLine(true);
            etAmount.setBackgroundResource(R.drawable.bg_input);
            wrap.addView(etAmount);
        }
        AppEditText etRemark = new AppEditText(this);
        // The remark hint depends on agree versus reject, so one dialog serves both actions.
        etRemark.setHint(isAgree ? R.string.ma_audit_remark_hint : R.string.ma_reject_hint);
        etRemark.setMinLines(2);
        etRemark.setBackgroundResource(R.drawable.bg_input);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap above the remark is added only when an amount field sits above it, so a remark
        // on its own starts right at the padding.
        if (etAmount != null) lp.topMargin = ViewUtils2.dpToPx(this, 10);
        wrap.addView(etRemark, lp);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(isAgree ? R.string.ma_action_agree : R.string.ma_action_reject);
        builder.setView(wrap);
        builder.setNegativeButton(R.string.mine_cancel, null);
        // The confirm listener receives both input fields, the item id, the agree flag and the raw
        // action string. etAmount is null whenever the amount field was not shown, so the listener
        // must accept null.
        builder.setPositiveButton(R.string.mine_confirm, new AuditDialogClickListener(this, etRemark, isAgree, id, action, etAmount));
        builder.show();
    }

    // ==================== 数据加载 ====================
    public final void loadPage() {
        // The tab index is read once, so the status filter and the ListState come from the same
        // tab for this request.
        int idx = currentTab;
        ListState s = pageStates.get(idx);
        // Nothing is sent while a page is already in flight or when the tab has no further pages,
        // which stops repeated refresh or load-more triggers from duplicating requests.
        if (s.loading || !s.enabled) return;
        // isLoading is set before rendering, so an empty tab shows the loading text instead of the
        // empty message.
        s.loading = true;
        if (s.items.isEmpty() && s == pageStates.get(currentTab)) {
            renderList();
        }

        HashMap<String, String> params = new HashMap<>();
        // The same page number goes out under both pageNum and page. For example, the second tab
        // on its first page with no keyword sends pageNum=1, page=1, pageSize=10 and
        // status=wait_audit.
        params.put("pageNum", String.valueOf(s.position));
        params.put("page", String.valueOf(s.position));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        String status = statusFilters[idx];
        // The All tab has an empty filter, so it sends no status; an empty keyword is left out the
        // same way.
        if (!TextUtils.isEmpty(status)) params.put("status", status);
        if (!TextUtils.isEmpty(keyword)) params.put("keyword", keyword);

        // The handler is bound to this ListState, not to currentTab, so a reply that arrives after
        // the user switched tabs still lands in the tab that asked for it.
        HttpApi.submitForm("/api/merchant/after-sale/list", params,
                new TaggedHandler(this, s, (byte)15));
    }

    public final void reloadList() {
        // Only the current tab is reset. While an earlier request for this tab is still out, the
        // tab gets a new ListState, so that reply lands in the old one and a new request is sent.
        ListState s2 = pageStates.get(currentTab);
        if (s2.loading) {
            ListState fresh = new ListState();
            fresh.refreshing = s2.refreshing;
            fresh.finished = s2.finished;
            fresh.error = s2.error;
            s2.refreshing = false;
            s2.finished = false;
            s2.error = false;
            pageStates.set(currentTab, fresh);
            s2 = fresh;
        }
        s2.items.clear();
        s2.position = 1;
        s2.enabled = true;

        // Rendering before loading clears the old cards at once; loadPage then renders again with
        // the loading text when it actually starts a request.
        renderList();
        loadPage();
    }

    // ==================== 渲染列表 ====================
    public final void renderList() {
        // The whole list is rebuilt on every call, so the work grows with the number of items
        // loaded across all pages of this tab.
        ListState s = pageStates.get(currentTab);
        listLayout.removeAllViews();

        // With no items, the empty panel is brought in front of the list and the footer is hidden.
        // The panel shows the loading message while a request is out and the empty message
        // otherwise.
        if (s.items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.bringToFront();
            emptyText.setText(s.loading ? R.string.mo_loading : R.string.ma_empty);
            footerText.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);

        for (JSONObject item : (java.util.List<JSONObject>) s.items) {
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.VERTICAL);
            int padding = ViewUtils2.dpToPx(this, 14);
            card.setPadding(padding, padding, padding, padding);
            card.setBackgroundResource(R.drawable.bg_card_white);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.topMargin = ViewUtils2.dpToPx(this, 10);
            card.setLayoutParams(cardLp);

            // A missing status reads as -1 and shares a colour with 10 and 30. Status 0 gets its
            // own colour, 5, 15 and 20 share one, 25 has its own, and any other value uses the
            // default text colour.
            final int status = item.optInt("status", -1);
            String afterSaleNo = item.optString("afterSaleNo", "");
            String orderNo = item.optString("orderNo", "");
            String statusText = item.optString("statusText", "");
            String typeText = item.optString("typeText", "");

            // 售后单号/状态行
            LinearLayout topRow = new LinearLayout(this);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            topRow.setGravity(Gravity.CENTER_VERTICAL);
            TextView tvNo = new TextView(this);
            tvNo.setText(getString(R.string.ma_no) + "：" + afterSaleNo);
            tvNo.setTextColor(0xFF999999);
            tvNo.setTextSize(12);
            tvNo.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            topRow.addView(tvNo);
            TextView tvStatus = new TextView(this);
            tvStatus.setText(statusText);
            int statusColor;
            switch (status) {
                case 0:  statusColor = 0xFFEE0A24; break;
                case 5:
                case 15:
                case 20: statusColor = 0xFF169DFF; break;
                case 25: statusColor = 0xFF00B578; break;
                case -1:
                case 10:
                case 30: statusColor = 0xFF999999; break;
                default: statusColor = 0xFF333333;
            }
            tvStatus.setTextColor(statusColor);
            tvStatus.setTextSize(13);
            tvStatus.getPaint().setFakeBoldText(true);
            topRow.addView(tvStatus);
            card.addView(topRow);

            // 订单号
            TextView tvOrderNo = new TextView(this);
            // The order number is passed as a format argument to ma_order_no, while the after-sale
            // number above is joined after a full-width colon.
            tvOrderNo.setText(getString(R.string.ma_order_no, orderNo));
            tvOrderNo.setTextColor(0xFF999999);
            tvOrderNo.setTextSize(12);
            tvOrderNo.setPadding(0, ViewUtils2.dpToPx(this, 8), 0, 0);
            card.addView(tvOrderNo);

            // 用户信息
            LinearLayout userRow = new LinearLayout(this);
            userRow.setOrientation(LinearLayout.HORIZONTAL);
            userRow.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, 0);
            TextView tvName = new TextView(this);
            // Name and phone are set through ViewUtils.setJsonText with an empty default. The name
            // takes the remaining width and is cut with an ellipsis, so the phone keeps its room.
            ViewUtils.setJsonTextColor(item, "userName", "", tvName, 0xFF333333);
            tvName.setTextSize(13);
            tvName.setSingleLine(true);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            userRow.addView(tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView tvPhone = new TextView(this);
            ViewUtils.setJsonTextColor(item, "userPhone", "", tvPhone, 0xFF333333);
            tvPhone.setTextSize(13);
            userRow.addView(tvPhone);
            card.addView(userRow);

            // 售后类型
            TextView tvType = new TextView(this);
            tvType.setText(typeText);
            tvType.setTextColor(0xFF169DFF);
            tvType.setTextSize(12);
            tvType.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, 0);
            card.addView(tvType);

            // 商品列表（缩略图 + 名称 + 规格 + 价格 + 数量）
            JSONArray goodsList = item.optJSONArray("goodsList");
            // A missing goodsList adds no goods rows, and null entries in the array are skipped
            // without stopping the loop.
            if (goodsList != null) {
                for (int i = 0; i < goodsList.length(); i++) {
                    JSONObject g = goodsList.optJSONObject(i);
                    if (g == null) continue;
                    LinearLayout goodsRow = new LinearLayout(this);
                    goodsRow.setOrientation(LinearLayout.HORIZONTAL);
                    goodsRow.setGravity(Gravity.TOP);
                    goodsRow.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, 0);

                    // 缩略图
                    android.widget.ImageView iv = new android.widget.ImageView(this);
                    iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
                            ViewUtils2.dpToPx(this, 48), ViewUtils2.dpToPx(this, 48));
                    iv.setLayoutParams(ivLp);
                    goodsRow.addView(iv);
                    String img = g.optString("goodsImage", "");
                    // The loader gets the 48dp size in pixels, the value 6, the image view and the
                    // URL, which is empty when goodsImage is missing.
                    ImageLoader.load(ViewUtils2.dpToPx(this, 48), 6, iv, img);

                    // 名称 + 规格
                    LinearLayout nameCol = new LinearLayout(this);
                    nameCol.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams nameColLp = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    nameColLp.leftMargin = ViewUtils2.dpToPx(this, 8);
                    nameCol.setLayoutParams(nameColLp);
                    TextView tvGName = new TextView(this);
                    ViewUtils.setJsonTextColor(g, "goodsName", "", tvGName, 0xFF333333);
                    tvGName.setTextSize(13);
                    tvGName.setMaxLines(1);
                    nameCol.addView(tvGName);
                    String specPath = g.optString("specPath", "");
                    // The spec line is added only when specPath is non-empty, so goods without one
                    // show just the name.
                    if (!TextUtils.isEmpty(specPath)) {
                        TextView tvSpec = new TextView(this);
                        tvSpec.setText(specPath);
                        tvSpec.setTextColor(0xFF999999);
                        tvSpec.setTextSize(11);
                        tvSpec.setPadding(0, ViewUtils2.dpToPx(this, 2), 0, 0);
                        nameCol.addView(tvSpec);
                    }
                    goodsRow.addView(nameCol);

                    // 价格 + 数量
                    LinearLayout priceCol = new LinearLayout(this);
                    priceCol.setOrientation(LinearLayout.VERTICAL);
                    priceCol.setGravity(Gravity.END);
                    TextView tvPrice = new TextView(this);
                    // The price is shown exactly as the server sent it, with "0.00" when it is
                    // absent, unlike the refund amount below, which is reformatted. A missing
                    // goodsCount shows as 1.
                    tvPrice.setText(getString(R.string.mo_price_prefix) + g.optString("goodsPrice", "0.00"));
                    tvPrice.setTextColor(0xFF333333);
                    tvPrice.setTextSize(12);
                    priceCol.addView(tvPrice);
                    TextView tvCount = new TextView(this);
                    tvCount.setText(getString(R.string.ma_count_suffix, g.optInt("goodsCount", 1)));
                    tvCount.setTextColor(0xFF999999);
                    tvCount.setTextSize(11);
                    priceCol.addView(tvCount);
                    goodsRow.addView(priceCol);

                    card.addView(goodsRow);
                }
            }

            // 退款金额 + 申请时间
            LinearLayout amountRow = new LinearLayout(this);
            amountRow.setOrientation(LinearLayout.HORIZONTAL);
            amountRow.setGravity(Gravity.END);
            amountRow.setPadding(0, ViewUtils2.dpToPx(this, 10), 0, 0);
            TextView tvRefundAmt = new TextView(this);
            // refundAmount is read as a number and always printed with two decimals: 12.5 becomes
            // "12.50" and a missing value becomes "0.00". Locale.CHINA keeps the decimal separator
            // a dot.
            double refundAmount = item.optDouble("refundAmount", 0);
            tvRefundAmt.setText(getString(R.string.ma_refund_amount, String.format(Locale.CHINA, "%.2f", refundAmount)));
            tvRefundAmt.setTextColor(0xFFEE0A24);
            tvRefundAmt.setTextSize(13);
            tvRefundAmt.getPaint().setFakeBoldText(true);
            amountRow.addView(tvRefundAmt);
            TextView tvApplyTime = new TextView(this);
            tvApplyTime.setText(getString(R.string.ma_apply_time, item.optString("applyTime", "")));
            tvApplyTime.setTextColor(0xFF999999);
            tvApplyTime.setTextSize(11);
            LinearLayout.LayoutParams atLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            atLp.leftMargin = ViewUtils2.dpToPx(this, 12);
            tvApplyTime.setLayoutParams(atLp);
            amountRow.addView(tvApplyTime);
            card.addView(amountRow);

            // The same status value as above, read again to choose the buttons.
            int status2 = item.optInt("status", -1);
            // 操作按钮
            LinearLayout btnRow = new LinearLayout(this);
            btnRow.setOrientation(LinearLayout.HORIZONTAL);
            btnRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            btnRow.setPadding(0, ViewUtils2.dpToPx(this, 8), 0, 0);

            // Each entry holds a string resource id and a style flag, 1 for the primary look and 0
            // for the secondary one. Contact is always first. Status 0 (awaiting audit) adds
            // reject and agree, status 20 (awaiting receipt) adds confirm receipt, and every other
            // status shows contact alone.
            java.util.ArrayList<int[]> btns = new java.util.ArrayList<>();
            btns.add(new int[]{R.string.ma_action_contact, 0});
            switch (status2) {
                case 0:  // 待审核
                    btns.add(new int[]{R.string.ma_action_reject, 0});
                    btns.add(new int[]{R.string.ma_action_agree, 1});
                    break;
                case 20: // 待收货
                    btns.add(new int[]{R.string.ma_action_confirm_receipt, 1});
                    break;
            }
            for (int i = 0; i < btns.size(); i++) {
                int[] b = btns.get(i);
                final int actionTextId = b[0];
                TextView btn = new TextView(this);
                btn.setText(b[0]);
                btn.setTextSize(12);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(b[1] == 1 ? 0xFF169DFF : 0xFF333333);
                btn.setBackgroundResource(b[1] == 1 ? R.drawable.bg_order_btn_primary
                        : R.drawable.bg_order_btn_secondary);
                int bPh = ViewUtils2.dpToPx(this, 12);
                int bPv = ViewUtils2.dpToPx(this, 7);
                btn.setPadding(bPh, bPv, bPh, bPv);
                LinearLayout.LayoutParams bLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the buttons after the first get a left gap, so the group ends flush at the
                // right edge.
                if (i > 0) bLp.leftMargin = ViewUtils2.dpToPx(this, 6);
                btn.setLayoutParams(bLp);
                // The button's string resource id also serves as the action key passed to the
                // click listener, together with the item.
                btn.setOnClickListener(new ActionClickListener4(this, actionTextId, item, (byte)2));
                btnRow.addView(btn);
            }
            card.addView(btnRow);

            // The whole card also gets its own listener bound to its item, separate from the
            // button listeners.
            card.setOnClickListener(new ClickActionListener(this, item, (byte)10));
            listLayout.addView(card);
        }

        // The "no more" footer appears only after loading has finished and the tab has no further
        // pages.
        if (s.loading || s.enabled) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.mo_no_more));
        }
    }

    // ==================== 搜索 ====================
    public final void onSearch() {
        // The keyword is taken from the input only here, and the clear button is visible only
        // while the keyword is non-empty.
        keyword = ViewUtils.getTrimmedText(keywordInput);
        findViewById(R.id.btnClear).setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        // Only the current tab restarts with the new keyword; the other tabs keep the items
        // fetched with the earlier one until they are reloaded.
        reloadList();
    }

    public final void finishLoading(ListState s, boolean success) {
        // Load-more is switched only when this state belongs to the visible tab, so a late reply
        // for another tab does not change the control for the current one.
        if (s == pageStates.get(currentTab)) {
            refreshLayout.setEnableLoadMore(s.enabled);
        }
        // The first completion of a state ends the pull-to-refresh animation with the request's
        // success flag and returns; this is the only place that flag is used.
        if (s.refreshing) {
            s.refreshing = false;
            refreshLayout.finishRefresh(0, success, null);
            return;
        }
        // When neither load-more flag is set, there is nothing further to finish.
        if (!s.finished && !s.error) {
            return;
        }
        s.error = false;
        s.finished = false;
        // A pending load-more is always finished as successful, without the no-more-data state.
        // The end of the data is shown instead through setEnableLoadMore above.
        refreshLayout.finishLoadMore(0, true, false);
    }

    // ==================== Tab 样式 ====================
    public final void updateTabStyles() {
        // Titles are rebuilt from resources each time, with the count appended only when it is
        // above zero; a count of 3 gives the title followed by " 3". The current tab is drawn bold
        // in the highlight colour.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            tv.setText(tabCounts[i] > 0 ? getString(tabTitleIds[i]) + " " + tabCounts[i] : getString(tabTitleIds[i]));
            if (i == currentTab) {
                tv.setTextColor(0xFF169DFF);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTextColor(0xFF666666);
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
    }

}
