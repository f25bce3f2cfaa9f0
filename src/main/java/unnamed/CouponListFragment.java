/*
 * Shows a three-tab list of the user's coupons. Each tab has its own endpoint, its own paging
 * state and its own row layout. onViewCreated binds the views, builds the tab strip in code, sets
 * up the pull-to-refresh layout and starts a refresh of tab 0. loadCoupons sends one page request
 * for the current tab and hands that tab's FragmentListState to CouponPageCallback. renderList
 * redraws every row from that state's items, and updateFooterVisibility and finishRefreshOrLoad
 * keep the footer, the empty view and the refresh widget in step with the state's loading, hasMore
 * and error flags. TAB_TITLES, TAB_URLS, pageStates, pendingLoadMore, tabTextViews and
 * tabIndicators are all indexed by the same tab number.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 我的优惠券列表 Fragment
 *
 * 三个 Tab：券列表 / 消费记录 / 到期回收
 */
public class CouponListFragment extends BaseFragment {

    // ======================== Tab 常量 ========================

    public static final int[] TAB_TITLES = {
            R.string.coupon_tab_list,
            R.string.coupon_tab_expense,
            R.string.coupon_tab_expired
    };

    /**
     * Request path for each tab, in the same order as TAB_TITLES. Its length sets the size of
     * pageStates and pendingLoadMore. The tab strip is built from TAB_TITLES, so both arrays need
     * the same length, or a tab index would have no state or no URL behind it.
     */
    public static final String[] TAB_URLS = {
            "/api/coupon-month/list",
            "/api/coupon-month/expense",
            "/api/coupon-month/expire"
    };

    // ======================== 状态 ========================

    public final ArrayList<FragmentListState> pageStates = new ArrayList<>();
    /**
     * Title view of each tab in tab order. It is filled once in onViewCreated and read by index in
     * updateTabStyles.
     */
    public final ArrayList<TextView> tabTextViews = new ArrayList<>();
    /**
     * Indicator bar of each tab, kept in step with tabTextViews so the same index reaches both
     * views of one tab.
     */
    public final ArrayList<View> tabIndicators = new ArrayList<>();
    /**
     * Prints grouping separators and exactly two decimals. For example, 1234.5 is printed as
     * "1,234.50" and 7 as "7.00".
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    /**
     * One flag per tab. When a tab's entry is true, finishPendingLoadMore closes that tab's
     * load-more animation once and then clears the flag.
     */
    public final boolean[] pendingLoadMore = new boolean[TAB_URLS.length];
    public LinearLayout tabLayout;
    /**
     * Index of the tab on screen. Rendering, footer logic and loadCoupons read pageStates through
     * it, so it has to stay within 0 to TAB_URLS.length - 1.
     */
    public int currentTab = 0;

    // ======================== UI ========================

    public LinearLayout listLayout;
    public LinearLayout emptyLayout;
    public TextView balanceView;
    public TextView totalQuotaView;
    public TextView footerView;
    public TextView emptyTextView;
    public SmartRefreshLayout refreshLayout;

