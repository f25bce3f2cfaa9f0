/*
 * Routes the outcome of network requests for seven different screens through one callback class.
 * The byte type chosen at construction decides which activity the host is cast to and which static
 * handler runs, and arg carries that screen's extra value into it. onResult and onError switch on
 * the same type values, so a new screen must be added to both switches with the same number. Every
 * handler checks that the activity is neither finishing nor destroyed before touching views, and a
 * few clear in-flight flags such as requesting or addingToCart before that check. Action results
 * show a toast and trigger a reload, while list results build rows and update paging state.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.PromoterMembersActivity;
import com.normenex.huibujia.PromoterRechargeActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cast in each case is unchecked, so pairing a type with a host of a different activity class
 * throws ClassCastException when the response arrives rather than at construction.
 */
public final class ApiResponseHandler implements ResponseCallback {
    // Selects which screen this callback serves.
    public final byte type;
    /**
     * Held as the base type and downcast per type value in both dispatch methods.
     */
    public final BaseActivity host;
    // Screen-specific value: a message resource id, a page number or a goods id.
    public final int arg;

    /**
     * Nothing is validated here: any type other than 0 to 5 falls through to the shop detail
     * handlers in both switches.
     */
    public ApiResponseHandler(BaseActivity host, int arg, byte type) {
        this.type = type;
        this.host = host;
        this.arg = arg;
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject json) {
        // Cases 4 and 5 read only the JSON body, the default case reads both msg and JSON, and the
        // rest read only the server message.
        switch (type) {
        case 0:
            onAfterSaleDetailResult((MerchantAfterSaleDetailActivity) host, arg, code, msg);
            break;
        case 1:
            onGoodsListResult((MerchantGoodsListActivity) host, arg, code, msg);
            break;
        case 2:
            onOrderDetailResult((MerchantOrderDetailActivity) host, arg, code, msg);
            break;
        case 3:
            onPickupPointResult((PickupPointListActivity) host, arg, code, msg);
            break;
        case 4:
            onMembersResult((PromoterMembersActivity) host, arg, code, json);
            break;
        case 5:
            onRechargeResult((PromoterRechargeActivity) host, arg, code, json);
            break;
        default:
            onShopDetailResult((ShopDetailActivity) host, arg, code, msg, json);
            break;
        }
    }

    @Override
    public final void onError(String message) {
        // Case 5 drops the error message, so the recharge screen shows no toast on failure.
        switch (type) {
        case 0:
            onAfterSaleDetailError((MerchantAfterSaleDetailActivity) host, message);
            break;
        case 1:
            onGoodsListError((MerchantGoodsListActivity) host, message);
            break;
        case 2:
            onOrderDetailError((MerchantOrderDetailActivity) host, message);
            break;
        case 3:
            onPickupPointError((PickupPointListActivity) host, message);
            break;
        case 4:
            onMembersError((PromoterMembersActivity) host, message);
            break;
        case 5:
            onRechargeError((PromoterRechargeActivity) host);
            break;
        default:
            onShopDetailError((ShopDetailActivity) host, message);
            break;
        }
    }

