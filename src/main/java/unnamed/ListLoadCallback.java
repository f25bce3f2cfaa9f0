/*
 * Turns one network response or error into screen updates for five paged list screens: merchant
 * settlements, merchant withdraw records, a nearby-shops activity, a nearby-shops fragment,
 * promoter settlements and promoter withdraws. Each instance is bound to one screen through a kind
 * byte, a target object, a refresh flag and a request number, and onResponse or onError then takes
 * that screen's branch. Most branches first drop the result if the screen is gone or a newer
 * request has started. They then clear the loading state, append parsed records, build one card
 * view per record and work out whether another page exists. Last, they call the screen's finish
 * method so it can stop its refresh or load-more indicator.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.MerchantSettlementListActivity;
import com.normenex.huibujia.MerchantWithdrawRecordsActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.PromoterSettleActivity;
import com.normenex.huibujia.PromoterWithdrawsActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

/**
 * A single callback type serves every list screen. The kind byte picks the branch in both methods,
 * and each branch casts target to the screen class it expects, so a kind paired with the wrong
 * target fails with a ClassCastException when the callback runs.
 */
public final class ListLoadCallback implements ResponseCallback {
    /**
     * Kinds 0 to 4 each have their own case. Every other value, including negative bytes, falls
     * into the default branch, which treats target as a PromoterWithdrawsActivity.
     */
    public final byte kind;
    /**
     * Held as Object because it may be an activity or a NearbyFragment. Each branch casts it again
     * on every call.
     */
    public final Object target;
    /**
     * Passed unchanged to the screen's finish method in every branch, success or failure, so the
     * screen knows whether a pull-to-refresh or a load-more was running.
     */
    public final boolean refresh;
    /**
     * Its meaning depends on kind. For kinds 0, 1, 4 and default it is checked against the
     * screen's requestSeq to spot stale replies. For kinds 2 and 3 it is the page number that was
     * asked for, and it is used when the reply carries no page info.
     */
    public final int requestId;

    /**
     * Takes the request number before the refresh flag. The other constructor takes them in the
     * opposite order, so the argument order must match whichever overload is called.
     */
    public ListLoadCallback(BaseActivity baseActivity, int i, boolean z, byte b) {
        this.kind = b;
        this.target = baseActivity;
        this.requestId = i;
        this.refresh = z;
    }

    /**
     * Same fields as the first constructor, but it accepts any target, such as a fragment, and
     * takes the refresh flag before the request number.
     */
    public ListLoadCallback(Object obj, boolean z, int i, byte b) {
        this.kind = b;
        this.target = obj;
        this.refresh = z;
        this.requestId = i;
    }

    /**
     * Called when the request itself fails, with no response body. Every branch clears the
     * screen's loading flag and reports the load as unsuccessful, and none of them changes data
     * that was already loaded.
     */
    @Override
    public final void onError(String msg) {
        switch (this.kind) {
            case 0: {
                MerchantSettlementListActivity activity = (MerchantSettlementListActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                // A finishing or destroyed activity may still get the callback after the request
                // returns. Touching its views then is pointless, so the whole branch is skipped.
                if (activity.isFinishing() || activity.isDestroyed()) break;
                // Drops replies to superseded requests. For example, if this callback was made
                // with requestId 3 and the user has refreshed since, making requestSeq 4, the
                // screen state is left alone because the newer request owns it.
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);
                // The error text replaces the empty view only when nothing is on screen yet. If
                // earlier pages are visible, a failed load-more leaves them as they are and only
                // the finishing state changes.
                if (activity.records.isEmpty()) {
                    // Falls back to the screen's own load-failed string when the error message is
                    // null or empty.
                    activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msl_load_failed) : msg);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                // Clearing hasMore stops further automatic paging after a failure. Only code
                // outside this callback can turn it back on.
                activity.hasMore = false;
                // The false argument tells the screen the load did not succeed, so it can end its
                // refresh or load-more indicator as failed.
                activity.finishLoading(isRefresh, false);
                break;
            }

            // Same flow as kind 0 for the merchant withdraw records screen. Only the fallback
            // message resource differs.
            case 1: {
                MerchantWithdrawRecordsActivity activity = (MerchantWithdrawRecordsActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);
                if (activity.records.isEmpty()) {
                    activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.mwr_load_failed) : msg);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                activity.hasMore = false;
                activity.finishLoading(isRefresh, false);
                break;
            }

            // The nearby activity has no requestSeq check, so the error is applied to the screen
            // whatever the request number was.
            case 2: {
                NearbyActivity activity = (NearbyActivity) this.target;
                boolean isRefresh = this.refresh;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                activity.loading = false;
                // Both the refresh indicator and any pending load-more are ended before the list
                // is re-rendered with the failure flag set.
                activity.finishRefreshOrLoad(isRefresh, false);
                activity.finishPendingLoadMore();
                // The loadFailed flag is set before renderShopList, so the render can show a
                // failed state. The order of these two lines matters.
                activity.loadFailed = true;
                activity.renderShopList();
                // Unlike the non-200 path in onResponse, no fallback string is used here: the raw
                // msg goes straight to the toast.
                ToastUtils.show(activity, msg);
                break;
            }

            case 3: {
                // Kind 3 targets a fragment. isAttached replaces the activity lifecycle checks
                // used elsewhere, because a detached fragment has no host to update.
                NearbyFragment fragment = (NearbyFragment) this.target;
                boolean isRefresh = this.refresh;
                if (!fragment.isAttached()) break;
                fragment.loading = false;
                fragment.finishRefreshing(isRefresh, false);
                fragment.finishPendingLoadMore();
                // noMoreFlagB is set to true on failure, and the success path in onResponse sets
                // it back to false. It is set before renderShops so the render sees the new value.
                fragment.noMoreFlagB = true;
                fragment.renderShops();
                // The toast uses the fragment's host activity as its context, not the fragment
                // itself.
                ToastUtils.show(fragment.getHostActivity(), msg);
                break;
            }

