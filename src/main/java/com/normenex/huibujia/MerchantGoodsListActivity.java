/*
 * Shows a merchant's goods in four status tabs, each with its own paging state, and lets the user
 * search, page through results, switch an item between on sale and offline, delete items, and
 * select goods in a batch mode. onCreate builds the tabs and attaches to each button a listener
 * object that holds this activity and a byte tag. reloadGoods then clears the current tab's
 * PageState, and loadGoods posts one page request. That request's handler is given the same
 * PageState, and renderGoodsList rebuilds every card from its items and ends by calling
 * updateBatchButtons. currentTab indexes tabTitleIds, statusValues and pageStates alike, while
 * selectedIds is kept across tabs and re-renders.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.GoodsListClickListener;
import unnamed.MerchantGoodsClickListener;
import unnamed.RefreshListener;
import unnamed.PageState;
import unnamed.ImageLoader;
import unnamed.ApiResponseHandler;
import unnamed.ActionClickListener2;
import unnamed.EditorActionListener;
import unnamed.TaggedHandler;
import unnamed.ViewUtils2;
import unnamed.HttpApi;
import unnamed.AppUtils;

public class MerchantGoodsListActivity extends BaseActivity {

    /**
     * Tab captions in display order; position i must line up with statusValues[i] and
     * pageStates[i], because currentTab indexes all three.
     */
    public static final int[] tabTitleIds = {
            R.string.mg_tab_all,
            R.string.mg_tab_on_sale,
            R.string.mg_tab_offline,
            R.string.mg_tab_low_stock
    };
    /**
     * Status filter sent with each list request, one entry per tab. Every entry, including the
     * empty first one, is sent as it stands.
     */
    public static final String[] statusValues = {
            "", "on_sale", "offline", "low_stock"
    };

    public SmartRefreshLayout refreshLayout;
    public LinearLayout tabLayout;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public TextView footerText;
    public EditText keywordInput;
    public TextView batchModeButton;
    public LinearLayout batchActionsLayout;
    public TextView selectAllButton;
    public TextView batchOfflineButton;
    public TextView batchDeleteButton;

    /**
     * One paging state per tab, so each tab keeps its own items, page number and loading flags. It
     * is filled only in onCreate, after the login check passes.
     */
    public final ArrayList<PageState> pageStates = new ArrayList<PageState>();
    public final ArrayList<TextView> tabViews = new ArrayList<TextView>();
    /**
     * Maps goods id to the checkbox drawn for it in the current render. It is cleared on every
     * render and filled only in batch mode; a repeated id keeps only the last card's box.
     */
    public final HashMap<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();
    public int currentTab = 0;
    public String keyword = "";
    public boolean batchMode;
    /**
     * Ids chosen in batch mode. They are not cleared when tabs change, so ids from other tabs can
     * remain; countSelected and batchUpdateStatus count only ids present in the current tab's
     * items.
     */
    public final HashSet<Integer> selectedIds = new HashSet<Integer>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the login check fails, the method returns before any view is bound or pageStates is
        // filled. The null and empty guards in onResume and updateBatchButtons cover that case.
        if (!AppUtils.checkLogin(this)) return;

        setContentView(R.layout.activity_merchant_goods_list);
        ViewUtils2.applyBottomInset(findViewById(R.id.llBottomBar));

        tabLayout = (LinearLayout) findViewById(R.id.llTabs);
        listLayout = (LinearLayout) findViewById(R.id.llList);
        emptyLayout = (LinearLayout) findViewById(R.id.llEmpty);
        emptyText = (TextView) findViewById(R.id.tvEmptyText);
        footerText = (TextView) findViewById(R.id.tvFooter);
        ScrollView svList = (ScrollView) findViewById(R.id.svList);

        keywordInput = (EditText) findViewById(R.id.etKeyword);
        batchModeButton = (TextView) findViewById(R.id.btnBatchMode);
        batchActionsLayout = (LinearLayout) findViewById(R.id.llBatchActions);
        selectAllButton = (TextView) findViewById(R.id.btnSelectAll);
        batchOfflineButton = (TextView) findViewById(R.id.btnBatchOffline);
        batchDeleteButton = (TextView) findViewById(R.id.btnBatchDelete);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new RefreshListener(this));

        // Exactly four states, matching the fixed four tabs; reloadGoods and the other methods
        // index this list with currentTab without a bounds check.
        for (int i = 0; i < 4; i++) {
            pageStates.add(new PageState());
        }

        // 标签
        tabLayout.removeAllViews();
        tabViews.clear();
        // Each tab listener holds its own index i, so a tap can tell which of the four tabs was
        // chosen.
        for (int i = 0; i < 4; i++) {
            TextView tab = new TextView(this);
            tab.setText(tabTitleIds[i]);
            tab.setTextSize(14);
            int padV = ViewUtils2.dpToPx(this, 10);
            int padH = ViewUtils2.dpToPx(this, 14);
            tab.setPadding(padH, padV, padH, padV);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new MerchantGoodsClickListener(this, i, (byte) 1));
            tabLayout.addView(tab);
            tabViews.add(tab);
        }
        // Run once after the tabs exist, so the tab at currentTab (0 at start) is shown selected
        // before any tap.
        updateTabStyles();

        // 批量模式
        batchModeButton.setOnClickListener(new GoodsListClickListener(this, (byte) 0));
        findViewById(R.id.btnBatchCancel).setOnClickListener(new GoodsListClickListener(this, (byte) 1));
        selectAllButton.setOnClickListener(new GoodsListClickListener(this, (byte) 2));
        findViewById(R.id.btnBatchOffline).setOnClickListener(new GoodsListClickListener(this, (byte) 3));
        findViewById(R.id.btnBatchDelete).setOnClickListener(new GoodsListClickListener(this, (byte) 4));

        // 搜索
        findViewById(R.id.btnSearch).setOnClickListener(new GoodsListClickListener(this, (byte) 5));
        keywordInput.setOnEditorActionListener(new EditorActionListener(this, (byte) 2));

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnActionClickListener(new GoodsListClickListener(this, (byte) 6));

        // Starts the first load for the current tab. onResume also calls reloadGoods when it runs
        // after onCreate.
        reloadGoods();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // pageStates stays empty when onCreate returned at the login check, and without this guard
        // reloadGoods would fail on get(currentTab).
        if (pageStates != null && !pageStates.isEmpty()) {
            reloadGoods();
        }
    }

    /**
     * Draws the tab at currentTab bold in the accent colour and all others in the plain grey
     * style. It must run again whenever currentTab changes.
     */
    public final void updateTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            if (i == currentTab) {
                tv.setTextColor(0xFF169DFF);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv.setTextColor(0xFF666666);
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Resets the current tab to page 1 with hasMore set, and renders the cleared list so the empty
     * view shows at once. If a request for this tab is still in flight, the tab gets a fresh
     * PageState so that the older response fills only the state it was sent for.
     */
    public final void reloadGoods() {
        PageState state = pageStates.get(currentTab);
        if (state.loading) {
            PageState fresh = new PageState();
            fresh.refreshing = state.refreshing;
            state.refreshing = false;
            pageStates.set(currentTab, fresh);
            state = fresh;
        }
        state.items.clear();
        state.page = 1;
        state.hasMore = true;
        renderGoodsList();
        loadGoods();
    }

    /**
     * Sends one page request of 10 items. The loading flag prevents a second request while one is
     * pending, and hasMore false stops paging. Both flags and page live in the tab's own
     * PageState, which the handler is given.
     */
    public final void loadGoods() {
        PageState state = pageStates.get(currentTab);
        if (state.loading || !state.hasMore) return;
        state.loading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(state.page));
        params.put("pageSize", String.valueOf(10));
        params.put("status", statusValues[currentTab]);
        // The keyword is sent only when non-empty, whereas status is always sent.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        HttpApi.submitForm("/api/merchant/goods/list", params, new TaggedHandler(this, state, (byte) 16));
    }

    /**
     * Rebuilds the whole list from the current tab's items on each call rather than appending, and
     * rebuilds checkBoxes to match the new views.
     */
    public final void renderGoodsList() {
        PageState state = pageStates.get(currentTab);
        listLayout.removeAllViews();
        checkBoxes.clear();

        // With no items, the empty view is raised above the list and the footer is hidden. The
        // batch buttons are still refreshed so they show no selection.
        if (state.items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.bringToFront();
            emptyText.setText(R.string.mg_empty);
            footerText.setVisibility(View.GONE);
            updateBatchButtons();
            return;
        }

        emptyLayout.setVisibility(View.GONE);

        for (JSONObject goods : state.items) {
            // 商品卡 (horizontal: checkbox + image + info + actions)
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(LinearLayout.HORIZONTAL);
            int pad = ViewUtils2.dpToPx(this, 12);
            card.setPadding(pad, pad, pad, pad);
            card.setBackgroundResource(R.drawable.bg_card_white);
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.topMargin = ViewUtils2.dpToPx(this, 10);
            card.setLayoutParams(cardLp);

            // A missing id reads as 0, so several id-less goods would share selection and checkbox
            // state.
            int goodsId = goods.optInt("id", 0);

            // Checkbox (batch mode)
            if (batchMode) {
                CheckBox cb = new CheckBox(this);
                LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cbLp.gravity = Gravity.CENTER_VERTICAL;
                cbLp.rightMargin = ViewUtils2.dpToPx(this, 4);
                cb.setLayoutParams(cbLp);
                // The box itself ignores taps. Selection goes through the card's click listener,
                // which exists only in batch mode, and the box is checked from selectedIds at
                // render time.
                cb.setClickable(false);
                cb.setFocusable(false);
                cb.setChecked(selectedIds.contains(goodsId));
                checkBoxes.put(goodsId, cb);
                card.addView(cb);

                card.setOnClickListener(new MerchantGoodsClickListener(this, goodsId, (byte) 2));
            }

            // 商品图片
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewUtils2.dpToPx(this, 80), ViewUtils2.dpToPx(this, 80)));
            card.addView(image);
            ImageLoader.loadImage(ViewUtils2.dpToPx(this, 80), 6, image, goods.optString("image", ""));

            // 信息列
            LinearLayout infoCol = new LinearLayout(this);
            infoCol.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams infoLp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            infoLp.leftMargin = ViewUtils2.dpToPx(this, 10);
            infoCol.setLayoutParams(infoLp);

            TextView title = new TextView(this);
            // Uses "title", falls back to "goods_name", then to an empty string.
            title.setText(goods.optString("title", goods.optString("goods_name", "")));
            title.setTextColor(0xFF333333);
            title.setTextSize(14);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            infoCol.addView(title);

            // 状态标签
            String statusText = goods.optInt("status", 0) == 1
                    ? getString(R.string.mg_on_sale)
                    : getString(R.string.mg_offline);
            int statusColor = goods.optInt("status", 0) == 1
                    ? 0xFF169DFF : 0xFF999999;
            TextView statusLabel = new TextView(this);
            statusLabel.setText(statusText);
            statusLabel.setTextColor(statusColor);
            statusLabel.setTextSize(11);
            LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statusLp.topMargin = ViewUtils2.dpToPx(this, 4);
            statusLabel.setLayoutParams(statusLp);
            infoCol.addView(statusLabel);

            // 销量 + 库存
            TextView meta = new TextView(this);
            // The format receives sales then stock, each 0 when absent.
            meta.setText(getString(R.string.mg_meta,
                    goods.optInt("sales", 0), goods.optInt("stock", 0)));
            meta.setTextColor(0xFF999999);
            meta.setTextSize(11);
            meta.setPadding(0, ViewUtils2.dpToPx(this, 4), 0, 0);
            infoCol.addView(meta);

            // 价格
            TextView price = new TextView(this);
            // The price string from the item is appended as is to the prefix, with "0.00" used
            // when the field is missing.
            price.setText(getString(R.string.mo_price_prefix) + goods.optString("price", "0.00"));
            price.setTextColor(0xFFEE0A24);
            price.setTextSize(15);
            price.getPaint().setFakeBoldText(true);
            price.setPadding(0, ViewUtils2.dpToPx(this, 6), 0, 0);
            infoCol.addView(price);

            card.addView(infoCol);

            // 操作按钮 (单列竖排)
            boolean isOnSale = goods.optInt("status", 0) == 1;
            LinearLayout actions = new LinearLayout(this);
            actions.setOrientation(LinearLayout.VERTICAL);
            // Stacks edit, toggle and delete vertically, pushed to the card's bottom-right corner.
            actions.setGravity(Gravity.BOTTOM | Gravity.END);

            int btnPadH = ViewUtils2.dpToPx(this, 12);
            int btnPadV = ViewUtils2.dpToPx(this, 6);

            // 编辑 (灰色)
            TextView editBtn = new TextView(this);
            editBtn.setText(R.string.mg_action_edit);
            editBtn.setTextSize(12);
            editBtn.setGravity(Gravity.CENTER);
            editBtn.setTextColor(0xFF333333);
            editBtn.setBackgroundResource(R.drawable.bg_order_btn_secondary);
            editBtn.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
            editBtn.setOnClickListener(new MerchantGoodsClickListener(this, goodsId, (byte) 3));
            actions.addView(editBtn);

            // 下架/上架 (蓝色)
            TextView toggleBtn = new TextView(this);
            toggleBtn.setText(isOnSale ? R.string.mg_action_offline : R.string.mg_action_online);
            toggleBtn.setTextSize(12);
            toggleBtn.setGravity(Gravity.CENTER);
            toggleBtn.setTextColor(0xFF169DFF);
            toggleBtn.setBackgroundResource(R.drawable.bg_order_btn_primary);
            toggleBtn.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
            // The on-sale flag at render time goes to the listener, so a tap acts on the state the
            // card was drawn with until the next render.
            final boolean onSaleFinal = isOnSale;
            toggleBtn.setOnClickListener(new ActionClickListener2(this, goodsId, onSaleFinal));
            actions.addView(toggleBtn);

            // 删除 (灰色)
            TextView deleteBtn = new TextView(this);
            deleteBtn.setText(R.string.mg_action_delete);
            deleteBtn.setTextSize(12);
            deleteBtn.setGravity(Gravity.CENTER);
            deleteBtn.setTextColor(0xFF333333);
            deleteBtn.setBackgroundResource(R.drawable.bg_order_btn_secondary);
            deleteBtn.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
            LinearLayout.LayoutParams delLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            delLp.topMargin = ViewUtils2.dpToPx(this, 6);
            deleteBtn.setLayoutParams(delLp);
            deleteBtn.setOnClickListener(new MerchantGoodsClickListener(this, goodsId, (byte) 0));
            actions.addView(deleteBtn);

            // In batch mode the per-item buttons are hidden, and taps on the card go to selection
            // instead.
            if (batchMode) {
                actions.setVisibility(View.GONE);
            }
            card.addView(actions);

            listLayout.addView(card);
        }

        // The no-more footer appears only after the last page has loaded and no request is
        // pending; otherwise it stays hidden.
        if (!state.hasMore && !state.loading) {
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.mo_no_more));
        } else {
            footerText.setVisibility(View.GONE);
        }
        updateBatchButtons();
    }

    /**
     * Sets the select-all caption and enables the batch buttons from the current tab's selection.
     * The null check covers calls made when onCreate returned before binding views.
     */
    public final void updateBatchButtons() {
        if (selectAllButton == null) return;
        PageState state = pageStates.get(currentTab);
        boolean hasItems = !state.items.isEmpty();
        // Starting from hasItems means an empty list never counts as all selected. For example,
        // with items 1, 2, 3 and selectedIds {1, 2, 5}, item 3 is missing, so allSelected is
        // false.
        boolean allSelected = hasItems;
        for (JSONObject item : state.items) {
            int id = item.optInt("id", 0);
            if (!selectedIds.contains(id)) {
                allSelected = false;
                break;
            }
        }
        // In the same example, the count is 2, because id 5 is not in this tab's items. Any count
        // above 0 is appended to the caption and enables offline and delete; 0 dims both to 0.4
        // alpha.
        int selectedCount = countSelected();
        String selectText = allSelected ? getString(R.string.mg_batch_select_none) : getString(R.string.mg_batch_select_all);
        if (selectedCount > 0) {
            selectText += " " + getString(R.string.mg_batch_selected, selectedCount);
        }
        selectAllButton.setText(selectText);
        boolean hasSelection = selectedCount > 0;
        batchOfflineButton.setEnabled(hasSelection);
        batchDeleteButton.setEnabled(hasSelection);
        batchOfflineButton.setAlpha(hasSelection ? 1f : 0.4f);
        batchDeleteButton.setAlpha(hasSelection ? 1f : 0.4f);
    }

    /**
     * Counts current-tab items whose id is selected, so ids left from other tabs are ignored. An
     * id that appears twice among the items is counted twice.
     */
    public final int countSelected() {
        PageState state = pageStates.get(currentTab);
        int count = 0;
        for (JSONObject item : state.items) {
            if (selectedIds.contains(item.optInt("id", 0))) count++;
        }
        return count;
    }

    /**
     * Sends the selected ids of the current tab's items to apiPath as a "goodsIds" array. The
     * handler keeps targetStatus for use when the response arrives.
     */
    public final void batchUpdateStatus(int targetStatus, String apiPath) {
        PageState state = pageStates.get(currentTab);
        JSONArray ids = new JSONArray();
        for (JSONObject item : state.items) {
            int id = item.optInt("id", 0);
            if (selectedIds.contains(id)) ids.put(id);
        }
        // Nothing is sent when no current item is selected.
        if (ids.length() == 0) return;
        JSONObject body = new JSONObject();
        // JSONObject.put declares a checked exception; if it is thrown, the request is dropped
        // without notice.
        try { body.put("goodsIds", ids); } catch (Exception e) { return; }
        HttpApi.submitJson(apiPath, body, new ApiResponseHandler(this, targetStatus, (byte) 1));
    }

    /**
     * Ends the refresh or load-more animation for a finished request. state is the page state the
     * request was sent for, and may not be the tab now shown.
     */
    public final void finishLoading(PageState state, boolean success) {
        // A response can arrive after the user has switched tabs, so load-more is toggled from
        // state.hasMore only when that state is still the visible tab's.
        if (state == pageStates.get(currentTab)) {
            refreshLayout.setEnableLoadMore(state.hasMore);
        }
        // A pull-to-refresh takes priority and reports success as given. Otherwise, if either
        // load-more flag is set, both are cleared and load-more is finished with success true and
        // no-more-data false, whatever success was.
        if (state.refreshing) {
            state.refreshing = false;
            refreshLayout.finishRefresh(0, success, null);
        } else if (state.loadMoreDone || state.loadMorePending) {
            state.loadMorePending = false;
            state.loadMoreDone = false;
            refreshLayout.finishLoadMore(0, true, false);
        }
    }
}