    // ======================== 生命周期 ========================

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is only returned here and is not yet added
        // to container.
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    public final void onViewCreated(View rootView) {
        // 绑定视图
        tabLayout = rootView.findViewById(R.id.llTabs);
        listLayout = rootView.findViewById(R.id.llList);
        emptyLayout = rootView.findViewById(R.id.llEmpty);
        balanceView = rootView.findViewById(R.id.tvBalance);
        totalQuotaView = rootView.findViewById(R.id.tvTotalQuota);
        footerView = rootView.findViewById(R.id.tvFooter);
        emptyTextView = rootView.findViewById(R.id.tvEmptyText);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // 初始化状态
        for (int i = 0; i < TAB_URLS.length; i++) {
            // One state per tab index. Page 0 here means nothing has loaded yet, and a refresh
            // always asks for page 1 whatever page holds.
            FragmentListState state = new FragmentListState();
            state.page = 0;
            pageStates.add(state);
        }

        // 创建 Tab
        for (int i = 0; i < TAB_TITLES.length; i++) {
            LinearLayout tabItem = new LinearLayout(requireContext());
            tabItem.setOrientation(LinearLayout.VERTICAL);
            tabItem.setGravity(Gravity.CENTER_HORIZONTAL);
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            tabItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // The tab index and byte 0 go to the same listener class that coupon cards in
            // renderList use with a coupon id and byte 1.
            tabItem.setOnClickListener(new CouponClickListener(this, i, (byte) 0));

            TextView textView = new TextView(requireContext());
            textView.setText(TAB_TITLES[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            // Every tab starts grey. The updateTabStyles call after the loop gives the selected
            // tab its colour.
            textView.setTextColor(0xFF999999);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabItem.addView(textView);

            View indicator = new View(requireContext());
            // The indicator is a 24dp by 2dp bar, centred 6dp below the title.
            LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(requireContext(), 24), ViewUtils2.dpToPx(requireContext(), 2));
            indicatorLp.topMargin = ViewUtils2.dpToPx(requireContext(), 6);
            indicatorLp.gravity = Gravity.CENTER_HORIZONTAL;
            indicator.setLayoutParams(indicatorLp);
            indicator.setBackgroundResource(R.drawable.bg_tab_indicator);
            // INVISIBLE, not GONE, keeps the bar's space in the layout, so a title sits at the
            // same height whether its tab is selected or not.
            indicator.setVisibility(View.INVISIBLE);
            tabItem.addView(indicator);

            tabLayout.addView(tabItem);
            tabTextViews.add(textView);
            tabIndicators.add(indicator);
        }
        // At this point currentTab is still 0, so the first tab is shown as selected.
        updateTabStyles();

        // 初始化 SmartRefresh
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        refreshLayout.setEnableLoadMore(true);
        // Lets the footer trigger a load-more even when the rows do not fill the screen, for
        // example when the first page returns only 3 coupons.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        // Refresh and load-more get two separate CouponRefreshListener instances, each built with
        // this fragment.
        refreshLayout.setOnRefreshListener(new CouponRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new CouponRefreshListener(this));

        // The first load runs as a refresh, so it requests page 1 of tab 0 and resets that tab's
        // flags first.
        loadCoupons(true);
    }

    // ======================== Tab 切换 ========================

    public final void updateTabStyles() {
        for (int i = 0; i < tabTextViews.size(); i++) {
            boolean selected = i == currentTab;
            TextView textView = tabTextViews.get(i);
            // The selected tab gets blue text, a medium font and a visible bar. Every other tab
            // goes back to grey, the default font and a hidden bar, so one call after currentTab
            // changes restyles the whole strip.
            textView.setTextColor(selected ? 0xFF169DFF : 0xFF999999);
            textView.setTypeface(selected
                    ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    : Typeface.DEFAULT);
            tabIndicators.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // ======================== 数据加载 ========================

    public final void finishPendingLoadMore(int tabIndex) {
        // Nothing happens unless the tab's flag is set and refreshLayout is bound. If
        // refreshLayout is null the flag stays true, so a later call can still close the
        // animation.
        if (pendingLoadMore[tabIndex]) {
            if (refreshLayout != null) {
                pendingLoadMore[tabIndex] = false;
                // Ends the load-more animation at once as a success. noMoreData is false, so the
                // footer can load again.
                refreshLayout.finishLoadMore(0, true, false);
            }
        }
    }

    public final void loadCoupons(boolean refresh) {
        FragmentListState state = pageStates.get(currentTab);
        // Only one request per tab runs at a time. A refresh or load-more asked for while one is
        // pending is dropped, not queued.
        if (state.loading) return;
        int nextPage;
        if (refresh) {
            nextPage = 1;
        } else if (!state.hasMore) {
            // A load-more after the last page is a no-op. It does not touch the footer or the
            // refresh widget.
            return;
        } else {
            // For example, once page 2 has loaded, a load-more asks for page 3.
            nextPage = state.page + 1;
        }
        // The index is captured here so the reply updates the tab that sent the request, even if
        // the user switches tabs before it arrives.
        int tabIndex = currentTab;

        // A refresh clears the tab's items and flags before the request goes out. The list stays
        // empty until the reply comes, and any earlier error state is no longer shown.
        if (refresh) {
            state.page = 0;
            state.hasMore = true;
            state.hasError = false;
            state.loadFailed = false;
            state.items.clear();
        }
        // loading is set before the footer update, so the footer is hidden while the request runs.
        state.loading = true;
        updateFooterVisibility();

        // Every request asks for 10 rows. Only the page number changes between calls.
        LinkedHashMap<String, String> params = HttpApi.mapOf(
                "page", String.valueOf(nextPage),
                "pageSize", String.valueOf(10)
        );

        // The state object itself goes to the callback, together with the refresh flag, the tab
        // index and the requested page.
        HttpApi.submitForm(TAB_URLS[tabIndex], params, new CouponPageCallback(this, state, refresh, tabIndex, nextPage, (byte) 0));
    }

    public final void renderList() {
        // The list is rebuilt from scratch each time. All rows are dropped and one view is made
        // per stored item of the current tab, so the work grows with the number of pages loaded.
        listLayout.removeAllViews();
        FragmentListState state = pageStates.get(currentTab);

        for (JSONObject coupon : state.items) {
            // The row layout depends on the tab: 0 gives coupon cards, 1 gives expense rows, and
            // every other index falls through to the expiry card.
            switch (currentTab) {
                case 0: { // 券列表
                    LinearLayout card = createCardLayout();

                    LinearLayout titleRow = new LinearLayout(requireContext());
                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                    titleRow.setGravity(Gravity.CENTER_VERTICAL);

                    TextView nameView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "name", nameView, TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    nameView.setTextColor(0xFF1A1A1A);
                    nameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    nameView.setMaxLines(1);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                    titleRow.addView(nameView);

                    TextView amountView = new TextView(requireContext());
                    // The raw amount string passes through formatAmount before it is put into the
                    // string resource. A missing amount therefore shows as 0.00.
                    TextStyleUtils.setText(18.0F, TypedValue.COMPLEX_UNIT_SP, 0xFF169DFF, amountView,
                            getString(R.string.coupon_amount_plain, formatAmount(coupon.optString("amount"))));
                    amountView.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    amountLp.leftMargin = ViewUtils2.dpToPx(requireContext(), 10);
                    amountView.setLayoutParams(amountLp);
                    titleRow.addView(amountView);
                    card.addView(titleRow);

                    card.addView(createMetaText(getString(R.string.coupon_meta_period,
                            coupon.optString("startDate"), coupon.optString("endDate"))));
                    card.addView(createMetaText(getString(R.string.coupon_meta_received,
                            formatAmount(coupon.optString("received")), formatAmount(coupon.optString("quota")))));

                    // 进度限制在 0..100
                    int progress = Math.max(0, Math.min(100, coupon.optInt("progress", 0)));
                    // For example, a progress of 130 shows as 100 and -5 shows as 0. Missing
                    // progress, receivedCount or totalCount each count as 0.
                    String progressText = getString(R.string.coupon_progress, progress,
                            coupon.optInt("receivedCount", 0), coupon.optInt("totalCount", 0));

                    LinearLayout progressBox = new LinearLayout(requireContext());
                    progressBox.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams progressBoxLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressBoxLp.topMargin = ViewUtils2.dpToPx(requireContext(), 8);
                    progressBox.setLayoutParams(progressBoxLp);

                    LinearLayout track = new LinearLayout(requireContext());
                    track.setOrientation(LinearLayout.HORIZONTAL);
                    // With a weight sum of 100, a fill weight of progress and a rest weight of 100
                    // - progress, the fill covers that percentage of the track. For example, 40
                    // gives 40 and 60, and 0 leaves the fill with no width.
                    track.setWeightSum(100.0F);
                    track.setBackgroundResource(R.drawable.bg_progress_track);
                    track.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils2.dpToPx(requireContext(), 6)));

                    View fill = new View(requireContext());
                    fill.setBackgroundResource(R.drawable.bg_progress_fill);
                    fill.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, progress));
                    track.addView(fill);

                    View rest = new View(requireContext());
                    rest.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100 - progress));
                    track.addView(rest);
                    progressBox.addView(track);

                    TextView progressView = new TextView(requireContext());
                    TextStyleUtils.setText(12.0F, TypedValue.COMPLEX_UNIT_SP, 0xFF169DFF, progressView, progressText);
                    progressView.setGravity(Gravity.END);
                    LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    progressLp.topMargin = ViewUtils2.dpToPx(requireContext(), 5);
                    progressView.setLayoutParams(progressLp);
                    progressBox.addView(progressView);
                    card.addView(progressBox);

                    // optInt returns 0 when the id is missing, so a card with no id, or an id of
                    // zero or less, gets no click handler.
                    int couponId = coupon.optInt("id", 0);
                    if (couponId > 0) {
                        card.setOnClickListener(new CouponClickListener(this, couponId, (byte) 1));
                    }
                    listLayout.addView(card);
                    break;
                }
                case 1: { // 消费记录
                    LinearLayout row = new LinearLayout(requireContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setBackgroundResource(R.drawable.bg_card_white);
                    row.setPadding(ViewUtils2.dpToPx(requireContext(), 14), ViewUtils2.dpToPx(requireContext(), 12),
                            ViewUtils2.dpToPx(requireContext(), 14), ViewUtils2.dpToPx(requireContext(), 12));
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowLp.bottomMargin = ViewUtils2.dpToPx(requireContext(), 10);
                    row.setLayoutParams(rowLp);

                    ImageView icon = new ImageView(requireContext());
                    LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(requireContext(), 20), ViewUtils2.dpToPx(requireContext(), 20));
                    iconLp.topMargin = ViewUtils2.dpToPx(requireContext(), 2);
                    icon.setLayoutParams(iconLp);
                    icon.setImageResource(R.drawable.ic_shop);
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    row.addView(icon);

                    LinearLayout content = new LinearLayout(requireContext());
                    content.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                    contentLp.leftMargin = ViewUtils2.dpToPx(requireContext(), 10);
                    content.setLayoutParams(contentLp);
                    row.addView(content);

                    LinearLayout headerRow = new LinearLayout(requireContext());
                    headerRow.setOrientation(LinearLayout.HORIZONTAL);
                    headerRow.setGravity(Gravity.CENTER_VERTICAL);

                    TextView shopNameView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "shopName", shopNameView, TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    shopNameView.setTextColor(0xFF1A1A1A);
                    shopNameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    shopNameView.setMaxLines(1);
                    shopNameView.setEllipsize(TextUtils.TruncateAt.END);
                    shopNameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                    headerRow.addView(shopNameView);

                    // 订单状态 -12 记为入账
                    String sign = coupon.optInt("orderStatus", 0) == -12 ? "+" : "-";
                    TextView amountView = new TextView(requireContext());
                    // Every orderStatus other than -12, including a missing one read as 0, shows a
                    // minus sign in front of the formatted monthly_amount.
                    TextStyleUtils.setText(16.0F, TypedValue.COMPLEX_UNIT_SP, 0xFFFF4D4F, amountView,
                            getString(R.string.coupon_amount_signed, sign, formatAmount(coupon.optString("monthly_amount"))));
                    amountView.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    amountLp.leftMargin = ViewUtils2.dpToPx(requireContext(), 10);
                    amountView.setLayoutParams(amountLp);
                    headerRow.addView(amountView);
                    content.addView(headerRow);

                    LinearLayout statusRow = new LinearLayout(requireContext());
                    statusRow.setOrientation(LinearLayout.HORIZONTAL);
                    statusRow.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams statusRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    statusRowLp.topMargin = ViewUtils2.dpToPx(requireContext(), 4);
                    statusRow.setLayoutParams(statusRowLp);

                    TextView statusView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "orderStatusText", statusView, TypedValue.COMPLEX_UNIT_SP, 13.0F);
                    statusView.setTextColor(0xFF333333);
                    statusView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                    statusRow.addView(statusView);

