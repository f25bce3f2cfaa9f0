/*
 * Shows a property-fee collection dashboard: a community and year filter, category tabs for all,
 * property and heating, money totals with a paid-rate progress bar, and a list of paid or unpaid
 * household cards. The render methods read only the JSON fields overview, residentList and
 * billList, the communities list and the filter state, so changing a filter redraws locally
 * without any request. onVisible fetches the community list first when it is not yet loaded, and
 * otherwise goes straight to requestOverview. bindViews must run before any update method, because
 * those methods write into the views it binds.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyFinanceFragment extends BaseFragment implements DataLoader {
    /**
     * Groups thousands and always shows two decimals, e.g. 1234.5 becomes 1,234.50; it is used
     * only through formatAmount.
     */
    public final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");
    public final ArrayList<JSONObject> communities = new ArrayList<JSONObject>();
    /**
     * Filled in descending order by bindViews, so index 0 is the current year and index k is k
     * years earlier, down to 1900.
     */
    public final ArrayList<Integer> years = new ArrayList<Integer>();
    /**
     * Index into communities; any value outside the list makes requestOverview send community_id 0
     * and makes the label show the no-community text.
     */
    public int communityIndex;
    /**
     * Index into years; the default 0 selects the current year.
     */
    public int yearIndex;
    /**
     * One of all, property or heating; all turns off category filtering in the totals, in the paid
     * list and in addPayItem.
     */
    public String categoryFilter = "all";
    public boolean paidTabSelected = true;
    public boolean communitiesLoaded;
    /**
     * Set by requestOverview before it sends the request; while it is true, further calls send
     * nothing.
     */
    public boolean overviewRequested;
    /**
     * These start empty so the render calls in bindViews show zero totals and an empty list before
     * any data exists.
     */
    public JSONObject overview = new JSONObject();
    public JSONArray residentList = new JSONArray();
    public JSONArray billList = new JSONArray();
    public TextView filterCommunityText;
    public TextView filterYearText;
    public TextView catAllText;
    public TextView catPropertyText;
    public TextView catHeatingText;
    public TextView receivableText;
    public TextView receivedText;
    public TextView unreceivedText;
    public TextView payRateText;
    public View progressFillView;
    public View progressRestView;
    public TextView paidCountText;
    public TextView unpaidCountText;
    public TextView paidTabText;
    public TextView unpaidTabText;
    public LinearLayout listContainer;
    public TextView emptyText;

    @Override
    public final View layout(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_property_finance, group, false);
    }

    @Override
    public final void onVisible() {
        this.called = true;
        // Once communities are known the overview can be fetched at once; otherwise the community
        // list is requested with callback action 0.
        if (this.communitiesLoaded) {
            this.requestOverview();
            return;
        }
        HttpApi.submitForm("/api/property/community-list", null, new PropertyResponseCallback(this, (byte) 0));
    }

    @Override
    public final void bindViews(View view) {
        this.filterCommunityText = (TextView) view.findViewById(R.id.tvPropFilterCommunity);
        this.filterYearText = (TextView) view.findViewById(R.id.tvPropFilterYear);
        this.catAllText = (TextView) view.findViewById(R.id.tvPropCatAll);
        this.catPropertyText = (TextView) view.findViewById(R.id.tvPropCatProperty);
        this.catHeatingText = (TextView) view.findViewById(R.id.tvPropCatHeating);
        this.receivableText = (TextView) view.findViewById(R.id.tvPropReceivable);
        this.receivedText = (TextView) view.findViewById(R.id.tvPropReceived);
        this.unreceivedText = (TextView) view.findViewById(R.id.tvPropUnreceived);
        this.payRateText = (TextView) view.findViewById(R.id.tvPropPayRate);
        this.progressFillView = view.findViewById(R.id.vPropProgressFill);
        this.progressRestView = view.findViewById(R.id.vPropProgressRest);
        this.paidCountText = (TextView) view.findViewById(R.id.tvPropPaidHouseholds);
        this.unpaidCountText = (TextView) view.findViewById(R.id.tvPropUnpaidHouseholds);
        this.paidTabText = (TextView) view.findViewById(R.id.tvPropTabPaid);
        this.unpaidTabText = (TextView) view.findViewById(R.id.tvPropTabUnpaid);
        this.listContainer = (LinearLayout) view.findViewById(R.id.llPropFinanceList);
        this.emptyText = (TextView) view.findViewById(R.id.tvPropFinanceEmpty);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        this.years.clear();
        for (int year = currentYear; year >= 1900; --year) {
            this.years.add(year);
        }

        // Each control gets its own action code, so one listener class serves all seven controls.
        view.findViewById(R.id.llPropFilterCommunity).setOnClickListener(new FilterClickListener(this, (byte) 0));
        view.findViewById(R.id.llPropFilterYear).setOnClickListener(new FilterClickListener(this, (byte) 1));
        this.catAllText.setOnClickListener(new FilterClickListener(this, (byte) 2));
        this.catPropertyText.setOnClickListener(new FilterClickListener(this, (byte) 3));
        this.catHeatingText.setOnClickListener(new FilterClickListener(this, (byte) 4));
        this.paidTabText.setOnClickListener(new FilterClickListener(this, (byte) 5));
        this.unpaidTabText.setOnClickListener(new FilterClickListener(this, (byte) 6));
        // Renders the default state once, so the screen is consistent before any request returns.
        this.updateFilterLabels();
        this.updateCategoryTabs();
        this.updateOverview();
        this.updateList();
    }

    @Override
    public final void refreshData() {
        // A refresh reloads only the overview; the community list is not fetched again.
        this.requestOverview();
    }

    public final void requestOverview() {
        if (!this.overviewRequested) {
            this.overviewRequested = true;
            int communityId;
            // Falls back to community_id 0 when the list is empty or the index is out of range,
            // e.g. communityIndex 0 with no communities loaded.
            if (this.communityIndex >= 0 && this.communityIndex < this.communities.size()) {
                communityId = this.communities.get(this.communityIndex).optInt("id", 0);
            } else {
                communityId = 0;
            }

            // pay_year comes from getSelectedYear, so an out-of-range yearIndex still sends the
            // current year; the reply goes to callback action 1.
            HttpApi.submitForm("/api/property/pay-overview", HttpApi.mapOf("community_id", String.valueOf(communityId), "pay_year", String.valueOf(this.getSelectedYear())), new PropertyResponseCallback(this, (byte) 1));
        }
    }

    public final int getSelectedYear() {
        if (this.yearIndex >= 0 && this.yearIndex < this.years.size()) {
            return this.years.get(this.yearIndex);
        } else {
            return Calendar.getInstance().get(Calendar.YEAR);
        }
    }

    public final void updateFilterLabels() {
        String name = "";
        if (this.communityIndex >= 0 && this.communityIndex < this.communities.size()) {
            name = this.communities.get(this.communityIndex).optString("name", "");
        }

        // An empty or missing name falls back to the placeholder string.
        this.filterCommunityText.setText(name.isEmpty() ? this.getString(R.string.prop_no_community) : name);
        this.filterYearText.setText(this.formatString(R.string.prop_year_format, this.getSelectedYear()));
    }

    public final void updateCategoryTabs() {
        // For the three known filter values exactly one tab is highlighted.
        setTabActive(this.catAllText, "all".equals(this.categoryFilter));
        setTabActive(this.catPropertyText, "property".equals(this.categoryFilter));
        setTabActive(this.catHeatingText, "heating".equals(this.categoryFilter));
    }

    public final void updateOverview() {
        int paidCount;
        // unpaidCount and unreceived start at defaults because the missing-category branch leaves
        // them untouched.
        int unpaidCount = 0;
        String receivable;
        String received;
        String unreceived = "0.00";
        if ("all".equals(this.categoryFilter)) {
            paidCount = this.overview.optInt("paid_household_count", 0);
            unpaidCount = this.overview.optInt("unpaid_household_count", 0);
            receivable = this.overview.optString("total_receivable", "0.00");
            received = this.overview.optString("total_received", "0.00");
            unreceived = this.overview.optString("total_unreceived", "0.00");
        } else {
            // A category view reads by_category[categoryFilter]; if by_category or the category
            // key is missing, every figure stays at zero.
            JSONObject byCategory = this.overview.optJSONObject("by_category");
            JSONObject stats;
            if (byCategory == null) {
                stats = null;
            } else {
                stats = byCategory.optJSONObject(this.categoryFilter);
            }
            if (stats == null) {
                paidCount = 0;
                receivable = "0.00";
                received = "0.00";
            } else {
                paidCount = stats.optInt("paid_count", 0);
                unpaidCount = stats.optInt("unpaid_count", 0);
                receivable = stats.optString("receivable", "0.00");
                received = stats.optString("received", "0.00");
                unreceived = stats.optString("unreceived", "0.00");
            }
        }

        // Amounts arrive as strings and go through formatAmount before they are put into the
        // currency template.
        this.receivableText.setText(this.formatString(R.string.prop_amount_format, this.formatAmount(receivable)));
        this.receivedText.setText(this.formatString(R.string.prop_amount_format, this.formatAmount(received)));
        this.unreceivedText.setText(this.formatString(R.string.prop_amount_format, this.formatAmount(unreceived)));
        int total = paidCount + unpaidCount;
        // Paid share in percent, rounded to one decimal place
        double rate;
        if (total > 0) {
            // E.g. 2 paid of 3: 2000/3 = 666.67, rounded to 667, then divided by 10 gives 66.7. A
            // zero total skips the division and shows 0.
            rate = (double) Math.round((double) paidCount * 1000.0D / (double) total) / 10.0D;
        } else {
            rate = 0.0D;
        }

        String rateText;
        // Whole percentages drop the decimal, so 1 paid of 4 gives 25.0 and shows as 25, while
        // 66.7 keeps one digit. The fixed locale keeps the decimal point the same whatever the
        // device language.
        if (rate == Math.floor(rate)) {
            rateText = String.valueOf((int) rate);
        } else {
            rateText = String.format(Locale.CHINA, "%.1f", rate);
        }

        this.payRateText.setText(this.formatString(R.string.prop_progress_rate, rateText));
        this.paidCountText.setText(this.formatString(R.string.prop_paid_count, paidCount));
        this.unpaidCountText.setText(this.formatString(R.string.prop_unpaid_count, unpaidCount));
        LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) this.progressFillView.getLayoutParams();
        // The two weights always add up to 100, so the fill takes rate percent of the bar width,
        // e.g. 66.7 against 33.3.
        fillParams.weight = (float) rate;
        this.progressFillView.setLayoutParams(fillParams);
        LinearLayout.LayoutParams restParams = (LinearLayout.LayoutParams) this.progressRestView.getLayoutParams();
        restParams.weight = (float) (100.0D - rate);
        this.progressRestView.setLayoutParams(restParams);
    }

    public final void updateList() {
        // A paid record matches when the filter is all or when its category_code equals the
        // filter; a record without category_code appears only under all.
        ArrayList<JSONObject> paidItems = new ArrayList<JSONObject>();

        for (int i = 0; i < this.residentList.length(); ++i) {
            JSONObject record = this.residentList.optJSONObject(i);
            if (record != null && ("all".equals(this.categoryFilter) || this.categoryFilter.equals(record.optString("category_code", "")))) {
                paidItems.add(record);
            }
        }

        // Each bill can give up to two unpaid entries, heating before property, and addPayItem
        // filters each one.
        ArrayList<ApiResult> unpaidItems = new ArrayList<ApiResult>();

        for (int i = 0; i < this.billList.length(); ++i) {
            JSONObject bill = this.billList.optJSONObject(i);
            if (bill != null) {
                if (!bill.optBoolean("heating_paid", false)) {
                    this.addPayItem(unpaidItems, bill, "heating", R.string.prop_cat_heating, bill.optBoolean("heating_settled_pending", false), bill.optString("heating_amount", "0"));
                }

                if (!bill.optBoolean("property_paid", false)) {
                    this.addPayItem(unpaidItems, bill, "property", R.string.prop_cat_property, bill.optBoolean("property_settled_pending", false), bill.optString("property_amount", "0"));
                }
            }
        }

        // Both tab labels show their item count even when the other tab is selected, and they drop
        // the number when it is zero.
        String paidLabel = this.getString(R.string.prop_tab_paid);
        if (paidItems.size() > 0) {
            this.paidTabText.setText(paidLabel + " " + paidItems.size());
        } else {
            this.paidTabText.setText(paidLabel);
        }

        String unpaidLabel = this.getString(R.string.prop_tab_unpaid);
        if (unpaidItems.size() > 0) {
            this.unpaidTabText.setText(unpaidLabel + " " + unpaidItems.size());
        } else {
            this.unpaidTabText.setText(unpaidLabel);
        }

        setTabActive(this.paidTabText, this.paidTabSelected);
        setTabActive(this.unpaidTabText, !this.paidTabSelected);
        // The list is rebuilt from scratch on every call, so cards never pile up across filter
        // changes.
        this.listContainer.removeAllViews();
        int tagColor;
        if (this.paidTabSelected) {
            for (JSONObject record : paidItems) {
                // Here the default is property, so a record that lacks category_code gets the
                // non-heating tag colour.
                String categoryCode = record.optString("category_code", "property");
                String categoryName = record.optString("category_name", "");
                if (categoryName.isEmpty()) {
                    categoryName = this.getString(R.string.prop_cat_property);
                }

                String avatar = record.optString("avatar", "");
                String residentName = record.optString("resident_name", "");
                String address = record.optString("address", "");
                String payTime = record.optString("pay_time", "");
                if ("heating".equals(categoryCode)) {
                    tagColor = -33536;
                } else {
                    tagColor = -15311361;
                }

                View card = this.createCardView(avatar, residentName, address, payTime, categoryName, tagColor, record.optString("amount", "0.00"), -15311361);
                String orderNo = record.optString("order_no", "");
                // Only cards with an order number are clickable, and the listener receives that
                // number.
                if (!orderNo.isEmpty()) {
                    card.setOnClickListener(new ClickActionListener(this, orderNo, (byte) 24));
                }
                this.listContainer.addView(card);
            }

            this.emptyText.setText(R.string.prop_paid_empty);
        } else {
            for (ApiResult item : unpaidItems) {
                // ApiResult serves as a holder here: data is the bill, url the category code,
                // title the category name, success the pending flag and message the formatted
                // amount, all set in addPayItem.
                JSONObject record = item.data;
                String mobile = record.optString("mobile", "");
                String suffix;
                if (item.success) {
                    suffix = this.getString(R.string.prop_tag_pending_suffix);
                } else {
                    suffix = this.getString(R.string.prop_tag_unpaid_suffix);
                }

                String tagText = item.title + suffix;
                // A pending item gets its own tag colour whatever its category; otherwise heating
                // and property use the same colours as in the paid list.
                if (item.success) {
                    tagColor = -348908;
                } else if ("heating".equals(item.url)) {
                    tagColor = -33536;
                } else {
                    tagColor = -15311361;
                }

                String avatar = record.optString("avatar", "");
                String residentName = record.optString("resident_name", "");
                String address = record.optString("address", "");
                // A missing phone number shows placeholder text in the subtitle slot, where paid
                // cards show the pay time.
                if (mobile.isEmpty()) {
                    mobile = this.getString(R.string.prop_no_phone);
                }

                this.listContainer.addView(this.createCardView(avatar, residentName, address, mobile, tagText, tagColor, item.message, -33536));
            }

            this.emptyText.setText(R.string.prop_unpaid_empty);
        }

        int visibility;
        // The empty message shows only when no card was added.
        if (this.listContainer.getChildCount() == 0) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.emptyText.setVisibility(visibility);
    }

    public final void addPayItem(ArrayList<ApiResult> items, JSONObject record, String category, int titleRes, boolean pending, String amount) {
        // Skips categories that the current filter excludes, so the unpaid tab count matches what
        // the list shows.
        if (!"all".equals(this.categoryFilter) && !this.categoryFilter.equals(category)) {
            return;
        }
        ApiResult item = new ApiResult();
        item.data = record;
        item.url = category;
        item.title = this.getString(titleRes);
        item.success = pending;

        double value;
        try {
            // Commas are stripped before parsing, and any unparseable text becomes 0. E.g.
            // "1,200.5" gives 1200.50, with no grouping, unlike formatAmount.
            value = Double.parseDouble(amount.replace(",", ""));
        } catch (Exception e) {
            value = 0.0D;
        }

        item.message = String.format(Locale.CHINA, "%.2f", value);
        items.add(item);
    }

    public final LinearLayout createCardView(String avatarUrl, String residentName, String address, String subtitle, String tagText, int tagColor, String amount, int amountColor) {
        // Builds a vertical card: a header row holds the avatar and a name column, then a footer
        // row holds the subtitle and tag on the left and the amount on the right.
        LinearLayout card = new LinearLayout(this.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_prop_card10);
        card.setPadding(this.toPx(15.0F), this.toPx(14.0F), this.toPx(15.0F), this.toPx(14.0F));
        // The 10dp bottom margin spaces the cards in the list container.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = this.toPx(10.0F);
        card.setLayoutParams(cardParams);
        LinearLayout headerRow = new LinearLayout(this.getContext());
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.bottomMargin = this.toPx(10.0F);
        card.addView(headerRow, headerParams);
        String displayName;
        if (residentName.isEmpty()) {
            displayName = this.getString(R.string.prop_unknown_resident);
        } else {
            displayName = residentName;
        }

        int avatarSize = this.toPx(40.0F);
        // Without an avatar URL, the first character of the display name is shown on a rounded
        // background instead of an image.
        if (!avatarUrl.isEmpty()) {
            ImageView avatarView = new ImageView(this.getContext());
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatarView.setBackground(ViewUtils2.createCircleDrawable(avatarView, -1117706, 40.0F));
            headerRow.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
            ImageLoader.load(avatarSize, 20, avatarView, avatarUrl);
        } else {
            TextView initialView = new TextView(this.getContext());
            initialView.setText(displayName.substring(0, 1));
            initialView.setTextSize(15.0F);
            initialView.setTextColor(-1);
            initialView.setGravity(Gravity.CENTER);
            initialView.setBackground(ViewUtils2.createCircleDrawable(initialView, -15311361, 40.0F));
            headerRow.addView(initialView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        }

        LinearLayout nameColumn = new LinearLayout(this.getContext());
        nameColumn.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the name column take all the width left after the avatar.
        LinearLayout.LayoutParams nameColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        nameColumnParams.setMarginStart(this.toPx(10.0F));
        headerRow.addView(nameColumn, nameColumnParams);
        TextView nameView = new TextView(this.getContext());
        nameView.setText(displayName);
        nameView.setTextSize(15.0F);
        nameView.setTextColor(-13421773);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.bottomMargin = this.toPx(4.0F);
        nameColumn.addView(nameView, nameParams);
        TextView addressView = new TextView(this.getContext());
        addressView.setText(address);
        addressView.setTextSize(13.0F);
        addressView.setTextColor(-10066330);
        addressView.setMaxLines(2);
        addressView.setEllipsize(TextUtils.TruncateAt.END);
        nameColumn.addView(addressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout footerRow = new LinearLayout(this.getContext());
        footerRow.setOrientation(LinearLayout.HORIZONTAL);
        footerRow.setGravity(Gravity.CENTER_VERTICAL);
        card.addView(footerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout infoColumn = new LinearLayout(this.getContext());
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 on the info column pushes the amount to the right edge of the footer.
        LinearLayout.LayoutParams infoColumnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        infoColumnParams.setMarginEnd(this.toPx(8.0F));
        footerRow.addView(infoColumn, infoColumnParams);
        TextView subtitleView = new TextView(this.getContext());
        subtitleView.setText(subtitle);
        subtitleView.setTextSize(12.0F);
        subtitleView.setTextColor(-4473925);
        infoColumn.addView(subtitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tagView = new TextView(this.getContext());
        tagView.setTextSize(11.0F);
        ViewUtils2.applyTagStyle(10.0F, -1, tagColor, tagView, tagText);
        tagView.setPadding(this.toPx(7.0F), this.toPx(1.0F), this.toPx(7.0F), this.toPx(1.0F));
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.topMargin = this.toPx(4.0F);
        infoColumn.addView(tagView, tagParams);
        TextView amountView = new TextView(this.getContext());
        // The amount is inserted as given; callers pass either a raw record value or an already
        // formatted string.
        amountView.setText(this.formatString(R.string.prop_amount_format, amount));
        amountView.setTextSize(17.0F);
        amountView.setTextColor(amountColor);
        amountView.setTypeface(Typeface.DEFAULT_BOLD);
        footerRow.addView(amountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    public final String formatAmount(String value) {
        Format format = this.amountFormat;
        // Null or empty gives 0.00, and text that is not a number after commas are removed is
        // returned unchanged, e.g. "12,000" gives 12,000.00 but "n/a" stays n/a. DecimalFormat
        // rounds half-even to two places.
        if (value != null && !value.isEmpty()) {
            try {
                return format.format(new BigDecimal(value.replace(",", "")));
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return format.format(BigDecimal.ZERO);
    }

    /** True while the fragment is added to a live activity, so replies may touch its views. */
    public final boolean isFragmentActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public final android.content.Context getToastContext() {
        return getContext();
    }

    /** The string, or "" once the fragment is detached. */
    public final String getStringSafe(int resId) {
        return isAdded() ? getString(resId) : "";
    }

    public final String formatString(int resId, Object arg) {
        return getString(resId, arg);
    }

    public final int toPx(float dp) {
        return ViewUtils2.dpToPx(this.getContext(), dp);
    }

    public final void setCategoryFilter(String category) {
        // Reselecting the active category does nothing; a change redraws the tabs, totals and list
        // from data already held, without a network request.
        if (this.categoryFilter.equals(category)) {
            return;
        }
        this.categoryFilter = category;
        this.updateCategoryTabs();
        this.updateOverview();
        this.updateList();
    }

    public static void setTabActive(TextView view, boolean active) {
        int background;
        if (active) {
            background = R.drawable.bg_prop_tab_active;
        } else {
            // 0 clears any background resource on the inactive tab.
            background = 0;
        }

        view.setBackgroundResource(background);
        int color;
        if (active) {
            color = -1;
        } else {
            color = -10066330;
        }

        view.setTextColor(color);
        Typeface typeface;
        if (active) {
            typeface = Typeface.DEFAULT_BOLD;
        } else {
            typeface = Typeface.DEFAULT;
        }

        view.setTypeface(typeface);
    }
}
