/*
 * Routes the results of network requests, menu events, window-inset changes, an animator cancel
 * and a pending-queue flush to the object held in target, and the kind byte picks both the branch
 * and the class target must be. onResponse and onError switch on kind, and each screen branch
 * works the same way: it casts target to one activity, returns early once that activity is
 * finishing or destroyed, unwraps the payload with HttpApi.getDataObject, and then either
 * rebuilds views or shows an error text or toast. Most rendering branches clear their container
 * before adding cards, so a repeated response replaces the content instead of stacking a second
 * copy. The menu and insets methods forward to callbacks stored on target or update the insets it
 * has cached. No branch checks target's type before casting, so a handler must only receive the
 * calls that match its kind.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.normenex.huibujia.AfterSaleDetailActivity;
import com.normenex.huibujia.AfterSaleListActivity;
import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.InvoiceActivity;
import com.normenex.huibujia.LivingFeeActivity;
import com.normenex.huibujia.LivingFeeCategoryActivity;
import com.normenex.huibujia.LivingFeeSummaryActivity;
import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.MerchantGoodsListActivity;
import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.MerchantOrderMessageActivity;
import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback object; {@code kind} selects which screen or component {@code target} is.
 */
public class ApiCallbackHandler implements MenuPresenter.Callback, MenuBuilder.Callback, ResponseCallback, InsetsListener,
        CancelListener, IntEventListener, StatusListener, TaskCallback {

    /**
     * Selects the branch taken in onResponse, onError and onApplyInsets. It also fixes which class
     * target must be, because each branch casts target without checking it; a mismatched pair
     * fails with a ClassCastException at the first callback.
     */
    public final byte kind;
    /**
     * The object every callback acts on. Response branches expect an activity, kind 20 expects an
     * ObjectHolder whose value is the map activity, the menu callbacks expect a menu view or
     * presenter, onCancel an Animator and flushPending a PendingQueue.Entry.
     */
    public final Object target;

    /**
     * Both fields are final, so one instance stays bound to one target and one branch for its
     * whole life; to change either, create a new handler.
     */
    public ApiCallbackHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void logInfo(String message) {
    }

    private final void logDebug(String message) {
    }

    /**
     * Renders the shipment tracking screen for kind 18 as three stacked cards: the current status
     * with its newest trace line, then the courier and tracking number with a copy action, then
     * the full trace list with a refresh action.
     */
    private final void handleLogisticsResult(int statusCode, String errorMessage, JSONObject data) {
        LogisticsActivity activity = (LogisticsActivity) target;

        // The request can complete after the user has left the screen; adding views or showing
        // toasts on a finishing or destroyed activity is avoided by dropping the response here.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Cleared before the result is checked, so a failed load does not leave the screen in its
        // busy state and the refresh action can start another request.
        activity.requesting = false;
        JSONObject responseData = HttpApi.getDataObject(data);
        // A missing data object counts as an error just like a non-200 code. The server message,
        // or order_logistics_load_failed when it is empty, goes both to a toast and to the in-page
        // message view.
        if (statusCode != 200 || responseData == null) {
            ToastUtils.show(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.order_logistics_load_failed) : errorMessage);
            activity.showMessage(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.order_logistics_load_failed) : errorMessage);
            return;
        }

        // The old cards are removed only after a usable response arrives, so a failed refresh
        // keeps the previously drawn content on screen.
        activity.contentLayout.removeAllViews();
        // In merchant mode the data object itself is the logistics record; for other users it sits
        // under the logistics key. When no record is found, logisticsMsg is shown, or
        // order_logistics_empty if the server sent no message.
        JSONObject logistics = activity.merchantMode ? responseData : responseData.optJSONObject("logistics");
        if (logistics == null) {
            String message = responseData.optString("logisticsMsg", "");
            activity.showMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.order_logistics_empty) : message);
            return;
        }

        // statusLabel and lastTrace.context fill the header card. Each falls back to a string
        // resource when empty, so the header always has a title line and a subtitle line.
        String status = logistics.optString("statusLabel", "");
        String latestTrace = "";
        JSONObject lastTrace = logistics.optJSONObject("lastTrace");
        if (lastTrace != null) {
            latestTrace = lastTrace.optString("context", "");
        }

        // createCard supplies the styled container; the handler only adds text views to it and
        // positions it with its own layout params.
        ViewGroup statusCard = activity.createCard();
        TextView statusView = new TextView(activity);
        statusView.setText(TextUtils.isEmpty(status) ? activity.getString(R.string.order_logistics_title) : status);
        statusView.setTextColor(0xFF333333);
        statusView.setTextSize(17F);
        statusView.getPaint().setFakeBoldText(true);
        statusCard.addView(statusView);

        TextView traceView = new TextView(activity);
        traceView.setText(TextUtils.isEmpty(latestTrace) ? activity.getString(R.string.order_logistics_no_trace) : latestTrace);
        traceView.setTextColor(0xFF999999);
        traceView.setTextSize(13F);
        traceView.setPadding(0, ViewUtils2.dpToPx(activity, 6F), 0, 0);
        statusCard.addView(traceView);
        // Each card spans the full width, takes the height of its content and gets a 12dp gap
        // above it. The same pattern is repeated for
        // the info and trace cards.
        LinearLayout.LayoutParams firstCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        firstCardParams.topMargin = ViewUtils2.dpToPx(activity, 12F);
        activity.contentLayout.addView(statusCard, firstCardParams);

        String company = logistics.optString("company", "");
        String trackingNo = logistics.optString("trackingNo", "");
        ViewGroup infoCard = activity.createCard();
        String companyText = activity.getString(R.string.order_logistics_company);

        LinearLayout companyRow = new LinearLayout(activity);
        companyRow.setOrientation(LinearLayout.HORIZONTAL);
        companyRow.setGravity(Gravity.CENTER_VERTICAL);
        companyRow.setPadding(0, ViewUtils2.dpToPx(activity, 8F), 0, 0);
        TextView companyLabel = new TextView(activity);
        companyLabel.setText(companyText);
        companyLabel.setTextColor(0xFF999999);
        companyLabel.setTextSize(13F);
        // Both labels get a fixed 80dp width so the company and tracking values start at the same
        // x position and line up as a column.
        companyLabel.setWidth(ViewUtils2.dpToPx(activity, 80F));
        companyRow.addView(companyLabel);

        TextView companyValue = new TextView(activity);
        companyValue.setText(company);
        companyValue.setTextColor(0xFF333333);
        companyValue.setTextSize(13F);
        // Width 0 with weight 1 lets the value take all space left after the label; in the
        // tracking row this pushes the copy action to the row's end edge.
        companyValue.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        companyRow.addView(companyValue);
        infoCard.addView(companyRow);

        LinearLayout trackingRow = new LinearLayout(activity);
        trackingRow.setOrientation(LinearLayout.HORIZONTAL);
        trackingRow.setGravity(Gravity.CENTER_VERTICAL);
        trackingRow.setPadding(0, ViewUtils2.dpToPx(activity, 8F), 0, 0);
        TextView trackingLabel = new TextView(activity);
        trackingLabel.setText(R.string.order_logistics_no);
        trackingLabel.setTextColor(0xFF999999);
        trackingLabel.setTextSize(13F);
        trackingLabel.setWidth(ViewUtils2.dpToPx(activity, 80F));
        trackingRow.addView(trackingLabel);

        TextView trackingValue = new TextView(activity);
        trackingValue.setText(trackingNo);
        trackingValue.setTextColor(0xFF333333);
        trackingValue.setTextSize(13F);
        trackingValue.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        trackingRow.addView(trackingValue);

        TextView copyButton = new TextView(activity);
        copyButton.setText(R.string.order_logistics_copy);
        copyButton.setTextColor(0xFF169DFF);
        copyButton.setTextSize(13F);
        copyButton.setPadding(ViewUtils2.dpToPx(activity, 12F), 0, 0, 0);
        // The copy action receives the tracking number string itself, while the refresh action
        // below receives its own view; ActionClickListener is given byte code 7 or 8 to tell the
        // two apart.
        copyButton.setOnClickListener(new ClickActionListener(activity, trackingNo, (byte) 7));
        trackingRow.addView(copyButton);
        infoCard.addView(trackingRow);
        LinearLayout.LayoutParams infoCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoCardParams.topMargin = ViewUtils2.dpToPx(activity, 12F);
        activity.contentLayout.addView(infoCard, infoCardParams);

        ViewGroup traceCard = activity.createCard();
        LinearLayout traceHeader = new LinearLayout(activity);
        traceHeader.setOrientation(LinearLayout.HORIZONTAL);
        traceHeader.setGravity(Gravity.CENTER_VERTICAL);
        TextView traceTitle = new TextView(activity);
        traceTitle.setText(R.string.order_logistics_title);
        traceTitle.setTextColor(0xFF333333);
        traceTitle.setTextSize(15F);
        traceTitle.getPaint().setFakeBoldText(true);
        traceTitle.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        traceHeader.addView(traceTitle);

        TextView refreshButton = new TextView(activity);
        refreshButton.setText(R.string.order_logistics_refresh);
        refreshButton.setTextColor(0xFF169DFF);
        refreshButton.setTextSize(13F);
        refreshButton.setOnClickListener(new ClickActionListener(activity, refreshButton, (byte) 8));
        traceHeader.addView(refreshButton);
        traceCard.addView(traceHeader);

        // An absent or empty traces array produces one centred placeholder with 24dp padding above
        // and below instead of any trace rows.
        JSONArray traceList = logistics.optJSONArray("traces");
        if (traceList == null || traceList.length() == 0) {
            TextView emptyView = new TextView(activity);
            emptyView.setText(R.string.order_logistics_no_trace);
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(13F);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, ViewUtils2.dpToPx(activity, 24F), 0, ViewUtils2.dpToPx(activity, 24F));
            traceCard.addView(emptyView);
        } else {
            // Entries that are not JSON objects are skipped but still use up their index. Only
            // index 0 is highlighted, so if the first entry is null no row is highlighted at all.
            for (int index = 0; index < traceList.length(); index++) {
                JSONObject trace = traceList.optJSONObject(index);
                if (trace == null) {
                    continue;
                }
                String traceStatus = trace.optString("context", "");
                String traceTime = trace.optString("time", "");
                boolean highlighted = index == 0;

                LinearLayout traceItem = new LinearLayout(activity);
                traceItem.setOrientation(LinearLayout.VERTICAL);
                traceItem.setPadding(0, ViewUtils2.dpToPx(activity, 12F), 0, 0);

                TextView contextView = new TextView(activity);
                contextView.setText(traceStatus);
                // The newest trace gets the dark title color and bold text, and older traces use
                // the muted color, which marks the latest step at a glance.
                contextView.setTextColor(highlighted ? 0xFF333333 : 0xFF999999);
                contextView.setTextSize(13F);
                contextView.getPaint().setFakeBoldText(highlighted);
                traceItem.addView(contextView);

                TextView timeView = new TextView(activity);
                timeView.setText(traceTime);
                timeView.setTextColor(0xFF999999);
                timeView.setTextSize(11F);
                timeView.setPadding(0, ViewUtils2.dpToPx(activity, 4F), 0, 0);
                traceItem.addView(timeView);
                traceCard.addView(traceItem);
            }
        }

        LinearLayout.LayoutParams traceCardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        traceCardParams.topMargin = ViewUtils2.dpToPx(activity, 12F);
        activity.contentLayout.addView(traceCard, traceCardParams);
    }

    /**
     * Handles the draw response for kind 19. Status 401 or 403 goes to session-expiry handling
     * through activity.activity and then resets with an empty message. Any other code counts as
     * success only when it is 200, the data object exists and prize_index is zero or more.
     */
    private final void handleLotteryResult(int statusCode, String errorMessage, JSONObject data) {
        LotteryDialog activity = (LotteryDialog) target;
        if (statusCode != 401 && statusCode != 403) {
            JSONObject responseData = HttpApi.getDataObject(data);
            if (statusCode == 200 && responseData != null && responseData.optInt("prize_index", -1) >= 0) {
                activity.result = responseData;
                // The prize index is clamped to the range 0 to 7, so a value of 9 becomes 7.
                // Negative values never reach this line because of the check above. Storing result
                // and selectedCell is the whole success path; the activity acts on those two
                // fields itself.
                activity.selectedCell = Math.max(0, Math.min(7, responseData.optInt("prize_index", 0)));
                return;
            }
            // Any failure that is not an auth error resets the draw with the server message or
            // lottery_draw_failed.
            activity.reset(errorMessage.isEmpty() ? activity.formatString(R.string.lottery_draw_failed) : errorMessage);
            return;
        }
        AppUtils.onSessionExpired(activity.activity);
        activity.reset("");
    }

    /**
     * Handles reverse geocoding for kind 20. Here target is an ObjectHolder, and the map activity
     * is read from its value field rather than from target directly.
     */
    private final void handleMapAddressResult(int statusCode, String errorMessage, JSONObject data) {
        MapPickerActivity activity = (MapPickerActivity) ((TaskRunnable) this.target).target;
        JSONObject responseData = HttpApi.getDataObject(data);
        JSONObject result = responseData == null ? null : responseData.optJSONObject("result");
        // Only a 200 carrying a result object updates the page. Every failure is ignored silently,
        // which leaves whatever address the page last showed.
        if (statusCode == 200 && result != null) {
            String address = result.optString("address", "");
            JSONObject formatted = result.optJSONObject("formatted_addresses");
            // The recommended formatted address is preferred for the first argument and the raw
            // address fills it when that is empty; the raw address is always passed as the second
            // argument.
            String recommendedAddress = formatted == null ? "" : formatted.optString("recommend", "");
            // JSONObject.quote wraps each text in double quotes and escapes quotes, backslashes
            // and control characters, so the address values form valid string literals inside the
            // generated script. The coordinates come from pendingLat and pendingLng through
            // formatCoord.
            activity.runScript("MapUI.setCurrent(" + JSONObject.quote(TextUtils.isEmpty(recommendedAddress) ? address : recommendedAddress)
                    + "," + JSONObject.quote(address) + "," + MapPickerActivity.formatCoord(activity.pendingLat)
                    + "," + MapPickerActivity.formatCoord(activity.pendingLng) + ")");
        }
    }

    /**
     * Handles place search results for kind 21 by passing them to the page's MapUI object as a
     * script call.
     */
    private final void handleMapResults(int statusCode, String errorMessage, JSONObject data) {
        MapPickerActivity activity = (MapPickerActivity) target;
        // Reset before the status is checked, so the next search can start whether this one
        // succeeded or not.
        activity.searching = false;
        JSONObject responseData = HttpApi.getDataObject(data);
        JSONArray results = responseData == null ? null : responseData.optJSONArray("data");
        if (statusCode == 200) {
            // A 200 without a data array still calls setResults with an empty array, so the page
            // clears its list instead of showing an error. The array's own JSON text is used
            // directly as the script argument.
            activity.runScript("MapUI.setResults(" + (results == null ? "[]" : results.toString()) + ")");
            return;
        }
        // Any other status calls MapUI.fail with the quoted server message, or mp_map_failed when
        // the message is empty; onError for kind 21 sends the same call.
        activity.runScript("MapUI.fail(" + JSONObject.quote(TextUtils.isEmpty(errorMessage)
                ? activity.getString(R.string.mp_map_failed) : errorMessage) + ")");
    }

    /**
     * Builds the merchant after-sale detail screen for kind 24: a header, a progress timeline,
     * order, user, goods and after-sale cards, optional proof image and logistics cards, and
     * finally a bottom action bar whose buttons depend on status, type and delivery type.
     */
    private final void handleMerchantAfterSaleDetail(int statusCode, String errorMessage, JSONObject data) {
        MerchantAfterSaleDetailActivity activity = (MerchantAfterSaleDetailActivity) this.target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONObject responseData = HttpApi.getDataObject(data);
        if (statusCode != 200 || responseData == null) {
            // On failure the loading view stays in place and shows the error text; the content
            // scroll is never made visible, so no partial detail appears.
            activity.loadingView.setText(TextUtils.isEmpty(errorMessage)
                    ? activity.getString(R.string.mad_load_failed) : errorMessage);
            return;
        }
        // The response is stored on activity.detail before any view is built, and every later
        // field in this method is read from that stored object.
        activity.detail = responseData;
        activity.contentLayout.removeAllViews();
        activity.loadingView.setVisibility(View.GONE);
        activity.contentScroll.setVisibility(View.VISIBLE);
        // Defaults matter here: a missing status reads as -1, which later hides the action bar; a
        // missing type reads as 0, which matches none of the type-specific action sets; a missing
        // deliveryType reads as 1, which is treated as not 2.
        int status = activity.detail.optInt("status", -1);
        int type = activity.detail.optInt("type", 0);
        int deliveryType = activity.detail.optInt("deliveryType", 1);

        LinearLayout headerCard = activity.createCardLayout();
        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView statusTitle = new TextView(activity);
        StringBuilder titleBuilder = new StringBuilder();
        // The title is built with MiscUtils.appendOptString from statusText and the given
        // separator, and typeText is appended after it, giving status and type on one line.
        MiscUtils.appendOptString(activity.detail, "statusText", "", titleBuilder, " \u00b7 ");
        statusTitle.setText(titleBuilder.append(activity.detail.optString("typeText", "")).toString());
        // Status colors fall into bands: 0 gets its own color, 5 to 24 a second, 25 and above a
        // third, and everything else, including -1 and 1 to 4, the muted secondary-text color.
        statusTitle.setTextColor(status == 0 ? 0xFFFF7A00 : status >= 5 && status < 25 ? 0xFF169DFF : status >= 25 ? 0xFF07C160 : 0xFF999999);
        statusTitle.setTextSize(16F);
        statusTitle.getPaint().setFakeBoldText(true);
        headerRow.addView(statusTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        headerCard.addView(headerRow);
        // The audit remark is shown here under the title when present, and again as the extra line
        // of the audit step in the timeline below.
        String auditRemark = activity.detail.optString("auditRemark", "");
        if (!TextUtils.isEmpty(auditRemark)) {
            TextView remarkView = new TextView(activity);
            remarkView.setText(activity.getString(R.string.mad_label_audit_remark) + "\uff1a" + auditRemark);
            remarkView.setTextColor(0xFF999999);
            remarkView.setTextSize(12F);
            remarkView.setPadding(0, ViewUtils2.dpToPx(activity, 6F), 0, 0);
            headerCard.addView(remarkView);
        }
        activity.contentLayout.addView(headerCard, activity.createBottomMarginParams());

        LinearLayout progressCard = activity.createCardLayout();
        progressCard.addView(activity.createSectionTitle(R.string.mad_progress));

        // Each timeline entry is a three-element array of title, time and an optional extra line;
        // the drawing loop skips an empty time or extra line rather than showing a blank row.
        List<String[]> timeline = new ArrayList<>();
        timeline.add(new String[]{activity.getString(R.string.mad_timeline_apply),
                activity.detail.optString("applyTime", ""),
                TextUtils.isEmpty(activity.detail.optString("reason", ""))
                        ? "" : "\u539f\u56e0\uff1a" + MerchantAfterSaleDetailActivity.translateReason(activity.detail.optString("reason", ""))});

        // activeStep counts the steps that have happened, starting with the application itself.
        // The audit step sets it to 2 because only the application precedes it; return, receipt
        // and shipping each add one. Example: audit, return and receipt times present give 4, so
        // the first four dots are active.
        int activeStep = 1;
        String auditTime = activity.detail.optString("auditTime", "");
        if (!TextUtils.isEmpty(auditTime)) {
            // Status 10 titles the audit step as a rejection; any other status uses the plain
            // audit title.
            String title = status == 10 ? activity.getString(R.string.mad_timeline_audit_reject) : activity.getString(R.string.mad_timeline_audit);
            String remark = activity.detail.optString("auditRemark", "");
            timeline.add(new String[]{title, auditTime, TextUtils.isEmpty(remark) ? "" : "\u5907\u6ce8\uff1a" + remark});
            activeStep = 2;
        }
        String returnTime = activity.detail.optString("returnTime", "");
        if (!TextUtils.isEmpty(returnTime)) {
            String logisticsText;
            // The return logistics line is built only when returnLogistics is present; a tracking
            // number on its own leaves the extra line empty.
            if (!TextUtils.isEmpty(activity.detail.optString("returnLogistics", ""))) {
                StringBuilder logisticsBuilder = new StringBuilder("\u7269\u6d41\uff1a");
                MiscUtils.appendOptString(activity.detail, "returnLogistics", "", logisticsBuilder, " ");
                logisticsText = logisticsBuilder.append(activity.detail.optString("returnTrackingNo", "")).toString();
            } else {
                logisticsText = "";
            }
            timeline.add(new String[]{activity.getString(R.string.mad_timeline_return), returnTime, logisticsText});
            activeStep++;
        }
        String receiptTime = activity.detail.optString("receiptTime", "");
        if (!TextUtils.isEmpty(receiptTime)) {
            timeline.add(new String[]{activity.getString(R.string.mad_timeline_receipt), receiptTime, ""});
            activeStep++;
        }
        String exchangeTime = activity.detail.optString("exchangeTime", "");
        if (!TextUtils.isEmpty(exchangeTime)) {
            String exchangeText;
            // The shipping line likewise needs exchangeCompany, and the value appended after it is
            // exchangeLogistics, which the exchange card below labels as the tracking number.
            if (!TextUtils.isEmpty(activity.detail.optString("exchangeCompany", ""))) {
                StringBuilder exchangeBuilder = new StringBuilder("\u7269\u6d41\uff1a");
                MiscUtils.appendOptString(activity.detail, "exchangeCompany", "", exchangeBuilder, " ");
                exchangeText = exchangeBuilder.append(activity.detail.optString("exchangeLogistics", "")).toString();
            } else {
                exchangeText = "";
            }
            timeline.add(new String[]{activity.getString(R.string.mad_timeline_ship), exchangeTime, exchangeText});
            activeStep++;
        }
        // The completion step is added for status 25 and above without raising activeStep, so its
        // index equals activeStep and its dot and title are drawn inactive.
        if (status >= 25) {
            timeline.add(new String[]{activity.getString(R.string.mad_timeline_complete), "", ""});
        }

        for (int index = 0; index < timeline.size(); index++) {
            String[] step = timeline.get(index);
            LinearLayout stepLayout = new LinearLayout(activity);
            stepLayout.setOrientation(LinearLayout.HORIZONTAL);
            stepLayout.setPadding(0, ViewUtils2.dpToPx(activity, 8F), 0, 0);

            LinearLayout dotColumn = new LinearLayout(activity);
            dotColumn.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams dotColumnParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 16F), -2);
            dotColumnParams.rightMargin = ViewUtils2.dpToPx(activity, 10F);
            dotColumn.setLayoutParams(dotColumnParams);

            View dot = new View(activity);
            int dotSize = ViewUtils2.dpToPx(activity, 10F);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            dotParams.topMargin = ViewUtils2.dpToPx(activity, 4F);
            dotParams.leftMargin = ViewUtils2.dpToPx(activity, 3F);
            dot.setLayoutParams(dotParams);
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setCornerRadius(dotSize / 2F);
            // Because steps are added in order and activeStep counts them, index < activeStep
            // marks a contiguous prefix of the timeline as active.
            boolean active = index < activeStep;
            dotDrawable.setColor(active ? 0xFF169DFF : 0xFFCCCCCC);
            dot.setBackground(dotDrawable);
            dotColumn.addView(dot);

            // Every step except the last gets a 24dp connector line under its dot, in the active
            // color when that step is active, so the line joins consecutive dots.
            if (index < timeline.size() - 1) {
                View line = new View(activity);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 1F), ViewUtils2.dpToPx(activity, 24F));
                lineParams.topMargin = ViewUtils2.dpToPx(activity, 2F);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(active ? 0xFF169DFF : 0xFFE0E0E0);
                dotColumn.addView(line);
            }
            stepLayout.addView(dotColumn);

            LinearLayout textColumn = new LinearLayout(activity);
            textColumn.setOrientation(LinearLayout.VERTICAL);
            textColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            TextView stepTitle = new TextView(activity);
            stepTitle.setText(step[0]);
            stepTitle.setTextColor(active ? 0xFF333333 : 0xFF999999);
            stepTitle.setTextSize(13F);
            stepTitle.getPaint().setFakeBoldText(active);
            textColumn.addView(stepTitle);
            if (!TextUtils.isEmpty(step[1])) {
                TextView timeView = new TextView(activity);
                timeView.setText(step[1]);
                timeView.setTextColor(0xFF999999);
                timeView.setTextSize(11F);
                textColumn.addView(timeView);
            }
            if (!TextUtils.isEmpty(step[2])) {
                TextView extraView = new TextView(activity);
                extraView.setText(step[2]);
                extraView.setTextColor(0xFF999999);
                extraView.setTextSize(11F);
                textColumn.addView(extraView);
            }
            stepLayout.addView(textColumn);
            progressCard.addView(stepLayout);
        }
        activity.contentLayout.addView(progressCard, activity.createBottomMarginParams());

        LinearLayout orderCard = activity.createCardLayout();
        orderCard.addView(activity.createSectionTitle(R.string.mad_order_info));
        activity.addInfoRow(orderCard, R.string.mad_label_order_no, activity.detail.optString("orderNo", ""), false);
        activity.addInfoRow(orderCard, R.string.mad_label_order_status, activity.detail.optString("orderStatusText", ""), false);
        activity.addInfoRow(orderCard, R.string.mad_label_delivery_type, activity.detail.optString("deliveryTypeText", ""), false);
        activity.addInfoRow(orderCard, R.string.mad_label_order_time, activity.detail.optString("orderTime", ""), false);
        activity.contentLayout.addView(orderCard, activity.createBottomMarginParams());

        LinearLayout userCard = activity.createCardLayout();
        userCard.addView(activity.createSectionTitle(R.string.mad_user_info));
        activity.addInfoRow(userCard, R.string.mad_label_user_name, activity.detail.optString("userName", ""), false);
        activity.addInfoRow(userCard, R.string.mad_label_user_phone, activity.detail.optString("userPhone", ""), false);
        activity.contentLayout.addView(userCard, activity.createBottomMarginParams());

        LinearLayout goodsCard = activity.createCardLayout();
        goodsCard.addView(activity.createSectionTitle(R.string.mad_goods_info));
        JSONArray goodsList = activity.detail.optJSONArray("goodsList");
        // With a non-empty goodsList, each object becomes a goods row and a refund total row
        // follows when refundAmount is present. Without one, the detail object itself is drawn as
        // the single item if it has a goodsName; otherwise the card holds only its section title.
        if (goodsList != null && goodsList.length() != 0) {
            for (int index = 0; index < goodsList.length(); index++) {
                JSONObject goods = goodsList.optJSONObject(index);
                if (goods != null) {
                    activity.addGoodsItem(goodsCard, goods);
                }
            }
            String refundAmount = activity.detail.optString("refundAmount", "");
            if (!TextUtils.isEmpty(refundAmount)) {
                LinearLayout refundRow = new LinearLayout(activity);
                refundRow.setOrientation(LinearLayout.HORIZONTAL);
                refundRow.setGravity(Gravity.CENTER_VERTICAL);
                refundRow.setPadding(0, ViewUtils2.dpToPx(activity, 12F), 0, 0);
                TextView refundLabel = new TextView(activity);
                refundLabel.setText("\u9000\u6b3e\u603b\u989d\uff1a");
                refundLabel.setTextColor(0xFF999999);
                refundLabel.setTextSize(13F);
                refundRow.addView(refundLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
                TextView refundValue = new TextView(activity);
                refundValue.setText("\u00a5" + refundAmount);
                refundValue.setTextColor(0xFFFA5151);
                refundValue.setTextSize(14F);
                refundValue.getPaint().setFakeBoldText(true);
                refundRow.addView(refundValue);
                goodsCard.addView(refundRow);
            }
        } else if (!TextUtils.isEmpty(activity.detail.optString("goodsName", ""))) {
            activity.addGoodsItem(goodsCard, activity.detail);
        }
        activity.contentLayout.addView(goodsCard, activity.createBottomMarginParams());

        LinearLayout afterSaleCard = activity.createCardLayout();
        afterSaleCard.addView(activity.createSectionTitle(R.string.mad_after_sale_info));
        // The fourth argument is true only for the after-sale number here and for the tracking
        // numbers in the logistics cards below; all other info rows pass false.
        activity.addInfoRow(afterSaleCard, R.string.mad_label_after_sale_no, activity.detail.optString("afterSaleNo", ""), true);
        activity.addInfoRow(afterSaleCard, R.string.mad_label_type, activity.detail.optString("typeText", ""), false);
        // applyAmount falls back to 0.00, so this row is always shown with a currency sign; the
        // refund, description and audit-time rows are added only when their values are non-empty.
        activity.addInfoRow(afterSaleCard, R.string.mad_label_apply_amount, "\u00a5" + activity.detail.optString("applyAmount", "0.00"), false);
        String refundAmount = activity.detail.optString("refundAmount", "");
        if (!TextUtils.isEmpty(refundAmount)) {
            activity.addInfoRow(afterSaleCard, R.string.mad_label_refund_amount, "\u00a5" + refundAmount, false);
        }
        activity.addInfoRow(afterSaleCard, R.string.mad_label_reason, MerchantAfterSaleDetailActivity.translateReason(activity.detail.optString("reason", "")), false);
        String description = activity.detail.optString("description", "");
        if (!TextUtils.isEmpty(description)) {
            activity.addInfoRow(afterSaleCard, R.string.mad_label_description, description, false);
        }
        activity.addInfoRow(afterSaleCard, R.string.mad_label_apply_time, activity.detail.optString("applyTime", ""), false);
        if (!TextUtils.isEmpty(activity.detail.optString("auditTime", ""))) {
            activity.addInfoRow(afterSaleCard, R.string.mad_label_audit_time, activity.detail.optString("auditTime", ""), false);
        }
        activity.contentLayout.addView(afterSaleCard, activity.createBottomMarginParams());

        // Proof images go in a single horizontal row of 80dp squares. Entries that are not objects
        // are skipped, but the left margin is decided by array index, so a skipped entry at index
        // 0 still gives the first drawn image a 6dp margin.
        JSONArray images = activity.detail.optJSONArray("images");
        if (images != null && images.length() > 0) {
            LinearLayout imagesCard = activity.createCardLayout();
            imagesCard.addView(activity.createSectionTitle(R.string.mad_proof_images));
            LinearLayout imageRow = new LinearLayout(activity);
            imageRow.setOrientation(LinearLayout.HORIZONTAL);
            imageRow.setPadding(0, ViewUtils2.dpToPx(activity, 6F), 0, 0);
            for (int index = 0; index < images.length(); index++) {
                JSONObject image = images.optJSONObject(index);
                if (image != null) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int imageSize = ViewUtils2.dpToPx(activity, 80F);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                    if (index > 0) {
                        imageParams.leftMargin = ViewUtils2.dpToPx(activity, 6F);
                    }
                    imageView.setLayoutParams(imageParams);
                    ImageLoader.load(imageSize, 4, imageView, image.optString("viewpath", ""));
                    imageRow.addView(imageView);
                }
            }
            imagesCard.addView(imageRow);
            activity.contentLayout.addView(imagesCard, activity.createBottomMarginParams());
        }

        // Each logistics card appears when either its company or its number field is present, and
        // then always lists company, number and time rows, even when some of those values are
        // empty.
        if (!TextUtils.isEmpty(activity.detail.optString("returnLogistics", ""))
                || !TextUtils.isEmpty(activity.detail.optString("returnTrackingNo", ""))) {
            LinearLayout returnCard = activity.createCardLayout();
            returnCard.addView(activity.createSectionTitle(R.string.mad_return_logistics));
            activity.addInfoRow(returnCard, R.string.mad_label_return_company, activity.detail.optString("returnLogistics", ""), false);
            activity.addInfoRow(returnCard, R.string.mad_label_return_tracking, activity.detail.optString("returnTrackingNo", ""), true);
            activity.addInfoRow(returnCard, R.string.mad_label_return_time, activity.detail.optString("returnTime", ""), false);
            activity.contentLayout.addView(returnCard, activity.createBottomMarginParams());
        }

        if (!TextUtils.isEmpty(activity.detail.optString("exchangeCompany", ""))
                || !TextUtils.isEmpty(activity.detail.optString("exchangeLogistics", ""))) {
            LinearLayout exchangeCard = activity.createCardLayout();
            exchangeCard.addView(activity.createSectionTitle(R.string.mad_exchange_logistics));
            activity.addInfoRow(exchangeCard, R.string.mad_label_exchange_company, activity.detail.optString("exchangeCompany", ""), false);
            activity.addInfoRow(exchangeCard, R.string.mad_label_exchange_tracking, activity.detail.optString("exchangeLogistics", ""), true);
            activity.addInfoRow(exchangeCard, R.string.mad_label_exchange_time, activity.detail.optString("exchangeTime", ""), false);
            activity.contentLayout.addView(exchangeCard, activity.createBottomMarginParams());
        }

        // The bar is cleared first so a reload does not stack duplicate buttons. Status -1, 10, or
        // 25 and above offers no actions at all, so the bar's scroll container is hidden.
        activity.bottomLayout.removeAllViews();
        if (status == -1 || status == 10 || status >= 25) {
            activity.bottomScroll.setVisibility(View.GONE);
            return;
        }
        activity.bottomScroll.setVisibility(View.VISIBLE);
        activity.bottomLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Giving the bar a minimum width equal to the screen lets END gravity place the buttons at
        // the right edge even when they do not fill the row.
        activity.bottomLayout.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
        // Each action is a pair of string resource id and primary flag; a flag of 1 selects the
        // primary background and accent text color.
        List<int[]> actions = new ArrayList<>();
        // Status 0 offers reject and agree. For 5 to 24: type 1 offers refund below 23, pickup
        // unless deliveryType is 2, and confirm receipt below 21; type 4 only refund below 23;
        // types 2 and 3 offer pickup unless deliveryType is 2, ship, and confirm receipt below 21.
        // Example: type 1, status 22, deliveryType 1 gives refund and pickup.
        if (status == 0) {
            actions.add(new int[]{R.string.ma_action_reject, 0});
            actions.add(new int[]{R.string.ma_action_agree, 1});
        } else if (status >= 5 && status < 25) {
            if (type == 1) {
                if (status < 23) {
                    actions.add(new int[]{R.string.mad_action_refund, 0});
                }
                if (deliveryType != 2) {
                    actions.add(new int[]{R.string.mad_action_pickup, 0});
                }
                if (status < 21) {
                    actions.add(new int[]{R.string.ma_action_confirm_receipt, 1});
                }
            } else if (type == 4) {
                if (status < 23) {
                    actions.add(new int[]{R.string.mad_action_refund, 1});
                }
            } else if (type == 2 || type == 3) {
                if (deliveryType != 2) {
                    actions.add(new int[]{R.string.mad_action_pickup, 0});
                }
                actions.add(new int[]{R.string.mad_action_ship, 0});
                if (status < 21) {
                    actions.add(new int[]{R.string.ma_action_confirm_receipt, 1});
                }
            }
        }

        // Statuses 1 to 4, or types outside 1 to 4, leave the action list empty while the bar
        // stays visible with no buttons.
        for (int index = 0; index < actions.size(); index++) {
            int[] action = actions.get(index);
            int textRes = action[0];
            boolean primary = action[1] == 1;
            TextView actionView = new TextView(activity);
            actionView.setText(textRes);
            actionView.setTextSize(13F);
            actionView.setGravity(Gravity.CENTER);
            actionView.setTextColor(primary ? 0xFF169DFF : 0xFF333333);
            actionView.setBackgroundResource(primary ? R.drawable.bg_order_btn_primary : R.drawable.bg_order_btn_secondary);
            int horizontalPadding = ViewUtils2.dpToPx(activity, 14F);
            int verticalPadding = ViewUtils2.dpToPx(activity, 8F);
            actionView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // The only action data handed to the listener is textRes with byte code 3, so the
            // string resource id is what distinguishes one action from another.
            actionView.setOnClickListener(new ButtonClickListener(activity, textRes, (byte) 3));
            LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (index > 0) {
                actionParams.leftMargin = ViewUtils2.dpToPx(activity, 8F);
            }
            activity.bottomLayout.addView(actionView, actionParams);
        }
    }

    /**
     * Fills the five tab counters for kind 25 in the order totalCount, waitAuditCount,
     * waitReturnCount, waitReceiveCount, completedCount, and then restyles the tabs. Missing keys
     * count as 0; a failed response leaves the previous counts and styles untouched.
     */
    private final void handleMerchantAfterSaleCounts(int statusCode, String errorMessage, JSONObject data) {
        MerchantAfterSaleListActivity activity = (MerchantAfterSaleListActivity) this.target;
        int[] counts = activity.tabCounts;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            JSONObject responseData = HttpApi.getDataObject(data);
            if (statusCode == 200 && responseData != null) {
                counts[0] = responseData.optInt("totalCount", 0);
                counts[1] = responseData.optInt("waitAuditCount", 0);
                counts[2] = responseData.optInt("waitReturnCount", 0);
                counts[3] = responseData.optInt("waitReceiveCount", 0);
                counts[4] = responseData.optInt("completedCount", 0);
                activity.updateTabStyles();
            }
        }
    }

    /**
     * For kind 26, a successful delete toasts and reloads the goods list so the removed item
     * disappears; a failure only toasts the server message or mg_action_failed and leaves the list
     * as it is.
     */
    private final void handleMerchantGoodsDeleted(int statusCode, String errorMessage, JSONObject data) {
        MerchantGoodsListActivity activity = (MerchantGoodsListActivity) this.target;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (statusCode == 200) {
                ToastUtils.show(activity, R.string.mg_delete_success);
                activity.reloadGoods();
            } else {
                ToastUtils.show(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.mg_action_failed) : errorMessage);
            }
        }
    }

    /**
     * Builds the merchant order detail screen for kind 27: a status card with a delivery tag, an
     * address or pickup card, goods, fees, order info, an optional logistics card, and a bottom
     * bar whose buttons depend on orderStatus and deliveryType.
     */
    private final void handleMerchantOrderDetail(int statusCode, String errorMessage, JSONObject data) {
        MerchantOrderDetailActivity activity = (MerchantOrderDetailActivity) this.target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONObject responseData = HttpApi.getDataObject(data);
        if (statusCode != 200 || responseData == null) {
            activity.loadingView.setText(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.mod_load_failed) : errorMessage);
            return;
        }
        activity.orderDetail = responseData;
        activity.contentContainer.removeAllViews();
        activity.loadingView.setVisibility(View.GONE);
        activity.contentScroll.setVisibility(View.VISIBLE);
        // Missing orderStatus reads as -1 and missing deliveryType as 1. deliveryType 2 selects
        // the pickup string resources throughout, and it drops the logistics card and the address
        // and logistics edit actions.
        int orderStatus = activity.orderDetail.optInt("orderStatus", -1);
        int deliveryType = activity.orderDetail.optInt("deliveryType", 1);

        LinearLayout statusCard = activity.createSectionCard("");
        LinearLayout statusRow = new LinearLayout(activity);
        statusRow.setOrientation(LinearLayout.HORIZONTAL);
        statusRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView statusView = new TextView(activity);
        // The status text comes from the status field, falling back to mod_title; its color
        // follows the numeric orderStatus, with 0, 5, 10 and 20 each mapped to their own color and
        // every other value to the muted one.
        statusView.setText(activity.orderDetail.optString("status", activity.getString(R.string.mod_title)));
        statusView.setTextColor(orderStatus == 0 ? 0xFFFA5151 : orderStatus == 5 ? 0xFFFF7A00 : orderStatus == 10 ? 0xFF169DFF : orderStatus == 20 ? 0xFF07C160 : 0xFF999999);
        statusView.setTextSize(18F);
        statusView.getPaint().setFakeBoldText(true);
        statusRow.addView(statusView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));

        TextView deliveryTag = new TextView(activity);
        deliveryTag.setText(activity.orderDetail.optString("deliveryTypeLabel", ""));
        deliveryTag.setTextSize(11F);
        deliveryTag.setTextColor(deliveryType == 2 ? 0xFFFF7A00 : 0xFF169DFF);
        int horizontalPadding = ViewUtils2.dpToPx(activity, 8F);
        int verticalPadding = ViewUtils2.dpToPx(activity, 3F);
        deliveryTag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setCornerRadius(ViewUtils2.dpToPx(activity, 4F));
        // The tag background reuses the text color with alpha 0x22, which is 34 of 255 or about 13
        // percent opacity, giving a light tint behind the label.
        tagBackground.setColor(deliveryType == 2 ? 0x22FF7A00 : 0x22169DFF);
        deliveryTag.setBackground(tagBackground);
        statusRow.addView(deliveryTag);
        statusCard.addView(statusRow);
        activity.contentContainer.addView(statusCard, activity.cardLayoutParams());

        LinearLayout addressCard = activity.createSectionCard(activity.getString(deliveryType == 2 ? R.string.mod_pickup_info : R.string.mod_receive_info));
        JSONObject order = activity.orderDetail;
        // For deliveryType 2 the card shows the pickup contact, phone and pickup address;
        // otherwise it shows the receiver name and phone from shouhuoren and dianhua and the
        // delivery address. Empty names and addresses fall back to placeholder strings.
        if (deliveryType == 2) {
            String pickupName = order.optString("pickupContactName", "");
            activity.addTitleRow(addressCard, activity.getString(R.string.mod_contact_name,
                            TextUtils.isEmpty(pickupName) ? activity.getString(R.string.mod_empty) : pickupName),
                    activity.orderDetail.optString("pickupContactPhone", ""));
            String pickupAddress = activity.orderDetail.optString("pickupAddress", "");
            activity.addHintText(addressCard, activity.getString(R.string.mod_pickup_address,
                            TextUtils.isEmpty(pickupAddress) ? activity.getString(R.string.mod_no_pickup) : pickupAddress),
                    0xFF999999, 13, 6);
        } else {
            String name = order.optString("shouhuoren", "");
            activity.addTitleRow(addressCard, TextUtils.isEmpty(name) ? activity.getString(R.string.mod_empty) : name,
                    activity.orderDetail.optString("dianhua", ""));
            String address = activity.orderDetail.optString("address", "");
            activity.addHintText(addressCard, TextUtils.isEmpty(address) ? activity.getString(R.string.mod_no_address) : address,
                    0xFF999999, 13, 6);
        }
        activity.contentContainer.addView(addressCard, activity.cardLayoutParams());

        LinearLayout goodsCard = activity.createSectionCard(activity.getString(R.string.mod_goods));
        JSONArray goods = activity.orderDetail.optJSONArray("goods");
        if (goods != null) {
            for (int index = 0; index < goods.length(); index++) {
                JSONObject item = goods.optJSONObject(index);
                if (item == null) {
                    continue;
                }
                LinearLayout goodsRow = new LinearLayout(activity);
                goodsRow.setOrientation(LinearLayout.HORIZONTAL);
                goodsRow.setGravity(Gravity.TOP);
                // The first goods row gets no top padding and each later row 12dp, so rows are
                // separated without a gap above the first.
                goodsRow.setPadding(0, ViewUtils2.dpToPx(activity, index == 0 ? 0F : 12F), 0, 0);

                ImageView goodsImage = new ImageView(activity);
                goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int imageSize = ViewUtils2.dpToPx(activity, 64F);
                goodsRow.addView(goodsImage, new LinearLayout.LayoutParams(imageSize, imageSize));
                ImageLoader.load(imageSize, 6, goodsImage, item.optString("image", ""));

                LinearLayout goodsInfo = new LinearLayout(activity);
                goodsInfo.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams goodsInfoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
                goodsInfoParams.leftMargin = ViewUtils2.dpToPx(activity, 10F);
                goodsRow.addView(goodsInfo, goodsInfoParams);
                activity.addHintText(goodsInfo, item.optString("name", ""), 0xFF333333, 14, 0);
                if (!TextUtils.isEmpty(item.optString("spec", ""))) {
                    activity.addHintText(goodsInfo, item.optString("spec", ""), 0xFF999999, 12, 5);
                }

                LinearLayout priceColumn = new LinearLayout(activity);
                priceColumn.setOrientation(LinearLayout.VERTICAL);
                priceColumn.setGravity(Gravity.END);
                activity.addHintText(priceColumn, MerchantOrderDetailActivity.formatPrice(item, "price"), 0xFF333333, 13, 0);
                // The quantity text uses mo_count_suffix with count, which defaults to 1 when
                // missing.
                activity.addHintText(priceColumn, activity.getString(R.string.mo_count_suffix, item.optInt("count", 1)), 0xFF999999, 12, 5);
                goodsRow.addView(priceColumn);
                goodsCard.addView(goodsRow);
            }
        }
        activity.contentContainer.addView(goodsCard, activity.cardLayoutParams());

        LinearLayout feeCard = activity.createSectionCard(activity.getString(R.string.mod_fee));
        // The points, monthly and cash breakdown appears only when actualAmount is positive and
        // orderStatus is above 0, so orders at status 0 or -1 show only the total row and, if
        // positive, the actual amount.
        if (activity.orderDetail.optDouble("actualAmount", 0D) > 0D && orderStatus > 0) {
            activity.addInfoRow(feeCard, activity.getString(R.string.mod_points_amount), MerchantOrderDetailActivity.formatPrice(activity.orderDetail, "points_amount"), null);
            activity.addInfoRow(feeCard, activity.getString(R.string.mod_monthly_amount), MerchantOrderDetailActivity.formatPrice(activity.orderDetail, "monthly_amount"), null);
            activity.addInfoRow(feeCard, activity.getString(R.string.mod_cash_amount), MerchantOrderDetailActivity.formatPrice(activity.orderDetail, "cash_amount"), null);
        }
        activity.addInfoRow(feeCard, activity.getString(R.string.mod_total_count, activity.orderDetail.optInt("totalCount", 0)), MerchantOrderDetailActivity.formatPrice(activity.orderDetail, "totalPrice"), null);
        if (activity.orderDetail.optDouble("actualAmount", 0D) > 0D) {
            activity.addInfoRow(feeCard, activity.getString(R.string.mod_actual_amount), MerchantOrderDetailActivity.formatPrice(activity.orderDetail, "actualAmount"), null);
        }
        activity.contentContainer.addView(feeCard, activity.cardLayoutParams());

        LinearLayout infoCard = activity.createSectionCard(activity.getString(R.string.mod_order_info));
        // The order number is passed twice, as the shown value and as the fourth argument; other
        // rows pass null there, and the tracking number in the logistics card is the only other
        // row that passes a value.
        activity.addInfoRow(infoCard, activity.getString(R.string.mod_order_no), activity.orderDetail.optString("orderNo", ""), activity.orderDetail.optString("orderNo", ""));
        // addFieldRow is given a field name instead of a value, unlike addInfoRow, which receives
        // text already read from the order.
        activity.addFieldRow(R.string.mod_create_time, infoCard, "createTime");
        activity.addFieldRow(R.string.mod_pay_time, infoCard, "payTime");
        // The delivery time row appears only when present, labelled as verification time for
        // deliveryType 2 and as delivery time otherwise.
        if (!TextUtils.isEmpty(activity.orderDetail.optString("deliveryTime", ""))) {
            activity.addInfoRow(infoCard, activity.getString(deliveryType == 2 ? R.string.mod_verify_time : R.string.mod_delivery_time), activity.orderDetail.optString("deliveryTime", ""), null);
        }
        activity.addFieldRow(R.string.mod_remark, infoCard, "remark");
        activity.contentContainer.addView(infoCard, activity.cardLayoutParams());

        JSONObject logistics = activity.orderDetail.optJSONObject("logistics");
        // Logistics are shown only for orders not using deliveryType 2, at status 10 or above,
        // that carry a logistics object; the detail link uses OrderActionListener code 0.
        if (deliveryType != 2 && orderStatus >= 10 && logistics != null) {
            LinearLayout logisticsCard = activity.createSectionCard(activity.getString(R.string.mod_logistics));
            activity.addInfoRow(logisticsCard, activity.getString(R.string.mod_company), logistics.optString("company", ""), null);
            activity.addInfoRow(logisticsCard, activity.getString(R.string.mod_tracking_no), logistics.optString("trackingNo", ""), logistics.optString("trackingNo", ""));
            TextView detailView = new TextView(activity);
            detailView.setText(R.string.mod_view_detail);
            detailView.setTextColor(0xFF169DFF);
            detailView.setTextSize(13F);
            detailView.setGravity(Gravity.END);
            detailView.setPadding(0, ViewUtils2.dpToPx(activity, 12F), 0, 0);
            detailView.setOnClickListener(new OrderDetailClickListener2(activity, (byte) 0));
            logisticsCard.addView(detailView);
            activity.contentContainer.addView(logisticsCard, activity.cardLayoutParams());
        }

        // The bar is cleared before refilling. Status 20 and -12 hide it entirely; every other
        // status, including -1, gets at least the contact button.
        activity.bottomBar.removeAllViews();
        if (orderStatus == 20 || orderStatus == -12) {
            activity.bottomScroll.setVisibility(View.GONE);
            return;
        }
        activity.bottomScroll.setVisibility(View.VISIBLE);
        activity.bottomBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        activity.bottomBar.setMinimumWidth(activity.getResources().getDisplayMetrics().widthPixels);
        // Each button gets its own OrderActionListener code; the remark button uses 2, 5 or 8
        // depending on status even though its label is the same.
        activity.addActionButton(R.string.mod_contact_customer, false, new OrderDetailClickListener2(activity, (byte) 1));
        // Status 0: remark, edit address unless deliveryType is 2, and edit price as the primary
        // action. Status 5: remark plus verify for deliveryType 2 or ship otherwise. Status 10:
        // remark plus edit logistics unless deliveryType is 2. Other statuses keep only the
        // contact button.
        if (orderStatus == 0) {
            activity.addActionButton(R.string.mo_action_remark, false, new OrderDetailClickListener2(activity, (byte) 2));
            if (deliveryType != 2) {
                activity.addActionButton(R.string.mo_action_edit_address, false, new OrderDetailClickListener2(activity, (byte) 3));
            }
            activity.addActionButton(R.string.mo_action_edit_price, true, new OrderDetailClickListener2(activity, (byte) 4));
        } else if (orderStatus == 5) {
            activity.addActionButton(R.string.mo_action_remark, false, new OrderDetailClickListener2(activity, (byte) 5));
            if (deliveryType == 2) {
                activity.addActionButton(R.string.mo_action_verify, true, new OrderDetailClickListener2(activity, (byte) 6));
            } else {
                activity.addActionButton(R.string.mo_action_ship, true, new OrderDetailClickListener2(activity, (byte) 7));
            }
        } else if (orderStatus == 10) {
            activity.addActionButton(R.string.mo_action_remark, false, new OrderDetailClickListener2(activity, (byte) 8));
            if (deliveryType != 2) {
                activity.addActionButton(R.string.mo_action_edit_logistics, true, new OrderDetailClickListener2(activity, (byte) 9));
            }
        }
    }

    /**
     * When a submenu closes, its root menu is closed as well with close(false), so the whole menu
     * chain goes away together; the close is then forwarded to the callback stored on target when
     * one is set.
     */
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            menu.getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((MenuPresenterBase) target).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void onEvent(int value) {
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        MenuItemClickListener listener = ((MenuViewState) target).onMenuItemClickListener;
        if (listener != null) {
            Iterator iterator = ((MenuHostCallback) listener).owner.menuHost.providers.iterator();
            if (iterator.hasNext()) {
                throw (RuntimeException) MiscUtils.nextAsError(iterator);
            }
        }
        return false;
    }

    /**
     * Forwards menu mode changes to the callback held by the ActionMenuView in target; nothing
     * happens when that callback is null.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        MenuHostCallback callback = ((MenuViewState) target).menuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    @Override
    public void onStatusChanged(int value) {
    }

    /**
     * A request concerning target's own root menu is not forwarded and returns false. For any
     * other menu the value is cast to SubMenuModel, and when a callback is present its answer
     * becomes the result.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        MenuPresenterBase presenter = (MenuPresenterBase) target;
        if (menu != presenter.menu) {
            ((SubMenuBuilder) menu).getItem().getClass();
            MenuPresenter.Callback callback = presenter.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    /**
     * Dispatches response handling on kind; the order of the case labels has no effect. Any kind
     * without its own label, such as 22 or 23, falls to the default branch and is treated as the
     * merchant order message list.
     */
    @Override
    public final void onResponse(int statusCode, String errorMessage, JSONObject data) {
        switch (this.kind) {
            case 27:
                handleMerchantOrderDetail(statusCode, errorMessage, data);
                return;
            case 26:
                handleMerchantGoodsDeleted(statusCode, errorMessage, data);
                return;
            case 25:
                handleMerchantAfterSaleCounts(statusCode, errorMessage, data);
                return;
            case 24:
                handleMerchantAfterSaleDetail(statusCode, errorMessage, data);
                return;
            default: {
                MerchantOrderMessageActivity activity = (MerchantOrderMessageActivity) this.target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                JSONObject responseData = HttpApi.getDataObject(data);
                // The list is passed on whatever the status code, so a failed or empty response
                // hands showOrders null, the same value onError's default branch passes.
                JSONArray orders = responseData == null ? null : responseData.optJSONArray("list");
                activity.showOrders(orders);
                return;
            }
            case 21:
                handleMapResults(statusCode, errorMessage, data);
                return;
            case 20:
                handleMapAddressResult(statusCode, errorMessage, data);
                return;
            case 19:
                handleLotteryResult(statusCode, errorMessage, data);
                return;
            case 18:
                handleLogisticsResult(statusCode, errorMessage, data);
                return;
            case 17: {
                // Kind 17, fee summary: a 401 or 403 clears the session and redirects to login;
                // otherwise the total and one row per category are drawn from the response.
                LivingFeeSummaryActivity activity = (LivingFeeSummaryActivity) target;
                Format formatter = activity.amountFormat;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    ViewUtils2.clearSession(activity);
                    AppUtils.redirectToLogin(activity);
                    return;
                }
                JSONObject responseData = HttpApi.getDataObject(data);
                if (statusCode != 200 || responseData == null) {
                    ToastUtils.show(activity, errorMessage.isEmpty() ? activity.getString(R.string.wallet_load_failed) : errorMessage);
                    return;
                }
                // Amounts are parsed as BigDecimal and formatted with the activity's amountFormat;
                // text that BigDecimal rejects is shown exactly as received, and an empty value
                // shows recharge_amount_zero. A missing key yields "0", which is formatted like
                // any other amount.
                String amount = responseData.optString("property_total", "0");
                if (amount == null || amount.isEmpty()) {
                    amount = activity.getString(R.string.recharge_amount_zero);
                } else {
                    try {
                        amount = formatter.format(new BigDecimal(amount));
                    } catch (NumberFormatException ignored) {
                    }
                }
                activity.totalView.setText(activity.getString(R.string.living_fee_summary_amount, amount));
                // Category rows are rebuilt from scratch on each response, so the empty view below
                // reflects only this response.
                activity.categoriesLayout.removeAllViews();
                JSONArray summaryList = responseData.optJSONArray("property_by_category");
                if (summaryList != null) {
                    for (int index = 0; index < summaryList.length(); index++) {
                        JSONObject summary = summaryList.optJSONObject(index);
                        if (summary == null) {
                            continue;
                        }
                        View row = activity.getLayoutInflater().inflate(R.layout.item_fee_category_summary, activity.categoriesLayout, false);
                        TextView iconView = row.findViewById(R.id.tvCategoryIcon);
                        TextView nameView = row.findViewById(R.id.tvCategoryName);
                        TextView amountView = row.findViewById(R.id.tvCategoryAmount);
                        String category = summary.optString("category_code", "");
                        String label = summary.optString("name", "");
                        nameView.setText(label);
                        // The icon badge shows the first character of the category name, and stays
                        // blank for an empty name.
                        iconView.setText(label.isEmpty() ? "" : label.substring(0, 1));

                        // Colors are chosen in three tiers: the server's icon_color and
                        // icon_text_color, then the pair stored in CATEGORY_COLORS under the
                        // category code, then a built-in pair. Color.parseColor throws on empty or
                        // malformed input, which is what moves each choice to the next tier.
                        String[] defaultColors = LivingFeeSummaryActivity.CATEGORY_COLORS.get(category);
                        if (defaultColors == null) {
                            defaultColors = new String[]{"#EEF2FF", "#5B6BF5"};
                        }
                        int backgroundColor;
                        String backgroundValue = summary.optString("icon_color", "");
                        try {
                            backgroundColor = Color.parseColor(backgroundValue);
                        } catch (Exception ignored) {
                            try {
                                backgroundColor = Color.parseColor(defaultColors[0]);
                            } catch (Exception ex2) {
                                backgroundColor = 0xFFEEF2FF;
                            }
                        }
                        int iconTextColor;
                        String textColorValue = summary.optString("icon_text_color", "");
                        try {
                            iconTextColor = Color.parseColor(textColorValue);
                        } catch (Exception ignored) {
                            try {
                                iconTextColor = Color.parseColor(defaultColors[1]);
                            } catch (Exception ex2) {
                                iconTextColor = 0xFFEEF2FF;
                            }
                        }
                        GradientDrawable iconBackground = new GradientDrawable();
                        iconBackground.setShape(GradientDrawable.RECTANGLE);
                        iconBackground.setCornerRadius(ViewUtils2.dpToPx(row.getContext(), 10F));
                        iconBackground.setColor(backgroundColor);
                        iconView.setBackground(iconBackground);
                        iconView.setTextColor(iconTextColor);

                        String amountValue = summary.optString("amount", "0");
                        if (amountValue == null || amountValue.isEmpty()) {
                            amountValue = activity.getString(R.string.recharge_amount_zero);
                        } else {
                            try {
                                amountValue = formatter.format(new BigDecimal(amountValue));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        amountView.setText(activity.getString(R.string.living_fee_summary_amount, amountValue));
                        // Tapping a row passes the category code to ActionClickListener with code
                        // 6.
                        row.setOnClickListener(new ClickActionListener(activity, category, (byte) 6));
                        activity.categoriesLayout.addView(row);
                    }
                }
                // The empty view depends on how many rows were actually added, so a list
                // containing only non-object entries still shows it.
                activity.emptyView.setVisibility(activity.categoriesLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                return;
            }
            case 16: {
                // Kind 16, records of one fee category. loaded is cleared on every response that
                // reaches a live activity, including auth and load failures.
                LivingFeeCategoryActivity activity = (LivingFeeCategoryActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.loaded = false;
                if (statusCode == 401 || statusCode == 403) {
                    ViewUtils2.clearSession(activity);
                    AppUtils.redirectToLogin(activity);
                    return;
                }
                JSONObject responseData = HttpApi.getDataObject(data);
                if (statusCode != 200 || responseData == null) {
                    // On failure the empty view is hidden and a toast is shown, while records
                    // already on screen stay in place.
                    activity.emptyView.setVisibility(View.GONE);
                    ToastUtils.show(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.wallet_load_failed) : errorMessage);
                    return;
                }
                // The total is shown exactly as sent, without amount formatting, defaulting to
                // 0.00 when the key is missing.
                activity.statAmount.setText(responseData.optString("total_amount", "0.00"));
                activity.recordsLayout.removeAllViews();
                JSONArray recordList = responseData.optJSONArray("list");
                if (recordList != null) {
                    for (int index = 0; index < recordList.length(); index++) {
                        JSONObject record = recordList.optJSONObject(index);
                        if (record == null) {
                            continue;
                        }
                        // Each record is a rounded white row with 15dp horizontal and 14dp
                        // vertical padding and a 12dp gap below it.
                        LinearLayout row = new LinearLayout(activity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.TOP);
                        GradientDrawable rowBackground = new GradientDrawable();
                        rowBackground.setColor(Color.WHITE);
                        rowBackground.setCornerRadius(ViewUtils2.dpToPx(activity, 10F));
                        row.setBackground(rowBackground);
                        int horizontalPadding = ViewUtils2.dpToPx(activity, 15F);
                        int verticalPadding = ViewUtils2.dpToPx(activity, 14F);
                        row.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rowParams.bottomMargin = ViewUtils2.dpToPx(activity, 12F);
                        row.setLayoutParams(rowParams);

                        TextView iconView = new TextView(activity);
                        int iconSize = ViewUtils2.dpToPx(activity, 36F);
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                        iconView.setGravity(Gravity.CENTER);
                        iconView.setTextSize(16F);
                        // Every row's round icon shows the first character of the activity's
                        // categoryLabel, not of the record, and stays blank for an empty label.
                        iconView.setText(activity.categoryLabel.isEmpty() ? "" : activity.categoryLabel.substring(0, 1));
                        iconView.setTextColor(activity.accentColor);
                        GradientDrawable iconBackground = new GradientDrawable();
                        iconBackground.setShape(GradientDrawable.OVAL);
                        iconBackground.setColor(0xFFEEF4FF);
                        iconView.setBackground(iconBackground);
                        row.addView(iconView);

                        LinearLayout textColumn = new LinearLayout(activity);
                        textColumn.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
                        textParams.leftMargin = ViewUtils2.dpToPx(activity, 12F);
                        textParams.rightMargin = ViewUtils2.dpToPx(activity, 8F);
                        textColumn.setLayoutParams(textParams);

                        // A record without fee_type is titled with the category label;
                        // lfc_record_title combines pay_year and that text, and the title is cut
                        // to one line with an ellipsis.
                        String title = record.optString("fee_type", "");
                        if (title.isEmpty()) {
                            title = activity.categoryLabel;
                        }
                        TextView titleView = new TextView(activity);
                        titleView.setText(activity.getString(R.string.lfc_record_title, record.optString("pay_year", ""), title));
                        titleView.setTextColor(0xFF1A1A1A);
                        titleView.setTextSize(15F);
                        titleView.setMaxLines(1);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        textColumn.addView(titleView);

                        TextView roomView = new TextView(activity);
                        MiscUtils.setOptText(record, "room_label", "", roomView, 0xFF999999);
                        roomView.setTextSize(13F);
                        roomView.setMaxLines(1);
                        roomView.setEllipsize(TextUtils.TruncateAt.END);
                        roomView.setPadding(0, ViewUtils2.dpToPx(activity, 4F), 0, 0);
                        textColumn.addView(roomView);

                        String payTime = record.optString("pay_time", "");
                        // Pay times longer than 16 characters keep only their first 16, so a
                        // 19-character value loses its last three; shorter values are shown
                        // unchanged.
                        if (payTime.length() > 16) {
                            payTime = payTime.substring(0, 16);
                        }
                        TextView timeView = new TextView(activity);
                        timeView.setText(payTime);
                        timeView.setTextColor(0xFFB3B3B3);
                        timeView.setTextSize(12F);
                        timeView.setPadding(0, ViewUtils2.dpToPx(activity, 3F), 0, 0);
                        textColumn.addView(timeView);
                        row.addView(textColumn);

                        LinearLayout statusColumn = new LinearLayout(activity);
                        statusColumn.setOrientation(LinearLayout.VERTICAL);
                        statusColumn.setGravity(Gravity.END);
                        statusColumn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView amountView = new TextView(activity);
                        amountView.setText(activity.getString(R.string.lfc_amount, record.optString("pay_amount", "0.00")));
                        amountView.setTextColor(0xFF1A1A1A);
                        amountView.setTextSize(16F);
                        statusColumn.addView(amountView);

                        // Missing order_status reads as 1. When status_text is empty the label
                        // follows the code: 0 pending, 3 cancelled, 2 failed, anything else done.
                        // The tag colors always follow the code, even when status_text is present.
                        int orderStatus = record.optInt("order_status", 1);
                        TextView statusView = new TextView(activity);
                        statusView.setTextSize(11F);
                        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        statusParams.topMargin = ViewUtils2.dpToPx(activity, 5F);
                        statusView.setLayoutParams(statusParams);
                        String statusText = record.optString("status_text", "");
                        if (statusText.isEmpty()) {
                            statusText = orderStatus == 0 ? activity.getString(R.string.pay_detail_pending)
                                    : orderStatus == 3 ? activity.getString(R.string.pay_detail_status_cancelled)
                                    : orderStatus == 2 ? activity.getString(R.string.lfc_status_failed)
                                    : activity.getString(R.string.lfc_status_done);
                        }
                        int foregroundColor = orderStatus == 0 ? 0xFFED7B2F : orderStatus == 3 ? 0xFF999999 : orderStatus == 2 ? 0xFFE34D59 : 0xFF1ABC9C;
                        int backgroundColor = orderStatus == 0 ? 0xFFFFF5E6 : orderStatus == 3 ? 0xFFF0F0F0 : orderStatus == 2 ? 0xFFFFEAEE : 0xFFE6F7ED;
                        ViewUtils2.applyTagStyle(4F, foregroundColor, backgroundColor, statusView, statusText);
                        statusColumn.addView(statusView);
                        row.addView(statusColumn);

                        // The whole record object is handed to ActionClickListener with code 5, so
                        // the click can use any field of it.
                        row.setOnClickListener(new ClickActionListener(activity, record, (byte) 5));
                        activity.recordsLayout.addView(row);
                    }
                }
                // When no rows were added, the empty view names the category through lfc_empty;
                // otherwise it is hidden.
                boolean empty = activity.recordsLayout.getChildCount() == 0;
                activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    activity.emptyView.setText(activity.getString(R.string.lfc_empty, activity.categoryLabel));
                }
                return;
            }
            case 15: {
                // Kind 15, the fee category grid. Unlike the other branches it reads the top-level
                // data array directly instead of going through HttpApi.getDataObject, and it
                // parses categories only for a 200 response.
                LivingFeeActivity activity = (LivingFeeActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    // Session expiry only calls showLoginExpiredToast; the grid and empty views
                    // are left as they were.
                    AppUtils.showLoginExpiredToast(activity, R.string.living_fee_login_expired);
                    return;
                }
                JSONArray dataList = data.optJSONArray("data");
                List<FeeCategory> categories = new ArrayList<>();
                if (statusCode == 200 && dataList != null) {
                    for (int index = 0; index < dataList.length(); index++) {
                        JSONObject item = dataList.optJSONObject(index);
                        HashSet codeSet = LivingFeeActivity.codeSet;
                        FeeCategory category;
                        if (item == null) {
                            category = null;
                        } else {
                            category = new FeeCategory();
                            // Each category starts with the default icon and text colors, and a
                            // server color replaces one only when Color.parseColor accepts it. The
                            // multi-catch covers malformed values and also empty strings, whose
                            // first-character check throws an index error.
                            category.iconColor = 0xFFEEF2FF;
                            int textColor = 0xFF5B6BF5;
                            category.iconTextColor = 0xFF5B6BF5;
                            category.code = item.optString("code", "");
                            category.name = item.optString("name", "");
                            category.icon = item.optString("icon", "");
                            String iconColorValue = item.optString("icon_color", "");
                            int iconColor = 0xFFEEF2FF;
                            try {
                                iconColor = Color.parseColor(iconColorValue);
                            } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) {
                            }
                            category.iconColor = iconColor;
                            String textColorValue = item.optString("icon_text_color", "");
                            try {
                                textColor = Color.parseColor(textColorValue);
                            } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) {
                            }
                            category.iconTextColor = textColor;
                        }
                        if (category != null) {
                            categories.add(category);
                        }
                    }
                }
                HashSet codeSet = LivingFeeActivity.codeSet;
                activity.feeGrid.removeAllViews();
                // The grid is cleared and the empty and footer views toggled before drawing, so a
                // 200 response with no usable categories shows living_fee_empty and hides the
                // footer.
                boolean empty = categories.isEmpty();
                activity.feeEmptyView.setText(R.string.living_fee_empty);
                activity.feeEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                activity.feeFooterView.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (!empty) {
                    // three cells per row; the last row is padded with empty views
                    int rowEnd;
                    // After each row, index jumps to rowEnd. Example with 5 categories: the first
                    // row takes indices 0 to 2 and needs no filler; the second row has rowEnd 6
                    // and filled 5, draws cells 3 and 4 and adds one filler, so both cells keep
                    // one-third widths.
                    for (int index = 0; index < categories.size(); index = rowEnd) {
                        LinearLayout row = new LinearLayout(activity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (index > 0) {
                            rowParams.topMargin = ViewUtils2.dpToPx(activity, 12F);
                        }
                        row.setLayoutParams(rowParams);
                        rowEnd = index + 3;
                        int filled = Math.min(rowEnd, categories.size());
                        for (; index < filled; index++) {
                            FeeCategory category = categories.get(index);
                            LinearLayout cell = new LinearLayout(activity);
                            cell.setOrientation(LinearLayout.VERTICAL);
                            cell.setGravity(Gravity.CENTER_HORIZONTAL);
                            cell.setPadding(ViewUtils2.dpToPx(activity, 6F), ViewUtils2.dpToPx(activity, 18F),
                                    ViewUtils2.dpToPx(activity, 6F), ViewUtils2.dpToPx(activity, 18F));
                            cell.setClickable(true);
                            cell.setBackgroundResource(android.R.color.transparent);
                            int cellColor = category.iconColor;
                            GradientDrawable cellBackground = new GradientDrawable();
                            cellBackground.setShape(GradientDrawable.RECTANGLE);
                            cellBackground.setCornerRadius(ViewUtils2.dpToPx(activity, 12F));
                            cellBackground.setColor(cellColor);
                            cell.setBackground(cellBackground);
                            // Width 0 with weight 1 gives every cell and every filler an equal
                            // share of the row, which is why fillers are needed in a short last
                            // row.
                            cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
                            cell.setOnClickListener(new ClickActionListener(activity, category, (byte) 4));
                            String icon = category.icon;
                            // A non-empty icon URL loads a 36dp image; otherwise a 40dp letter
                            // badge shows the first character of the name in the category's text
                            // color.
                            if (icon != null && !icon.isEmpty()) {
                                ImageView iconView = new ImageView(activity);
                                iconView.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(activity, 36F),
                                        ViewUtils2.dpToPx(activity, 36F)));
                                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                String iconUrl = category.icon;
                                ImageLoader.load(ViewUtils2.dpToPx(activity, 36F), 0, iconView, iconUrl);
                                cell.addView(iconView);
                            } else {
                                TextView letterView = new TextView(activity);
                                letterView.setText(category.name.isEmpty() ? "" : category.name.substring(0, 1));
                                letterView.setTextSize(20F);
                                letterView.setTypeface(null, Typeface.BOLD);
                                letterView.setIncludeFontPadding(false);
                                letterView.setTextColor(category.iconTextColor);
                                LinearLayout.LayoutParams letterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                letterParams.width = ViewUtils2.dpToPx(activity, 40F);
                                letterParams.height = ViewUtils2.dpToPx(activity, 40F);
                                letterParams.gravity = Gravity.CENTER;
                                letterView.setGravity(Gravity.CENTER);
                                letterView.setLayoutParams(letterParams);
                                cell.addView(letterView);
                            }
                            TextView nameView = new TextView(activity);
                            nameView.setText(category.name);
                            nameView.setTextSize(14F);
                            nameView.setIncludeFontPadding(false);
                            nameView.setTextColor(category.iconTextColor);
                            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nameParams.topMargin = ViewUtils2.dpToPx(activity, 8F);
                            nameView.setGravity(Gravity.CENTER);
                            nameView.setLayoutParams(nameParams);
                            cell.addView(nameView);
                            // Only cells whose index is a multiple of 3, the first cell of each
                            // row, get the 12dp right margin.
                            LinearLayout.LayoutParams cellParams = (LinearLayout.LayoutParams) cell.getLayoutParams();
                            if (index % 3 == 0) {
                                cellParams.rightMargin = ViewUtils2.dpToPx(activity, 12F);
                            }
                            row.addView(cell);
                        }
                        for (; filled < rowEnd; filled++) {
                            View filler = new View(activity);
                            filler.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1F));
                            if (filled % 3 == 0) {
                                ((LinearLayout.LayoutParams) filler.getLayoutParams()).rightMargin = ViewUtils2.dpToPx(activity, 12F);
                            }
                            row.addView(filler);
                        }
                        activity.feeGrid.addView(row);
                    }
                }
                // Categories are parsed only for a 200, so this block runs for every non-200
                // reply. It replaces the empty text with living_fee_load_failed, hides the footer,
                // and toasts the server message when one was sent.
                if (statusCode != 200 && categories.isEmpty()) {
                    activity.feeGrid.removeAllViews();
                    activity.feeEmptyView.setText(R.string.living_fee_load_failed);
                    activity.feeEmptyView.setVisibility(View.VISIBLE);
                    activity.feeFooterView.setVisibility(View.GONE);
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        ToastUtils.show(activity, errorMessage);
                    }
                }
                return;
            }
            case 14: {
                // Kind 14, invoice list: keeps only entries whose order_status is 1, treating a
                // missing order_status as 1, stores them in activity.invoices and has the activity
                // redraw from that array.
                InvoiceActivity activity = (InvoiceActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    ViewUtils2.clearSession(activity);
                    AppUtils.redirectToLogin(activity);
                    return;
                }
                JSONObject responseData = HttpApi.getDataObject(data);
                if (statusCode == 200 && responseData != null) {
                    JSONArray filtered = new JSONArray();
                    JSONArray invoiceList = responseData.optJSONArray("list");
                    if (invoiceList != null) {
                        for (int index = 0; index < invoiceList.length(); index++) {
                            JSONObject invoice = invoiceList.optJSONObject(index);
                            if (invoice != null && invoice.optInt("order_status", 1) == 1) {
                                filtered.put(invoice);
                            }
                        }
                    }
                    activity.invoices = filtered;
                    activity.renderInvoices();
                    return;
                }
                // A non-200 status or missing data object toasts the server message or
                // invoice_center_load_failed and keeps the previous list untouched.
                ToastUtils.show(activity, errorMessage.isEmpty() ? activity.getString(R.string.invoice_center_load_failed) : errorMessage);
                return;
            }
            case 6: {
                // Kind 6, avatar profile: session expiry shows avatar_login_expired, and a failed
                // load only toasts.
                AvatarActivity activity = (AvatarActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    AppUtils.showLoginExpiredToast(activity, R.string.avatar_login_expired);
                    return;
                }
                JSONObject responseData = HttpApi.getDataObject(data);
                if (statusCode != 200 || responseData == null) {
                    ToastUtils.show(activity, errorMessage.isEmpty() ? activity.getString(R.string.avatar_load_failed) : errorMessage);
                    return;
                }
                // The nickname is trimmed, so whitespace alone counts as blank and shows
                // avatar_default_name. avatarUrl is assigned before showAvatar runs so that method
                // sees the new value.
                String nickname = responseData.optString("nickname", "").trim();
                activity.nicknameText.setText(nickname.isEmpty() ? activity.getString(R.string.avatar_default_name) : nickname);
                activity.avatarUrl = responseData.optString("avatar", "");
                activity.showAvatar();
                return;
            }
            case 3: {
                // Kind 3 is the result of cancelling an after-sale request: success toasts and
                // reloads the list through loadData(true), while failure only toasts.
                AfterSaleListActivity activity = (AfterSaleListActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (statusCode == 200) {
                    ToastUtils.show(activity, R.string.after_sale_cancel_success);
                    activity.loadData(true);
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.after_sale_cancel_failed) : errorMessage);
                }
                return;
            }
            case 2: {
                // Kind 2, buyer after-sale detail: builds the timeline, goods, merchant, info,
                // image, return and exchange logistics and order cards, then shows the bottom bar
                // only for one type and status pair.
                AfterSaleDetailActivity activity = (AfterSaleDetailActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The loading text is hidden at once and shown again only on failure, with the
                // error text, while the content scroll is hidden.
                activity.loadingText.setVisibility(View.GONE);
                JSONObject responseData = HttpApi.getDataObject(data);
                if (statusCode != 200 || responseData == null) {
                    activity.contentScroll.setVisibility(View.GONE);
                    activity.loadingText.setVisibility(View.VISIBLE);
                    activity.loadingText.setText(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.aad_load_failed) : errorMessage);
                    return;
                }
                activity.contentLayout.removeAllViews();
                activity.contentScroll.setVisibility(View.VISIBLE);
                activity.loadingText.setVisibility(View.GONE);
                LinearLayout timelineCard = activity.createCard(activity.getString(R.string.aad_section_timeline));
                TextView statusText = new TextView(activity);
                MiscUtils.setOptText(responseData, "statusText", "", statusText, 0xFF169DFF);
                statusText.setTextSize(15F);
                statusText.setTypeface(Typeface.DEFAULT_BOLD);
                timelineCard.addView(statusText);

                int type = responseData.optInt("type", 0);
                String typeText = responseData.optString("typeText", "");
                String reason = responseData.optString("reason", "");
                String applyTime = responseData.optString("applyTime", "");
                String auditTime = responseData.optString("auditTime", "");
                String auditRemark = responseData.optString("auditRemark", "");
                String returnTime = responseData.optString("returnTime", "");
                String returnLogistics = responseData.optString("returnLogistics", "");
                String returnTrackingNo = responseData.optString("returnTrackingNo", "");
                String receiptTime = responseData.optString("receiptTime", "");
                String exchangeTime = responseData.optString("exchangeTime", "");
                String exchangeCompany = responseData.optString("exchangeCompany", "");
                String exchangeLogistics = responseData.optString("exchangeLogistics", "");
                String completeTime = responseData.optString("completeTime", "");
                String refundTime = responseData.optString("refundTime", "");
                // A missing refundAmount reads as 0.0, which suppresses the refund description,
                // the refund total and the refund info row.
                double refundAmount = responseData.optDouble("refundAmount", 0.0);
                String closeTime = responseData.optString("closeTime", "");
                String closeReason = responseData.optString("closeReason", "");

                // The first timeline item is the application, titled with typeText or
                // aad_default_type followed by aad_apply_suffix; it is the only item passed true.
                String applyTitle = (TextUtils.isEmpty(typeText) ? activity.getString(R.string.aad_default_type) : typeText) + activity.getString(R.string.aad_apply_suffix);
                activity.addTimelineItem(timelineCard, applyTime, applyTitle,
                        TextUtils.isEmpty(reason) ? "" : activity.getString(R.string.aad_reason_prefix) + reason, true);
                if (!TextUtils.isEmpty(auditTime)) {
                    // Status 10 marks the audit as rejected and any other status as passed.
                    String auditTitle = activity.getString(responseData.optInt("status", 0) == 10 ? R.string.aad_audit_reject : R.string.aad_audit_pass);
                    activity.addTimelineItem(timelineCard, auditTime, auditTitle,
                            TextUtils.isEmpty(auditRemark) ? "" : activity.getString(R.string.aad_remark_prefix) + auditRemark, false);
                }
                if (!TextUtils.isEmpty(returnTime)) {
                    // The return item gets a logistics line when either the company or the
                    // tracking number is present, and both go into aad_logistics_desc even if one
                    // is empty.
                    String logisticsText = TextUtils.isEmpty(returnLogistics) && TextUtils.isEmpty(returnTrackingNo) ? "" : activity.getString(R.string.aad_logistics_desc, returnLogistics, returnTrackingNo);
                    activity.addTimelineItem(timelineCard, returnTime, activity.getString(R.string.aad_user_return), logisticsText, false);
                }
                if (!TextUtils.isEmpty(receiptTime)) {
                    activity.addTimelineItem(timelineCard, receiptTime, activity.getString(R.string.aad_merchant_receipt), "", false);
                }
                // Order matters for types 2 and 3: the user-confirm item follows shipping and
                // comes before the refund, while for other types the completed item comes after
                // the refund. The merchant shipping item is never shown for type 1.
                if (!TextUtils.isEmpty(exchangeTime) && type != 1) {
                    String logisticsText = TextUtils.isEmpty(exchangeCompany) ? "" : activity.getString(R.string.aad_logistics_desc, exchangeCompany, exchangeLogistics);
                    activity.addTimelineItem(timelineCard, exchangeTime, activity.getString(R.string.aad_merchant_ship), logisticsText, false);
                }
                if (!TextUtils.isEmpty(completeTime) && (type == 2 || type == 3)) {
                    activity.addTimelineItem(timelineCard, completeTime, activity.getString(R.string.aad_user_confirm), "", false);
                }
                if (!TextUtils.isEmpty(refundTime)) {
                    // Refund amounts are printed with two decimals under Locale.CHINA, so 12.5
                    // becomes 12.50; a non-positive amount leaves the description empty.
                    String refundDesc = refundAmount > 0.0D
                            ? activity.getString(R.string.aad_refund_desc, String.format(Locale.CHINA, "%.2f", refundAmount)) : "";
                    activity.addTimelineItem(timelineCard, refundTime, activity.getString(R.string.aad_refund_done), refundDesc, false);
                }
                if (!TextUtils.isEmpty(completeTime) && type != 2 && type != 3) {
                    activity.addTimelineItem(timelineCard, completeTime, activity.getString(R.string.aad_completed), "", false);
                }
                if (!TextUtils.isEmpty(closeTime)) {
                    activity.addTimelineItem(timelineCard, closeTime, activity.getString(R.string.aad_closed), closeReason, false);
                }
                activity.contentLayout.addView(timelineCard);

                LinearLayout goodsCard = activity.createCard(activity.getString(R.string.aad_section_goods));
                JSONArray goodsList = responseData.optJSONArray("goodsList");
                // With a non-empty goodsList, each object is drawn with the top-level quantity,
                // followed by a divider and the total refund when refundAmount is positive.
                // Without it, goodsInfo is drawn if present, or a short no-goods note.
                if (goodsList != null && goodsList.length() != 0) {
                    for (int index = 0; index < goodsList.length(); index++) {
                        JSONObject goods = goodsList.optJSONObject(index);
                        if (goods != null) {
                            goodsCard.addView(activity.createGoodsRow(goods, responseData.optInt("quantity", 0)));
                        }
                    }
                    double totalRefund = responseData.optDouble("refundAmount", 0.0);
                    if (totalRefund > 0.0D) {
                        View divider = new View(activity);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(activity, 1F));
                        dividerParams.topMargin = ViewUtils2.dpToPx(activity, 10F);
                        divider.setLayoutParams(dividerParams);
                        divider.setBackgroundColor(0xFFEEEEEE);
                        goodsCard.addView(divider);
                        TextView totalRefundText = new TextView(activity);
                        totalRefundText.setText(activity.getString(R.string.aad_refund_total, String.format(Locale.CHINA, "%.2f", totalRefund)));
                        totalRefundText.setTextColor(0xFFFA5151);
                        totalRefundText.setTextSize(13F);
                        totalRefundText.setTypeface(Typeface.DEFAULT_BOLD);
                        totalRefundText.setGravity(Gravity.END);
                        totalRefundText.setPadding(0, ViewUtils2.dpToPx(activity, 10F), 0, 0);
                        goodsCard.addView(totalRefundText);
                    }
                } else {
                    JSONObject goodsInfo = responseData.optJSONObject("goodsInfo");
                    if (goodsInfo != null) {
                        goodsCard.addView(activity.createGoodsRow(goodsInfo, responseData.optInt("quantity", 0)));
                    } else {
                        TextView emptyText = new TextView(activity);
                        emptyText.setText(R.string.aad_no_goods);
                        emptyText.setTextColor(0xFF999999);
                        emptyText.setTextSize(12F);
                        goodsCard.addView(emptyText);
                    }
                }
                activity.contentLayout.addView(goodsCard);

                LinearLayout merchantCard = activity.createCard(activity.getString(R.string.aad_section_merchant));
                JSONObject merchantInfo = responseData.optJSONObject("merchantInfo");
                LinearLayout merchantRow = new LinearLayout(activity);
                merchantRow.setOrientation(LinearLayout.HORIZONTAL);
                merchantRow.setGravity(Gravity.CENTER_VERTICAL);
                ImageView logoView = new ImageView(activity);
                int logoSize = ViewUtils2.dpToPx(activity, 40F);
                logoView.setLayoutParams(new LinearLayout.LayoutParams(logoSize, logoSize));
                logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A missing merchantInfo loads an empty URL for the logo and shows
                // after_sale_unknown_merchant as the name.
                ImageLoader.load(logoSize, 6, logoView, merchantInfo == null ? "" : merchantInfo.optString("shopLogo", ""));
                merchantRow.addView(logoView);
                TextView merchantNameText = new TextView(activity);
                merchantNameText.setText(merchantInfo == null ? activity.getString(R.string.after_sale_unknown_merchant) : merchantInfo.optString("merchantName", ""));
                merchantNameText.setTextColor(0xFF333333);
                merchantNameText.setTextSize(14F);
                merchantNameText.setTypeface(Typeface.DEFAULT_BOLD);
                LinearLayout.LayoutParams merchantTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
                merchantTextParams.leftMargin = ViewUtils2.dpToPx(activity, 10F);
                merchantNameText.setLayoutParams(merchantTextParams);
                merchantRow.addView(merchantNameText);
                merchantCard.addView(merchantRow);
                activity.contentLayout.addView(merchantCard);

                LinearLayout infoCard = activity.createCard(activity.getString(R.string.aad_section_info));
                activity.addInfoRow(infoCard, activity.getString(R.string.aad_after_sale_no), responseData.optString("afterSaleNo", ""), false);
                activity.addInfoRow(infoCard, activity.getString(R.string.aad_type), responseData.optString("typeText", ""), false);
                activity.addInfoRow(infoCard, activity.getString(R.string.aad_reason), responseData.optString("reason", ""), false);
                String descriptionText = responseData.optString("description", "");
                if (!TextUtils.isEmpty(descriptionText)) {
                    activity.addInfoRow(infoCard, activity.getString(R.string.aad_description), descriptionText, false);
                }
                double refundDisplay = responseData.optDouble("refundAmount", 0.0);
                if (refundDisplay > 0.0D) {
                    // The refund row is the only info row in this card passed true, and it appears
                    // only for a positive amount.
                    activity.addInfoRow(infoCard, activity.getString(R.string.aad_refund_amount), String.format(Locale.CHINA, "%.2f", refundDisplay), true);
                }
                activity.addInfoRow(infoCard, activity.getString(R.string.aad_apply_time), responseData.optString("applyTime", ""), false);
                activity.contentLayout.addView(infoCard);

                JSONArray images = responseData.optJSONArray("images");
                LinearLayout imagesCard = null;
                if (images != null && images.length() != 0) {
                    imagesCard = activity.createCard(activity.getString(R.string.aad_section_images));
                    int imageSize = ViewUtils2.dpToPx(activity, 74F);
                    int imageGap = ViewUtils2.dpToPx(activity, 8F);
                    LinearLayout currentRow = null;
                    int imageCount = 0;
                    // Entries may be objects, where viewpath is preferred and url is the fallback,
                    // or plain values turned into text; a JSON null becomes the text null and is
                    // cleared. Empty URLs are skipped.
                    for (int index = 0; index < images.length(); index++) {
                        Object imageItem = images.opt(index);
                        String imageUrl = "";
                        if (imageItem != null) {
                            if (imageItem instanceof JSONObject) {
                                JSONObject imageJson = (JSONObject) imageItem;
                                imageUrl = imageJson.optString("viewpath", "");
                                if (TextUtils.isEmpty(imageUrl)) {
                                    imageUrl = imageJson.optString("url", "");
                                }
                            } else {
                                imageUrl = String.valueOf(imageItem);
                                if ("null".equals(imageUrl)) {
                                    imageUrl = "";
                                }
                            }
                        }
                        if (TextUtils.isEmpty(imageUrl)) {
                            continue;
                        }
                        // imageCount counts only drawn images, so a new row starts every four
                        // images regardless of skipped entries; five URLs give a row of four and a
                        // row of one.
                        if (imageCount % 4 == 0) {
                            currentRow = new LinearLayout(activity);
                            currentRow.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            rowParams.bottomMargin = imageGap;
                            currentRow.setLayoutParams(rowParams);
                            imagesCard.addView(currentRow);
                        }
                        ImageView imageView = new ImageView(activity);
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                        imageParams.rightMargin = imageGap;
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.load(imageSize, 6, imageView, imageUrl);
                        // Each image passes its own URL to ActionClickListener with code 1.
                        imageView.setOnClickListener(new ClickActionListener(activity, imageUrl, (byte) 1));
                        // currentRow is always set by this point, since the first drawn image has
                        // imageCount 0 and creates the first row.
                        if (currentRow != null) {
                            currentRow.addView(imageView);
                        }
                        imageCount++;
                    }
                }
                if (imagesCard != null) {
                    activity.contentLayout.addView(imagesCard);
                }

                String returnCompany = responseData.optString("returnLogistics", "");
                String returnTrackingText = responseData.optString("returnTrackingNo", "");
                LinearLayout returnLogisticsCard = null;
                // Each logistics card is added only when one of its fields is present, and each
                // row only when its own value is; the pickup code row appears only inside the
                // exchange card.
                if (!TextUtils.isEmpty(returnCompany) || !TextUtils.isEmpty(returnTrackingText)) {
                    returnLogisticsCard = activity.createCard(activity.getString(R.string.aad_section_return_logistics));
                    if (!TextUtils.isEmpty(returnCompany)) {
                        activity.addInfoRow(returnLogisticsCard, activity.getString(R.string.aad_logistics_company), returnCompany, false);
                    }
                    if (!TextUtils.isEmpty(returnTrackingText)) {
                        activity.addInfoRow(returnLogisticsCard, activity.getString(R.string.aad_tracking_no), returnTrackingText, false);
                    }
                }
                if (returnLogisticsCard != null) {
                    activity.contentLayout.addView(returnLogisticsCard);
                }

                String exchangeCompanyText = responseData.optString("exchangeCompany", "");
                String exchangeLogisticsText = responseData.optString("exchangeLogistics", "");
                LinearLayout exchangeLogisticsCard = null;
                if (!TextUtils.isEmpty(exchangeCompanyText) || !TextUtils.isEmpty(exchangeLogisticsText)) {
                    exchangeLogisticsCard = activity.createCard(activity.getString(R.string.aad_section_exchange_logistics));
                    if (!TextUtils.isEmpty(exchangeCompanyText)) {
                        activity.addInfoRow(exchangeLogisticsCard, activity.getString(R.string.aad_logistics_company), exchangeCompanyText, false);
                    }
                    if (!TextUtils.isEmpty(exchangeLogisticsText)) {
                        activity.addInfoRow(exchangeLogisticsCard, activity.getString(R.string.aad_tracking_no), exchangeLogisticsText, false);
                    }
                    String pickupCode = responseData.optString("pickupCode", "");
                    if (!TextUtils.isEmpty(pickupCode)) {
                        activity.addInfoRow(exchangeLogisticsCard, activity.getString(R.string.aad_pickup_code), pickupCode, false);
                    }
                }
                if (exchangeLogisticsCard != null) {
                    activity.contentLayout.addView(exchangeLogisticsCard);
                }

                LinearLayout orderCard = activity.createCard(activity.getString(R.string.aad_section_order));
                JSONObject orderInfo = responseData.optJSONObject("orderInfo");
                // Without orderInfo the order card still appears, holding a single dash instead of
                // rows.
                if (orderInfo == null) {
                    TextView dashText = new TextView(activity);
                    dashText.setText("-");
                    dashText.setTextColor(0xFF999999);
                    dashText.setTextSize(12F);
                    orderCard.addView(dashText);
                } else {
                    activity.addInfoRow(orderCard, activity.getString(R.string.aad_order_no), orderInfo.optString("orderNo", ""), false);
                    activity.addInfoRow(orderCard, activity.getString(R.string.aad_order_status), orderInfo.optString("orderStatusText", ""), false);
                    String deliveryTypeText = orderInfo.optString("deliveryTypeText", "");
                    if (!TextUtils.isEmpty(deliveryTypeText)) {
                        activity.addInfoRow(orderCard, activity.getString(R.string.aad_delivery_type), deliveryTypeText, false);
                    }
                }
                activity.contentLayout.addView(orderCard);

                int responseType = responseData.optInt("type", 0);
                int responseStatus = responseData.optInt("status", 0);
                // The bottom bar shows only for type 2 or 3 at status 22. It is set on every
                // successful load, so a reload that changes the status can hide it again.
                boolean bottomVisible = (responseType == 2 || responseType == 3) && responseStatus == 22;
                activity.bottomBar.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 4: {
                AppBarLayout layout = (AppBarLayout) target;
                WeakHashMap viewMap = ViewRegistry.views;
                // For kind 4 the insets are kept only when the layout fits system windows,
                // otherwise null. Comparing with the stored value skips the draw flag update and
                // relayout when nothing changed, and the insets are always returned unconsumed.
                WindowInsetsCompat newInsets = ViewCompat.getFitsSystemWindows(layout) ? insets : null;
                if (!ObjectsCompat.equals(AppBarInsets.get(layout), newInsets)) {
                    AppBarInsets.put(layout, newInsets);
                    layout.setWillNotDraw(!(layout.getStatusBarForeground() != null && newInsets != null && newInsets.getSystemWindowInsetTop() > 0));
                    // requestLayout makes the changed insets take effect on the next layout pass.
                    layout.requestLayout();
                }
                return insets;
            }
            default: {
                WindowInsetsCompat impl = insets;
                InsetsAwareLayout container = (InsetsAwareLayout) target;
                // Default branch: new insets are stored, a positive top system-window inset turns
                // on status bar background drawing, and drawing is skipped only when there is
                // neither such an inset nor a background.
                if (!ObjectsCompat.equals(container.lastInsets, insets)) {
                    container.lastInsets = insets;
                    boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
                    container.drawStatusBarBackground = hasTopInset;
                    container.setWillNotDraw(!hasTopInset && container.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = container.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View child = container.getChildAt(index);
                            WeakHashMap childViewMap = ViewRegistry.views;
                            if (ViewCompat.getFitsSystemWindows(child)
                                    && ((InsetsAwareLayout.ChildParams) child.getLayoutParams()).behavior != null
                                    && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // Relayout happens only when the insets changed, and the insets are returned
                    // exactly as received.
                    container.requestLayout();
                }
                return insets;
            }
        }
    }

    /**
     * Runs the pending work of the owner of the PendingQueue.Entry held in target.
     */
    public final void flushPending() {
        ((androidx.fragment.app.FragmentManager) target).executePendingTransactions();
    }

    /**
     * Cancelling calls end on the Animator, which jumps it to its end values instead of leaving it
     * partway through.
     */
    @Override
    public final void onCancel() {
        ((Animator) target).end();
    }

    /**
     * Handles failures that carry only a message. Each kind mirrors its failure path in
     * onResponse, and most branches skip all work once the activity is finishing or destroyed.
     */
    @Override
    public final void onError(String errorMessage) {
        switch (kind) {
            // The loading text shows the message; unlike a failed response, the content scroll is
            // left as it is.
            case 2: {
                AfterSaleDetailActivity activity = (AfterSaleDetailActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loadingText.setVisibility(View.VISIBLE);
                    activity.loadingText.setText(errorMessage);
                }
                return;
            }
            case 3: {
                Activity activity = (AfterSaleListActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                }
                return;
            }
            case 6: {
                Activity activity = (AvatarActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                }
                return;
            }
            case 14: {
                Activity activity = (InvoiceActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                }
                return;
            }
            // Kind 15 resets the grid to the load-failed state, the same end state as a non-200
            // response, and toasts the message.
            case 15: {
                LivingFeeActivity activity = (LivingFeeActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                    HashSet codeSet = LivingFeeActivity.codeSet;
                    activity.feeGrid.removeAllViews();
                    activity.feeEmptyView.setText(R.string.living_fee_load_failed);
                    activity.feeEmptyView.setVisibility(View.VISIBLE);
                    activity.feeFooterView.setVisibility(View.GONE);
                }
                return;
            }
            // Kind 16 clears loaded just as onResponse does, hides the empty view and toasts.
            case 16: {
                LivingFeeCategoryActivity activity = (LivingFeeCategoryActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loaded = false;
                    activity.emptyView.setVisibility(View.GONE);
                    ToastUtils.show(activity, errorMessage);
                }
                return;
            }
            case 17: {
                Activity activity = (LivingFeeSummaryActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                }
                return;
            }
            // Kind 18 clears requesting and shows the message as a toast and in the page, like a
            // failed response but without the default text.
            case 18: {
                LogisticsActivity activity = (LogisticsActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.requesting = false;
                    ToastUtils.show(activity, errorMessage);
                    activity.showMessage(errorMessage);
                }
                return;
            }
            // Kinds 19 and 21 act without a lifecycle check, and kind 20 ignores errors just as a
            // failed geocode is ignored in onResponse.
            case 19:
                ((LotteryDialog) target).reset(errorMessage);
                return;
            case 20:
                break;
            case 21: {
                MapPickerActivity activity = (MapPickerActivity) target;
                activity.searching = false;
                activity.runScript("MapUI.fail(" + JSONObject.quote(TextUtils.isEmpty(errorMessage)
                        ? activity.getString(R.string.mp_map_failed) : errorMessage) + ")");
                break;
            }
            case 24: {
                MerchantAfterSaleDetailActivity activity = (MerchantAfterSaleDetailActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loadingView.setText(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.mad_load_failed) : errorMessage);
                }
                return;
            }
            // Kind 26 toasts and then falls through to kind 25's return; kind 25 itself does
            // nothing on error, leaving the tab counts as they were.
            case 26: {
                Activity activity = (MerchantGoodsListActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, errorMessage);
                }
            }
            case 25:
                return;
            // Kind 27 puts the message, or mod_load_failed, in the loading view, as a failed
            // detail response does.
            case 27: {
                MerchantOrderDetailActivity activity = (MerchantOrderDetailActivity) target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loadingView.setText(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.mod_load_failed) : errorMessage);
                }
                return;
            }
            // Any other kind clears the merchant order message list through showOrders(null),
            // without a lifecycle check.
            default: {
                MerchantOrderMessageActivity activity = (MerchantOrderMessageActivity) target;
                activity.showOrders(null);
                return;
            }
        }
    }
}