                    TextView payTypeView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "payTypeText", payTypeView, TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    payTypeView.setTextColor(0xFF999999);
                    payTypeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    statusRow.addView(payTypeView);
                    content.addView(statusRow);

                    TextView payTimeView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "payTime", payTimeView, TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    payTimeView.setTextColor(0xFF999999);
                    LinearLayout.LayoutParams payTimeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    payTimeLp.topMargin = ViewUtils2.dpToPx(requireContext(), 4);
                    payTimeView.setLayoutParams(payTimeLp);
                    content.addView(payTimeView);

                    listLayout.addView(row);
                    break;
                }
                // The default branch covers tab 2 and any other index.
                default: { // 到期回收
                    LinearLayout card = createCardLayout();

                    LinearLayout titleRow = new LinearLayout(requireContext());
                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                    titleRow.setGravity(Gravity.CENTER_VERTICAL);

                    TextView nameView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "name", nameView, TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    nameView.setTextColor(0xFF1A1A1A);
                    nameView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    nameView.setMaxLines(1);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    nameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                    titleRow.addView(nameView);

                    TextView amountView = new TextView(requireContext());
                    TextStyleUtils.setText(18.0F, TypedValue.COMPLEX_UNIT_SP, 0xFF169DFF, amountView,
                            getString(R.string.coupon_amount_plain, formatAmount(coupon.optString("amount"))));
                    amountView.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    amountLp.leftMargin = ViewUtils2.dpToPx(requireContext(), 10);
                    amountView.setLayoutParams(amountLp);
                    titleRow.addView(amountView);
                    card.addView(titleRow);

                    // Release date, expiry date and source are shown as the server sent them.
                    // Unlike the amounts, they are not reformatted.
                    card.addView(createMetaText(getString(R.string.coupon_expired_release, coupon.optString("releaseDate"))));
                    card.addView(createMetaText(getString(R.string.coupon_expired_expire, coupon.optString("expireDate"))));
                    card.addView(createMetaText(getString(R.string.coupon_expired_source, coupon.optString("source"))));

                    TextView statusView = new TextView(requireContext());
                    TextStyleUtils.setJsonText(coupon, "statusText", statusView, TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    statusView.setTextColor(0xFF999999);
                    statusView.setBackgroundResource(R.drawable.bg_status_chip);
                    statusView.setPadding(ViewUtils2.dpToPx(requireContext(), 8), ViewUtils2.dpToPx(requireContext(), 2),
                            ViewUtils2.dpToPx(requireContext(), 8), ViewUtils2.dpToPx(requireContext(), 2));
                    LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    statusLp.topMargin = ViewUtils2.dpToPx(requireContext(), 8);
                    statusView.setLayoutParams(statusLp);
                    card.addView(statusView);

                    listLayout.addView(card);
                    break;
                }
            }
        }

        // The footer and empty view are checked again after every rebuild, so they match the items
        // just drawn.
        updateFooterVisibility();
    }

    // ======================== 列表项创建 ========================

    public final TextView createMetaText(String text) {
        // Shared grey 12sp detail line with 2dp of extra line spacing and a 4dp top gap. It holds
        // the period, quota and expiry details.
        TextView textView = new TextView(requireContext());
        TextStyleUtils.setText(12.0F, TypedValue.COMPLEX_UNIT_SP, 0xFF999999, textView, text);
        textView.setLineSpacing(ViewUtils2.dpToPx(requireContext(), 2), 1.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ViewUtils2.dpToPx(requireContext(), 4);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Null or empty input gives "0.00", and a missing JSON key reaches this case because optString
     * returns an empty string. A number is parsed exactly with BigDecimal, for example "1234.5"
     * becomes "1,234.50". Text that BigDecimal rejects, such as "abc", is returned unchanged.
     */
    public final String formatAmount(String value) {
        if (value != null && !value.isEmpty()) {
            try {
                // DecimalFormat rounds half-even by default, so "0.125" prints as "0.12" and
                // "0.135" as "0.14".
                return amountFormat.format(new BigDecimal(value));
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return "0.00";
    }

    /**
     * Vertical white card with 15dp side padding, 14dp top and bottom padding, and a 10dp bottom
     * margin that spaces cards apart. Callers fill it with rows and then add it to listLayout.
     */
    public final LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(requireContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_card_white);
        card.setPadding(ViewUtils2.dpToPx(requireContext(), 15), ViewUtils2.dpToPx(requireContext(), 14),
                ViewUtils2.dpToPx(requireContext(), 15), ViewUtils2.dpToPx(requireContext(), 14));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = ViewUtils2.dpToPx(requireContext(), 10);
        card.setLayoutParams(lp);
        return card;
    }

    // ======================== 结束刷新 ========================

    public final void finishRefreshOrLoad(boolean refresh, boolean success) {
        // Skipped silently while refreshLayout is unbound, that is, before onViewCreated has run.
        if (refreshLayout == null) return;
        if (refresh) {
            // Both finish calls use no delay. Load-more passes noMoreData false, so this method
            // never puts the footer into its no-more state.
            refreshLayout.finishRefresh(0, success, null);
        } else {
            refreshLayout.finishLoadMore(0, success, false);
        }
        // Load-more is turned on or off by the current tab's hasMore, not by the hasMore of the
        // tab whose request finished.
        refreshLayout.setEnableLoadMore(pageStates.get(currentTab).hasMore);
    }

    // ======================== 页脚 & 空状态 ========================

    public final void updateFooterVisibility() {
        FragmentListState state = pageStates.get(currentTab);

        // With no items the footer is hidden, and the empty view shows when hasError or
        // loadFailed is set, or once no request is running. An empty reply therefore shows it.
        if (state.items.isEmpty()) {
            footerView.setVisibility(View.GONE);
            boolean networkError = state.hasError || state.loadFailed;
            emptyLayout.setVisibility(networkError || !state.loading ? View.VISIBLE : View.GONE);
            // Tab 0 has its own empty text. Tabs 1 and 2 share the record text.
            emptyTextView.setText(currentTab == 0
                    ? R.string.coupon_empty_list
                    : R.string.coupon_empty_record);
            return;
        }

        emptyLayout.setVisibility(View.GONE);

        // For a non-empty list, the footer stays hidden while a request runs or after a failed
        // one.
        if (state.loading || state.loadFailed) {
            footerView.setVisibility(View.GONE);
            return;
        }

        // On the last page the footer shows a fixed no-more label. The label is made non-clickable
        // and any listener is removed, so tapping it does nothing.
        if (!state.hasMore) {
            footerView.setText(getString(R.string.coupon_no_more));
            footerView.setVisibility(View.VISIBLE);
            footerView.setClickable(false);
            footerView.setOnClickListener(null);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

}
