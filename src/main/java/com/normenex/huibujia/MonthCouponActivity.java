/*
 * Shows a three-tab, paged list of monthly coupon data, where each tab has its own ListState2 in
 * tabStates and its own endpoint in TAB_API_PATHS under the same tab number. loadData posts page
 * and pageSize to the selected tab's endpoint and passes its state to a CouponPageCallback.
 * renderList rebuilds listLayout from the selected tab's items, picking one of three card builders
 * by tab, and updateEmptyState chooses between the empty panel and the no-more footer.
 * Pull-to-refresh, load-more, tab taps and bottom navigation go through listener objects built
 * with this activity. onCreate must fill tabStates first, since every method indexes it by
 * selectedTab.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.BottomNav;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import unnamed.ActivityListener;
import unnamed.BaseActivity;
import unnamed.CouponClickListener2;
import unnamed.CouponPageCallback;
import unnamed.HttpApi;
import unnamed.ListState2;
import unnamed.LoginChecker;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class MonthCouponActivity extends BaseActivity {
    /**
     * Tab title resources in display order. Their count sets how many entries go into tabStates,
     * loadingFlags and the tab views, so TAB_API_PATHS needs an entry at each of these indices.
     */
    public static final int[] TAB_TITLES = {
            R.string.coupon_tab_list,
            R.string.coupon_tab_expense,
            R.string.coupon_tab_expired
    };

    /**
     * Endpoint per tab, sharing its index with TAB_TITLES: in renderList, index 0 feeds monthly
     * cards, 1 expense cards and 2 expired cards.
     */
    public static final String[] TAB_API_PATHS = {
            "/api/coupon-month/list",
            "/api/coupon-month/expense",
            "/api/coupon-month/expire"
    };

    public LinearLayout tabsLayout;
    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public TextView balanceText;
    public TextView totalQuotaText;
    public TextView footerText;
    public TextView emptyText;
    public BottomNav bottomNav;
    public SmartRefreshLayout refreshLayout;

    /**
     * One ListState2 per tab, so switching tabs keeps each tab's loaded items and page position;
     * filled in onCreate before anything reads it.
     */
    public final ArrayList<ListState2> tabStates = new ArrayList<>();
    /**
     * Per-tab flag read by finishTabLoadMore; only a set flag lets that method end the load-more
     * animation.
     */
    public final boolean[] loadingFlags = new boolean[TAB_TITLES.length];
    /**
     * Parallel to tabIndicators: entry i of both belongs to tab i, and updateTabStyles walks them
     * together.
     */
    public final ArrayList<TextView> tabTextViews = new ArrayList<>();
    public final ArrayList<View> tabIndicators = new ArrayList<>();
    /**
     * Groups thousands and always shows two decimals, e.g. 1234.5 becomes 1,234.50.
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    /**
     * Shared index into TAB_TITLES, tabStates, TAB_API_PATHS and the tab view lists; loadData,
     * renderList and updateEmptyState all act on this tab only.
     */
    public int selectedTab = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before the layout is set, so every view field stays
        // null.
        if (!LoginChecker.requireLogin(this)) return;

        // States are created before the layout, one per tab. selectedIndex 0 means no page is
        // loaded yet, so a non-reset load would compute page 0 + 1 = 1.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            ListState2 state = new ListState2();
            state.selectedIndex = 0;
            tabStates.add(state);
        }
        setContentView(R.layout.activity_month_coupon);
        ViewUtils2.applyEdgeToEdgePadding(this);

        tabsLayout = findViewById(R.id.llTabs);
        listLayout = findViewById(R.id.llList);
        emptyLayout = findViewById(R.id.llEmpty);
        balanceText = findViewById(R.id.tvBalance);
        totalQuotaText = findViewById(R.id.tvTotalQuota);
        footerText = findViewById(R.id.tvFooter);
        emptyText = findViewById(R.id.tvEmptyText);
        bottomNav = findViewById(R.id.bottomNav);
        refreshLayout = findViewById(R.id.refreshLayout);

        for (int i = 0; i < TAB_TITLES.length; i++) {
            LinearLayout tabItem = new LinearLayout(this);
            tabItem.setOrientation(LinearLayout.VERTICAL);
            tabItem.setGravity(Gravity.CENTER_HORIZONTAL);
            // Zero width with weight 1 gives every tab an equal share of tabsLayout's width.
            tabItem.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            ));
            // Built with the tab index i and a byte tag of 0. The card listener in
            // renderMonthlyCard uses the same class with a coupon id and tag 1.
            tabItem.setOnClickListener(new CouponClickListener2(this, i, (byte) 0));

            TextView titleText = new TextView(this);
            titleText.setText(TAB_TITLES[i]);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            titleText.setIncludeFontPadding(false);
            titleText.setSingleLine(true);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextColor(0xFF999999);
            titleText.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            tabItem.addView(titleText);

            View indicator = new View(this);
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    ViewUtils2.dpToPx(this, 24),
                    ViewUtils2.dpToPx(this, 2)
            );
            indicatorParams.topMargin = ViewUtils2.dpToPx(this, 6);
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
            indicator.setLayoutParams(indicatorParams);
            indicator.setBackgroundResource(R.drawable.bg_tab_indicator);
            // Indicators start INVISIBLE rather than GONE, so they keep their space and tab
            // heights do not jump; updateTabStyles shows only the selected one.
            indicator.setVisibility(View.INVISIBLE);
            tabItem.addView(indicator);

            tabsLayout.addView(tabItem);
            tabTextViews.add(titleText);
            tabIndicators.add(indicator);
        }
        // Run once after all tabs exist, so tab 0 shows as selected from the start.
        updateTabStyles();

        ArrayList<BottomNav.NavItem> navItems = new ArrayList<>();
        navItems.add(new BottomNav.NavItem(R.drawable.nav_1, R.drawable.nav_1_active, getString(R.string.nav_home)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_2, R.drawable.nav_2_active, getString(R.string.nav_coupon)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_3, R.drawable.nav_3_active, getString(R.string.nav_nearby)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_4, R.drawable.nav_4_active, getString(R.string.nav_message)));
        navItems.add(new BottomNav.NavItem(R.drawable.nav_5, R.drawable.nav_5_active, getString(R.string.nav_mine)));
        bottomNav.setItems(navItems);
        // Index 1 is the second item added above, the coupon entry, which marks this screen in the
        // bar.
        bottomNav.setSelectedIndex(1);
        bottomNav.setOnItemClickListener(new ActivityListener(this));

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        // Lets load-more trigger even when the cards do not fill the screen, e.g. a first page
        // shorter than the viewport.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Separate ActivityListener instances wrap this activity for the nav, refresh and
        // load-more roles.
        refreshLayout.setOnRefreshListener(new ActivityListener(this));
        refreshLayout.setOnLoadMoreListener(new ActivityListener(this));

        // The first load is a reset, requesting page 1 for tab 0.
        loadData(true);
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes activities stacked above an existing HomeActivity, and SINGLE_TOP
        // hands the intent to that instance instead of recreating it. finish then drops this
        // screen, so back always lands on home.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Restyles every tab from selectedTab: the active tab gets blue medium-weight text and a
     * visible indicator, the rest get grey default text and an invisible indicator.
     */
    public final void updateTabStyles() {
        for (int i = 0; i < tabTextViews.size(); i++) {
            boolean active = i == selectedTab;
            TextView textView = tabTextViews.get(i);
            textView.setTextColor(active ? 0xFF169DFF : 0xFF999999);
            textView.setTypeface(active ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.DEFAULT);
            tabIndicators.get(i).setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Ends the load-more footer only when tabIndex's flag is set. Clearing the flag first makes a
     * repeated call do nothing. The finish call reports success with no-more-data false.
     */
    public final void finishTabLoadMore(int tabIndex) {
        if (loadingFlags[tabIndex] && refreshLayout != null) {
            loadingFlags[tabIndex] = false;
            refreshLayout.finishLoadMore(0, true, false);
        }
    }

    /**
     * Starts a page request for the selected tab. checked is the in-flight guard: it is set before
     * the request, and any call made while it is set returns at once, so refresh and load-more
     * cannot overlap on one tab. A reset asks for page 1 and clears the tab's items and flags. A
     * non-reset call needs enabled and asks for the page after selectedIndex, e.g. selectedIndex 2
     * gives page 3.
     */
    public final void loadData(boolean reset) {
        ListState2 state = tabStates.get(selectedTab);
        if (state.checked) return;
        int pageNum;
        if (reset) {
            pageNum = 1;
        } else {
            if (!state.enabled) return;
            pageNum = state.selectedIndex + 1;
        }

        // Captured now, so the callback stays tied to the tab that issued the request even if
        // selectedTab changes before the response arrives.
        final int tabIndex = selectedTab;
        if (reset) {
            state.selectedIndex = 0;
            state.enabled = true;
            state.loading = false;
            state.dirty = false;
            state.items.clear();
        }
        state.checked = true;
        // Because checked is now set, the no-more footer is hidden. After a reset the empty panel
        // is hidden too, since loading and dirty were just cleared.
        updateEmptyState();

        // The page size is fixed at 10 per request.
        LinkedHashMap<String, String> params = HttpApi.mapOf(
                "page", String.valueOf(pageNum),
                "pageSize", String.valueOf(10)
        );
        // The callback gets the state, the reset flag, the captured tab index and the page number,
        // with a byte tag of 1.
        HttpApi.submitForm(TAB_API_PATHS[tabIndex], params,
                new CouponPageCallback(this, state, reset, tabIndex, pageNum, (byte) 1));
    }

    /**
     * Rebuilds the whole list from scratch on each call, so it fits after any change to the
     * selected tab's items. Tab 0 gets monthly cards, tab 1 expense cards, and any other index
     * expired cards.
     */
    public final void renderList() {
        listLayout.removeAllViews();
        ArrayList<JSONObject> items = tabStates.get(selectedTab).items;
        for (JSONObject item : items) {
            switch (selectedTab) {
                case 0:
                    renderMonthlyCard(item);
                    break;
                case 1:
                    renderExpenseCard(item);
                    break;
                default:
                    renderExpiredCard(item);
                    break;
            }
        }
        // Runs after the cards are added, so the footer and empty panel match the new item count.
        updateEmptyState();
    }

    /**
     * Builds one card: name and amount on the top row, a period line, a received-of-quota line,
     * then a progress bar and label. The card is clickable only when the data has a positive id.
     */
    private void renderMonthlyCard(JSONObject data) {
        LinearLayout card = createCard();

        LinearLayout topRow = new LinearLayout(this);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView name = new TextView(this);
        ViewUtils.setJsonText(data, "name", name, 2, 15f);
        name.setTextColor(0xFF1A1A1A);
        name.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 makes the name take all the space the amount leaves, and the
        // ellipsis keeps it to one line.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topRow.addView(name);

        TextView amount = new TextView(this);
        // For a missing amount, optString yields an empty string and formatAmount turns it into
        // 0.00.
        ViewUtils.setStyledText(18f, 2, 0xFF169DFF, amount, getString(R.string.coupon_amount_plain,
                formatAmount(data.optString("amount"))));
        amount.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        amountParams.leftMargin = ViewUtils2.dpToPx(this, 10);
        amount.setLayoutParams(amountParams);
        topRow.addView(amount);
        card.addView(topRow);

        card.addView(createMetaText(getString(R.string.coupon_meta_period,
                data.optString("startDate"), data.optString("endDate"))));

        card.addView(createMetaText(getString(R.string.coupon_meta_received,
                formatAmount(data.optString("received")), formatAmount(data.optString("quota")))));

        // Clamped to 0..100 because it becomes a layout weight in a track whose weightSum is 100:
        // 135 becomes 100, -5 becomes 0, and a missing field gives 0.
        int progress = Math.max(0, Math.min(100, data.optInt("progress", 0)));
        String progressLabel = getString(R.string.coupon_progress,
                progress, data.optInt("receivedCount", 0), data.optInt("totalCount", 0));

        LinearLayout progressContainer = new LinearLayout(this);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams progressContainerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressContainerParams.topMargin = ViewUtils2.dpToPx(this, 8);
        progressContainer.setLayoutParams(progressContainerParams);

        LinearLayout trackContainer = new LinearLayout(this);
        trackContainer.setOrientation(LinearLayout.HORIZONTAL);
        // weightSum 100, with fill weight progress and spacer weight 100 - progress, makes the
        // fill cover progress percent of the track, e.g. 40 fills 40%, 0 leaves the track bare and
        // 100 fills it.
        trackContainer.setWeightSum(100);
        trackContainer.setBackgroundResource(R.drawable.bg_progress_track);
        trackContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dpToPx(this, 6)
        ));

        View fill = new View(this);
        fill.setBackgroundResource(R.drawable.bg_progress_fill);
        fill.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, progress));
        trackContainer.addView(fill);

        // The spacer has no background, so the track drawable shows through the unfilled part.
        View empty = new View(this);
        empty.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100 - progress));
        trackContainer.addView(empty);

        progressContainer.addView(trackContainer);

        TextView progressText = new TextView(this);
        ViewUtils.setStyledText(12f, 2, 0xFF169DFF, progressText, progressLabel);
        progressText.setGravity(Gravity.END);
        LinearLayout.LayoutParams progressTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressTextParams.topMargin = ViewUtils2.dpToPx(this, 5);
        progressText.setLayoutParams(progressTextParams);
        progressContainer.addView(progressText);

        card.addView(progressContainer);

        // Cards without a positive id, including a missing one read as 0, get no click listener.
        int id = data.optInt("id", 0);
        if (id > 0) {
            card.setOnClickListener(new CouponClickListener2(this, id, (byte) 1));
        }
        listLayout.addView(card);
    }

    /**
     * Unlike createCard, this builds a horizontal card with its own padding: a shop icon on the
     * left, then a column with shop name and signed amount, order status and pay type, and pay
     * time. It has no click listener.
     */
    private void renderExpenseCard(JSONObject data) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setBackgroundResource(R.drawable.bg_card_white);
        card.setPadding(
                ViewUtils2.dpToPx(this, 14),
                ViewUtils2.dpToPx(this, 12),
                ViewUtils2.dpToPx(this, 14),
                ViewUtils2.dpToPx(this, 12)
        );
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        cardParams.bottomMargin = ViewUtils2.dpToPx(this, 10);
        card.setLayoutParams(cardParams);

        ImageView icon = new ImageView(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 20),
                ViewUtils2.dpToPx(this, 20)
        );
        iconParams.topMargin = ViewUtils2.dpToPx(this, 2);
        icon.setLayoutParams(iconParams);
        icon.setImageResource(R.drawable.ic_shop);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.addView(icon);

        LinearLayout textContainer = new LinearLayout(this);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        );
        textContainerParams.leftMargin = ViewUtils2.dpToPx(this, 10);
        textContainer.setLayoutParams(textContainerParams);
        card.addView(textContainer);

        LinearLayout topRow = new LinearLayout(this);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView shopName = new TextView(this);
        ViewUtils.setJsonText(data, "shopName", shopName, 2, 15f);
        shopName.setTextColor(0xFF1A1A1A);
        shopName.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        shopName.setMaxLines(1);
        shopName.setEllipsize(TextUtils.TruncateAt.END);
        shopName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topRow.addView(shopName);

        // An orderStatus of exactly -12 gets a plus sign. Every other value, including a missing
        // field read as 0, gets a minus.
        String sign = data.optInt("orderStatus", 0) == -12 ? "+" : "-";
        TextView monthlyAmount = new TextView(this);
        ViewUtils.setStyledText(16f, 2, 0xFFFF4D4F, monthlyAmount, getString(R.string.coupon_amount_signed,
                sign, formatAmount(data.optString("monthly_amount"))));
        monthlyAmount.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams monthlyAmountParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        monthlyAmountParams.leftMargin = ViewUtils2.dpToPx(this, 10);
        monthlyAmount.setLayoutParams(monthlyAmountParams);
        topRow.addView(monthlyAmount);
        textContainer.addView(topRow);

        LinearLayout statusRow = new LinearLayout(this);
        statusRow.setOrientation(LinearLayout.HORIZONTAL);
        statusRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams statusRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        statusRowParams.topMargin = ViewUtils2.dpToPx(this, 4);
        statusRow.setLayoutParams(statusRowParams);

        TextView orderStatus = new TextView(this);
        ViewUtils.setJsonText(data, "orderStatusText", orderStatus, 2, 13f);
        orderStatus.setTextColor(0xFF333333);
        LinearLayout.LayoutParams orderStatusParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        );
        orderStatus.setLayoutParams(orderStatusParams);
        statusRow.addView(orderStatus);

        TextView payType = new TextView(this);
        ViewUtils.setJsonText(data, "payTypeText", payType, 2, 12f);
        payType.setTextColor(0xFF999999);
        LinearLayout.LayoutParams payTypeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        payType.setLayoutParams(payTypeParams);
        statusRow.addView(payType);
        textContainer.addView(statusRow);

        TextView payTime = new TextView(this);
        ViewUtils.setJsonText(data, "payTime", payTime, 2, 12f);
        payTime.setTextColor(0xFF999999);
        LinearLayout.LayoutParams payTimeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        payTimeParams.topMargin = ViewUtils2.dpToPx(this, 4);
        payTime.setLayoutParams(payTimeParams);
        textContainer.addView(payTime);

        listLayout.addView(card);
    }

    /**
     * Built on createCard, with the same top row as the monthly card, three meta lines for release
     * date, expire date and source, and a grey status chip. No click listener is set.
     */
    private void renderExpiredCard(JSONObject data) {
        LinearLayout card = createCard();

        LinearLayout topRow = new LinearLayout(this);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView name = new TextView(this);
        ViewUtils.setJsonText(data, "name", name, 2, 15f);
        name.setTextColor(0xFF1A1A1A);
        name.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topRow.addView(name);

        TextView amount = new TextView(this);
        ViewUtils.setStyledText(18f, 2, 0xFF169DFF, amount, getString(R.string.coupon_amount_plain,
                formatAmount(data.optString("amount"))));
        amount.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        amountParams.leftMargin = ViewUtils2.dpToPx(this, 10);
        amount.setLayoutParams(amountParams);
        topRow.addView(amount);
        card.addView(topRow);

        // Missing dates or source show as empty strings inside the format, since optString yields
        // an empty string for a missing key.
        card.addView(createMetaText(getString(R.string.coupon_expired_release, data.optString("releaseDate"))));
        card.addView(createMetaText(getString(R.string.coupon_expired_expire, data.optString("expireDate"))));
        card.addView(createMetaText(getString(R.string.coupon_expired_source, data.optString("source"))));

        TextView status = new TextView(this);
        ViewUtils.setJsonText(data, "statusText", status, 2, 12f);
        status.setTextColor(0xFF999999);
        status.setBackgroundResource(R.drawable.bg_status_chip);
        status.setPadding(
                ViewUtils2.dpToPx(this, 8),
                ViewUtils2.dpToPx(this, 2),
                ViewUtils2.dpToPx(this, 8),
                ViewUtils2.dpToPx(this, 2)
        );
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        statusParams.topMargin = ViewUtils2.dpToPx(this, 8);
        status.setLayoutParams(statusParams);
        card.addView(status);

        listLayout.addView(card);
    }

    /**
     * Shared vertical card shell for the monthly and expired cards: white background, inner
     * padding, and a 10dp gap below each card.
     */
    public final LinearLayout createCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_card_white);
        card.setPadding(
                ViewUtils2.dpToPx(this, 15),
                ViewUtils2.dpToPx(this, 14),
                ViewUtils2.dpToPx(this, 15),
                ViewUtils2.dpToPx(this, 14)
        );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.bottomMargin = ViewUtils2.dpToPx(this, 10);
        card.setLayoutParams(params);
        return card;
    }

    /**
     * Grey 12sp full-width line with 4dp above it, used for each secondary detail line on a card.
     */
    public final TextView createMetaText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setTextColor(0xFF999999);
        // Adds 2dp between wrapped lines while keeping the normal line-height multiplier of 1.
        textView.setLineSpacing(ViewUtils2.dpToPx(this, 2), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = ViewUtils2.dpToPx(this, 4);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Picks between the empty panel and the no-more footer for the selected tab. With no items,
     * the footer is hidden and the panel shows only while loading or dirty is set, with one text
     * for tab 0 and another for the record tabs. With items, the panel hides and the no-more
     * footer appears only when checked, dirty and enabled are all false; the footer is made
     * non-clickable.
     */
    public final void updateEmptyState() {
        ListState2 state = tabStates.get(selectedTab);
        if (state.items.isEmpty()) {
            footerText.setVisibility(View.GONE);
            emptyLayout.setVisibility(state.loading || state.dirty ? View.VISIBLE : View.GONE);
            emptyText.setText(selectedTab == 0 ? R.string.coupon_empty_list : R.string.coupon_empty_record);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        if (state.checked || state.dirty || state.enabled) {
            footerText.setVisibility(View.GONE);
            return;
        }
        footerText.setText(getString(R.string.coupon_no_more));
        footerText.setVisibility(View.VISIBLE);
        footerText.setClickable(false);
        footerText.setOnClickListener(null);
    }

    /**
     * Ends the refresh or load-more animation with no delay, passing enableLoadMore as the success
     * flag. It then syncs load-more with the enabled flag. It does nothing if refreshLayout is
     * null.
     */
    public final void finishRefreshOrLoad(boolean refresh, boolean enableLoadMore) {
        if (refreshLayout == null) return;
        if (refresh) {
            refreshLayout.finishRefresh(0, enableLoadMore, null);
        } else {
            refreshLayout.finishLoadMore(0, enableLoadMore, false);
        }
        // Read from selectedTab, not from the tab whose request just finished.
        refreshLayout.setEnableLoadMore(tabStates.get(selectedTab).enabled);
    }

    /**
     * Null or empty gives 0.00. A parseable number is grouped and shown with two places, e.g.
     * 1234.5 gives 1,234.50. Text BigDecimal cannot parse, such as a value that already has
     * commas, is returned unchanged.
     */
    public final String formatAmount(String value) {
        if (value == null || value.isEmpty()) return "0.00";
        try {
            return amountFormat.format(new BigDecimal(value));
        } catch (NumberFormatException ignored) {
            return value;
        }
    }
}