    /**
     * requesting is cleared before the lifecycle check, so the flag is released even when the
     * screen is already closing and its views are left alone.
     */
    private static void onMembersError(PromoterMembersActivity activity, String message) {
        activity.requesting = false;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.tvFooterText.setText(R.string.tip_network_error);
            activity.llFooter.setVisibility(View.GONE);
            activity.finishLoading(false);
            ToastUtils.show(activity, message);
        }
    }

    /**
     * The loading flag is cleared only while the activity is still alive, unlike the members
     * handler, which clears its flag first.
     */
    private static void onRechargeError(PromoterRechargeActivity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loading = false;
            activity.updateFooter();
            activity.finishLoading(false);
        }
    }

    /**
     * Page 1 resets the summary and clears the list, while any later page appends rows under the
     * ones already shown; paging state lives on the activity in currentPage, totalPages and
     * noMoreData.
     */
    private static void onMembersResult(PromoterMembersActivity activity, int page, int code, JSONObject json) {
        activity.requesting = false;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            JSONObject data = HttpApi.getDataObject(json);
            // A non-200 code and a body without a data object are handled the same way as a
            // network failure.
            if (code != 200 || data == null) {
                activity.tvFooterText.setText(R.string.tip_network_error);
                activity.llFooter.setVisibility(View.GONE);
                activity.finishLoading(false);
            } else {
                // Only the first page refreshes the stats block and empties the list, so loading
                // page 2 keeps page 1's rows.
                if (page == 1) {
                    JSONObject stats = data.optJSONObject("stats");
                    View statsLayout = activity.llStats;
                    // A missing stats object still shows the block, filled with zeros, instead of
                    // hiding it.
                    if (stats == null) {
                        statsLayout.setVisibility(View.VISIBLE);
                        activity.tvTotalCount.setText("0");
                        activity.tvMonthNew.setText("0");
                        activity.tvTotalRecharge.setText("¥0.00");
                    } else {
                        statsLayout.setVisibility(View.VISIBLE);
                        activity.tvTotalCount.setText(String.valueOf(stats.optInt("total_count", 0)));
                        activity.tvMonthNew.setText(String.valueOf(stats.optInt("month_new_count", 0)));
                        String totalRecharge = stats.optString("total_recharge", "0.00");
                        TextView totalRechargeText = activity.tvTotalRecharge;
                        Locale locale = Locale.CHINA;
                        double amount;
                        // Commas are stripped before parsing, so "1,234.5" becomes 1234.5 and is
                        // shown as "¥1234.50"; text that still fails to parse shows "¥0.00". The
                        // fixed locale keeps the decimal point independent of the device setting.
                        if (totalRecharge != null) {
                            try {
                                amount = Double.parseDouble(totalRecharge.replace(",", ""));
                            } catch (NumberFormatException e) {
                                amount = 0.0;
                            }
                        } else {
                            amount = 0.0;
                        }

                        totalRechargeText.setText("¥" + String.format(locale, "%.2f", amount));
                    }

                    activity.llList.removeAllViews();
                }

                // Entries that are not JSON objects are skipped and not counted in added, so a
                // page of only such entries counts as empty.
                JSONArray items = data.optJSONArray("items");
                int added;
                if (items != null) {
                    added = 0;
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            ViewGroup listLayout = activity.llList;
                            // Each member row is a horizontal, vertically centred, full-width line
                            // with 16dp padding on every side.
                            LinearLayout row = new LinearLayout(activity);
                            row.setOrientation(LinearLayout.HORIZONTAL);
                            row.setGravity(Gravity.CENTER_VERTICAL);
                            int padding = ViewUtils2.dpToPx(activity, 16.0F);
                            row.setPadding(padding, padding, padding, padding);
                            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            int avatarSize = ViewUtils2.dpToPx(activity, 40.0F);
                            ImageView avatarView = new ImageView(activity);
                            avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
                            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            avatarView.setBackgroundColor(0);
                            // A non-empty avatar URL is loaded rounded; otherwise the view gets an
                            // oval gradient background and a tag that marks it as a placeholder.
                            String avatar = item.optString("avatar", "");
                            if (avatar != null && !avatar.isEmpty()) {
                                ImageLoader.loadRounded(avatarSize, 20, avatarView, avatar);
                            } else {
                                // Gradient circle shown when the member has no avatar
                                GradientDrawable placeholder = new GradientDrawable();
                                placeholder.setShape(1);
                                placeholder.setColors(new int[]{-15294977, -16730760});
                                avatarView.setBackground(placeholder);
                                avatarView.setScaleType(ImageView.ScaleType.CENTER);
                                avatarView.setImageDrawable(null);
                                avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
                                avatarView.setTag("avatar_placeholder");
                            }
                            row.addView(avatarView);
                            String nickname = item.optString("nickname", "");
                            // optString falls back to "" when the key is missing, and that empty
                            // value is replaced by the default nickname string.
                            if (nickname.isEmpty()) {
                                nickname = activity.getString(R.string.mine_default_nickname);
                            }
                            LinearLayout infoLayout = new LinearLayout(activity);
                            infoLayout.setOrientation(LinearLayout.VERTICAL);
                            // Zero width with weight 1 makes the info column take all space left
                            // after the avatar, which pushes the recharge column to the end of the
                            // row.
                            ViewGroup.MarginLayoutParams infoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                            infoParams.setMarginStart(ViewUtils2.dpToPx(activity, 12.0F));
                            infoLayout.setLayoutParams(infoParams);
                            TextView nicknameView = new TextView(activity);
                            nicknameView.setText(nickname);
                            nicknameView.setTextColor(-15066598);
                            nicknameView.setTextSize(14.0F);
                            nicknameView.setTypeface(nicknameView.getTypeface(), 1);
                            nicknameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            infoLayout.addView(nicknameView);
                            Object[] registerArgs = {item.optString("register_time", "")};
                            TextView registerView = new TextView(activity);
                            // register_time is passed unchanged as the format argument of the
                            // string resource; a missing value becomes an empty string.
                            registerView.setText(activity.getString(R.string.pm_register_time, registerArgs));
                            registerView.setTextColor(-6710887);
                            registerView.setTextSize(12.0F);
                            LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            registerParams.topMargin = ViewUtils2.dpToPx(activity, 4.0F);
                            registerView.setLayoutParams(registerParams);
                            infoLayout.addView(registerView);
                            row.addView(infoLayout);
                            LinearLayout rechargeLayout = new LinearLayout(activity);
                            rechargeLayout.setOrientation(LinearLayout.VERTICAL);
                            // END gravity right-aligns the amount and count within their column.
                            rechargeLayout.setGravity(Gravity.END);
                            rechargeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            String rechargeTotal = item.optString("recharge_total", "0.00");
                            TextView rechargeTotalView = new TextView(activity);
                            Locale locale = Locale.CHINA;
                            double amount;
                            if (rechargeTotal != null) {
                                try {
                                    // Same parsing as the stats total: commas removed and
                                    // unparsable text shown as 0.00.
                                    amount = Double.parseDouble(rechargeTotal.replace(",", ""));
                                } catch (NumberFormatException e) {
                                    amount = 0.0;
                                }
                            } else {
                                amount = 0.0;
                            }
                            rechargeTotalView.setText("¥" + String.format(locale, "%.2f", amount));
                            rechargeTotalView.setTextColor(-30148);
                            rechargeTotalView.setTextSize(14.0F);
                            rechargeTotalView.setTypeface(rechargeTotalView.getTypeface(), 1);
                            rechargeTotalView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            rechargeLayout.addView(rechargeTotalView);
                            Object[] countArgs = new Object[1];
                            int rechargeCount = item.optInt("recharge_count", 0);
                            TextView rechargeCountView = new TextView(activity);
                            countArgs[0] = rechargeCount;
                            rechargeCountView.setText(activity.getString(R.string.pm_recharge_count, countArgs));
                            rechargeCountView.setTextColor(-6710887);
                            rechargeCountView.setTextSize(12.0F);
                            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            countParams.topMargin = ViewUtils2.dpToPx(activity, 4.0F);
                            rechargeCountView.setLayoutParams(countParams);
                            rechargeLayout.addView(rechargeCountView);
                            row.addView(rechargeLayout);
                            // The divider is 0.5dp tall and starts 68dp in, which is the 16dp row
                            // padding plus the 40dp avatar plus the 12dp info margin, so it lines
                            // up with the text column.
                            View divider = new View(activity);
                            ViewGroup.MarginLayoutParams dividerParams = new LinearLayout.LayoutParams(-1,
                                    ViewUtils2.dpToPx(activity, 0.5F));
                            dividerParams.setMarginStart(ViewUtils2.dpToPx(activity, 68.0F));
                            // Row and divider are wrapped in one vertical container, so each list
                            // child is exactly one member entry.
                            LinearLayout container = new LinearLayout(activity);
                            container.setOrientation(LinearLayout.VERTICAL);
                            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            container.addView(row);
                            container.addView(divider, dividerParams);
                            listLayout.addView(container);
                            added++;
                        }
                    }
                } else {
                    added = 0;
                }

                // When the body has no totalCount, the previous totalPages value is kept and
                // reused.
                int totalCount = data.optInt("totalCount", activity.totalPages);
                activity.totalPages = totalCount;
                // Page size is 20
                if (items != null && added != 0 && (page * 20 < totalCount || totalCount <= 0)) {
                    activity.currentPage = page;
                    activity.tvFooterText.setText("");
                    activity.llFooter.setVisibility(View.GONE);
                } else {
                    activity.noMoreData = true;
                    // A total of zero hides the footer, and the empty text appears only for the
                    // first page; any other end of data shows the no-more label.
                    if (totalCount == 0) {
                        activity.llFooter.setVisibility(View.GONE);
                        if (page == 1) {
                            activity.tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.tvFooterText.setText(R.string.pm_no_more);
                    }
                }

                // Loading is reported as successful in both the more-pages and end-of-data
                // branches.
                activity.finishLoading(true);
            }

        }
    }

    /**
     * Entries build up in activity.items across pages, and every successful response rebuilds all
     * rows from that list.
     */
    private static void onRechargeResult(PromoterRechargeActivity activity, int page, int code, JSONObject json) {
        ArrayList items = activity.items;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Non-200 codes and a missing data object change no view; they end the refresh or
            // load-more as failed.
            activity.loading = false;
            if (code == 200) {
                JSONObject data = HttpApi.getDataObject(json);
                if (data != null) {
                    // The requested page is stored as current before the body is parsed.
                    activity.currentPage = page;
                    JSONObject summary = data.optJSONObject("summary");
                    // A missing summary leaves the previous totals on screen.
                    if (summary != null) {
                        activity.totalAmountView.setText("¥" + PromoterRechargeActivity.formatAmount(summary.optString("total_amount", "0")));
                        activity.totalCommissionView.setText("¥" + PromoterRechargeActivity.formatAmount(summary.optString("total_commission", "0")));
                        activity.totalCountView.setText(String.valueOf(summary.optInt("total_count", 0)));
                    }

                    // Entries are appended to the shared list, so earlier pages stay in place.
                    JSONArray array = data.optJSONArray("items");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            items.add(array.optJSONObject(i));
                        }
                    }

                    // When totalCount is missing it defaults to the current count, which makes
                    // hasMore false. With 20 entries held and a total of 35, hasMore is true.
                    int totalCount = data.optInt("totalCount", items.size());
                    activity.hasMore = items.size() < totalCount;
                    activity.updateFooter();
                    // All rows are removed and rebuilt from the full list, so appending a page
                    // never duplicates the rows already shown.
                    activity.listLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(activity);

                    for (int i = 0; i < items.size(); i++) {
                        JSONObject item = (JSONObject) items.get(i);
                        // The row is inflated against listLayout with attachToRoot false, so the
                        // layout parameters set below apply before it is added explicitly.
                        View itemView = inflater.inflate(R.layout.item_promoter_recharge, activity.listLayout, false);
                        TextView nameView = (TextView) itemView.findViewById(R.id.tvName);
                        TextView amountView = (TextView) itemView.findViewById(R.id.tvAmount);
                        TextView bizView = (TextView) itemView.findViewById(R.id.tvBiz);
                        TextView timeView = (TextView) itemView.findViewById(R.id.tvTime);
                        TextView commissionView = (TextView) itemView.findViewById(R.id.tvCommission);
                        String user = item.optString("user", "");
                        String amount = item.optString("amount", "0");
                        String biz = item.optString("biz", "");
                        String time = item.optString("time", "");
                        String commission = item.optString("commission", "0");
                        nameView.setText(user);
                        amountView.setText("¥" + PromoterRechargeActivity.formatAmount(amount));
                        bizView.setText(biz);
                        timeView.setText(time);
                        // The commission is formatted and put into the pr_commission resource
                        // string, unlike the amount, which gets a bare currency prefix.
                        commissionView.setText(activity.getString(R.string.pr_commission, new Object[]{PromoterRechargeActivity.formatAmount(commission)}));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Cards after the first get an 8dp top gap; the first sits flush with the
                        // list top.
                        if (i > 0) {
                            params.topMargin = ViewUtils2.dpToPx(activity, 8.0F);
                        }

                        itemView.setLayoutParams(params);
                        activity.listLayout.addView(itemView);
                    }

                    // The empty state depends on all entries held so far, not on this page alone.
                    if (!items.isEmpty()) {
                        activity.emptyLayout.setVisibility(View.GONE);
                    } else {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                    }

                    activity.finishLoading(true);
                    return;
                }
            }
            activity.finishLoading(false);
        }
    }

    /**
     * arg is a string resource id here. On success the list is requested again through
     * ApiResponseDispatcher with type 13 so it reflects the change; a failure with an empty server
     * message falls back to a generic text.
     */
    private static void onPickupPointResult(PickupPointListActivity activity, int messageRes, int code, String msg) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (code == 200) {
                ToastUtils.show(activity, messageRes);
                HttpApi.submitForm("/api/merchant/pickup-point/list", null, new ApiResponseDispatcher(activity, (byte) 13));
            } else {
                ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.pk_action_failed) : msg);
            }

        }
    }

    /**
     * Errors only show the message as a toast; the batch state is left as it was.
     */
    private static void onGoodsListError(MerchantGoodsListActivity activity, String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }

    /**
     * arg is the goods id. addingToCart is cleared first so another add attempt can start even if
     * the screen is closing. specList and skuList are kept in the fields of those names, and each
     * open resets quantity to 1 and clears earlier selections.
     */
    private static void onShopDetailResult(ShopDetailActivity activity, int goodsId, int code, String msg, JSONObject json) {
        HashMap selectedAttributes = activity.selectedAttributes;
        activity.addingToCart = false;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            JSONObject data = HttpApi.getDataObject(json);
            if (code == 200 && data != null) {
                activity.goodsId = goodsId;
                activity.specList = data.optJSONArray("specList");
                activity.skuList = data.optJSONArray("skuList");
                activity.quantity = 1;
                selectedAttributes.clear();
                JSONArray specs = activity.specList;
                // Goods with at least one spec get a selection dialog; goods without specs skip it
                // and go straight to the cart.
                if (specs != null && specs.length() != 0) {
                    selectedAttributes.clear();
                    // Preselect the first value of every spec
                    if (activity.specList != null) {
                        for (int i = 0; i < activity.specList.length(); i++) {
                            JSONObject spec = activity.specList.optJSONObject(i);
                            if (spec != null) {
                                JSONArray values = spec.optJSONArray("list");
                                if (values != null && values.length() != 0) {
                                    JSONObject firstValue = values.optJSONObject(0);
                                    if (firstValue != null) {
                                        // Selections map attrId to attrValueId, and both fall back
                                        // to 0 when the key is missing.
                                        selectedAttributes.put(spec.optInt("attrId", 0), firstValue.optInt("attrValueId", 0));
                                    }
                                }
                            }
                        }
                    }

                    // The matching SKU is looked up once here so the preselected values already
                    // have a SKU before the user touches anything.
                    activity.selectedSku = activity.findMatchingSku();
                    LinearLayout dialogLayout = new LinearLayout(activity);
                    dialogLayout.setOrientation(LinearLayout.VERTICAL);
                    int padding = ViewUtils2.dpToPx(activity, 20.0F);
                    dialogLayout.setPadding(padding, padding, padding, 0);
                    // Summary and quantity views are created before the option loop because every
                    // option listener needs references to them.
                    TextView summaryView = activity.createText("", -6710887, 12.0F);
                    TextView quantityView = activity.createText(String.valueOf(activity.quantity), -13421773, 14.0F);
                    quantityView.setGravity(Gravity.CENTER);

                    for (int i = 0; i < activity.specList.length(); i++) {
                        JSONObject spec = activity.specList.optJSONObject(i);
                        if (spec != null) {
                            JSONArray values = spec.optJSONArray("list");
                            if (values != null && values.length() != 0) {
                                int attrId = spec.optInt("attrId", 0);
                                TextView labelView = activity.createText(spec.optString("label", ""), -13421773, 14.0F);
                                labelView.setTypeface(Typeface.DEFAULT_BOLD);
                                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                labelParams.bottomMargin = ViewUtils2.dpToPx(activity, 8.0F);
                                labelView.setLayoutParams(labelParams);
                                dialogLayout.addView(labelView);
                                LinearLayout optionsLayout = new LinearLayout(activity);
                                optionsLayout.setOrientation(LinearLayout.VERTICAL);
                                // One list per spec group; each listener gets the same list
                                // object, so it also sees options added after it was created and
                                // can restyle the whole group.
                                ArrayList optionViews = new ArrayList<>();
                                LinearLayout rowLayout = null;

                                for (int j = 0; j < values.length(); j++) {
                                    JSONObject value = values.optJSONObject(j);
                                    if (value != null) {
                                        // Four options per row
                                        if (j % 4 == 0) {
                                            rowLayout = new LinearLayout(activity);
                                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            optionsLayout.addView(rowLayout);
                                        }

                                        int attrValueId = value.optInt("attrValueId", 0);
                                        TextView optionView = activity.createText(value.optString("label", ""), -13421773, 13.0F);
                                        int horizontal = ViewUtils2.dpToPx(activity, 12.0F);
                                        int vertical = ViewUtils2.dpToPx(activity, 6.0F);
                                        optionView.setPadding(horizontal, vertical, horizontal, vertical);
                                        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        optionParams.rightMargin = ViewUtils2.dpToPx(activity, 8.0F);
                                        optionParams.bottomMargin = ViewUtils2.dpToPx(activity, 6.0F);
                                        optionView.setLayoutParams(optionParams);
                                        // Only the preselected value in each group gets the
                                        // highlight colours; the others get the neutral pair.
                                        Integer selected = (Integer) selectedAttributes.get(attrId);
                                        if (selected != null && selected.intValue() == attrValueId) {
                                            optionView.setTextColor(-1);
                                            optionView.setBackgroundColor(-15294977);
                                        } else {
                                            optionView.setTextColor(-13421773);
                                            optionView.setBackgroundColor(-657414);
                                        }

                                        optionView.setOnClickListener(new SpecOptionClickListener(activity, attrId, attrValueId, optionViews, optionView, quantityView, summaryView));
                                        optionViews.add(optionView);
                                        if (rowLayout != null) {
                                            rowLayout.addView(optionView);
                                        }
                                    }
                                }

                                dialogLayout.addView(optionsLayout);
                            }
                        }
                    }

                    LinearLayout quantityLayout = new LinearLayout(activity);
                    quantityLayout.setOrientation(LinearLayout.HORIZONTAL);
                    quantityLayout.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams quantityLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    quantityLayoutParams.topMargin = ViewUtils2.dpToPx(activity, 8.0F);
                    quantityLayout.setLayoutParams(quantityLayoutParams);
                    TextView quantityLabel = activity.createText(activity.getString(R.string.gd_quantity), -13421773, 14.0F);
                    quantityLabel.setTypeface(Typeface.DEFAULT_BOLD);
                    quantityLayout.addView(quantityLabel);
                    TextView minusView = activity.createText("−", -13421773, 16.0F);
                    minusView.setGravity(Gravity.CENTER);
                    minusView.setBackgroundResource(R.drawable.bg_input);
                    // Type 0 is passed for the minus button and type 1 for the plus button; both
                    // share quantityView so either can update the number shown.
                    minusView.setOnClickListener(new StepperClickListener(activity, quantityView, (byte) 0));
                    LinearLayout.LayoutParams minusParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 32.0F), ViewUtils2.dpToPx(activity, 32.0F));
                    minusParams.leftMargin = ViewUtils2.dpToPx(activity, 12.0F);
                    minusView.setLayoutParams(minusParams);
                    quantityLayout.addView(minusView);
                    quantityView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 44.0F), ViewUtils2.dpToPx(activity, 32.0F)));
                    quantityLayout.addView(quantityView);
                    TextView plusView = activity.createText("＋", -13421773, 16.0F);
                    plusView.setGravity(Gravity.CENTER);
                    plusView.setBackgroundResource(R.drawable.bg_input);
                    plusView.setOnClickListener(new StepperClickListener(activity, quantityView, (byte) 1));
                    LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 32.0F), ViewUtils2.dpToPx(activity, 32.0F));
                    plusParams.leftMargin = ViewUtils2.dpToPx(activity, 8.0F);
                    plusView.setLayoutParams(plusParams);
                    quantityLayout.addView(plusView);
                    LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                    summaryParams.leftMargin = ViewUtils2.dpToPx(activity, 8.0F);
                    summaryView.setLayoutParams(summaryParams);
                    quantityLayout.addView(summaryView);
                    // Fills the summary text from the current selection before the dialog is
                    // shown.
                    activity.showSkuSummary(summaryView);
                    dialogLayout.addView(quantityLayout);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle(R.string.gd_add_cart);
                    builder.setView(dialogLayout);
                    builder.setPositiveButton(R.string.gd_add_cart, new DialogClickListener2(activity, (byte) 21));
                    builder.setNegativeButton(R.string.mine_cancel, null);
                    builder.show();
                } else {
                    // Without specs the first skuList entry is taken as the SKU, or null
                    // when there is no list, and it is added to the cart at once.
                    JSONArray skuList = activity.skuList;
                    activity.selectedSku = skuList == null ? null : skuList.optJSONObject(0);
                    activity.addSelectedSkuToCart();
                }
            } else {
                // Also reached when code is 200 but the data object is missing; an empty server
                // message falls back to the goods-detail failure string.
                ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.shd_goods_detail_failed) : msg);
            }

        }
    }

    /**
     * addingToCart is cleared before the lifecycle check so the flag is released even when no
     * toast can be shown.
     */
    private static void onShopDetailError(ShopDetailActivity activity, String message) {
        activity.addingToCart = false;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }

    /**
     * arg is a string resource id shown on success; on failure the server message is shown as is,
     * with no fallback text.
     */
    private static void onAfterSaleDetailResult(MerchantAfterSaleDetailActivity activity, int messageRes, int code, String msg) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            String message;
            if (code == 200) {
                message = activity.getString(messageRes);
            } else {
                message = msg;
            }

            ToastUtils.show(activity, message);
            // On success the detail is reloaded and the static pendingRefresh flag on the list
            // activity class is set.
            if (code == 200) {
                activity.loadDetail();
                MerchantAfterSaleListActivity.pendingRefresh = true;
            }

        }
    }

    private static void onAfterSaleDetailError(MerchantAfterSaleDetailActivity activity, String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }

    /**
     * Same success and failure handling as the after-sale detail handler, but only the order
     * detail is reloaded and no list flag is set.
     */
    private static void onOrderDetailResult(MerchantOrderDetailActivity activity, int messageRes, int code, String msg) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            String message;
            if (code == 200) {
                message = activity.getString(messageRes);
            } else {
                message = msg;
            }

            ToastUtils.show(activity, message);
            if (code == 200) {
                activity.loadOrderDetail();
            }

        }
    }

    private static void onOrderDetailError(MerchantOrderDetailActivity activity, String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }

    /**
     * Errors only show the message; the list is not reloaded.
     */
    private static void onPickupPointError(PickupPointListActivity activity, String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }

    /**
     * arg is a string resource id. Success leaves batch mode by clearing the running flag and
     * selection, showing the batch button, hiding the batch actions and reloading goods.
     */
    private static void onGoodsListResult(MerchantGoodsListActivity activity, int messageRes, int code, String msg) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (code == 200) {
                ToastUtils.show(activity, messageRes);
                activity.batchMode = false;
                activity.selectedIds.clear();
                activity.batchModeButton.setVisibility(View.VISIBLE);
                activity.batchActionsLayout.setVisibility(View.GONE);
                activity.reloadGoods();
            } else {
                // An empty server message falls back to the generic goods action failure string.
                ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.mg_action_failed) : msg);
            }

        }
    }
}