            case 4: {
                // Same stale and lifecycle guards as kind 0. On failure the promoter settlement
                // screen reuses its ps_empty string as the fallback text.
                PromoterSettleActivity activity = (PromoterSettleActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);
                if (activity.records.isEmpty()) {
                    activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.ps_empty) : msg);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                activity.hasMore = false;
                // This screen's finishing method is finishRequest, not finishLoading.
                activity.finishRequest(isRefresh, false);
                break;
            }

            default: {
                // Every kind not matched above lands here and is treated as the promoter withdraws
                // screen, with pw_empty as the fallback text.
                PromoterWithdrawsActivity activity = (PromoterWithdrawsActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);
                if (activity.records.isEmpty()) {
                    activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.pw_empty) : msg);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                activity.hasMore = false;
                activity.finishRequest(isRefresh, false);
                break;
            }
        }
    }

    /**
     * Handles any HTTP reply. code is the status that decides success (200), msg is the server
     * message used for fallback text, and obj is the raw JSON body whose data object is read
     * through HttpApi.getDataObject.
     */
    @Override
    public final void onResponse(int code, String msg, JSONObject obj) {
        switch (this.kind) {
            case 0: {
                MerchantSettlementListActivity activity = (MerchantSettlementListActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                // The lifecycle check comes before the sequence check, so a destroyed screen is
                // never read, not even its requestSeq.
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                // The loading spinner is hidden at once on every non-stale reply, before anyone
                // knows whether the reply is usable.
                activity.loadingView.setVisibility(View.GONE);

                org.json.JSONObject dataObj = HttpApi.getDataObject(obj);
                // A reply counts as a failure when the status is not 200 or when it has no data
                // object. A 200 with no data is handled exactly like a server error.
                if (code != 200 || dataObj == null) {
                    if (activity.records.isEmpty()) {
                        activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msl_load_failed) : msg);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    activity.hasMore = false;
                    activity.finishLoading(isRefresh, false);
                    break;
                }

                // The "total" field holds the total number of records on the server, and hasMore
                // is worked out from it below. If the field is missing it becomes 0, and then any
                // non-empty page counts as the last one.
                activity.totalCount = dataObj.optInt("total", 0);

                // If "list" is missing or is not an array, no rows are added, but the empty-state
                // and paging logic below still runs.
                org.json.JSONArray list = dataObj.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject item = list.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped. They are neither
                        // stored nor drawn, so they do not count toward records.size().
                        if (item == null) {
                            continue;
                        }
                        // The record is stored before its card is built. records and the card
                        // views in listContainer grow together, one entry per object item.
                        activity.records.add(item);

                        // Cards are only ever appended here. Nothing in this callback clears
                        // records or listContainer, so a refresh relies on both being reset before
                        // its reply arrives.
                        android.view.ViewGroup container = activity.listContainer;
                        org.json.JSONObject data = item;
                        // A missing or non-numeric amount becomes 0. That value decides both the
                        // color and the sign prefix further down.
                        double amountValue = data.optDouble("amount", 0);

                        // Outer card: white card background + 12dp padding.
                        android.widget.LinearLayout card = new android.widget.LinearLayout(activity);
                        card.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        card.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        card.setBackgroundResource(R.drawable.bg_card_white);
                        // ViewUtils2.dpToPx turns the density-independent size into pixels for
                        // this activity. Every padding, margin and size in these cards goes
                        // through it.
                        int pad = ViewUtils2.dpToPx(activity, 12);
                        card.setPadding(pad, pad, pad, pad);
                        android.widget.LinearLayout.LayoutParams cardLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        // An 8dp bottom margin separates stacked cards. Later branches use a top
                        // margin for the same purpose.
                        cardLp.bottomMargin = ViewUtils2.dpToPx(activity, 8);
                        card.setLayoutParams(cardLp);

                        // Left icon: 38dp circle with a "¥" sign in fixed colors.
                        android.widget.FrameLayout iconCircle = new android.widget.FrameLayout(activity);
                        android.graphics.drawable.GradientDrawable iconBg = new android.graphics.drawable.GradientDrawable();
                        iconBg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                        // The icon colors are fixed for settlement rows. The withdraw branch
                        // instead picks them from the record's status.
                        iconBg.setColor(0xFFE5F1FF);
                        int iconSize = ViewUtils2.dpToPx(activity, 38);
                        iconCircle.setBackground(iconBg);
                        android.widget.LinearLayout.LayoutParams iconLp =
                                new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
                        iconLp.rightMargin = ViewUtils2.dpToPx(activity, 10);
                        iconCircle.setLayoutParams(iconLp);
                        android.widget.TextView iconText = new android.widget.TextView(activity);
                        iconText.setText("¥");
                        iconText.setTextColor(0xFF169DFF);
                        iconText.setTextSize(16f);
                        iconText.setGravity(android.view.Gravity.CENTER);
                        // The text fills the whole circle and is centered in it, so the sign sits
                        // in the middle of the 38dp icon.
                        iconText.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                                android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
                        iconCircle.addView(iconText);
                        card.addView(iconCircle);

                        // Middle column: name primary + time secondary + optional order_no tertiary.
                        android.widget.LinearLayout mid = new android.widget.LinearLayout(activity);
                        mid.setOrientation(android.widget.LinearLayout.VERTICAL);
                        // Zero width with weight 1 makes the middle column take whatever
                        // horizontal space the icon and amount leave over. This pushes the amount
                        // to the right edge.
                        android.widget.LinearLayout.LayoutParams midLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        mid.setLayoutParams(midLp);

                        android.widget.TextView nameView = new android.widget.TextView(activity);
                        String name = data.optString("name", "");
                        // When the server sends no name, a label is picked from "type". For
                        // example, type "refund" with an empty name shows the msl_type_refund
                        // string, and an unknown or missing type shows msl_type_other.
                        if (TextUtils.isEmpty(name)) {
                            String type = data.optString("type", "");
                            if ("order_settlement".equals(type)) {
                                name = activity.getString(R.string.msd_default_name);
                            } else if ("withdraw".equals(type)) {
                                name = activity.getString(R.string.msl_type_withdraw);
                            } else if ("refund".equals(type)) {
                                name = activity.getString(R.string.msl_type_refund);
                            } else {
                                name = activity.getString(R.string.msl_type_other);
                            }
                        }
                        nameView.setText(name);
                        nameView.setTextColor(0xFF333333);
                        nameView.setTextSize(14f);
                        // Fake bold draws heavier strokes through the text paint without switching
                        // the typeface.
                        nameView.getPaint().setFakeBoldText(true);
                        // A long name is kept to one line and cut with an ellipsis at the end, so
                        // the card height stays stable.
                        nameView.setMaxLines(1);
                        nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        mid.addView(nameView);

                        // Time line in secondary color.
                        android.widget.TextView timeView = new android.widget.TextView(activity);
                        // The record, the "time" key, an empty default and the gray color are
                        // passed to ViewUtils.setJsonTextColor to fill the time line.
                        ViewUtils.setJsonTextColor(data, "time", "", timeView, 0xFF999999);
                        timeView.setTextSize(11f);
                        timeView.setPadding(0, ViewUtils2.dpToPx(activity, 3), 0, 0);
                        mid.addView(timeView);

                        String orderNo = data.optString("order_no", "");
                        // The order number line is added only when the record has a non-empty
                        // order_no, so cards can have two or three lines in the middle column.
                        if (!TextUtils.isEmpty(orderNo)) {
                            android.widget.TextView orderView = new android.widget.TextView(activity);
                            // msl_order_no is a format string that takes the order number as its
                            // argument.
                            orderView.setText(activity.getString(R.string.msl_order_no, orderNo));
                            orderView.setTextColor(0xFFBBBBBB);
                            orderView.setTextSize(11f);
                            orderView.setPadding(0, ViewUtils2.dpToPx(activity, 2), 0, 0);
                            mid.addView(orderView);
                        }
                        card.addView(mid);

                        // Right column: bold signed amount + optional status_text below.
                        android.widget.LinearLayout right = new android.widget.LinearLayout(activity);
                        right.setOrientation(android.widget.LinearLayout.VERTICAL);
                        right.setGravity(android.view.Gravity.END);

                        android.widget.TextView amountView = new android.widget.TextView(activity);
                        // Only strictly positive amounts are green with a plus sign. For example,
                        // 12.5 shows "+12.50" in green, -8 shows "-8.00" in red with the minus
                        // coming from the format, and 0 shows "0.00" in red.
                        int amtColor = amountValue > 0 ? 0xFF00B42A : 0xFFF44336;
                        String sign = amountValue > 0 ? "+" : "";
                        // Locale.CHINA makes the decimal separator a dot, whatever the device
                        // locale is.
                        amountView.setText(sign + String.format(java.util.Locale.CHINA, "%.2f", amountValue));
                        amountView.setTextColor(amtColor);
                        amountView.setTextSize(16f);
                        amountView.getPaint().setFakeBoldText(true);
                        right.addView(amountView);

                        String statusText = data.optString("status_text", "");
                        // The status line under the amount appears only when status_text is
                        // non-empty.
                        if (!TextUtils.isEmpty(statusText)) {
                            android.widget.TextView statusView = new android.widget.TextView(activity);
                            statusView.setText(statusText);
                            statusView.setTextColor(0xFF999999);
                            statusView.setTextSize(11f);
                            statusView.setPadding(0, ViewUtils2.dpToPx(activity, 4), 0, 0);
                            right.addView(statusView);
                        }
                        card.addView(right);

                        // Records are tappable only when viewing the settled tab.
                        if ("settled".equals(activity.currentTab)) {
                            // A missing id becomes 0. Both the id and the raw type string go to
                            // the listener along with the byte value 7.
                            int recordId = data.optInt("id", 0);
                            String recordType = data.optString("type", "");
                            card.setOnClickListener(new ActionClickListener4(
                                    activity, recordId, recordType, (byte) 7));
                        }

                        // The finished card is appended after all cards already in the container,
                        // which keeps server order across pages.
                        container.addView(card);
                    }
                }

                // Empty state.
                if (activity.records.isEmpty()) {
                    activity.emptyView.setText("settled".equals(activity.currentTab)
                            ? R.string.msl_empty_settled
                            : R.string.msl_empty_pending);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.hasMore = false;
                } else if (activity.records.size() >= activity.totalCount) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                    // page goes up only when more data is expected. An empty or final page leaves
                    // it where it is.
                    activity.page++;
                }
                // true marks the load as successful even when it added no rows.
                activity.finishLoading(isRefresh, true);
                break;
            }

            case 1: {
                // The withdraw records branch adds a statistics header and colors each row by its
                // numeric status. Its guards and failure handling match kind 0.
                MerchantWithdrawRecordsActivity activity = (MerchantWithdrawRecordsActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);

                org.json.JSONObject dataObj = HttpApi.getDataObject(obj);
                if (code != 200 || dataObj == null) {
                    if (activity.records.isEmpty()) {
                        activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.mwr_load_failed) : msg);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    activity.hasMore = false;
                    activity.finishLoading(isRefresh, false);
                    break;
                }

                // Parse pagination + statistics.
                activity.totalCount = dataObj.optInt("total", 0);
                // The statistics are read again from every successful page, including load-more
                // pages, so the header always reflects the latest reply.
                org.json.JSONObject stats = dataObj.optJSONObject("statistics");
                if (stats != null) {
                    double totalAmount   = stats.optDouble("total_amount", 0);
                    double pendingAmount = stats.optDouble("pending_amount", 0);
                    // Hide the statistics row when neither amount is positive.
                    if (totalAmount <= 0 && pendingAmount <= 0) {
                        // The header is hidden in two cases: when both amounts are zero or
                        // negative, and when the statistics object is missing (the else branch
                        // below).
                        activity.statsContainer.setVisibility(View.GONE);
                    } else {
                        activity.statsContainer.setVisibility(View.VISIBLE);
                        // The container is cleared before its cells are added. Without this, each
                        // later page would add another total cell, divider and pending cell.
                        activity.statsContainer.removeAllViews();
                        // createStatCell gets a label resource, a value color and the amount as
                        // text. For example, a total_amount of 1234.5 is shown as "¥1234.50".
                        activity.statsContainer.addView(activity.createStatCell(R.string.mwr_total,
                                0xFF333333, "¥" + String.format(java.util.Locale.CHINA, "%.2f", totalAmount)));

                        android.view.View divider = new android.view.View(activity);
                        divider.setBackgroundColor(0xFFF0F0F0);
                        // The divider is 1 raw pixel wide, not converted from dp, and as tall as
                        // the stats row.
                        divider.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                1,
                                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
                        activity.statsContainer.addView(divider);

                        activity.statsContainer.addView(activity.createStatCell(R.string.mwr_pending,
                                0xFFFA8C16, "¥" + String.format(java.util.Locale.CHINA, "%.2f", pendingAmount)));
                    }
                } else {
                    activity.statsContainer.setVisibility(View.GONE);
                }

                org.json.JSONArray list = dataObj.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject item = list.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        activity.records.add(item);

                        android.view.ViewGroup container = activity.listContainer;
                        org.json.JSONObject data = item;
                        // A missing status reads as 0. The same value picks both the icon colors
                        // and the badge colors below.
                        int status = data.optInt("status", 0);

                        // Outer card: white card background + 12dp padding.
                        android.widget.LinearLayout card = new android.widget.LinearLayout(activity);
                        card.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        card.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        card.setBackgroundResource(R.drawable.bg_card_white);
                        int pad = ViewUtils2.dpToPx(activity, 12);
                        card.setPadding(pad, pad, pad, pad);
                        android.widget.LinearLayout.LayoutParams cardLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        cardLp.bottomMargin = ViewUtils2.dpToPx(activity, 8);
                        card.setLayoutParams(cardLp);

                        // Left icon: 38dp circle, "¥" sign, colored by status (circle bg + text color).
                        android.widget.FrameLayout iconCircle = new android.widget.FrameLayout(activity);
                        android.graphics.drawable.GradientDrawable iconBg = new android.graphics.drawable.GradientDrawable();
                        iconBg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                        int iconBgColor, iconTextColor;
                        // Status codes 0, 5, 10 and 20 each get their own light background with a
                        // darker text color. Any other code, such as 15, gets the gray pair.
                        switch (status) {
                            case 0:  iconBgColor = 0xFFFFF7E6; iconTextColor = 0xFFFA8C16; break;
                            case 5:  iconBgColor = 0xFFFFF1F0; iconTextColor = 0xFFF5222D; break;
                            case 10: iconBgColor = 0xFFF6FFED; iconTextColor = 0xFF52C41A; break;
                            case 20: iconBgColor = 0xFFE6F7FF; iconTextColor = 0xFF1890FF; break;
                            default: iconBgColor = 0xFFF2F2F2; iconTextColor = 0xFF999999; break;
                        }
                        iconBg.setColor(iconBgColor);
                        int iconSize = ViewUtils2.dpToPx(activity, 38);
                        iconCircle.setBackground(iconBg);
                        android.widget.LinearLayout.LayoutParams iconLp =
                                new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
                        iconLp.rightMargin = ViewUtils2.dpToPx(activity, 10);
                        iconCircle.setLayoutParams(iconLp);
                        android.widget.TextView iconText = new android.widget.TextView(activity);
                        iconText.setText("¥");
                        iconText.setTextColor(iconTextColor);
                        iconText.setTextSize(16f);
                        iconText.setGravity(android.view.Gravity.CENTER);
                        iconText.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                                android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
                        iconCircle.addView(iconText);
                        card.addView(iconCircle);

                        // Middle column: type label + status badge + time + bank_name bank_card_no.
                        android.widget.LinearLayout mid = new android.widget.LinearLayout(activity);
                        mid.setOrientation(android.widget.LinearLayout.VERTICAL);
                        android.widget.LinearLayout.LayoutParams midLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        mid.setLayoutParams(midLp);

                        // Label + status badge row.
                        android.widget.LinearLayout labelRow = new android.widget.LinearLayout(activity);
                        labelRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        labelRow.setGravity(android.view.Gravity.CENTER_VERTICAL);

                        android.widget.TextView withdrawLabel = new android.widget.TextView(activity);
                        // The main label is the fixed mwr_type string on every row. The row's own
                        // status is carried by the badge next to it.
                        withdrawLabel.setText(R.string.mwr_type);
                        withdrawLabel.setTextColor(0xFF333333);
                        withdrawLabel.setTextSize(14f);
                        withdrawLabel.getPaint().setFakeBoldText(true);
                        labelRow.addView(withdrawLabel);

                        android.widget.TextView statusBadge = new android.widget.TextView(activity);
                        // If status_text is missing, the badge text is empty, but the badge keeps
                        // its colored rounded background and padding.
                        statusBadge.setText(data.optString("status_text", ""));
                        int badgeBgColor, badgeTextColor;
                        // This mapping has the same status-to-color table as the icon switch
                        // above. Both must change together, or the icon and badge on a row will
                        // stop matching.
                        switch (status) {
                            case 0:  badgeBgColor = 0xFFFFF7E6; badgeTextColor = 0xFFFA8C16; break;
                            case 5:  badgeBgColor = 0xFFFFF1F0; badgeTextColor = 0xFFF5222D; break;
                            case 10: badgeBgColor = 0xFFF6FFED; badgeTextColor = 0xFF52C41A; break;
                            case 20: badgeBgColor = 0xFFE6F7FF; badgeTextColor = 0xFF1890FF; break;
                            default: badgeBgColor = 0xFFF2F2F2; badgeTextColor = 0xFF999999; break;
                        }
                        statusBadge.setTextColor(badgeTextColor);
                        statusBadge.setTextSize(10f);
                        android.graphics.drawable.GradientDrawable badgeBg = new android.graphics.drawable.GradientDrawable();
                        badgeBg.setColor(badgeBgColor);
                        badgeBg.setCornerRadius(ViewUtils2.dpToPx(activity, 8));
                        statusBadge.setBackground(badgeBg);
                        int sp = ViewUtils2.dpToPx(activity, 2);
                        int sph = ViewUtils2.dpToPx(activity, 6);
                        // The badge gets 6dp of padding on the sides and 2dp on top and bottom,
                        // which gives it a pill shape together with the 8dp corner radius.
                        statusBadge.setPadding(sph, sp, sph, sp);
                        android.widget.LinearLayout.LayoutParams sbLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        sbLp.leftMargin = ViewUtils2.dpToPx(activity, 6);
                        statusBadge.setLayoutParams(sbLp);
                        labelRow.addView(statusBadge);
                        mid.addView(labelRow);

                        // Time line in secondary color.
                        android.widget.TextView timeView = new android.widget.TextView(activity);
                        ViewUtils.setJsonTextColor(data, "time", "", timeView, 0xFF999999);
                        timeView.setTextSize(11f);
                        timeView.setPadding(0, ViewUtils2.dpToPx(activity, 3), 0, 0);
                        mid.addView(timeView);

                        // bank_name bank_card_no secondary row, skipped if both are empty.
                        String bankName = data.optString("bank_name", "");
                        String bankCard = data.optString("bank_card_no", "");
                        // The bank line is built if either field is present, and trim removes the
                        // joining space when one side is empty. For example, a bank_name of "X"
                        // and an empty card number shows just "X".
                        if (!TextUtils.isEmpty(bankName) || !TextUtils.isEmpty(bankCard)) {
                            android.widget.TextView bankView = new android.widget.TextView(activity);
                            bankView.setText((bankName + " " + bankCard).trim());
                            bankView.setTextColor(0xFFBBBBBB);
                            bankView.setTextSize(11f);
                            bankView.setPadding(0, ViewUtils2.dpToPx(activity, 2), 0, 0);
                            mid.addView(bankView);
                        }
                        card.addView(mid);

                        // Amount on the right: red bold, always shown with a leading "-".
                        android.widget.TextView amountLabel = new android.widget.TextView(activity);
                        // The server's preformatted "amount" string is preferred. Only when it is
                        // empty is a string built from the numeric amount_value, and when both are
                        // missing the result is "-0.00".
                        String amountStr = data.optString("amount", "");
                        if (TextUtils.isEmpty(amountStr)) {
                            amountStr = "-" + String.format(java.util.Locale.CHINA, "%.2f",
                                    data.optDouble("amount_value", 0));
                        }
                        // Every amount on this screen is shown as an outflow. For example, "12.50"
                        // becomes "-12.50", while a string that already starts with a minus is
                        // left as it is.
                        if (!amountStr.startsWith("-")) {
                            amountStr = "-" + amountStr;
                        }
                        amountLabel.setText(amountStr);
                        amountLabel.setTextColor(0xFFF44336);
                        amountLabel.setTextSize(16f);
                        amountLabel.getPaint().setFakeBoldText(true);
                        // The amount has 8dp of space on its left and 6dp on its right, so it sits
                        // between the middle column and the arrow.
                        amountLabel.setPadding(ViewUtils2.dpToPx(activity, 8), 0,
                                ViewUtils2.dpToPx(activity, 6), 0);
                        card.addView(amountLabel);

                        // Rightmost arrow ›, signaling tap-to-detail.
                        android.widget.TextView arrow = new android.widget.TextView(activity);
                        arrow.setText("›");
                        arrow.setTextColor(0xFF999999);
                        arrow.setTextSize(18f);
                        card.addView(arrow);

                        // Tapping a row hands the record id to the click listener.
                        int recordId = data.optInt("id", 0);
                        // Here the whole card takes the tap, unlike the settlement branch, which
                        // makes cards tappable only on one tab.
                        card.setOnClickListener(new WithdrawRecordClickListener(activity, recordId, (byte) 1));

                        container.addView(card);
                    }
                }

                // Empty state.
                if (activity.records.isEmpty()) {
                    // The empty view's text is not set on this path, so it shows whatever text it
                    // had before, either from the layout or from an earlier failure message.
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.hasMore = false;
                } else if (activity.records.size() >= activity.totalCount) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                    // Paging follows the same rule as kind 0: page moves forward only while
                    // records.size() is below totalCount.
                    activity.page++;
                }
                activity.finishLoading(isRefresh, true);
                break;
            }

            case 2: {
                // The nearby activity reads a different reply shape ("list" plus "pageInfo") and
                // keeps its own paging fields. It stores shops and leaves drawing them to
                // renderShopList.
                NearbyActivity activity = (NearbyActivity) this.target;
                boolean isRefresh = this.refresh;
                // For this kind, requestId holds the page number that was requested. It is used
                // only when the reply does not report its own page.
                int requestedPage = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                // No requestSeq check is done here, so every reply that arrives while the activity
                // is alive is applied.
                activity.loading = false;

                // Session expired: stop loading without touching the list and tell the user.
                if (code == 401) {
                    activity.finishRefreshOrLoad(isRefresh, false);
                    activity.finishPendingLoadMore();
                    LoginChecker.onLoginExpired(activity, R.string.nearby_login_expired);
                    break;
                }
                // Any other non-200 status marks the load as failed and re-renders, so the screen
                // can show its failure state. The toast falls back to nearby_load_failed when msg
                // is empty.
                if (code != 200) {
                    activity.finishRefreshOrLoad(isRefresh, false);
                    activity.finishPendingLoadMore();
                    activity.loadFailed = true;
                    activity.renderShopList();
                    ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.nearby_load_failed) : msg);
                    break;
                }

                // With a 200 status a missing data object is not treated as an error. The list and
                // page info just read as null, and the load still counts as successful.
                org.json.JSONObject data = HttpApi.getDataObject(obj);
                org.json.JSONArray list = data == null ? null : data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            // Shops are appended to the existing list. Skipped non-object entries
                            // leave no gaps.
                            activity.shops.add(item);
                        }
                    }
                }
                org.json.JSONObject pageInfo = data == null ? null : data.optJSONObject("pageInfo");
                // The server's page number takes priority. For example, with requestId 2 and
                // pageInfo {"page":2,"totalPages":5}, pageIndex becomes 2, and with no pageInfo at
                // all it also falls back to 2.
                int page = pageInfo == null ? requestedPage : pageInfo.optInt("page", requestedPage);
                int totalPages = pageInfo == null ? 0 : pageInfo.optInt("totalPages", 0);
                activity.pageIndex = page;
                // More pages exist only while the current page is below the total. Page 2 of 5
                // gives true and page 5 of 5 gives false. A missing totalPages reads as 0, which
                // always gives false.
                activity.hasMorePages = page < totalPages;
                // dataLoaded is set and loadFailed is cleared before rendering, so a successful
                // retry after a failure replaces the failure state.
                activity.dataLoaded = true;
                activity.loadFailed = false;

                // The indicators are ended before renderShopList runs, the same order the failure
                // paths use.
                activity.finishRefreshOrLoad(isRefresh, true);
                activity.finishPendingLoadMore();
                activity.renderShopList();
                break;
            }

            case 3: {
                // The fragment branch has the same parsing and paging as kind 2, with the
                // fragment's own flags and finishing method names.
                NearbyFragment fragment = (NearbyFragment) this.target;
                boolean isRefresh = this.refresh;
                int requestedPage = this.requestId;
                // A detached fragment is skipped completely, and loading stays as it was.
                if (!fragment.isAttached()) break;
                fragment.loading = false;

                // Session expired: stop loading without touching the list and tell the user.
                if (code == 401) {
                    fragment.finishRefreshing(isRefresh, false);
                    fragment.finishPendingLoadMore();
                    // requireContext is safe to call here because isAttached was checked above, so
                    // the fragment has a context.
                    LoginChecker.onLoginExpired(fragment.requireContext(), R.string.nearby_login_expired);
                    break;
                }
                if (code != 200) {
                    fragment.finishRefreshing(isRefresh, false);
                    fragment.finishPendingLoadMore();
                    fragment.noMoreFlagB = true;
                    fragment.renderShops();
                    // The fallback text comes from the fragment's getString, and the toast is
                    // shown on the host activity.
                    ToastUtils.show(fragment.getHostActivity(), TextUtils.isEmpty(msg) ? fragment.getString(R.string.nearby_load_failed) : msg);
                    break;
                }

                org.json.JSONObject data = HttpApi.getDataObject(obj);
                org.json.JSONArray list = data == null ? null : data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            fragment.shops.add(item);
                        }
                    }
                }
                org.json.JSONObject pageInfo = data == null ? null : data.optJSONObject("pageInfo");
                int page = pageInfo == null ? requestedPage : pageInfo.optInt("page", requestedPage);
                int totalPages = pageInfo == null ? 0 : pageInfo.optInt("totalPages", 0);
                fragment.pageIndex = page;
                fragment.hasMorePages = page < totalPages;
                // On success noMoreFlagA is set to true and noMoreFlagB to false. noMoreFlagB is
                // the flag the failure paths set to true.
                fragment.noMoreFlagA = true;
                fragment.noMoreFlagB = false;

                fragment.finishRefreshing(isRefresh, true);
                fragment.finishPendingLoadMore();
                fragment.renderShops();
                break;
            }

            case 4: {
                // The promoter settlement branch fills a summary header, then builds cards with a
                // header, a payment line, a progress bar and a status row from the "items" array.
                PromoterSettleActivity activity = (PromoterSettleActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);

                org.json.JSONObject dataObj = HttpApi.getDataObject(obj);
                // Failure handling is the same as kind 0, but with ps_empty as the fallback text
                // and finishRequest as the finishing call.
                if (code != 200 || dataObj == null) {
                    if (activity.records.isEmpty()) {
                        activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.ps_empty) : msg);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    activity.hasMore = false;
                    activity.finishRequest(isRefresh, false);
                    break;
                }

                // Summary views are updated only when the reply includes a summary. Without one
                // they keep the values from the previous reply.
                org.json.JSONObject summary = dataObj.optJSONObject("summary");
                if (summary != null) {
                    // Amounts here are shown as the server sends them, as strings, with "¥" in
                    // front. A missing pending_amount shows "¥0.00".
                    activity.pendingAmountView.setText("¥" + summary.optString("pending_amount", "0.00"));
                    activity.pendingCountView.setText(String.valueOf(summary.optInt("pending_count", 0)));
                    String ls = summary.optString("last_settled_at", "");
                    // An empty or missing last_settled_at shows a single dash instead of a blank.
                    activity.lastSettledView.setText(TextUtils.isEmpty(ls) ? "-" : ls);
                }
                // This reply's total count is in "totalCount", while kinds 0 and 1 read "total".
                // hasMore below depends on it.
                activity.totalCount = dataObj.optInt("totalCount", 0);

                // Rows come from "items" here, not "list". If the key is missing, no rows are
                // added.
                org.json.JSONArray items = dataObj.optJSONArray("items");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        org.json.JSONObject item = items.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        activity.records.add(item);

                        android.view.ViewGroup container = activity.listContainer;

                        // Card: header row, pay info row, progress bar and bottom status row.
                        android.widget.LinearLayout card = new android.widget.LinearLayout(activity);
                        card.setOrientation(android.widget.LinearLayout.VERTICAL);
                        card.setBackgroundResource(R.drawable.bg_card_white);
                        int pad = ViewUtils2.dpToPx(activity, 12);
                        card.setPadding(pad, pad, pad, pad);
                        android.widget.LinearLayout.LayoutParams cardLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        // These cards use an 8dp top margin for spacing, where the merchant
                        // screens use a bottom margin.
                        cardLp.topMargin = ViewUtils2.dpToPx(activity, 8);
                        card.setLayoutParams(cardLp);

                        // buyer_nickname + category_name + commission_amount (orange bold) header row.
                        String buyerStr = item.optString("buyer_nickname", "");
                        String categoryStr = item.optString("category_name", "");
                        String commAmt = item.optString("commission_amount", "0.00");
                        String payAmt = item.optString("pay_amount", "0.00");
                        String payTime = item.optString("pay_time", "");
                        String availTime = item.optString("available_at", "");
                        String settTime = item.optString("settled_at", "");
                        int cardStatus = item.optInt("status", 0);

                        android.widget.LinearLayout headerRow = new android.widget.LinearLayout(activity);
                        headerRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        headerRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        headerRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                        android.widget.TextView buyerView = new android.widget.TextView(activity);
                        // The buyer and category are joined with a middle dot only when both are
                        // present. For example, "Ann" and "Food" give "Ann · Food", "Ann" alone
                        // gives "Ann", and both missing give an empty label.
                        String buyerLabel = !TextUtils.isEmpty(buyerStr) && !TextUtils.isEmpty(categoryStr)
                                ? buyerStr + " · " + categoryStr
                                : (TextUtils.isEmpty(buyerStr) ? categoryStr : buyerStr);
                        buyerView.setText(buyerLabel);
                        buyerView.setTextColor(0xFF333333);
                        buyerView.setTextSize(14f);
                        buyerView.getPaint().setFakeBoldText(true);
                        buyerView.setMaxLines(1);
                        buyerView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                        // Weight 1 with zero width lets the buyer label fill the row and push the
                        // commission amount to the right edge.
                        buyerView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        headerRow.addView(buyerView);
                        android.widget.TextView commAmtView = new android.widget.TextView(activity);
                        commAmtView.setTextColor(0xFFFF7A33);
                        commAmtView.setTextSize(16f);
                        commAmtView.getPaint().setFakeBoldText(true);
                        commAmtView.setText("¥" + commAmt);
                        headerRow.addView(commAmtView);
                        card.addView(headerRow);

                        // pay_amount + pay_time meta row (light gray 12sp).
                        android.widget.LinearLayout metaRow = new android.widget.LinearLayout(activity);
                        metaRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        metaRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        android.widget.LinearLayout.LayoutParams metaLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        metaLp.topMargin = ViewUtils2.dpToPx(activity, 3);
                        metaRow.setLayoutParams(metaLp);
                        android.widget.TextView payAmtView = new android.widget.TextView(activity);
                        payAmtView.setTextColor(0xFF999999);
                        payAmtView.setTextSize(12f);
                        // ps_pay_amount is a format string that takes the pay amount string as its
                        // argument.
                        payAmtView.setText(activity.getString(R.string.ps_pay_amount, payAmt));
                        payAmtView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        metaRow.addView(payAmtView);
                        android.widget.TextView dotView = new android.widget.TextView(activity);
                        dotView.setTextColor(0xFF999999);
                        dotView.setTextSize(12f);
                        // The separating dot is always added, even when pay_time is empty.
                        dotView.setText(" · ");
                        metaRow.addView(dotView);
                        android.widget.TextView payTimeView = new android.widget.TextView(activity);
                        payTimeView.setTextColor(0xFF999999);
                        payTimeView.setTextSize(12f);
                        payTimeView.setText(payTime);
                        metaRow.addView(payTimeView,
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
                        card.addView(metaRow);

                        // Progress bar: 10dp tall rounded track, gradient fill weighted by card_status.
                        android.widget.LinearLayout barTrack = new android.widget.LinearLayout(activity);
                        barTrack.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        android.widget.LinearLayout.LayoutParams barTrackLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        ViewUtils2.dpToPx(activity, 10));
                        barTrackLp.topMargin = ViewUtils2.dpToPx(activity, 8);
                        barTrack.setLayoutParams(barTrackLp);
                        android.graphics.drawable.GradientDrawable barTrackBg = new android.graphics.drawable.GradientDrawable();
                        barTrackBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                        barTrackBg.setColor(0xFFF0F2F5);
                        barTrackBg.setCornerRadius(ViewUtils2.dpToPx(activity, 5));
                        barTrack.setBackground(barTrackBg);
                        android.view.View barFill = new android.view.View(activity);
                        int fillWeight;
                        // The status is turned into a number. For example, status 1 gives 70, and
                        // any status outside 0 to 2, such as 3, gives 0.
                        switch (cardStatus) {
                            case 0: fillWeight = 30; break;  // pending
                            case 1: fillWeight = 70; break;  // ready
                            case 2: fillWeight = 100; break; // settled
                            default: fillWeight = 0; break;
                        }
                        android.widget.LinearLayout.LayoutParams barFillLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        0,
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
                        // The weight is the number divided by 100, so status 0 gives 0.3f, status
                        // 1 gives 0.7f and status 2 gives 1.0f.
                        barFillLp.weight = (float) fillWeight / 100;
                        barTrack.setWeightSum(1f);
                        barFill.setLayoutParams(barFillLp);
                        // The fill is drawn as a left-to-right two-color gradient with the same
                        // 5dp corners as the track.
                        android.graphics.drawable.GradientDrawable barFillBg = new android.graphics.drawable.GradientDrawable(
                                android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{0xFFFFC88A, 0xFFFF7A33});
                        barFillBg.setCornerRadius(ViewUtils2.dpToPx(activity, 5));
                        barFill.setBackground(barFillBg);
                        barTrack.addView(barFill);
                        card.addView(barTrack);

                        // Bottom row: state hint text on the left, status badge on the right; both depend on card_status.
                        android.widget.LinearLayout bottomRow = new android.widget.LinearLayout(activity);
                        bottomRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        bottomRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        android.widget.LinearLayout.LayoutParams bottomLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        bottomLp.topMargin = ViewUtils2.dpToPx(activity, 10);
                        bottomRow.setLayoutParams(bottomLp);
                        android.widget.TextView bottomTextView = new android.widget.TextView(activity);
                        bottomTextView.setTextColor(0xFF999999);
                        bottomTextView.setTextSize(11f);
                        String bottomTxt;
                        // The hint text follows the status. Ready and settled rows put their time
                        // into the format string, using a dash when that time is missing. Status 3
                        // and every other value have their own fixed strings.
                        switch (cardStatus) {
                            case 0:
                                bottomTxt = activity.getString(R.string.ps_pending_bottom);
                                break;
                            case 1:
                                bottomTxt = activity.getString(R.string.ps_ready_bottom, TextUtils.isEmpty(availTime) ? "-" : availTime);
                                break;
                            case 2:
                                bottomTxt = activity.getString(R.string.ps_settled_bottom, TextUtils.isEmpty(settTime) ? "-" : settTime);
                                break;
                            case 3:
                                bottomTxt = activity.getString(R.string.ps_refund_bottom);
                                break;
                            default:
                                bottomTxt = activity.getString(R.string.ps_invalid_bottom);
                                break;
                        }
                        bottomTextView.setText(bottomTxt);
                        bottomTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        bottomRow.addView(bottomTextView);
                        android.widget.TextView badge = new android.widget.TextView(activity);
                        badge.setTextSize(11f);
                        badge.setGravity(android.view.Gravity.CENTER);
                        int bp = ViewUtils2.dpToPx(activity, 10);
                        int bpv = ViewUtils2.dpToPx(activity, 3);
                        badge.setPadding(bp, bpv, bp, bpv);
                        android.graphics.drawable.GradientDrawable badgeBg = new android.graphics.drawable.GradientDrawable();
                        badgeBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                        badgeBg.setCornerRadius(ViewUtils2.dpToPx(activity, 10));
                        // Statuses 0 to 2 each have their own color pair. Status 3 and unknown
                        // statuses share the same gray look and differ only in their text.
                        switch (cardStatus) {
                            case 0:  // pending
                                badge.setTextColor(0xFFFF7A33);
                                badgeBg.setColor(0xFFFFF3E6);
                                break;
                            case 1:  // ready
                                badge.setTextColor(0xFF169DFF);
                                badgeBg.setColor(0xFFE8F4FF);
                                break;
                            case 2:  // settled
                                badge.setTextColor(0xFF07C160);
                                badgeBg.setColor(0xFFE6F7ED);
                                break;
                            case 3:  // refunded
                                badge.setTextColor(0xFF999999);
                                badgeBg.setColor(0xFFEEEEEE);
                                break;
                            default:
                                badge.setTextColor(0xFF999999);
                                badgeBg.setColor(0xFFEEEEEE);
                                break;
                        }
                        badge.setBackground(badgeBg);
                        String statusText = item.optString("status_text", "");
                        // The server's status_text wins. Only when it is empty does each status
                        // get a fixed fallback label, with unknown statuses using the default one.
                        if (TextUtils.isEmpty(statusText)) {
                            switch (cardStatus) {
                                case 0: statusText = "冻结中"; break;
                                case 1: statusText = "可提现"; break;
                                case 2: statusText = "已提现"; break;
                                case 3: statusText = "已退款"; break;
                                default: statusText = "已作废"; break;
                            }
                        }
                        badge.setText(statusText);
                        bottomRow.addView(badge);
                        card.addView(bottomRow);

                        // The card is appended after the existing rows. As in the other branches,
                        // nothing here removes earlier cards.
                        container.addView(card);
                    }
                }

                // Empty state.
                if (activity.records.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.hasMore = false;
                } else if (activity.records.size() >= activity.totalCount) {
                    activity.hasMore = false;
                } else {
                    // page moves forward only while fewer records are held than totalCount
                    // reports. For example, 10 held of 25 gives hasMore true and page plus one.
                    activity.hasMore = true;
                    activity.page++;
                }
                activity.finishRequest(isRefresh, true);
                break;
            }

            default: {
                // The default branch handles promoter withdrawals. It reads the summary,
                // "totalCount" and "items" like kind 4, but maps its badge from a string
                // state_type.
                PromoterWithdrawsActivity activity = (PromoterWithdrawsActivity) this.target;
                boolean isRefresh = this.refresh;
                int reqId = this.requestId;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                if (reqId != activity.requestSeq) break;
                activity.loading = false;
                activity.loadingView.setVisibility(View.GONE);

                org.json.JSONObject dataObj = HttpApi.getDataObject(obj);
                if (code != 200 || dataObj == null) {
                    if (activity.records.isEmpty()) {
                        // pw_empty is the fallback message when a failed reply has no msg.
                        activity.emptyView.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.pw_empty) : msg);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    activity.hasMore = false;
                    activity.finishRequest(isRefresh, false);
                    break;
                }

                // Summary: total_amount, paying_amount and count.
                org.json.JSONObject summary = dataObj.optJSONObject("summary");
                // As in kind 4, the summary views change only when a summary is present. Missing
                // amounts show "¥0.00" and a missing count shows 0.
                if (summary != null) {
                    activity.totalAmountView.setText("¥" + summary.optString("total_amount", "0.00"));
                    activity.payingAmountView.setText("¥" + summary.optString("paying_amount", "0.00"));
                    activity.countView.setText(String.valueOf(summary.optInt("count", 0)));
                }

                activity.totalCount = dataObj.optInt("totalCount", 0);

                org.json.JSONArray items = dataObj.optJSONArray("items");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        org.json.JSONObject item = items.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        activity.records.add(item);

                        android.view.ViewGroup container = activity.listContainer;

                        // All fields have defaults. A missing id becomes 0, and that is the value
                        // passed to the detail button's listener.
                        String amount = item.optString("amount", "0.00");
                        String stateType = item.optString("state_type", "");
                        String typeStr = item.optString("type", "");
                        String timeStr = item.optString("time", "");
                        String orderNo = item.optString("order_no", "");
                        int id = item.optInt("id", 0);

                        // Card: amount + status badge, type/time row, order number row.
                        android.widget.LinearLayout card = new android.widget.LinearLayout(activity);
                        card.setOrientation(android.widget.LinearLayout.VERTICAL);
                        card.setBackgroundResource(R.drawable.bg_card_white);
                        int pad = ViewUtils2.dpToPx(activity, 12);
                        card.setPadding(pad, pad, pad, pad);
                        android.widget.LinearLayout.LayoutParams cardLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        cardLp.topMargin = ViewUtils2.dpToPx(activity, 8);
                        card.setLayoutParams(cardLp);

                        // Top row: amount (orange bold) + right-side status badge (state_type mapping for color).
                        android.widget.LinearLayout topRow = new android.widget.LinearLayout(activity);
                        topRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        topRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        topRow.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

                        android.widget.TextView amountTv = new android.widget.TextView(activity);
                        amountTv.setText("¥" + amount);
                        amountTv.setTextColor(0xFFFF7A33);
                        amountTv.setTextSize(18f);
                        amountTv.getPaint().setFakeBoldText(true);
                        amountTv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        topRow.addView(amountTv);

                        // Status badge: rounded light background + darker text based on state_type.
                        android.widget.TextView statusBadge = new android.widget.TextView(activity);
                        statusBadge.setTextSize(11f);
                        statusBadge.setGravity(android.view.Gravity.CENTER);
                        int bp = ViewUtils2.dpToPx(activity, 10);
                        int bpv = ViewUtils2.dpToPx(activity, 3);
                        statusBadge.setPadding(bp, bpv, bp, bpv);
                        android.graphics.drawable.GradientDrawable badgeBg = new android.graphics.drawable.GradientDrawable();
                        badgeBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                        badgeBg.setCornerRadius(ViewUtils2.dpToPx(activity, 10));
                        // Known state_type values "pending", "done" and "reject" show fixed
                        // strings and colors. Anything else shows the server's status_text, or a
                        // dash when that is empty, in gray.
                        if ("pending".equals(stateType)) {
                            statusBadge.setText(R.string.pw_state_pending);
                            statusBadge.setTextColor(0xFFFF7A33);
                            badgeBg.setColor(0xFFFFF3E6);
                        } else if ("done".equals(stateType)) {
                            statusBadge.setText(R.string.pw_state_done);
                            statusBadge.setTextColor(0xFF07C160);
                            badgeBg.setColor(0xFFE6F7ED);
                        } else if ("reject".equals(stateType)) {
                            statusBadge.setText(R.string.pw_state_reject);
                            statusBadge.setTextColor(0xFFF44336);
                            badgeBg.setColor(0xFFFFEBEE);
                        } else {
                            String statusText = item.optString("status_text", "");
                            statusBadge.setText(TextUtils.isEmpty(statusText) ? "—" : statusText);
                            statusBadge.setTextColor(0xFF999999);
                            badgeBg.setColor(0xFFEEEEEE);
                        }
                        statusBadge.setBackground(badgeBg);
                        topRow.addView(statusBadge);

                        card.addView(topRow);

                        // Secondary row: type · time combined into one line with center dot separator.
                        android.widget.TextView midRow = new android.widget.TextView(activity);
                        String midText;
                        // The type and time are joined with a middle dot only when both exist. For
                        // example, a type "A" with time "T" gives "A · T", and with type missing
                        // it shows just "T".
                        if (!TextUtils.isEmpty(typeStr) && !TextUtils.isEmpty(timeStr)) {
                            midText = typeStr + " · " + timeStr;
                        } else {
                            midText = TextUtils.isEmpty(typeStr) ? timeStr : typeStr;
                        }
                        midRow.setText(midText);
                        midRow.setTextColor(0xFF999999);
                        midRow.setTextSize(12f);
                        android.widget.LinearLayout.LayoutParams midLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        midLp.topMargin = ViewUtils2.dpToPx(activity, 4);
                        midRow.setLayoutParams(midLp);
                        card.addView(midRow);

                        // Bottom row: order_no + detail button, which hands the record id to its click listener.
                        android.widget.LinearLayout bottomRow = new android.widget.LinearLayout(activity);
                        bottomRow.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        bottomRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        android.widget.LinearLayout.LayoutParams bottomLp =
                                new android.widget.LinearLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        bottomLp.topMargin = ViewUtils2.dpToPx(activity, 8);
                        bottomRow.setLayoutParams(bottomLp);

                        android.widget.TextView orderTv = new android.widget.TextView(activity);
                        orderTv.setTextColor(0xFF999999);
                        orderTv.setTextSize(11f);
                        // pw_order_no is filled with the order number even when it is empty, so
                        // the label still appears with a blank value.
                        orderTv.setText(activity.getString(R.string.pw_order_no, orderNo));
                        orderTv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                        bottomRow.addView(orderTv);

                        android.widget.TextView detailBtn = new android.widget.TextView(activity);
                        detailBtn.setText(R.string.pw_detail);
                        detailBtn.setTextColor(0xFF169DFF);
                        detailBtn.setTextSize(12f);
                        // Only the detail text takes taps here, not the whole card. It passes the
                        // record id with the byte value 10.
                        detailBtn.setOnClickListener(new ButtonClickListener(activity, id, (byte) 10));
                        bottomRow.addView(detailBtn);

                        card.addView(bottomRow);

                        container.addView(card);
                    }
                }

                // Empty state.
                if (activity.records.isEmpty()) {
                    // As in kinds 1 and 4, only the visibility of the empty view is changed, so
                    // its current text stays.
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.hasMore = false;
                } else if (activity.records.size() >= activity.totalCount) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                    activity.page++;
                }
                // true reports success to the screen even when this page added no rows.
                activity.finishRequest(isRefresh, true);
                break;
            }
        }
    }
}
