/*
 * Routes finished network requests and window-inset callbacks back to the object that started
 * them. Each instance holds a target, a boolean flag and a byte actionType. onResult and onError
 * switch on actionType to cast the target to the matching activity or fragment and update its
 * views; onApplyWindowInsets treats the target as a BottomSheetBehavior, and checkTextDirection
 * treats it as a Host. The list screens share one flow: return if the screen is going away, send
 * 401/403 to login, rebuild or extend the list from data.list, update paging, then end the refresh
 * or load-more indicator. The target's type must match actionType, because every case casts
 * without checking.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.normenex.huibujia.ConsumeRecordsActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantShopDecorationActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeRecordsActivity;
import com.normenex.huibujia.UserChatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseHandler implements com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener, ResponseCallback {

    /**
     * The one object every callback acts on, cast per path; a target that does not match the
     * path's expected type fails with ClassCastException when the callback runs.
     */
    public final Object target;
    /**
     * Per-case flag, copied into a local name at the top of each branch. It means: append a
     * further page (consume, message and recharge lists), go online (goods), open (business
     * switch), close the secondary dialog (property delete), or a first chat load. In the insets
     * path it decides whether m is recorded and N() runs.
     */
    public final boolean append;
    // Selects which screen's response this instance handles.
    public byte actionType;

    /**
     * Sets actionType to 7, which no numbered case in onResult or onError handles, so responses
     * reach the default branches: the chat handler in onResult and a no-op in onError.
     */
    public ResponseHandler(Object host, boolean appendFlag) {
        this.actionType = 7;
        this.target = host;
        this.append = appendFlag;
    }

    private final void discardMessage(String message) {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, com.google.android.material.internal.ViewUtils.RelativePadding initialPadding) {
        // Two inset sets are read from the same insets object: the system bars supply the top, left
        // and right values used below, and the mandatory gestures are used only for their bottom
        // value when append is set.
        WindowInsetsCompat insetsImpl = insets;
        Insets primaryInsets = insetsImpl.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets secondaryInsets = insetsImpl.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        SheetInsetsState bottomSheetBehavior = (SheetInsetsState) this.target;
        // The top inset is stored on every call, whatever the flags below say.
        bottomSheetBehavior.insetTop = primaryInsets.top;
        // RTL decides which side of initialPadding feeds the physical left and right padding.
        boolean rtl = ViewUtils2.isRtl(view);
        // Starting from the current padding leaves any side whose flag is off untouched.
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.paddingBottomSystemWindowInsets) {
            // Example: an initial bottom of 16 and a system window bottom inset of 48 give bottom
            // padding 64, and insetBottom keeps the 48.
            bottomSheetBehavior.insetBottom = insets.getSystemWindowInsetBottom();
            paddingBottom = initialPadding.bottom + bottomSheetBehavior.insetBottom;
        }
        if (bottomSheetBehavior.paddingLeftSystemWindowInsets) {
            if (rtl) {
                paddingLeft = initialPadding.end;
            } else {
                paddingLeft = initialPadding.start;
            }
            // Padding is rebuilt from the initial value, not added to the current one, so repeated
            // dispatches do not pile up. For example, start 16 plus a left inset of 24 gives 40 on
            // every call.
            paddingLeft += primaryInsets.left;
        }
        if (bottomSheetBehavior.paddingRightSystemWindowInsets) {
            if (rtl) {
                paddingRight = initialPadding.start;
            } else {
                paddingRight = initialPadding.end;
            }
            // Mirror of the left side: in RTL the right padding starts from initialPadding.start.
            paddingRight += primaryInsets.right;
        }
        // The cast assumes the view's layout params are MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Collects whether any margin really moved, so setLayoutParams, which requests a new
        // layout pass, runs at most once and only when needed.
        boolean changed = false;
        if (bottomSheetBehavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != primaryInsets.left) {
            marginLayoutParams.leftMargin = primaryInsets.left;
            changed = true;
        }
        if (bottomSheetBehavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != primaryInsets.right) {
            marginLayoutParams.rightMargin = primaryInsets.right;
            changed = true;
        }
        // The top margin follows the top inset only when marginTopSystemWindowInsets is set. Comparing first keeps changed
        // false when the margin already matches.
        if (bottomSheetBehavior.marginTopSystemWindowInsets) {
            int topMargin = marginLayoutParams.topMargin;
            int insetTop = primaryInsets.top;
            if (topMargin != insetTop) {
                marginLayoutParams.topMargin = insetTop;
                changed = true;
            }
        }
        if (changed) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding is always kept; only left, right and bottom come from this method.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.append) {
            // gestureInsetBottom is written only by instances built with append true.
            bottomSheetBehavior.gestureInsetBottom = secondaryInsets.bottom;
        }
        // updatePeekHeight runs only after bottom-padding tracking or a new gestureInsetBottom
        // (append). Otherwise the insetTop update above happens without this call.
        if (bottomSheetBehavior.paddingBottomSystemWindowInsets || this.append) {
            bottomSheetBehavior.updatePeekHeight();
        }
        // The same insets object is returned, so nothing is consumed here.
        return insets;
    }

    public final boolean isAppend() {
        return this.append;
    }

    // Scans up to the first strong directional character; true when it is right-to-left.
    public final boolean checkTextDirection(CharSequence charSequence, int length) {
        // length must lie in 0..charSequence.length(). Otherwise throwIllegalArgument is called
        // and, if it returns, the result is false.
        if (charSequence == null || length < 0 || charSequence.length() - length < 0) {
            AnimatorInsetsListener.throwIllegalArgument();
            return false;
        } else if (this.target == null) {
            // Without a Host target no scan is done, and the flag alone is the answer.
            return isAppend();
        } else {
            // state 2 means no strong character yet, 1 means left-to-right was found and 0 means
            // right-to-left; the loop ends as soon as state leaves 2.
            int state = 2;
            for (int i = 0; i < length && state == 2; i++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(i));
                ResponseHandler defaultHandler = this;
                // Directionality 0 (LEFT_TO_RIGHT) skips this block and reaches state = 1 below. 1
                // and 2 (RIGHT_TO_LEFT, RIGHT_TO_LEFT_ARABIC) give 0.
                if (directionality != 0) {
                    if (directionality == 1 || directionality == 2) {
                        state = 0;
                        continue;
                    } else {
                        switch (directionality) {
                            // LEFT_TO_RIGHT_EMBEDDING and LEFT_TO_RIGHT_OVERRIDE leave the switch
                            // and reach the shared state = 1.
                            case 14:
                            case 15:
                                break;
                            // RIGHT_TO_LEFT_EMBEDDING and RIGHT_TO_LEFT_OVERRIDE count as
                            // right-to-left.
                            case 16:
                            case 17:
                                state = 0;
                                continue;
                            // Every other class, such as digits, whitespace or punctuation, leaves
                            // state at 2, so the scan moves on.
                            default:
                                state = 2;
                                continue;
                        }
                    }
                }
                state = 1;
            }
            // Example: "12 abc" scanned in full keeps 2 through the digits and the space, then 'a'
            // gives 1, so the result is false. Text with no strong character ends in 2 and falls
            // back to isAppend().
            if (state != 0) {
                return state != 1 ? isAppend() : false;
            }
            return true;
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        // The activity cases return early while the screen is finishing or destroyed. The fragment
        // cases do nothing unless the fragment is added.
        switch (actionType) {
            case 1:
                // Case 1 is the consume-record list: the flag is true for a next-page load and
                // false for a refresh.
                ConsumeRecordsActivity consumeRecordsActivity = (ConsumeRecordsActivity) target;
                boolean consumeAppend = append;
                if (consumeRecordsActivity.isFinishing() || consumeRecordsActivity.isDestroyed()) {
                    return;
                }
                // loading is cleared first, before any branch, so no outcome, including a 401/403,
                // leaves it set.
                consumeRecordsActivity.loading = false;
                // 401 and 403 are treated alike: the indicator ends as failed, clearSession runs
                // and login opens, with no toast.
                if (code == 401 || code == 403) {
                    consumeRecordsActivity.finishRefreshOrLoad(!consumeAppend, false);
                    consumeRecordsActivity.finishPendingLoadMore();
                    ViewUtils2.clearSession(consumeRecordsActivity);
                    LoginChecker.toLogin(consumeRecordsActivity);
                    return;
                }
                // getDataObject pulls the payload; a 200 without it falls through to the failure
                // path below, like any other code.
                JSONObject consumeData = HttpApi.getDataObject(json);
                if (code == 200 && consumeData != null) {
                    // A refresh clears the old rows first; a page load keeps them and appends
                    // after them.
                    if (!consumeAppend) {
                        consumeRecordsActivity.recordsLayout.removeAllViews();
                    }
                    JSONArray consumeList = consumeData.optJSONArray("list");
                    if (consumeList != null) {
                        for (int i = 0; i < consumeList.length(); i++) {
                            JSONObject record = consumeList.optJSONObject(i);
                            // Entries of list that are not objects are skipped without leaving a
                            // blank row.
                            if (record != null) {
                                ViewGroup container = consumeRecordsActivity.recordsLayout;
                                // Inflated with attachToRoot false, so the row takes the
                                // container's layout params but is attached only by addView below.
                                View itemView = consumeRecordsActivity.getLayoutInflater().inflate(R.layout.item_consume_record, consumeRecordsActivity.recordsLayout, false);
                                TextView shopNameView = (TextView) itemView.findViewById(R.id.tvShopName);
                                TextView orderStatusView = (TextView) itemView.findViewById(R.id.tvOrderStatus);
                                TextView payTimeView = (TextView) itemView.findViewById(R.id.tvPayTime);
                                TextView amountView = (TextView) itemView.findViewById(R.id.tvAmount);
                                TextView payTypeView = (TextView) itemView.findViewById(R.id.tvPayType);
                                TextView totalAmountView = (TextView) itemView.findViewById(R.id.tvTotalAmount);
                                String shopName = record.optString("shopName", "");
                                // A missing or empty shopName shows the default shop label.
                                if (shopName.isEmpty()) {
                                    shopName = consumeRecordsActivity.getString(R.string.consume_default_shop);
                                }
                                shopNameView.setText(shopName);
                                payTimeView.setText(record.optString("payTime", ""));
                                payTypeView.setText(record.optString("payTypeText", ""));
                                int orderStatus = record.optInt("orderStatus", 0);
                                String orderStatusText = record.optString("orderStatusText", "");
                                // Status 10 and 20 get their own tag colors and -12 counts as
                                // cancelled. Any other value, including the 0 used when
                                // orderStatus is missing, gets the pending colors.
                                boolean cancelled = orderStatus == -12;
                                int statusTextColor;
                                int statusBgColor;
                                if (orderStatus == 10) {
                                    statusTextColor = R.color.wallet_tag_shipping_text;
                                    statusBgColor = R.color.wallet_tag_shipping_bg;
                                } else if (orderStatus == 20) {
                                    statusTextColor = R.color.wallet_tag_completed_text;
                                    statusBgColor = R.color.wallet_tag_completed_bg;
                                } else if (cancelled) {
                                    statusTextColor = R.color.wallet_tag_cancelled_text;
                                    statusBgColor = R.color.wallet_tag_cancelled_bg;
                                } else {
                                    statusTextColor = R.color.wallet_tag_pending_text;
                                    statusBgColor = R.color.wallet_tag_pending_bg;
                                }
                                ViewUtils2.applyTagStyle(4.0f, consumeRecordsActivity.getColor(statusTextColor), consumeRecordsActivity.getColor(statusBgColor), orderStatusView, orderStatusText);
                                String pointsAmount = consumeRecordsActivity.formatAmount(record.optString("points_amount", "0"));
                                // A cancelled order is shown as income in the income color; every
                                // other status is shown as an expense.
                                amountView.setText(cancelled ? consumeRecordsActivity.getString(R.string.consume_amount_income, pointsAmount) : consumeRecordsActivity.getString(R.string.consume_amount_expense, pointsAmount));
                                amountView.setTextColor(consumeRecordsActivity.getColor(cancelled ? R.color.wallet_income : R.color.wallet_expense));
                                String totalAmount = record.optString("totalAmount", "0");
                                double totalValue = 0.0d;
                                try {
                                    // Thousands separators are removed before parsing, so
                                    // "1,280.00" reads as 1280.0. An unparseable string leaves
                                    // 0.0.
                                    totalValue = Double.parseDouble(totalAmount.replace(",", ""));
                                } catch (Exception e) {
                                }
                                // Only a positive total shows the total line. "0", negative or
                                // unparseable totals hide the view; the shown text is
                                // formatAmount of the original string.
                                if (totalValue > 0.0d) {
                                    totalAmountView.setVisibility(View.VISIBLE);
                                    totalAmountView.setText(consumeRecordsActivity.getString(R.string.consume_total_amount, consumeRecordsActivity.formatAmount(totalAmount)));
                                } else {
                                    totalAmountView.setVisibility(View.GONE);
                                }
                                // Each row's click listener receives this activity, its own record
                                // and code 2.
                                itemView.setOnClickListener(new ClickActionListener(consumeRecordsActivity, record, (byte) 2));
                                container.addView(itemView);
                            }
                        }
                    }
                    JSONObject consumePageInfo = consumeData.optJSONObject("pageInfo");
                    int consumePage = consumeRecordsActivity.page;
                    // totalPages defaults to 1, and page defaults to the activity's current page
                    // when pageInfo or a key is missing. Example: page 2 of 5 sets hasMore and
                    // moves page to 3; page 5 of 5 sets hasMore false and leaves page at 5.
                    int consumeTotalPages = consumePageInfo == null ? 1 : consumePageInfo.optInt("totalPages", 1);
                    if (consumePageInfo != null) {
                        consumePage = consumePageInfo.optInt("page", consumePage);
                    }
                    consumeRecordsActivity.hasMore = consumePage < consumeTotalPages;
                    if (consumeRecordsActivity.hasMore) {
                        consumeRecordsActivity.page = consumePage + 1;
                    }
                    JSONObject statistics = consumeData.optJSONObject("statistics");
                    if (statistics != null) {
                        // Statistics are updated only when present; otherwise both labels keep
                        // their earlier text.
                        consumeRecordsActivity.monthTotalView.setText(consumeRecordsActivity.getString(R.string.consume_month_total, consumeRecordsActivity.formatAmount(statistics.optString("monthTotal", "0"))));
                        consumeRecordsActivity.totalCountView.setText(consumeRecordsActivity.getString(R.string.consume_total_count, Integer.valueOf(statistics.optInt("totalCount", 0))));
                    }
                    // The empty view shows only when the list has no rows at all,
                    // counting rows kept from earlier pages.
                    consumeRecordsActivity.emptyLayout.setVisibility(consumeRecordsActivity.recordsLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                    // The first argument is true for a refresh and false for a page load; the
                    // second marks success.
                    consumeRecordsActivity.finishRefreshOrLoad(!consumeAppend, true);
                    consumeRecordsActivity.finishPendingLoadMore();
                    consumeRecordsActivity.updateFooter();
                    return;
                }
                // Failure path: the indicators end and the footer updates for both kinds of load,
                // but only a refresh shows a toast, so a failed page load stays silent.
                consumeRecordsActivity.finishRefreshOrLoad(!consumeAppend, false);
                consumeRecordsActivity.finishPendingLoadMore();
                consumeRecordsActivity.updateFooter();
                if (!consumeAppend) {
                    // An empty server message is replaced by the generic wallet load-failure text.
                    if (message.isEmpty()) {
                        message = consumeRecordsActivity.getString(R.string.wallet_load_failed);
                    }
                    ToastUtils.show(consumeRecordsActivity, message);
                    return;
                }
                return;
            case 2:
                MerchantGoodsListActivity merchantGoodsListActivity = (MerchantGoodsListActivity) target;
                // Case 2 is the goods list: the flag is the requested state, true for putting
                // goods online. Success shows the toast for that direction, then reloads.
                boolean online = append;
                if (merchantGoodsListActivity.isFinishing() || merchantGoodsListActivity.isDestroyed()) {
                    return;
                }
                if (code == 200) {
                    ToastUtils.show(merchantGoodsListActivity, online ? R.string.mg_online_success : R.string.mg_offline_success);
                    merchantGoodsListActivity.reloadGoods();
                    return;
                }
                // TextUtils.isEmpty covers both null and empty messages before the fallback text
                // is used.
                if (TextUtils.isEmpty(message)) {
                    message = merchantGoodsListActivity.getString(R.string.mg_action_failed);
                }
                ToastUtils.show(merchantGoodsListActivity, message);
                return;
            case 3:
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) target;
                boolean open = append;
                if (merchantShopDecorationActivity.isFinishing() || merchantShopDecorationActivity.isDestroyed()) {
                    return;
                }
                // The switch is re-enabled on every outcome.
                merchantShopDecorationActivity.businessSwitch.setEnabled(true);
                if (code == 200) {
                    // On success only the status label changes; the switch already shows the new
                    // state.
                    merchantShopDecorationActivity.businessStatusView.setText(open ? R.string.sd_open : R.string.sd_closed);
                    return;
                }
                // On failure the switch goes back to !open. businessOpen is true only across that
                // setChecked call and false right after it.
                merchantShopDecorationActivity.businessOpen = true;
                merchantShopDecorationActivity.businessSwitch.setChecked(!open);
                merchantShopDecorationActivity.businessOpen = false;
                if (TextUtils.isEmpty(message)) {
                    message = merchantShopDecorationActivity.getString(R.string.sd_status_update_failed);
                }
                ToastUtils.show(merchantShopDecorationActivity, message);
                return;
            case 4:
                PropertyHouseFragment propertyHouseFragment = (PropertyHouseFragment) target;
                boolean closeSecondary = append;
                // Case 4 is the property-house delete: nothing is done unless the fragment is added.
                if (propertyHouseFragment.isAdded()) {
                    // The loading indicator is dismissed before any branch, so every outcome ends
                    // it.
                    propertyHouseFragment.dismissLoading();
                    if (code == 401 || code == 403) {
                        LoginChecker.onLoginExpired(propertyHouseFragment.requireActivity(), R.string.prop_load_failed);
                        return;
                    }
                    if (code == 200) {
                        ToastUtils.show(propertyHouseFragment.requireContext(), R.string.prop_delete_success);
                        // When the flag is set, secondaryDialog is dismissed and its reference
                        // cleared before the tree reloads.
                        if (closeSecondary) {
                            PropertyHouseFragment.dismissDialog(propertyHouseFragment.secondaryDialog);
                            propertyHouseFragment.secondaryDialog = null;
                        }
                        propertyHouseFragment.loadCommunityTree();
                        return;
                    }
                    // Two fallbacks run in turn: the delete-failed text, then the generic
                    // operation-failed text if the first is empty as well.
                    if (message == null || message.isEmpty()) {
                        message = propertyHouseFragment.getString(R.string.prop_delete_failed);
                    }
                    if (message == null || message.isEmpty()) {
                        message = propertyHouseFragment.getString(R.string.prop_operation_failed);
                    }
                    // Long messages go into a dialog instead of a toast.
                    if (message.length() <= 14) {
                        // Example: a 10-character message is toasted, while one of 15 characters
                        // goes to the builder below.
                        ToastUtils.show(propertyHouseFragment.requireContext(), message);
                        return;
                    }
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(propertyHouseFragment.requireContext());
                    builder.setTitle(R.string.prop_tip_title);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.prop_alert_ok, null);
                    builder.show();
                    return;
                }
                return;
            case 5:
                MessageFragment2 messageFragment = (MessageFragment2) target;
                boolean messageAppend = append;
                if (messageFragment.isAdded()) {
                    // Case 5 is the message list: loading is cleared first, as in the activity
                    // list cases.
                    messageFragment.loading = false;
                    // No session is cleared here; only toLoginWithTip runs after the indicators
                    // end.
                    if (code == 401 || code == 403) {
                        messageFragment.finishLoading(!messageAppend, false);
                        messageFragment.finishPendingLoadMore();
                        LoginChecker.onLoginExpired(messageFragment.requireActivity(), R.string.prop_load_failed);
                        return;
                    }
                    JSONObject messageData = HttpApi.getDataObject(json);
                    // A 200 without a payload falls through to the silent failure path below.
                    if (code == 200 && messageData != null) {
                        if (!messageAppend) {
                            messageFragment.messageList.removeAllViews();
                        }
                        JSONArray messageItems = messageData.optJSONArray("list");
                        if (messageItems != null) {
                            for (int i = 0; i < messageItems.length(); i++) {
                                JSONObject item = messageItems.optJSONObject(i);
                                if (item != null) {
                                    ViewGroup container = messageFragment.messageList;
                                    // is_read 0 means unread, and a missing key defaults to 1
                                    // (read). Unread cards get the other background color and show
                                    // the dot.
                                    boolean unread = item.optInt("is_read", 1) == 0;
                                    // Each card is built in code as a vertical LinearLayout: full
                                    // width (-1), wrapped height (-2), rounded 12dp corners, 15dp
                                    // padding and a 12dp bottom margin.
                                    LinearLayout card = new LinearLayout(messageFragment.requireContext());
                                    card.setOrientation(LinearLayout.VERTICAL);
                                    GradientDrawable cardBackground = new GradientDrawable();
                                    cardBackground.setColor(unread ? -459777 : -1);
                                    cardBackground.setCornerRadius(messageFragment.dp(12.0f));
                                    card.setBackground(cardBackground);
                                    int padding = messageFragment.dp(15.0f);
                                    card.setPadding(padding, padding, padding, padding);
                                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    cardParams.bottomMargin = messageFragment.dp(12.0f);
                                    card.setLayoutParams(cardParams);
                                    // The header row is horizontal and centered vertically.
                                    // It holds the icon, the info column and the time, in that
                                    // order.
                                    LinearLayout headerRow = new LinearLayout(messageFragment.requireContext());
                                    headerRow.setOrientation(LinearLayout.HORIZONTAL);
                                    headerRow.setGravity(Gravity.CENTER_VERTICAL);
                                    card.addView(headerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    TextView iconView = new TextView(messageFragment.requireContext());
                                    // The icon is a single text glyph on an oval (shape 1)
                                    // background, sized 42dp square with an 11dp end margin.
                                    iconView.setText("\u00a5");
                                    iconView.setTextSize(18.0f);
                                    iconView.setTextColor(-15311361);
                                    iconView.setTypeface(Typeface.DEFAULT_BOLD);
                                    iconView.setGravity(Gravity.CENTER);
                                    GradientDrawable iconBackground = new GradientDrawable();
                                    iconBackground.setShape(1);
                                    iconBackground.setColor(-1510913);
                                    iconView.setBackground(iconBackground);
                                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(messageFragment.dp(42.0f), messageFragment.dp(42.0f));
                                    iconParams.setMarginEnd(messageFragment.dp(11.0f));
                                    headerRow.addView(iconView, iconParams);
                                    LinearLayout infoColumn = new LinearLayout(messageFragment.requireContext());
                                    infoColumn.setOrientation(LinearLayout.VERTICAL);
                                    // Width 0 with weight 1 gives the info column all the space
                                    // left between the icon and the time.
                                    headerRow.addView(infoColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                                    LinearLayout titleRow = new LinearLayout(messageFragment.requireContext());
                                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                                    titleRow.setGravity(Gravity.CENTER_VERTICAL);
                                    LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    titleRowParams.bottomMargin = messageFragment.dp(4.0f);
                                    infoColumn.addView(titleRow, titleRowParams);
                                    TextView titleView = new TextView(messageFragment.requireContext());
                                    titleView.setText(item.optString("title", ""));
                                    titleView.setTextSize(16.0f);
                                    titleView.setTextColor(-13421773);
                                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                                    // The title is one line, ellipsized at the end, so a long
                                    // title cannot push the dot out of the row.
                                    titleView.setMaxLines(1);
                                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                                    titleRow.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    View unreadDot = new View(messageFragment.requireContext());
                                    GradientDrawable dotBackground = new GradientDrawable();
                                    dotBackground.setShape(1);
                                    dotBackground.setColor(-45745);
                                    unreadDot.setBackground(dotBackground);
                                    // The 8dp dot follows the title; for read messages it is gone
                                    // and takes no space.
                                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(messageFragment.dp(8.0f), messageFragment.dp(8.0f));
                                    dotParams.setMarginStart(messageFragment.dp(5.0f));
                                    unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
                                    titleRow.addView(unreadDot, dotParams);
                                    TextView addressView = new TextView(messageFragment.requireContext());
                                    addressView.setText(item.optString("address", ""));
                                    addressView.setTextSize(13.0f);
                                    addressView.setTextColor(-6710887);
                                    // The address may wrap to two lines before it is ellipsized.
                                    addressView.setMaxLines(2);
                                    addressView.setEllipsize(TextUtils.TruncateAt.END);
                                    infoColumn.addView(addressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    TextView timeView = new TextView(messageFragment.requireContext());
                                    timeView.setText(item.optString("time", ""));
                                    timeView.setTextSize(12.0f);
                                    timeView.setTextColor(-4473925);
                                    LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    timeParams.setMarginStart(messageFragment.dp(8.0f));
                                    headerRow.addView(timeView, timeParams);
                                    LinearLayout amountColumn = new LinearLayout(messageFragment.requireContext());
                                    amountColumn.setOrientation(LinearLayout.VERTICAL);
                                    // The gravity centers the status and amount horizontally in
                                    // their column.
                                    amountColumn.setGravity(Gravity.CENTER_HORIZONTAL);
                                    LinearLayout.LayoutParams amountColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    amountColumnParams.bottomMargin = messageFragment.dp(12.0f);
                                    card.addView(amountColumn, amountColumnParams);
                                    TextView statusView = new TextView(messageFragment.requireContext());
                                    statusView.setText(item.optString("status", ""));
                                    statusView.setTextSize(13.0f);
                                    statusView.setTextColor(-6710887);
                                    LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    statusParams.topMargin = messageFragment.dp(12.0f);
                                    statusParams.bottomMargin = messageFragment.dp(6.0f);
                                    amountColumn.addView(statusView, statusParams);
                                    TextView amountView = new TextView(messageFragment.requireContext());
                                    // A missing amount shows as "0.00" inside the prop_msg_amount
                                    // format.
                                    amountView.setText(messageFragment.getString(R.string.prop_msg_amount, item.optString("amount", "0.00")));
                                    amountView.setTextSize(22.0f);
                                    amountView.setTextColor(-13421773);
                                    amountView.setTypeface(Typeface.DEFAULT_BOLD);
                                    amountColumn.addView(amountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    View divider = new View(messageFragment.requireContext());
                                    divider.setBackgroundColor(-855310);
                                    // Math.max keeps the divider at least 1px tall even if dp(1)
                                    // comes out as 0.
                                    card.addView(divider, new LinearLayout.LayoutParams(-1, Math.max(1, messageFragment.dp(1.0f))));
                                    LinearLayout footerRow = new LinearLayout(messageFragment.requireContext());
                                    footerRow.setOrientation(LinearLayout.HORIZONTAL);
                                    footerRow.setGravity(Gravity.CENTER_VERTICAL);
                                    footerRow.setPadding(0, messageFragment.dp(10.0f), 0, 0);
                                    card.addView(footerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    TextView detailView = new TextView(messageFragment.requireContext());
                                    detailView.setText(R.string.prop_msg_detail);
                                    detailView.setTextSize(14.0f);
                                    detailView.setTextColor(-13421773);
                                    // Weight 1 on the detail label pushes the arrow to the end of
                                    // the footer row.
                                    footerRow.addView(detailView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                                    TextView arrowView = new TextView(messageFragment.requireContext());
                                    arrowView.setText("\u203A");
                                    arrowView.setTextSize(17.0f);
                                    arrowView.setTextColor(-3355444);
                                    footerRow.addView(arrowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // The click handler gets this card's item and its own dot
                                    // view, together with code 9.
                                    card.setOnClickListener(new ClickHandler(messageFragment, item, unreadDot, (byte) 9));
                                    container.addView(card);
                                }
                            }
                        }
                        JSONObject pagination = messageData.optJSONObject("pagination");
                        // Only totalPages is read from pagination, defaulting to 0 when it is
                        // absent; this case changes no page counter.
                        messageFragment.totalPages = pagination == null ? 0 : pagination.optInt("totalPages", 0);
                        messageFragment.emptyView.setVisibility(messageFragment.messageList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                        messageFragment.finishLoading(!messageAppend, true);
                        messageFragment.finishPendingLoadMore();
                        messageFragment.updateFooter();
                        return;
                    }
                    // Failure ends the indicators and updates the footer with no toast, for both
                    // refresh and page load.
                    messageFragment.finishLoading(!messageAppend, false);
                    messageFragment.finishPendingLoadMore();
                    messageFragment.updateFooter();
                    return;
                }
                return;
            case 6:
                // Case 6, the recharge-record list, follows the same flow as case 1, without
                // statistics.
                RechargeRecordsActivity rechargeRecordsActivity = (RechargeRecordsActivity) target;
                boolean rechargeAppend = append;
                if (rechargeRecordsActivity.isFinishing() || rechargeRecordsActivity.isDestroyed()) {
                    return;
                }
                rechargeRecordsActivity.loading = false;
                if (code == 401 || code == 403) {
                    rechargeRecordsActivity.finishLoading(!rechargeAppend, false);
                    rechargeRecordsActivity.finishPendingLoadMore();
                    ViewUtils2.clearSession(rechargeRecordsActivity);
                    LoginChecker.toLogin(rechargeRecordsActivity);
                    return;
                }
                JSONObject rechargeData = HttpApi.getDataObject(json);
                if (code == 200 && rechargeData != null) {
                    if (!rechargeAppend) {
                        rechargeRecordsActivity.recordsLayout.removeAllViews();
                    }
                    JSONArray rechargeList = rechargeData.optJSONArray("list");
                    if (rechargeList != null) {
                        for (int i = 0; i < rechargeList.length(); i++) {
                            JSONObject record = rechargeList.optJSONObject(i);
                            if (record != null) {
                                ViewGroup container = rechargeRecordsActivity.recordsLayout;
                                View itemView = rechargeRecordsActivity.getLayoutInflater().inflate(R.layout.item_recharge_record, rechargeRecordsActivity.recordsLayout, false);
                                TextView titleView = (TextView) itemView.findViewById(R.id.tvRecordTitle);
                                TextView timeView = (TextView) itemView.findViewById(R.id.tvRecordTime);
                                TextView amountView = (TextView) itemView.findViewById(R.id.tvRecordAmount);
                                TextView statusView = (TextView) itemView.findViewById(R.id.tvRecordStatus);
                                // The resource title is used only when the title key is missing;
                                // an empty string stays empty.
                                titleView.setText(record.optString("title", rechargeRecordsActivity.getString(R.string.recharge_record_title)));
                                timeView.setText(record.optString("created_at", ""));
                                amountView.setText(rechargeRecordsActivity.getString(R.string.recharge_amount_prefix, record.optString("amount", "0.00")));
                                // Only the exact status "success" gets the success colors; every
                                // other value, including a missing one, gets the pending colors.
                                boolean success = "success".equals(record.optString("status", ""));
                                String statusText = record.optString("status_text", "");
                                ViewUtils2.applyTagStyle(4.0f, rechargeRecordsActivity.getColor(success ? R.color.wallet_tag_success_text : R.color.wallet_tag_pending_text), rechargeRecordsActivity.getColor(success ? R.color.wallet_tag_success_bg : R.color.wallet_tag_pending_bg), statusView, statusText);
                                // Each row's click listener receives this activity, its own record
                                // and code 26.
                                itemView.setOnClickListener(new ClickActionListener(rechargeRecordsActivity, record, (byte) 26));
                                container.addView(itemView);
                            }
                        }
                    }
                    // Same paging rule as case 1: totalPages defaults to 1 and page defaults to
                    // the current page.
                    JSONObject rechargePageInfo = rechargeData.optJSONObject("pageInfo");
                    int rechargePage = rechargeRecordsActivity.page;
                    int rechargeTotalPages = rechargePageInfo == null ? 1 : rechargePageInfo.optInt("totalPages", 1);
                    if (rechargePageInfo != null) {
                        rechargePage = rechargePageInfo.optInt("page", rechargePage);
                    }
                    rechargeRecordsActivity.hasMore = rechargePage < rechargeTotalPages;
                    if (rechargeRecordsActivity.hasMore) {
                        rechargeRecordsActivity.page = rechargePage + 1;
                    }
                    rechargeRecordsActivity.emptyLayout.setVisibility(rechargeRecordsActivity.recordsLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                    rechargeRecordsActivity.finishLoading(!rechargeAppend, true);
                    rechargeRecordsActivity.finishPendingLoadMore();
                    rechargeRecordsActivity.updateFooter();
                    return;
                }
                // As in case 1, only a refresh failure shows a toast.
                rechargeRecordsActivity.finishLoading(!rechargeAppend, false);
                rechargeRecordsActivity.finishPendingLoadMore();
                rechargeRecordsActivity.updateFooter();
                if (!rechargeAppend) {
                    if (message.isEmpty()) {
                        message = rechargeRecordsActivity.getString(R.string.wallet_load_failed);
                    }
                    ToastUtils.show(rechargeRecordsActivity, message);
                    return;
                }
                return;
            default:
                // Reached by any actionType outside 1..6, including the 7 set by the Host
                // constructor.
                UserChatActivity userChatActivity = (UserChatActivity) target;
                // Here the flag marks the first load of the chat.
                boolean initialLoad = append;
                // messages is read before the alive check, but it is used only for the hasMore
                // count after merging.
                ArrayList messages = userChatActivity.messages;
                if (userChatActivity.isFinishing() || userChatActivity.isDestroyed()) {
                    return;
                }
                JSONObject chatData = HttpApi.getDataObject(json);
                // chatList is null when the payload or its list is missing. Then, as with any
                // non-200 code, nothing changes and no toast is shown.
                JSONArray chatList = chatData == null ? null : chatData.optJSONArray("list");
                if (code == 200 && chatList != null) {
                    // mergeMessages is called with false, and its result decides whether to
                    // re-render. A first load always re-renders, even when the merge returns
                    // false.
                    if (userChatActivity.mergeMessages(chatList, false) || initialLoad) {
                        userChatActivity.renderMessages();
                        // The runnable is posted to scrollView, so it runs on the UI thread only
                        // after this callback has returned.
                        userChatActivity.scrollView.post(new ActionRunnable2(userChatActivity, (byte) 25));
                    }
                    if (initialLoad) {
                        // Only a first load resets page to 1 and recomputes hasMore.
                        userChatActivity.page = 1;
                        // The total defaults to the current count, so a missing total gives false.
                        // Example: 20 messages held with a total of 45 gives true.
                        userChatActivity.hasMore = messages.size() < chatData.optInt("total", messages.size());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(String message) {
        // Transport errors reach this switch without a code; each case repeats its
        // response-failure handling using the message as given.
        switch (actionType) {
            case 1:
                ConsumeRecordsActivity consumeRecordsActivity = (ConsumeRecordsActivity) target;
                boolean consumeAppend = append;
                if (consumeRecordsActivity.isFinishing() || consumeRecordsActivity.isDestroyed()) {
                    return;
                }
                consumeRecordsActivity.loading = false;
                // Ends the indicators as failed, the same as a failed response.
                consumeRecordsActivity.finishRefreshOrLoad(!consumeAppend, false);
                consumeRecordsActivity.finishPendingLoadMore();
                consumeRecordsActivity.updateFooter();
                // A page-load error stays silent, and only a refresh shows the message.
                if (consumeAppend) {
                    return;
                }
                ToastUtils.show(consumeRecordsActivity, message);
                return;
            case 2:
                MerchantGoodsListActivity merchantGoodsListActivity = (MerchantGoodsListActivity) target;
                if (merchantGoodsListActivity.isFinishing() || merchantGoodsListActivity.isDestroyed()) {
                    return;
                }
                // The message is shown as given, with no fallback text.
                ToastUtils.show(merchantGoodsListActivity, message);
                return;
            case 3:
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) target;
                boolean open = append;
                if (merchantShopDecorationActivity.isFinishing() || merchantShopDecorationActivity.isDestroyed()) {
                    return;
                }
                merchantShopDecorationActivity.businessSwitch.setEnabled(true);
                // The switch is reverted the same way as after a failed response, but the toast
                // always uses the fixed update-failed text.
                merchantShopDecorationActivity.businessOpen = true;
                merchantShopDecorationActivity.businessSwitch.setChecked(!open);
                merchantShopDecorationActivity.businessOpen = false;
                // Nothing from message reaches the user here.
                ToastUtils.show(merchantShopDecorationActivity, R.string.sd_status_update_failed);
                return;
            case 4:
                PropertyHouseFragment propertyHouseFragment = (PropertyHouseFragment) target;
                if (propertyHouseFragment.isAdded()) {
                    propertyHouseFragment.dismissLoading();
                    // The network-error resource is shown instead of the message.
                    ToastUtils.show(propertyHouseFragment.requireContext(), R.string.tip_network_error);
                    return;
                }
                return;
            case 5:
                MessageFragment2 messageFragment = (MessageFragment2) target;
                boolean messageAppend = append;
                // The indicators end with no toast, matching the failed-response path of case 5.
                if (messageFragment.isAdded()) {
                    messageFragment.loading = false;
                    messageFragment.finishLoading(!messageAppend, false);
                    messageFragment.finishPendingLoadMore();
                    messageFragment.updateFooter();
                    return;
                }
                return;
            case 6:
                RechargeRecordsActivity rechargeRecordsActivity = (RechargeRecordsActivity) target;
                boolean rechargeAppend = append;
                if (rechargeRecordsActivity.isFinishing() || rechargeRecordsActivity.isDestroyed()) {
                    return;
                }
                rechargeRecordsActivity.loading = false;
                rechargeRecordsActivity.finishLoading(!rechargeAppend, false);
                rechargeRecordsActivity.finishPendingLoadMore();
                rechargeRecordsActivity.updateFooter();
                // As in case 1, only a refresh error shows the message.
                if (rechargeAppend) {
                    return;
                }
                ToastUtils.show(rechargeRecordsActivity, message);
                return;
            default:
                // Chat errors and any other actionType are ignored.
                return;
        }
    }

    /**
     * actionType must name the case that matches the target's type: 1 consume records, 2 goods
     * list, 3 shop decoration, 4 property-house fragment, 5 message fragment, 6 recharge records,
     * and any other value the chat activity.
     */
    public ResponseHandler(Object target, boolean append, byte actionType) {
        this.actionType = actionType;
        this.target = target;
        this.append = append;
    }
}
