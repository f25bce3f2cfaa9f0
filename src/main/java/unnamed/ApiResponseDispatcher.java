/*
 * Routes the result of each network request back to the screen that issued it. A caller builds one
 * instance with its own object as target and a byte kind, and the HTTP layer later calls
 * onResponse with a status code, message and JSON, or onError with just a message. Each branch
 * casts target to the type its kind implies and drops the result when the owning activity is
 * finishing or destroyed. It then unwraps the payload through HttpApi and rebuilds views or fields
 * on that owner. Because branches create and mutate views directly, these callbacks must be
 * delivered on the main thread. The cancel, profile-install, keyboard and swipe callbacks each
 * cast target to a different type, so the target must match the callback actually invoked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.normenex.huibujia.MerchantSessionListActivity;
import com.normenex.huibujia.MerchantSettlementDetailActivity;
import com.normenex.huibujia.MerchantShopDecorationActivity;
import com.normenex.huibujia.MerchantWithdrawDetailActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.MonthCouponSendActivity;
import com.normenex.huibujia.MyAgreementActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.PromoterQrcodeActivity;
import com.normenex.huibujia.PromoterWithdrawsActivity;
import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.QuickPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.SelectHouseActivity;
import com.normenex.huibujia.SettingsActivity;
import com.normenex.huibujia.ShopAttestationActivity;
import com.normenex.huibujia.WalletActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// Shared callback object: responseKind selects which screen an API response or error is delivered to;
// depending on its target it also serves as profile-install, keyboard and swipe-dismiss helper.
public class ApiResponseDispatcher implements ResponseCallback, ErrorReporter, ProfileInstallCallback, ViewActionCommand {
    /**
     * Fixed at construction and read by both onResponse and onError to pick a branch. Kinds
     * without a case of their own, such as 9, 14 or 15, fall into the default branch, which treats
     * target as a WalletActivity.
     */
    public final byte responseKind;
    /**
     * The owner that receives results; it is never reassigned. Its runtime type must match the
     * cast used by the branch or callback that runs, otherwise the cast throws ClassCastException
     * at delivery time rather than at construction.
     */
    public final Object target;
    public static ApiResponseDispatcher instance;

    /**
     * Stores the owner and kind without any checks, so a mismatched pair only fails later, when a
     * callback casts target.
     */
    public ApiResponseDispatcher(Object target, byte kind) {
        this.responseKind = kind;
        this.target = target;
    }
    /**
     * Fixes the kind at 25 with an anonymous Object as target. It then builds a Handler on the
     * main looper whose callback is a MainHandlerCallback holding this instance; the Handler
     * reference is not kept in a field here.
     */
    public ApiResponseDispatcher() {
        this.responseKind = (byte) 25;
        this.target = new Object();
        new Handler(Looper.getMainLooper(), message -> false);
    }

    /**
     * Entry point for a completed request: code is the server status, message its text, and
     * response the raw JSON. The payload is extracted with HttpApi.getDataObject, or with
     * getDataArray for kind 22. Most branches treat only code 200 with a non-null payload as
     * success, and several send 401 or 403 to a login flow before looking at the payload at all.
     */
    @Override
    public final void onResponse(int code, String message, JSONObject response) {
        int kind = this.responseKind;
        Object owner = this.target;
        switch (kind) {
            // Kind 0 ignores code entirely. It hands the payload's list array, or null when there
            // is no payload object, straight to showSessions, so a failed response and onError for
            // this kind reach the activity the same way.
            case 0: {
                MerchantSessionListActivity merchantSessionListActivity = (MerchantSessionListActivity) owner;
                // Views of a finishing or destroyed activity must not be touched, so the response
                // is discarded in that state; every activity branch below repeats this guard
                // first.
                if (!merchantSessionListActivity.isFinishing() && !merchantSessionListActivity.isDestroyed()) {
                    JSONObject data = HttpApi.getDataObject(response);
                    merchantSessionListActivity.showSessions(data == null ? null : data.optJSONArray("list"));
                    return;
                }
                return;
            }
            case 1: {
                MerchantSettlementDetailActivity merchantSettlementDetailActivity = (MerchantSettlementDetailActivity) owner;
                if (merchantSettlementDetailActivity.isFinishing() || merchantSettlementDetailActivity.isDestroyed()) {
                    return;
                }
                // The progress bar is hidden before success and failure split, so
                // neither path leaves the spinner running.
                merchantSettlementDetailActivity.progressBar.setVisibility(View.GONE);
                JSONObject data = HttpApi.getDataObject(response);
                // Success requires both code 200 and a payload object. Otherwise control drops to
                // the end of this case, where the server message, or msd_load_failed when it is
                // blank, goes to showError.
                if (code == 200 && data != null) {
                    merchantSettlementDetailActivity.contentScroll.setVisibility(View.VISIBLE);
                    merchantSettlementDetailActivity.emptyView.setVisibility(View.GONE);
                    // Both containers are emptied first, so a repeated load replaces the header
                    // and rows instead of appending a second copy.
                    merchantSettlementDetailActivity.topContainer.removeAllViews();
                    merchantSettlementDetailActivity.infoContainer.removeAllViews();

                    // Builds a round 56dp badge: an oval GradientDrawable background behind a ¥
                    // TextView that fills the frame with centered text.
                    FrameLayout iconFrame = new FrameLayout(merchantSettlementDetailActivity);
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(-1707521);
                    int iconSize = ViewUtils2.dpToPx(merchantSettlementDetailActivity, 56.0f);
                    iconFrame.setBackground(circle);
                    iconFrame.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                    TextView iconView = new TextView(merchantSettlementDetailActivity);
                    iconView.setText("¥");
                    iconView.setTextColor(-15294977);
                    iconView.setTextSize(22.0f);
                    iconView.setGravity(Gravity.CENTER);
                    iconView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iconFrame.addView(iconView);
                    merchantSettlementDetailActivity.topContainer.addView(iconFrame);

                    TextView nameView = new TextView(merchantSettlementDetailActivity);
                    // An absent or empty name falls back to the msd_default_name resource, so the
                    // header never shows a blank title.
                    String name = data.optString("name", "");
                    if (TextUtils.isEmpty(name)) {
                        name = merchantSettlementDetailActivity.getString(R.string.msd_default_name);
                    }
                    nameView.setText(name);
                    nameView.setTextColor(-13421773);
                    nameView.setTextSize(15.0f);
                    nameView.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    nameParams.topMargin = ViewUtils2.dpToPx(merchantSettlementDetailActivity, 12.0f);
                    merchantSettlementDetailActivity.topContainer.addView(nameView, nameParams);

                    // A missing amount reads as 0. Only a strictly positive value gets a leading
                    // plus sign and the first of the two colors. Formatting uses Locale.CHINA with
                    // %.2f, so 12.5 shows as +12.50, 0 as 0.00 and -3 as -3.00.
                    double amount = data.optDouble("amount", 0.0d);
                    TextView amountView = new TextView(merchantSettlementDetailActivity);
                    String sign = amount > 0.0d ? "+" : "";
                    Locale locale = Locale.CHINA;
                    amountView.setText(sign + String.format(locale, "%.2f", Double.valueOf(amount)));
                    amountView.setTextColor(amount > 0.0d ? -16731094 : -769226);
                    amountView.setTextSize(26.0f);
                    amountView.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    amountParams.topMargin = ViewUtils2.dpToPx(merchantSettlementDetailActivity, 8.0f);
                    merchantSettlementDetailActivity.topContainer.addView(amountView, amountParams);

                    // The type description line is optional and is added only when the server
                    // sends a non-empty type_desc.
                    String typeDesc = data.optString("type_desc", "");
                    if (!TextUtils.isEmpty(typeDesc)) {
                        TextView typeDescView = new TextView(merchantSettlementDetailActivity);
                        typeDescView.setText(typeDesc);
                        typeDescView.setTextColor(-6710887);
                        typeDescView.setTextSize(12.0f);
                        LinearLayout.LayoutParams typeDescParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        typeDescParams.topMargin = ViewUtils2.dpToPx(merchantSettlementDetailActivity, 6.0f);
                        merchantSettlementDetailActivity.topContainer.addView(typeDescView, typeDescParams);
                    }

                    // addInfoRow takes a label resource and a value. The time row falls back from
                    // time to create_time, and the bill number falls back from order_no to
                    // serial_no, whenever the first field is empty.
                    merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_account, data.optString("merchant_name", ""));
                    String time = data.optString("time", "");
                    if (time.isEmpty()) {
                        time = data.optString("create_time", "");
                    }
                    merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_create_time, time);
                    String billNo = data.optString("order_no", "");
                    if (billNo.isEmpty()) {
                        billNo = data.optString("serial_no", "");
                    }
                    merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_bill_no, billNo);

                    // Each money row appears only when isValidId accepts the field's raw string
                    // form. The value is then re-read as a double and printed to two decimals with
                    // a ¥ prefix, so "8.5" becomes ¥8.50.
                    if (MerchantSettlementDetailActivity.isValidId(data.optString("pay_amount", ""))) {
                        merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_order_amount, "¥" + String.format(locale, "%.2f", Double.valueOf(data.optDouble("pay_amount", 0.0d))));
                    }
                    if (MerchantSettlementDetailActivity.isValidId(data.optString("platform_fee", ""))) {
                        merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_platform_fee, "¥" + String.format(locale, "%.2f", Double.valueOf(data.optDouble("platform_fee", 0.0d))));
                    }
                    if (MerchantSettlementDetailActivity.isValidId(data.optString("merchant_amount", ""))) {
                        merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_merchant_amount, "¥" + String.format(locale, "%.2f", Double.valueOf(data.optDouble("merchant_amount", 0.0d))));
                    }

                    // The status row is the last one and is added only when status_text is
                    // non-empty; both paths then end the branch.
                    String statusText = data.optString("status_text", "");
                    if (!TextUtils.isEmpty(statusText)) {
                        merchantSettlementDetailActivity.addInfoRow(R.string.msd_label_status, statusText);
                        return;
                    }
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    message = merchantSettlementDetailActivity.getString(R.string.msd_load_failed);
                }
                merchantSettlementDetailActivity.showError(message);
                return;
            }
            case 2: {
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) owner;
                if (merchantShopDecorationActivity.isFinishing() || merchantShopDecorationActivity.isDestroyed()) {
                    return;
                }
                // Kind 2 fills the shop header: name, logo path, status text, the open switch, the
                // delivery label and the attestation label. On a non-200 code or missing payload,
                // only the no-shop and unattested labels are set.
                JSONObject data = HttpApi.getDataObject(response);
                if (code == 200 && data != null) {
                    merchantShopDecorationActivity.shopName = data.optString("name", "");
                    // shopStatusText is reset before the avatar lookup. A response with no avatar
                    // array, an empty one, or a non-object first entry therefore leaves it empty
                    // rather than keeping a path from an earlier load.
                    merchantShopDecorationActivity.shopStatusText = "";
                    JSONArray avatars = data.optJSONArray("avatar");
                    if (avatars != null && avatars.length() > 0) {
                        JSONObject firstAvatar = avatars.optJSONObject(0);
                        if (firstAvatar != null) {
                            merchantShopDecorationActivity.shopStatusText = firstAvatar.optString("viewpath", "");
                        }
                    }
                    // The displayed name falls back to sd_no_shop when the stored shopName is
                    // empty, but the field itself keeps the empty value.
                    TextView shopNameView = merchantShopDecorationActivity.shopNameView;
                    String shopNameText;
                    if (TextUtils.isEmpty(merchantShopDecorationActivity.shopName)) {
                        shopNameText = merchantShopDecorationActivity.getString(R.string.sd_no_shop);
                    } else {
                        shopNameText = merchantShopDecorationActivity.shopName.toString();
                    }
                    shopNameView.setText(shopNameText);
                    merchantShopDecorationActivity.shopStatusView.setText(data.optString("status", ""));
                    // is_open defaults to 1, so a response without the field shows the shop as
                    // open and uses the sd_open label.
                    int isOpen = data.optInt("is_open", 1);
                    // businessOpen is true only while setChecked applies the server state. Any
                    // switch listener that runs synchronously during that call therefore sees
                    // true, and the flag is false again for later user toggles.
                    merchantShopDecorationActivity.businessOpen = true;
                    merchantShopDecorationActivity.businessSwitch.setChecked(isOpen == 1);
                    merchantShopDecorationActivity.businessOpen = false;
                    merchantShopDecorationActivity.businessSwitch.setEnabled(true);
                    merchantShopDecorationActivity.businessStatusView.setText(isOpen == 1 ? R.string.sd_open : R.string.sd_closed);
                    // deliveryType 1, 2 and 3 select the express, pickup and both labels; 0, a
                    // missing field or any other number shows sd_delivery_unset.
                    int deliveryType = data.optInt("deliveryType", 0);
                    String deliveryLabel;
                    if (deliveryType == 1) {
                        deliveryLabel = merchantShopDecorationActivity.getString(R.string.sd_delivery_express);
                    } else if (deliveryType == 2) {
                        deliveryLabel = merchantShopDecorationActivity.getString(R.string.sd_delivery_pickup);
                    } else if (deliveryType == 3) {
                        deliveryLabel = merchantShopDecorationActivity.getString(R.string.sd_delivery_both);
                    } else {
                        deliveryLabel = merchantShopDecorationActivity.getString(R.string.sd_delivery_unset);
                    }
                    merchantShopDecorationActivity.deliveryTypeView.setText(deliveryLabel);
                    // A successful load always shows the attested label; the unattested label
                    // appears only on the failure path below.
                    merchantShopDecorationActivity.attestationView.setText(R.string.sd_attested);
                    // The logo is requested at 52dp with 26 as the rounding argument, using the
                    // first avatar's viewpath captured above; an empty path is still passed
                    // through to ImageLoader.
                    ImageLoader.loadRounded(ViewUtils2.dpToPx(merchantShopDecorationActivity, 52.0f), 26, merchantShopDecorationActivity.logoView, merchantShopDecorationActivity.shopStatusText);
                    return;
                }
                merchantShopDecorationActivity.shopNameView.setText(R.string.sd_no_shop);
                merchantShopDecorationActivity.attestationView.setText(R.string.sd_unattested);
                return;
            }
            case 3: {
                MerchantWithdrawDetailActivity merchantWithdrawDetailActivity = (MerchantWithdrawDetailActivity) owner;
                if (merchantWithdrawDetailActivity.isFinishing() || merchantWithdrawDetailActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // On failure the loading view stays on screen and its text becomes the server
                // message, or mwd_load_failed when that is blank; the detail content is not
                // touched.
                if (code != 200 || data == null) {
                    TextView messageView = merchantWithdrawDetailActivity.loadingView;
                    String text;
                    if (TextUtils.isEmpty(message)) {
                        text = merchantWithdrawDetailActivity.getString(R.string.mwd_load_failed);
                    } else {
                        text = message;
                    }
                    messageView.setText(text);
                    return;
                }
                // The payload is kept on the activity as detailJson, and every later read in this
                // branch goes through that field rather than the local variable.
                merchantWithdrawDetailActivity.detailJson = data;
                merchantWithdrawDetailActivity.contentLayout.removeAllViews();
                // Content is cleared before rebuilding, and the loading view is swapped for the
                // scroll view only after a valid payload has arrived.
                merchantWithdrawDetailActivity.loadingView.setVisibility(View.GONE);
                merchantWithdrawDetailActivity.scrollView.setVisibility(View.VISIBLE);
                // A missing status reads as 0. The same value drives the header text, its color,
                // the status row fallback and the reject-reason card further down.
                int status = merchantWithdrawDetailActivity.detailJson.optInt("status", 0);
                LinearLayout header = new LinearLayout(merchantWithdrawDetailActivity);
                header.setOrientation(LinearLayout.VERTICAL);
                header.setGravity(Gravity.CENTER);
                header.setPadding(0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 40.0f), 0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 40.0f));
                TextView statusView = new TextView(merchantWithdrawDetailActivity);
                statusView.setText(merchantWithdrawDetailActivity.statusText(status));
                // The header color is chosen by exact match: statuses 0, 5, 10 and 20 each get
                // their own color, and any other status shares one fallback color.
                statusView.setTextColor(status != 0 ? status != 5 ? status != 10 ? status != 20 ? -6710887 : -15294977 : -16731094 : -704705 : -34304);
                statusView.setTextSize(18.0f);
                statusView.getPaint().setFakeBoldText(true);
                statusView.setPadding(0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 14.0f), 0, 0);
                header.addView(statusView);
                TextView amountView = new TextView(merchantWithdrawDetailActivity);
                // The large amount line passes formatAmount's output through the mwd_amount_prefix
                // format string; the detail row below prints the same figure with a bare ¥ prefix.
                amountView.setText(merchantWithdrawDetailActivity.getString(R.string.mwd_amount_prefix, MerchantWithdrawDetailActivity.formatAmount(merchantWithdrawDetailActivity.detailJson.optDouble("amount", 0.0d))));
                amountView.setTextColor(-769226);
                amountView.setTextSize(24.0f);
                amountView.getPaint().setFakeBoldText(true);
                amountView.setPadding(0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 8.0f), 0, 0);
                header.addView(amountView);
                merchantWithdrawDetailActivity.contentLayout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout detailCard = merchantWithdrawDetailActivity.createCardLayout();
                // The server's status_text wins when present; otherwise the row uses the same
                // local statusText(status) mapping as the header.
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_status, merchantWithdrawDetailActivity.detailJson.optString("status_text", merchantWithdrawDetailActivity.statusText(status)), false);
                String accountName = merchantWithdrawDetailActivity.detailJson.optString("account_name", "");
                if (TextUtils.isEmpty(accountName)) {
                    // An empty account name is replaced by a fixed literal, so this row is never
                    // blank.
                    accountName = "商户";
                }
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_account_name, accountName, false);
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_apply_time, merchantWithdrawDetailActivity.detailJson.optString("apply_time", ""), false);
                // The completion time row is added only when complete_time is non-empty.
                if (!TextUtils.isEmpty(merchantWithdrawDetailActivity.detailJson.optString("complete_time", ""))) {
                    merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_complete_time, merchantWithdrawDetailActivity.detailJson.optString("complete_time", ""), false);
                }
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_amount, "¥" + MerchantWithdrawDetailActivity.formatAmount(merchantWithdrawDetailActivity.detailJson.optDouble("amount", 0.0d)), false);
                // The fee and paid-out rows appear only for values strictly above zero, so a zero
                // or missing fee is left out rather than shown as ¥0.
                if (merchantWithdrawDetailActivity.detailJson.optDouble("fee", 0.0d) > 0.0d) {
                    merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_fee, "¥" + MerchantWithdrawDetailActivity.formatAmount(merchantWithdrawDetailActivity.detailJson.optDouble("fee", 0.0d)), false);
                }
                if (merchantWithdrawDetailActivity.detailJson.optDouble("pay_amount", 0.0d) > 0.0d) {
                    merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_pay_amount, "¥" + MerchantWithdrawDetailActivity.formatAmount(merchantWithdrawDetailActivity.detailJson.optDouble("pay_amount", 0.0d)), false);
                }
                // The payment method row always shows the bank string resource, whatever the
                // payload contains.
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_pay_method, merchantWithdrawDetailActivity.getString(R.string.mwd_pay_method_bank), false);
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_bank_name, merchantWithdrawDetailActivity.detailJson.optString("bank_name", ""), false);
                String bankCardNo = merchantWithdrawDetailActivity.detailJson.optString("bank_card_no", "");
                String bankCardFull = merchantWithdrawDetailActivity.detailJson.optString("bank_card_full", "");
                // The card number uses bank_card_no, or bank_card_full when that is empty. The
                // final true argument of addDetailRow is passed only for this row and the serial
                // number row.
                merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_bank_card_no, TextUtils.isEmpty(bankCardNo) ? bankCardFull : bankCardNo, true);
                if (!TextUtils.isEmpty(merchantWithdrawDetailActivity.detailJson.optString("phone", ""))) {
                    merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_phone, merchantWithdrawDetailActivity.detailJson.optString("phone", ""), false);
                }
                if (!TextUtils.isEmpty(merchantWithdrawDetailActivity.detailJson.optString("serial_no", ""))) {
                    merchantWithdrawDetailActivity.addDetailRow(detailCard, R.string.mwd_label_serial_no, merchantWithdrawDetailActivity.detailJson.optString("serial_no", ""), true);
                }
                merchantWithdrawDetailActivity.contentLayout.addView(detailCard, merchantWithdrawDetailActivity.createRowParams());
                // Any non-null voucher value adds a voucher card, even when no URL can be
                // extracted. In that case mod_empty text is shown instead of an image.
                Object voucher = merchantWithdrawDetailActivity.detailJson.opt("voucher");
                if (voucher != null) {
                    ViewGroup voucherCard = merchantWithdrawDetailActivity.createCardLayout();
                    TextView voucherLabel = new TextView(merchantWithdrawDetailActivity);
                    voucherLabel.setText(R.string.mwd_label_voucher);
                    voucherLabel.setTextColor(-6710887);
                    voucherLabel.setTextSize(13.0f);
                    voucherLabel.setPadding(0, 0, 0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 10.0f));
                    voucherCard.addView(voucherLabel);
                    String voucherUrl = "";
                    // Array vouchers use only their first element: an object yields viewpath with
                    // url as fallback, and a plain element yields its string form. An empty array
                    // leaves the URL empty.
                    if (!(voucher instanceof String)) {
                        if (voucher instanceof JSONArray) {
                            JSONArray urls = (JSONArray) voucher;
                            if (urls.length() > 0) {
                                JSONObject first = urls.optJSONObject(0);
                                if (first != null) {
                                    voucherUrl = first.optString("viewpath", first.optString("url", ""));
                                } else {
                                    voucherUrl = urls.optString(0, "");
                                }
                            }
                        } else if (voucher instanceof JSONObject) {
                            JSONObject voucherObject = (JSONObject) voucher;
                            voucherUrl = voucherObject.optString("viewpath", voucherObject.optString("url", ""));
                        }
                    } else {
                        String raw = (String) voucher;
                        if (!TextUtils.isEmpty(raw)) {
                            // A plain string that is neither a non-empty JSON array nor a JSON object is used as is.
                            voucherUrl = raw;
                            // The string is tried first as a JSON array and then as a JSON object;
                            // parsed stops the second attempt once a non-empty array was read. For
                            // example, "{\"url\":\"u\"}" fails as an array and yields u as an
                            // object, while "img/a.png" fails both and stays as is.
                            boolean parsed = false;
                            try {
                                JSONArray urls = new JSONArray(raw);
                                if (urls.length() > 0) {
                                    JSONObject first = urls.optJSONObject(0);
                                    if (first != null) {
                                        voucherUrl = first.optString("viewpath", first.optString("url", ""));
                                    } else {
                                        voucherUrl = urls.optString(0, "");
                                    }
                                    parsed = true;
                                }
                            } catch (Exception ignored) {
                            }
                            if (!parsed) {
                                try {
                                    JSONObject voucherObject = new JSONObject(raw);
                                    voucherUrl = voucherObject.optString("viewpath", voucherObject.optString("url", ""));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // A non-empty URL gets a 140dp square ImageView, center-cropped, over the
                    // bg_input background, and is loaded with rounding argument 6.
                    if (!TextUtils.isEmpty(voucherUrl)) {
                        ImageView voucherImage = new ImageView(merchantWithdrawDetailActivity);
                        voucherImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int imageSize = ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 140.0f);
                        voucherImage.setBackgroundResource(R.drawable.bg_input);
                        voucherCard.addView(voucherImage, new LinearLayout.LayoutParams(imageSize, imageSize));
                        ImageLoader.loadRounded(imageSize, 6, voucherImage, voucherUrl);
                    } else {
                        TextView emptyView = new TextView(merchantWithdrawDetailActivity);
                        emptyView.setText(R.string.mod_empty);
                        emptyView.setTextColor(-6710887);
                        emptyView.setTextSize(12.0f);
                        voucherCard.addView(emptyView);
                    }
                    merchantWithdrawDetailActivity.contentLayout.addView(voucherCard, merchantWithdrawDetailActivity.createRowParams());
                }
                // The reject-reason card is shown only for status 5 with a non-empty
                // withdraw_reason. Its text and color are applied through ViewUtils.setJsonText
                // from that key.
                if (status == 5 && !TextUtils.isEmpty(merchantWithdrawDetailActivity.detailJson.optString("withdraw_reason", ""))) {
                    ViewGroup reasonCard = merchantWithdrawDetailActivity.createCardLayout();
                    TextView reasonLabel = new TextView(merchantWithdrawDetailActivity);
                    reasonLabel.setText(R.string.mwd_label_reject_reason);
                    reasonLabel.setTextColor(-6710887);
                    reasonLabel.setTextSize(13.0f);
                    reasonLabel.setPadding(0, 0, 0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 10.0f));
                    reasonCard.addView(reasonLabel);
                    TextView reasonView = new TextView(merchantWithdrawDetailActivity);
                    ViewUtils.setJsonTextColor(merchantWithdrawDetailActivity.detailJson, "withdraw_reason", "", reasonView, -704705);
                    reasonView.setTextSize(13.0f);
                    reasonCard.addView(reasonView);
                    merchantWithdrawDetailActivity.contentLayout.addView(reasonCard, merchantWithdrawDetailActivity.createRowParams());
                }
                // The remark card is independent of status and is added whenever withdraw_remark
                // is non-empty.
                if (!TextUtils.isEmpty(merchantWithdrawDetailActivity.detailJson.optString("withdraw_remark", ""))) {
                    ViewGroup remarkCard = merchantWithdrawDetailActivity.createCardLayout();
                    TextView remarkLabel = new TextView(merchantWithdrawDetailActivity);
                    remarkLabel.setText(R.string.mwd_label_remark);
                    remarkLabel.setTextColor(-6710887);
                    remarkLabel.setTextSize(13.0f);
                    remarkLabel.setPadding(0, 0, 0, ViewUtils2.dpToPx(merchantWithdrawDetailActivity, 10.0f));
                    remarkCard.addView(remarkLabel);
                    TextView remarkView = new TextView(merchantWithdrawDetailActivity);
                    ViewUtils.setJsonTextColor(merchantWithdrawDetailActivity.detailJson, "withdraw_remark", "", remarkView, -13421773);
                    remarkView.setTextSize(13.0f);
                    remarkCard.addView(remarkView);
                    merchantWithdrawDetailActivity.contentLayout.addView(remarkCard, merchantWithdrawDetailActivity.createRowParams());
                    return;
                }
                return;
            }
            case 4: {
                MessageActivity messageActivity = (MessageActivity) owner;
                if (messageActivity.isFinishing() || messageActivity.isDestroyed()) {
                    return;
                }
                // Kind 4 handles only 401, which goes to onLoginExpired, and 200 with a payload.
                // Every other code is dropped without any visible change.
                if (code == 401) {
                    LoginChecker.onLoginExpired(messageActivity, R.string.msg_login_expired);
                    return;
                }
                if (code == 200) {
                    JSONObject data = HttpApi.getDataObject(response);
                    if (data != null) {
                        int chatCount = data.optInt("chat", 0);
                        // Tab badges are indexed 0 for chat, 1 for logistics and 2 for system, and
                        // each count defaults to 0 when missing.
                        messageActivity.updateTabBadge(0, chatCount);
                        messageActivity.updateTabBadge(1, data.optInt("logistics", 0));
                        messageActivity.updateTabBadge(2, data.optInt("system", 0));
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                MessageFragment messageFragment = (MessageFragment) owner;
                // The fragment variant checks isUiActive instead of activity lifecycle. It needs
                // requireHostActivity for the login flow, but otherwise applies the same badge
                // indices and defaults as kind 4.
                if (messageFragment.isUiActive()) {
                    if (code == 401) {
                        LoginChecker.onLoginExpired(messageFragment.requireHostActivity(), R.string.msg_login_expired);
                        return;
                    }
                    if (code == 200) {
                        JSONObject data = HttpApi.getDataObject(response);
                        if (data != null) {
                            messageFragment.setBadgeCount(0, data.optInt("chat", 0));
                            messageFragment.setBadgeCount(1, data.optInt("logistics", 0));
                            messageFragment.setBadgeCount(2, data.optInt("system", 0));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                MineActivity mineActivity = (MineActivity) owner;
                Format moneyFormat = mineActivity.moneyFormat;
                if (mineActivity.isFinishing() || mineActivity.isDestroyed()) {
                    return;
                }
                // Both 401 and 403 count as an expired login here, and nothing from the payload is
                // applied in that case.
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(mineActivity, R.string.mine_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // Failure shows a toast with the server message, or mine_load_failed when it is
                // empty; the existing profile views keep their previous contents.
                if (code != 200 || data == null) {
                    if (message.isEmpty()) {
                        message = mineActivity.getString(R.string.mine_load_failed);
                    }
                    ToastUtils.show(mineActivity, message);
                    return;
                }
                // The nickname is trimmed before the empty check, so a name of only spaces also
                // falls back to mine_default_nickname. The result is stored in statusText as well
                // as shown.
                mineActivity.statusText = data.optString("nickname", "").trim();
                if (mineActivity.statusText.isEmpty()) {
                    mineActivity.statusText = mineActivity.getString(R.string.mine_default_nickname);
                }
                mineActivity.nicknameView.setText(mineActivity.statusText);
                mineActivity.phoneView.setText(data.optString("phone", ""));
                TextView walletView = mineActivity.walletAmountView;
                // walletAmount defaults to "0". A numeric string is parsed to BigDecimal and
                // formatted by moneyFormat, a non-numeric one throws NumberFormatException and is
                // shown exactly as received, and an empty string shows mine_amount_zero.
                String walletAmount = data.optString("walletAmount", "0");
                if (walletAmount != null && !walletAmount.isEmpty()) {
                    try {
                        walletAmount = moneyFormat.format(new BigDecimal(walletAmount));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    walletAmount = mineActivity.getString(R.string.mine_amount_zero);
                }
                walletView.setText(walletAmount);
                // The coupon balance is read from couponCount.remainingAmount, defaults to "0"
                // when the object is missing, and then goes through the same parse, format and
                // fallback steps as the wallet amount.
                JSONObject couponCount = data.optJSONObject("couponCount");
                TextView couponView = mineActivity.couponAmountView;
                String couponAmount = "0";
                if (couponCount != null) {
                    couponAmount = couponCount.optString("remainingAmount", "0");
                }
                if (couponAmount != null && !couponAmount.isEmpty()) {
                    try {
                        couponAmount = moneyFormat.format(new BigDecimal(couponAmount));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    couponAmount = mineActivity.getString(R.string.mine_amount_zero);
                }
                couponView.setText(couponAmount);
                // The merchant entry switches to the my-shop label only when both isMerchant and
                // isrun are true, and that same boolean is stored in the loading field.
                boolean isRunningMerchant = data.optBoolean("isMerchant", false) && data.optBoolean("isrun", false);
                mineActivity.loading = isRunningMerchant;
                mineActivity.merchantApplyView.setText(isRunningMerchant ? R.string.mine_menu_my_shop : R.string.mine_menu_merchant_apply);
                JSONObject promoter = data.optJSONObject("promoter");
                // Without a promoter object, pendingIndex is -1 and pageIndex is 0. The
                // promoter-center label appears only when audit_status equals 1.
                mineActivity.pendingIndex = promoter == null ? -1 : promoter.optInt("audit_status", -1);
                mineActivity.pageIndex = promoter == null ? 0 : promoter.optInt("status", 0);
                mineActivity.promoterApplyView.setText(mineActivity.pendingIndex == 1 ? R.string.mine_menu_promoter_center : R.string.mine_menu_promoter_apply);
                // The placeholder background is set before the load, so it stays visible while the
                // 60dp avatar (rounding argument 30) is fetched, and also when the avatar string
                // is empty.
                mineActivity.avatarImage.setBackgroundResource(R.drawable.bg_avatar_placeholder);
                ImageLoader.loadRounded(ViewUtils2.dpToPx(mineActivity, 60.0f), 30, mineActivity.avatarImage, data.optString("avatar", ""));
                return;
            }
            case 7: {
                MonthCouponSendActivity monthCouponSendActivity = (MonthCouponSendActivity) owner;
                if (monthCouponSendActivity.isFinishing() || monthCouponSendActivity.isDestroyed()) {
                    return;
                }
                // loading is cleared right after the lifecycle check, so it is false on every
                // later path, including the login redirect and the failure placeholder.
                monthCouponSendActivity.loading = false;
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(monthCouponSendActivity, R.string.coupon_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // Failure shows the message, or mcsd_load_failed when blank, both in the
                // placeholder and in a toast.
                if (code != 200 || data == null) {
                    if (TextUtils.isEmpty(message)) {
                        message = monthCouponSendActivity.getString(R.string.mcsd_load_failed);
                    }
                    monthCouponSendActivity.showPlaceholder(message);
                    ToastUtils.show(monthCouponSendActivity, message);
                    return;
                }
                // The content area is cleared once, and then rebuilt in a fixed order: summary
                // card, optional source-order row, section title, and finally either the detail
                // cards or the empty text.
                monthCouponSendActivity.contentLayout.removeAllViews();
                String couponTypeName = data.optString("couponTypeName", "");
                int totalCount = data.optInt("totalCount", 0);
                int releasedCount = data.optInt("releasedCount", 0);
                String sourceOrderNo = data.optString("orderNo", "");
                // payAmount defaults to the string "0.00" and is passed through
                // MonthCouponSendActivity.formatAmount before being placed in the source-order
                // row.
                String payAmount = MonthCouponSendActivity.formatAmount(data.optString("payAmount", "0.00"));
                String categoryLabel = data.optString("categoryLabel", "");
                // Summary card: vertical, horizontally centered content, showing a
                // label, the released count in large bold text, and the total count through
                // mcsd_total_desc.
                LinearLayout summaryCard = new LinearLayout(monthCouponSendActivity);
                summaryCard.setOrientation(LinearLayout.VERTICAL);
                summaryCard.setBackground(monthCouponSendActivity.createRoundedBackground(-1, 8));
                int summaryPadding = ViewUtils2.dpToPx(monthCouponSendActivity, 14.0f);
                summaryCard.setPadding(summaryPadding, summaryPadding, summaryPadding, summaryPadding);
                summaryCard.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView releasedLabel = new TextView(monthCouponSendActivity);
                releasedLabel.setText(R.string.mcsd_released_label);
                releasedLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                releasedLabel.setTextColor(-6710887);
                releasedLabel.setGravity(Gravity.CENTER);
                summaryCard.addView(releasedLabel);
                TextView releasedView = new TextView(monthCouponSendActivity);
                releasedView.setText(String.valueOf(releasedCount));
                releasedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
                releasedView.setTextColor(-15294977);
                releasedView.setTypeface(Typeface.DEFAULT_BOLD);
                releasedView.setGravity(Gravity.CENTER);
                releasedView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 6.0f), 0, ViewUtils2.dpToPx(monthCouponSendActivity, 4.0f));
                summaryCard.addView(releasedView);
                TextView totalView = new TextView(monthCouponSendActivity);
                ViewUtils.styleText(12.0f, 2, -6710887, totalView, monthCouponSendActivity.getString(R.string.mcsd_total_desc, Integer.valueOf(totalCount)));
                totalView.setGravity(Gravity.CENTER);
                summaryCard.addView(totalView);
                ViewGroup content = monthCouponSendActivity.contentLayout;
                LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                summaryParams.bottomMargin = ViewUtils2.dpToPx(monthCouponSendActivity, 10.0f);
                content.addView(summaryCard, summaryParams);
                // The source-order row is built only when orderNo is non-empty. Its label uses
                // mcsd_default_category when categoryLabel is empty, and the weight of 1 on the
                // order text pushes the amount to the end of the row.
                if (!TextUtils.isEmpty(sourceOrderNo)) {
                    LinearLayout sourceRow = new LinearLayout(monthCouponSendActivity);
                    sourceRow.setOrientation(LinearLayout.HORIZONTAL);
                    sourceRow.setGravity(Gravity.CENTER_VERTICAL);
                    sourceRow.setBackground(monthCouponSendActivity.createRoundedBackground(-525828, 8));
                    int rowPadding = ViewUtils2.dpToPx(monthCouponSendActivity, 12.0f);
                    sourceRow.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
                    LinearLayout.LayoutParams sourceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sourceParams.topMargin = ViewUtils2.dpToPx(monthCouponSendActivity, 10.0f);
                    sourceRow.setLayoutParams(sourceParams);
                    TextView sourceOrderView = new TextView(monthCouponSendActivity);
                    sourceOrderView.setText(monthCouponSendActivity.getString(R.string.mcsd_source_order, TextUtils.isEmpty(categoryLabel) ? monthCouponSendActivity.getString(R.string.mcsd_default_category) : categoryLabel, sourceOrderNo));
                    sourceOrderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    sourceOrderView.setTextColor(-13421773);
                    sourceOrderView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    sourceRow.addView(sourceOrderView);
                    TextView sourceAmountView = new TextView(monthCouponSendActivity);
                    ViewUtils.styleText(12.0f, 2, -6710887, sourceAmountView, monthCouponSendActivity.getString(R.string.mcsd_source_amount, payAmount));
                    sourceRow.addView(sourceAmountView);
                    monthCouponSendActivity.contentLayout.addView(sourceRow);
                }
                TextView sectionView = new TextView(monthCouponSendActivity);
                sectionView.setText(R.string.mcsd_section);
                sectionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                sectionView.setTextColor(-13421773);
                sectionView.setTypeface(Typeface.DEFAULT_BOLD);
                sectionView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 16.0f), 0, ViewUtils2.dpToPx(monthCouponSendActivity, 8.0f));
                monthCouponSendActivity.contentLayout.addView(sectionView);
                JSONArray details = data.optJSONArray("detailList");
                // A missing or empty detailList shows the mcsd_empty text with 60dp vertical
                // padding and ends the branch.
                if (details == null || details.length() == 0) {
                    TextView emptyView = new TextView(monthCouponSendActivity);
                    emptyView.setText(R.string.mcsd_empty);
                    emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    emptyView.setTextColor(-6710887);
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 60.0f), 0, ViewUtils2.dpToPx(monthCouponSendActivity, 60.0f));
                    monthCouponSendActivity.contentLayout.addView(emptyView);
                    return;
                }
                int index = 0;
                while (index < details.length()) {
                    JSONObject detail = details.optJSONObject(index);
                    // Null entries in detailList are skipped without adding a card, but the index
                    // still advances.
                    if (detail != null) {
                        ViewGroup container = monthCouponSendActivity.contentLayout;
                        int status = detail.optInt("status", 0);
                        // remainingAmount defaults to "0.00" and is formatted before use. The same
                        // formatted string is shown in the card and is parsed below to decide
                        // whether the coupon is used up.
                        String remaining = MonthCouponSendActivity.formatAmount(detail.optString("remainingAmount", "0.00"));
                        // Status 3 counts as used up; any other status is used up once nothing remains.
                        boolean exhausted = status == 3;
                        if (!exhausted) {
                            try {
                                // Commas are stripped before parsing, so "1,200.00" reads as
                                // 1200.00. BigDecimal.compareTo ignores scale, so "0.00" counts as
                                // zero. A string that still fails to parse leaves exhausted false.
                                exhausted = new BigDecimal(remaining.replace(",", "")).compareTo(BigDecimal.ZERO) == 0;
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        // Statuses 0 and 4 show the face amount instead of remaining and used
                        // amounts; every other status shows the balance lines.
                        boolean showsBalance = status != 0 && status != 4;
                        // Card color is chosen in priority order: status 4 first, then used-up
                        // (status 3 or exhausted), then statuses 1 and 2, and a default color for
                        // anything else. For example, status 2 with remaining "0.00" takes the
                        // used-up color.
                        int cardColor = status == 4 ? -68878 : (status == 3 || exhausted) ? -526345 : (status == 1 || status == 2) ? -1379841 : -1;
                        LinearLayout card = new LinearLayout(monthCouponSendActivity);
                        card.setOrientation(LinearLayout.VERTICAL);
                        card.setBackground(monthCouponSendActivity.createRoundedBackground(cardColor, 8));
                        int cardPadding = ViewUtils2.dpToPx(monthCouponSendActivity, 14.0f);
                        card.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                        // Orientation is set twice; the later value, horizontal, is the one in
                        // effect, placing the info column and the status chip side by side.
                        card.setOrientation(LinearLayout.HORIZONTAL);
                        card.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout infoColumn = new LinearLayout(monthCouponSendActivity);
                        infoColumn.setOrientation(LinearLayout.VERTICAL);
                        infoColumn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        TextView typeView = new TextView(monthCouponSendActivity);
                        // The coupon type name comes from the top-level payload, so every card
                        // repeats the same title. It is kept to one ellipsized line.
                        ViewUtils.styleText(14.0f, 2, -13421773, typeView, couponTypeName);
                        typeView.setTypeface(Typeface.create("sans-serif-medium", 0));
                        typeView.setMaxLines(1);
                        typeView.setEllipsize(TextUtils.TruncateAt.END);
                        infoColumn.addView(typeView);
                        TextView periodView = new TextView(monthCouponSendActivity);
                        ViewUtils.styleText(12.0f, 2, -6710887, periodView, detail.optString("period", ""));
                        periodView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 4.0f), 0, 0);
                        infoColumn.addView(periodView);
                        if (showsBalance) {
                            TextView remainingView = new TextView(monthCouponSendActivity);
                            ViewUtils.styleText(12.0f, 2, -13421773, remainingView, monthCouponSendActivity.getString(R.string.mcsd_remaining, remaining));
                            remainingView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 4.0f), 0, 0);
                            infoColumn.addView(remainingView);
                            TextView usedView = new TextView(monthCouponSendActivity);
                            ViewUtils.styleText(12.0f, 2, -45745, usedView, monthCouponSendActivity.getString(R.string.mcsd_used, MonthCouponSendActivity.formatAmount(detail.optString("usedAmount", "0.00"))));
                            usedView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 2.0f), 0, 0);
                            infoColumn.addView(usedView);
                        } else {
                            TextView faceView = new TextView(monthCouponSendActivity);
                            ViewUtils.styleText(12.0f, 2, -13421773, faceView, monthCouponSendActivity.getString(R.string.mcsd_face, MonthCouponSendActivity.formatAmount(detail.optString("amount", "0.00"))));
                            faceView.setPadding(0, ViewUtils2.dpToPx(monthCouponSendActivity, 4.0f), 0, 0);
                            infoColumn.addView(faceView);
                        }
                        card.addView(infoColumn);
                        TextView statusView = new TextView(monthCouponSendActivity);
                        String statusText = detail.optString("statusText", "");
                        // Status text mapping: 0 means waiting, 1 or 2 means active unless
                        // exhausted, 3 means used, and 4 means expired. Any other status keeps the
                        // server's statusText.
                        if (status == 0) {
                            statusText = monthCouponSendActivity.getString(R.string.mcsd_status_waiting);
                        } else if (status == 1 || status == 2) {
                            statusText = monthCouponSendActivity.getString(exhausted ? R.string.mcsd_status_used : R.string.mcsd_status_active);
                        } else if (status == 3) {
                            statusText = monthCouponSendActivity.getString(R.string.mcsd_status_used);
                        } else if (status == 4) {
                            statusText = monthCouponSendActivity.getString(R.string.mcsd_status_expired);
                        }
                        statusView.setText(statusText);
                        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                        // The chip's text and background colors follow the same precedence as the
                        // card: expired first, then waiting, used or exhausted, and otherwise the
                        // active colors.
                        statusView.setTextColor(status == 4 ? -45745 : (status == 0 || status == 3 || exhausted) ? -6710887 : -15294977);
                        statusView.setBackground(monthCouponSendActivity.createRoundedBackground(status == 4 ? -68878 : (status == 0 || status == 3 || exhausted) ? -657931 : -1379841, 6));
                        int chipHorizontal = ViewUtils2.dpToPx(monthCouponSendActivity, 10.0f);
                        int chipVertical = ViewUtils2.dpToPx(monthCouponSendActivity, 4.0f);
                        statusView.setPadding(chipHorizontal, chipVertical, chipHorizontal, chipVertical);
                        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        statusParams.leftMargin = ViewUtils2.dpToPx(monthCouponSendActivity, 10.0f);
                        statusView.setLayoutParams(statusParams);
                        card.addView(statusView);
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        cardParams.bottomMargin = ViewUtils2.dpToPx(monthCouponSendActivity, 10.0f);
                        container.addView(card, cardParams);
                    }
                    index++;
                }
                return;
            }
            case 8: {
                MyAgreementActivity myAgreementActivity = (MyAgreementActivity) owner;
                if (myAgreementActivity.isFinishing() || myAgreementActivity.isDestroyed()) {
                    return;
                }
                // 401 and 403 go to the login-expired flow before the loading text is hidden.
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(myAgreementActivity, R.string.mine_login_expired);
                    return;
                }
                myAgreementActivity.loadingText.setVisibility(View.GONE);
                JSONObject data = HttpApi.getDataObject(response);
                // A non-200 code and a payload without items are treated alike: both fall through
                // to the empty layout below.
                JSONArray items = (code != 200 || data == null) ? null : data.optJSONArray("items");
                if (items != null && items.length() != 0) {
                    for (int index = 0; index < items.length(); index++) {
                        JSONObject item = items.optJSONObject(index);
                        if (item != null) {
                            // A divider precedes each item only when the list already has a child.
                            // When the list starts empty, n items therefore get n-1 one-pixel
                            // dividers.
                            if (myAgreementActivity.listLayout.getChildCount() > 0) {
                                View divider = new View(myAgreementActivity);
                                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                divider.setBackgroundColor(-855310);
                                myAgreementActivity.listLayout.addView(divider);
                            }
                            View itemView = LayoutInflater.from(myAgreementActivity).inflate(R.layout.item_my_agreement, myAgreementActivity.listLayout, false);
                            TextView nameView = (TextView) itemView.findViewById(R.id.tvAgreementName);
                            TextView timeView = (TextView) itemView.findViewById(R.id.tvAgreementTime);
                            nameView.setText(myAgreementActivity.getString(R.string.my_agreement_item_name, item.optString("category_name", "")));
                            String agreedAt = item.optString("agreed_at", "");
                            // A missing agreed_at is shown as a dash, but the raw empty value is
                            // what the click handler receives.
                            timeView.setText(myAgreementActivity.getString(R.string.my_agreement_signed_at, agreedAt.isEmpty() ? "-" : agreedAt));
                            String category = item.optString("category", "");
                            // ClickHandler kind 5 receives the activity, the category and the
                            // agreed time for this row.
                            itemView.setOnClickListener(new ClickHandler(myAgreementActivity, category, agreedAt, (byte) 5));
                            myAgreementActivity.listLayout.addView(itemView);
                        }
                    }
                    myAgreementActivity.listLayout.setVisibility(View.VISIBLE);
                    return;
                }
                myAgreementActivity.emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 10: {
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) owner;
                if (orderDetailActivity.isFinishing() || orderDetailActivity.isDestroyed()) {
                    return;
                }
                // loading is cleared before the success check, so a failed load also allows
                // another request.
                orderDetailActivity.loading = false;
                JSONObject data = HttpApi.getDataObject(response);
                if (code == 200 && data != null) {
                    // remark takes orderMainNo, falling back to the activity's current orderNo.
                    // currentIndex takes the main statusCode, or -1 when missing; it drives the
                    // sub-order status fallback and the action buttons at the end.
                    orderDetailActivity.remark = data.optString("orderMainNo", orderDetailActivity.orderNo);
                    orderDetailActivity.currentIndex = data.optInt("statusCode", -1);
                    orderDetailActivity.orderList = data.optJSONArray("merchantOrders");
                    // orderList is guaranteed non-null after this point, so the loop below runs
                    // zero times when merchantOrders is missing.
                    if (orderDetailActivity.orderList == null) {
                        orderDetailActivity.orderList = new JSONArray();
                    }
                    orderDetailActivity.contentLayout.removeAllViews();
                    // Every pending callback and message on the activity's handler is removed
                    // before the content is rebuilt from this response.
                    orderDetailActivity.handler.removeCallbacksAndMessages(null);

                    LinearLayout headerCard = orderDetailActivity.createCardLayout();
                    TextView orderStatusView = new TextView(orderDetailActivity);
                    ViewUtils.setJsonTextColor(data, "orderStatus", "", orderStatusView, -13421773);
                    orderStatusView.setTextSize(18.0f);
                    orderStatusView.getPaint().setFakeBoldText(true);
                    headerCard.addView(orderStatusView);

                    // The order number line joins the label resource and the value with a
                    // full-width colon.
                    String orderNoText = data.optString("orderNo", "");
                    TextView orderNoView = new TextView(orderDetailActivity);
                    orderNoView.setText(orderDetailActivity.getString(R.string.order_detail_no) + "：" + orderNoText);
                    orderNoView.setTextColor(-6710887);
                    orderNoView.setTextSize(12.0f);
                    orderNoView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 6.0f), 0, 0);
                    headerCard.addView(orderNoView);
                    orderDetailActivity.contentLayout.addView(headerCard, orderDetailActivity.createCardParams());

                    for (int orderIndex = 0; orderIndex < orderDetailActivity.orderList.length(); orderIndex++) {
                        JSONObject merchantOrder = orderDetailActivity.orderList.optJSONObject(orderIndex);
                        if (merchantOrder != null) {
                            LinearLayout shopCard = orderDetailActivity.createCardLayout();
                            // shopInfo may be absent; the shop name is then empty, and the
                            // pickup-info section below is skipped.
                            JSONObject shopInfo = merchantOrder.optJSONObject("shopInfo");
                            String shopName = shopInfo == null ? "" : shopInfo.optString("shopName", "");

                            LinearLayout shopRow = new LinearLayout(orderDetailActivity);
                            shopRow.setOrientation(LinearLayout.HORIZONTAL);
                            shopRow.setGravity(Gravity.CENTER_VERTICAL);
                            TextView shopNameView = new TextView(orderDetailActivity);
                            shopNameView.setText(shopName);
                            shopNameView.setTextColor(-13421773);
                            shopNameView.setTextSize(15.0f);
                            shopNameView.getPaint().setFakeBoldText(true);
                            shopNameView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                            shopRow.addView(shopNameView);

                            TextView shopStatusView = new TextView(orderDetailActivity);
                            ViewUtils.setJsonTextColor(merchantOrder, "orderStatus", "", shopStatusView, -15294977);
                            shopStatusView.setTextSize(13.0f);
                            shopRow.addView(shopStatusView);
                            shopCard.addView(shopRow);

                            // deliveryTypeCode defaults to 1. The value 2 enables the verification
                            // and pickup sections, and the value 1 enables the receiver section.
                            int deliveryTypeCode = merchantOrder.optInt("deliveryTypeCode", 1);
                            if (deliveryTypeCode == 2) {
                                String verifyCode = merchantOrder.optString("verifyCode", "");
                                // The verification block needs pickup delivery, a sub-order
                                // statusCode of 5 (falling back to the main currentIndex when
                                // absent) and a non-empty verifyCode.
                                if (merchantOrder.optInt("statusCode", orderDetailActivity.currentIndex) == 5 && !TextUtils.isEmpty(verifyCode)) {
                                    orderDetailActivity.addSectionTitle(shopCard, orderDetailActivity.getString(R.string.order_detail_verify_title));
                                    LinearLayout verifyRow = new LinearLayout(orderDetailActivity);
                                    verifyRow.setOrientation(LinearLayout.HORIZONTAL);
                                    verifyRow.setGravity(Gravity.CENTER);
                                    verifyRow.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 8.0f), 0, ViewUtils2.dpToPx(orderDetailActivity, 4.0f));

                                    TextView codeView = new TextView(orderDetailActivity);
                                    codeView.setText(verifyCode);
                                    codeView.setTextColor(-13421773);
                                    codeView.setTextSize(22.0f);
                                    codeView.getPaint().setFakeBoldText(true);
                                    verifyRow.addView(codeView);

                                    TextView copyView = new TextView(orderDetailActivity);
                                    copyView.setText(R.string.order_detail_copy);
                                    copyView.setTextColor(-15294977);
                                    copyView.setTextSize(13.0f);
                                    copyView.setPadding(ViewUtils2.dpToPx(orderDetailActivity, 10.0f), 0, 0, 0);
                                    // OrderTextClickListener kind 1 is bound to the verification
                                    // code; kind 2 is used for refunds and kind 0 for the payment
                                    // card's copy action.
                                    copyView.setOnClickListener(new OrderTextClickListener(orderDetailActivity, verifyCode, (byte) 1));
                                    verifyRow.addView(copyView);
                                    shopCard.addView(verifyRow);

                                    // The QR area is a 180dp square frame with 10dp padding,
                                    // centered horizontally, holding an ImageView that
                                    // fills it.
                                    int qrSize = ViewUtils2.dpToPx(orderDetailActivity, 180.0f);
                                    FrameLayout qrFrame = new FrameLayout(orderDetailActivity);
                                    qrFrame.setBackgroundResource(R.drawable.bg_qr_frame);
                                    int framePadding = ViewUtils2.dpToPx(orderDetailActivity, 10.0f);
                                    qrFrame.setPadding(framePadding, framePadding, framePadding, framePadding);
                                    LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
                                    qrParams.gravity = Gravity.CENTER_HORIZONTAL;
                                    qrParams.topMargin = ViewUtils2.dpToPx(orderDetailActivity, 8.0f);
                                    qrFrame.setLayoutParams(qrParams);

                                    ImageView qrImage = new ImageView(orderDetailActivity);
                                    qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    qrImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    qrFrame.addView(qrImage);
                                    shopCard.addView(qrFrame);

                                    TextView noUrlView = new TextView(orderDetailActivity);
                                    noUrlView.setText(R.string.order_detail_verify_no_url);
                                    noUrlView.setTextColor(-6710887);
                                    noUrlView.setTextSize(12.0f);
                                    noUrlView.setGravity(Gravity.CENTER);
                                    noUrlView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 8.0f), 0, 0);
                                    // The no-URL text starts hidden. It, the
                                    // image, the frame and the refresh button are all handed to
                                    // QrCodeHelper below.
                                    noUrlView.setVisibility(View.GONE);
                                    shopCard.addView(noUrlView);

                                    TextView refreshView = new TextView(orderDetailActivity);
                                    refreshView.setText(R.string.order_detail_verify_refresh);
                                    refreshView.setTextColor(-15294977);
                                    refreshView.setTextSize(13.0f);
                                    refreshView.setGravity(Gravity.CENTER);
                                    refreshView.setBackgroundResource(R.drawable.bg_order_btn_secondary);
                                    int refreshHorizontal = ViewUtils2.dpToPx(orderDetailActivity, 14.0f);
                                    int refreshVertical = ViewUtils2.dpToPx(orderDetailActivity, 7.0f);
                                    refreshView.setPadding(refreshHorizontal, refreshVertical, refreshHorizontal, refreshVertical);
                                    LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    refreshParams.gravity = Gravity.CENTER_HORIZONTAL;
                                    refreshParams.topMargin = ViewUtils2.dpToPx(orderDetailActivity, 10.0f);
                                    refreshView.setLayoutParams(refreshParams);
                                    shopCard.addView(refreshView);

                                    // QrCodeHelper gets the views plus subOrderId (default 0) and
                                    // verifyCodeUrl. Responses whose target is a QrCodeHelper are
                                    // handled in kind 11 below.
                                    new QrCodeHelper(orderDetailActivity, qrImage, qrFrame, noUrlView, refreshView, merchantOrder.optInt("subOrderId", 0), merchantOrder.optString("verifyCodeUrl", ""));

                                    TextView tipView = new TextView(orderDetailActivity);
                                    tipView.setText(R.string.order_detail_verify_tip);
                                    tipView.setTextColor(-6710887);
                                    tipView.setTextSize(12.0f);
                                    tipView.setGravity(Gravity.CENTER);
                                    tipView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 8.0f), 0, 0);
                                    shopCard.addView(tipView);
                                }
                                // Within pickup orders, the expected and actual pickup time rows
                                // are each added only when non-empty, whether or not the
                                // verification block was shown.
                                String expectedPickup = merchantOrder.optString("expectedPickupTime", "");
                                String actualPickup = merchantOrder.optString("actualPickupTime", "");
                                if (!TextUtils.isEmpty(expectedPickup)) {
                                    orderDetailActivity.addInfoRow(shopCard, orderDetailActivity.getString(R.string.order_detail_expect_pickup), expectedPickup);
                                }
                                if (!TextUtils.isEmpty(actualPickup)) {
                                    orderDetailActivity.addInfoRow(shopCard, orderDetailActivity.getString(R.string.order_detail_actual_pickup), actualPickup);
                                }
                            }

                            JSONObject deliveryAddress = merchantOrder.optJSONObject("deliveryAddress");
                            // The receiver section needs delivery type 1 and an address object.
                            // Its first line is the name, written by appendJsonText with a
                            // two-space separator, followed by the phone; the full address is on a
                            // second line.
                            if (deliveryTypeCode == 1 && deliveryAddress != null) {
                                orderDetailActivity.addSectionTitle(shopCard, orderDetailActivity.getString(R.string.order_detail_receiver));
                                StringBuilder receiver = new StringBuilder();
                                ViewUtils.appendJsonText(deliveryAddress, "name", "", receiver, "  ");
                                orderDetailActivity.addInfoRow(shopCard, "", receiver.append(deliveryAddress.optString("phone", "")).toString());
                                orderDetailActivity.addInfoRow(shopCard, "", deliveryAddress.optString("fullAddress", ""));
                            }

                            // For pickup orders, the pickup section uses the shop's contact name,
                            // phone and full address in the same layout as the receiver section.
                            if (deliveryTypeCode == 2 && shopInfo != null) {
                                orderDetailActivity.addSectionTitle(shopCard, orderDetailActivity.getString(R.string.order_detail_pickup_info));
                                StringBuilder pickupContact = new StringBuilder();
                                ViewUtils.appendJsonText(shopInfo, "contactName", "", pickupContact, "  ");
                                orderDetailActivity.addInfoRow(shopCard, "", pickupContact.append(shopInfo.optString("contactPhone", "")).toString());
                                orderDetailActivity.addInfoRow(shopCard, "", shopInfo.optString("fullAddress", ""));
                            }

                            orderDetailActivity.addSectionTitle(shopCard, orderDetailActivity.getString(R.string.order_detail_goods));
                            JSONArray goodsList = merchantOrder.optJSONArray("goodsList");
                            if (goodsList != null) {
                                // Null goods entries are skipped. Each goods row is horizontal and
                                // top-aligned: a 64dp image, a weighted info column,
                                // and a price column.
                                for (int goodsIndex = 0; goodsIndex < goodsList.length(); goodsIndex++) {
                                    JSONObject goods = goodsList.optJSONObject(goodsIndex);
                                    if (goods != null) {
                                        LinearLayout goodsRow = new LinearLayout(orderDetailActivity);
                                        goodsRow.setOrientation(LinearLayout.HORIZONTAL);
                                        goodsRow.setGravity(Gravity.TOP);
                                        goodsRow.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 10.0f), 0, 0);
                                        ImageView goodsImage = new ImageView(orderDetailActivity);
                                        goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        goodsImage.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(orderDetailActivity, 64.0f), ViewUtils2.dpToPx(orderDetailActivity, 64.0f)));
                                        goodsRow.addView(goodsImage);
                                        // The goods image is loaded at 64dp with rounding argument
                                        // 6. An empty image string is still passed to ImageLoader.
                                        ImageLoader.loadRounded(ViewUtils2.dpToPx(orderDetailActivity, 64.0f), 6, goodsImage, goods.optString("image", ""));

                                        LinearLayout goodsInfo = new LinearLayout(orderDetailActivity);
                                        goodsInfo.setOrientation(LinearLayout.VERTICAL);
                                        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                                        infoParams.leftMargin = ViewUtils2.dpToPx(orderDetailActivity, 10.0f);
                                        goodsInfo.setLayoutParams(infoParams);
                                        TextView goodsNameView = new TextView(orderDetailActivity);
                                        ViewUtils.setJsonTextColor(goods, "name", "", goodsNameView, -13421773);
                                        goodsNameView.setTextSize(14.0f);
                                        goodsNameView.setMaxLines(2);
                                        goodsNameView.setEllipsize(TextUtils.TruncateAt.END);
                                        goodsInfo.addView(goodsNameView);

                                        String spec = goods.optString("spec", "");
                                        if (!TextUtils.isEmpty(spec)) {
                                            TextView specView = new TextView(orderDetailActivity);
                                            specView.setText(spec);
                                            specView.setTextColor(-6710887);
                                            specView.setTextSize(12.0f);
                                            specView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 4.0f), 0, 0);
                                            goodsInfo.addView(specView);
                                        }

                                        // An afterSale object takes priority and shows its status
                                        // text. Only goods without one, and whose goodsCode does
                                        // not start with QUICK_PAY_M, can get a refund or
                                        // after-sale button.
                                        JSONObject afterSale = goods.optJSONObject("afterSale");
                                        if (afterSale != null) {
                                            TextView afterSaleView = new TextView(orderDetailActivity);
                                            afterSaleView.setText(orderDetailActivity.getString(R.string.order_detail_after_sale) + "：" + afterSale.optString("statusText", ""));
                                            afterSaleView.setTextColor(-15294977);
                                            afterSaleView.setTextSize(12.0f);
                                            afterSaleView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 4.0f), 0, 0);
                                            goodsInfo.addView(afterSaleView);
                                        } else if (!goods.optString("goodsCode", "").startsWith("QUICK_PAY_M")) {
                                            int orderStatusCode = merchantOrder.optInt("statusCode", orderDetailActivity.currentIndex);
                                            int goodsId = goods.optInt("order_goods_id", 0);
                                            // At status 5 the refund button uses
                                            // OrderTextClickListener kind 2 with subOrderNo,
                                            // falling back to orderNo. Statuses 10 and 20 show the
                                            // after-sale entry only for a positive order_goods_id.
                                            if (orderStatusCode == 5) {
                                                orderDetailActivity.addTextButton(goodsInfo, R.string.order_action_refund, new OrderTextClickListener(orderDetailActivity, merchantOrder.optString("subOrderNo", orderDetailActivity.orderNo), (byte) 2));
                                            } else if ((orderStatusCode == 10 || orderStatusCode == 20) && goodsId > 0) {
                                                orderDetailActivity.addTextButton(goodsInfo, R.string.asa_apply_entry, new ActionClickListener(orderDetailActivity, goodsId, (byte) 8));
                                            }
                                        }
                                        goodsRow.addView(goodsInfo);

                                        LinearLayout priceColumn = new LinearLayout(orderDetailActivity);
                                        priceColumn.setOrientation(LinearLayout.VERTICAL);
                                        // The price and count are aligned to the end edge of
                                        // the row.
                                        priceColumn.setGravity(Gravity.END);
                                        TextView priceView = new TextView(orderDetailActivity);
                                        priceView.setText(orderDetailActivity.getString(R.string.order_amount, goods.optString("currentPrice", "0.00")));
                                        priceView.setTextColor(-13421773);
                                        priceView.setTextSize(13.0f);
                                        priceColumn.addView(priceView);
                                        TextView countView = new TextView(orderDetailActivity);
                                        countView.setText(orderDetailActivity.getString(R.string.order_detail_count, goods.optInt("count", 1)));
                                        countView.setTextColor(-6710887);
                                        countView.setTextSize(12.0f);
                                        countView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 4.0f), 0, 0);
                                        priceColumn.addView(countView);
                                        goodsRow.addView(priceColumn);
                                        shopCard.addView(goodsRow);
                                    }
                                }
                            }

                            TextView subtotalView = new TextView(orderDetailActivity);
                            // The per-shop subtotal formats payAmount through
                            // OrderDetailActivity.formatMoney; a missing value shows as the
                            // formatted 0.
                            subtotalView.setText(orderDetailActivity.getString(R.string.order_detail_subtotal, OrderDetailActivity.formatAmount(merchantOrder.optDouble("payAmount", 0.0d))));
                            subtotalView.setTextColor(-13421773);
                            subtotalView.setTextSize(13.0f);
                            subtotalView.setGravity(Gravity.END);
                            subtotalView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 10.0f), 0, 0);
                            shopCard.addView(subtotalView);
                            orderDetailActivity.contentLayout.addView(shopCard, orderDetailActivity.createCardParams());
                        }
                    }

                    // installmentInfo may be an array of cards, a single object, or absent; null
                    // array entries are skipped.
                    Object installment = data.opt("installmentInfo");
                    if (installment instanceof JSONArray) {
                        JSONArray installments = (JSONArray) installment;
                        for (int installmentIndex = 0; installmentIndex < installments.length(); installmentIndex++) {
                            JSONObject installmentItem = installments.optJSONObject(installmentIndex);
                            if (installmentItem != null) {
                                orderDetailActivity.addInstallmentCard(installmentItem);
                            }
                        }
                    } else if (installment instanceof JSONObject) {
                        orderDetailActivity.addInstallmentCard((JSONObject) installment);
                    }

                    // The payment card always lists five amounts, each defaulting to 0. The
                    // channel is added only when non-empty. The create, pay and finish times are
                    // read from the top-level payload, not from paymentInfo.
                    JSONObject paymentInfo = data.optJSONObject("paymentInfo");
                    if (paymentInfo != null) {
                        LinearLayout paymentCard = orderDetailActivity.createCardLayout();
                        orderDetailActivity.addSectionTitle(paymentCard, orderDetailActivity.getString(R.string.order_detail_payment));
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_paid), orderDetailActivity.getString(R.string.order_amount, OrderDetailActivity.formatAmount(paymentInfo.optDouble("realPayAmount", 0.0d))));
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_total), orderDetailActivity.getString(R.string.order_amount, OrderDetailActivity.formatAmount(paymentInfo.optDouble("totalGoodsAmount", 0.0d))));
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_discount), orderDetailActivity.getString(R.string.order_amount, OrderDetailActivity.formatAmount(paymentInfo.optDouble("discountAmount", 0.0d))));
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_coupon), orderDetailActivity.getString(R.string.order_amount, OrderDetailActivity.formatAmount(paymentInfo.optDouble("couponUsedAmount", 0.0d))));
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_freight), orderDetailActivity.getString(R.string.order_amount, OrderDetailActivity.formatAmount(paymentInfo.optDouble("freightAmount", 0.0d))));

                        String payChannel = paymentInfo.optString("payChannel", "");
                        if (!TextUtils.isEmpty(payChannel)) {
                            orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_pay_type), payChannel);
                        }

                        String createTime = HttpApi.optStringOrEmpty(data, "createTime");
                        if (!TextUtils.isEmpty(createTime)) {
                            orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_create_time), createTime);
                        }

                        String payTime = HttpApi.optStringOrEmpty(data, "payTime");
                        if (!TextUtils.isEmpty(payTime)) {
                            orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_pay_time), payTime);
                        }

                        String finishTime = HttpApi.optStringOrEmpty(data, "finishTime");
                        if (!TextUtils.isEmpty(finishTime)) {
                            orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_finish_time), finishTime);
                        }

                        String paymentOrderNo = data.optString("orderNo", "");
                        orderDetailActivity.addInfoRow(paymentCard, orderDetailActivity.getString(R.string.order_detail_no), paymentOrderNo);

                        TextView copyOrderView = new TextView(orderDetailActivity);
                        copyOrderView.setText(R.string.order_detail_copy);
                        copyOrderView.setTextColor(-15294977);
                        copyOrderView.setTextSize(13.0f);
                        copyOrderView.setGravity(Gravity.END);
                        copyOrderView.setPadding(0, ViewUtils2.dpToPx(orderDetailActivity, 6.0f), 0, 0);
                        // The copy control is bound to the top-level orderNo through
                        // OrderTextClickListener kind 0.
                        copyOrderView.setOnClickListener(new OrderTextClickListener(orderDetailActivity, paymentOrderNo, (byte) 0));
                        paymentCard.addView(copyOrderView);
                        orderDetailActivity.contentLayout.addView(paymentCard, orderDetailActivity.createCardParams());
                    }

                    // The action bar is cleared and shown on every successful load, and the
                    // contact button is always added first.
                    orderDetailActivity.actionsLayout.removeAllViews();
                    orderDetailActivity.actionsLayout.setVisibility(View.VISIBLE);
                    orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_detail_contact), false, new OrderActionListener(orderDetailActivity, (byte) 0));
                    int status = orderDetailActivity.currentIndex;
                    // Buttons depend on currentIndex: -12 gives buy-again and delete, 0 gives
                    // cancel and pay, 5 gives refund, 10 gives logistics and confirm, 20 gives
                    // buy-again. Any other status leaves only the contact button.
                    if (status == -12) {
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_buy_again), false, new OrderActionListener(orderDetailActivity, (byte) 7));
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_delete), true, new OrderActionListener(orderDetailActivity, (byte) 8));
                        return;
                    } else if (status == 0) {
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_cancel), false, new OrderActionListener(orderDetailActivity, (byte) 1));
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_pay), true, new OrderActionListener(orderDetailActivity, (byte) 2));
                        return;
                    } else if (status == 5) {
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_refund), false, new OrderActionListener(orderDetailActivity, (byte) 3));
                        return;
                    } else if (status == 10) {
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_logistics), false, new OrderActionListener(orderDetailActivity, (byte) 4));
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_confirm), true, new OrderActionListener(orderDetailActivity, (byte) 5));
                        return;
                    } else if (status == 20) {
                        orderDetailActivity.addActionButton(orderDetailActivity.getString(R.string.order_action_buy_again), true, new OrderActionListener(orderDetailActivity, (byte) 6));
                        return;
                    } else {
                        return;
                    }
                }
                // Failure shows the message, or order_detail_load_failed when blank, both as a
                // toast and through showMessage.
                if (TextUtils.isEmpty(message)) {
                    message = orderDetailActivity.getString(R.string.order_detail_load_failed);
                }
                ToastUtils.show(orderDetailActivity, message);
                orderDetailActivity.showMessage(message);
                return;
            }
            case 11: {
                QrCodeHelper qrCodeHelper = (QrCodeHelper) owner;
                // The lifecycle guard uses the helper's activity, because the dispatcher's owner
                // here is the QrCodeHelper.
                OrderDetailActivity orderDetailActivity = qrCodeHelper.activity;
                if (orderDetailActivity.isFinishing() || orderDetailActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                String verifyUrl = "";
                if (data != null) {
                    verifyUrl = data.optString("verifyCodeUrl", "");
                }
                // Success needs code 200 and a non-empty verifyCodeUrl. The helper's content is
                // replaced before generateQrCode, so the new image reflects the new URL; on
                // failure the old content and image stay.
                if (code == 200 && !TextUtils.isEmpty(verifyUrl)) {
                    qrCodeHelper.content = verifyUrl;
                    qrCodeHelper.generateQrCode();
                    ToastUtils.show(orderDetailActivity, R.string.order_detail_verify_refreshed);
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    message = orderDetailActivity.getString(R.string.order_detail_verify_refresh_failed);
                }
                ToastUtils.show(orderDetailActivity, message);
                return;
            }
            case 12: {
                PaymentRecordsActivity paymentRecordsActivity = (PaymentRecordsActivity) owner;
                if (paymentRecordsActivity.isFinishing() || paymentRecordsActivity.isDestroyed()) {
                    return;
                }
                if (code == 401 || code == 403) {
                    // Here 401 and 403 clear the stored session and open login directly, instead
                    // of going through onLoginExpired.
                    ViewUtils2.clearSession(paymentRecordsActivity);
                    LoginChecker.toLogin(paymentRecordsActivity);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                if (code != 200 || data == null) {
                    // The pull-to-refresh is finished with a false flag on failure and a true flag
                    // on success, so the refresh indicator stops in both cases.
                    paymentRecordsActivity.refreshLayout.finishRefresh(0, false, null);
                    if (message.isEmpty()) {
                        message = paymentRecordsActivity.getString(R.string.wallet_load_failed);
                    }
                    ToastUtils.show(paymentRecordsActivity, message);
                    return;
                }
                paymentRecordsActivity.refreshLayout.finishRefresh(0, true, null);

                // The summary amount is the raw total_amount string, defaulting to "0.00", placed
                // into the living_fee_summary_amount format.
                paymentRecordsActivity.statAmountText.setText(paymentRecordsActivity.getString(R.string.living_fee_summary_amount, data.optString("total_amount", "0.00")));
                int totalCount = data.optInt("total_count", 0);
                int pendingCount = data.optInt("pending_count", 0);

                // The pending hint is appended only when pending_count is positive. For example,
                // total 5 with pending 2 shows the pending hint and pending_count(2), while
                // pending 0 shows only count_suffix(5).
                paymentRecordsActivity.statCountLabelText.setText(paymentRecordsActivity.getString(R.string.payment_records_stat_count_label, Integer.valueOf(totalCount)) + (pendingCount > 0 ? paymentRecordsActivity.getString(R.string.payment_records_pending_hint, Integer.valueOf(pendingCount)) : ""));
                paymentRecordsActivity.statCountText.setText(pendingCount > 0 ? paymentRecordsActivity.getString(R.string.payment_records_pending_count, Integer.valueOf(pendingCount)) : paymentRecordsActivity.getString(R.string.payment_records_count_suffix, Integer.valueOf(totalCount)));

                // records always holds an array afterwards; the community list is stored on the
                // activity even when no community is selected.
                paymentRecordsActivity.records = data.optJSONArray("communities");
                if (paymentRecordsActivity.records == null) {
                    paymentRecordsActivity.records = new JSONArray();
                }

                JSONObject selectedCommunity = null;
                // The selected community is looked up only for a positive communityId, and the
                // first entry whose community_id matches wins.
                if (paymentRecordsActivity.communityId > 0) {
                    for (int communityIndex = 0; communityIndex < paymentRecordsActivity.records.length(); communityIndex++) {
                        JSONObject community = paymentRecordsActivity.records.optJSONObject(communityIndex);
                        if (community != null && community.optInt("community_id", 0) == paymentRecordsActivity.communityId) {
                            selectedCommunity = community;
                            break;
                        }
                    }
                }

                if (selectedCommunity != null) {
                    paymentRecordsActivity.communityNameText.setText(selectedCommunity.optString("community_name", ""));
                    String roomLabel = selectedCommunity.optString("room_label", "");
                    paymentRecordsActivity.roomLabelText.setText(roomLabel);
                    // The room label is hidden when empty, so an empty line takes
                    // no space.
                    paymentRecordsActivity.roomLabelText.setVisibility(roomLabel.isEmpty() ? View.GONE : View.VISIBLE);
                    paymentRecordsActivity.updateAuthTag(selectedCommunity.optInt("is_signed", 0) == 1);
                } else {
                    // Without a matching community, the header shows the all-communities label and
                    // an unsigned auth tag.
                    paymentRecordsActivity.communityNameText.setText(R.string.payment_records_all_community);
                    paymentRecordsActivity.roomLabelText.setText("");
                    paymentRecordsActivity.roomLabelText.setVisibility(View.GONE);
                    paymentRecordsActivity.updateAuthTag(false);
                }

                // Old rows are removed before the list is rebuilt, so the container reflects only
                // this response.
                paymentRecordsActivity.recordsContainer.removeAllViews();
                JSONArray recordList = data.optJSONArray("list");
                if (recordList != null) {
                    for (int recordIndex = 0; recordIndex < recordList.length(); recordIndex++) {
                        JSONObject record = recordList.optJSONObject(recordIndex);
                        if (record != null) {
                            ViewGroup container = paymentRecordsActivity.recordsContainer;

                            View itemView = paymentRecordsActivity.getLayoutInflater().inflate(R.layout.item_payment_record, paymentRecordsActivity.recordsContainer, false);
                            TextView iconView = (TextView) itemView.findViewById(R.id.tvRecordIcon);
                            TextView titleView = (TextView) itemView.findViewById(R.id.tvRecordTitle);
                            TextView subView = (TextView) itemView.findViewById(R.id.tvRecordSub);
                            TextView amountView = (TextView) itemView.findViewById(R.id.tvRecordAmount);
                            TextView dateView = (TextView) itemView.findViewById(R.id.tvRecordDate);
                            TextView statusView = (TextView) itemView.findViewById(R.id.tvRecordStatus);
                            LinearLayout invoiceLayout = (LinearLayout) itemView.findViewById(R.id.llInvoice);
                            TextView invoiceTagView = (TextView) itemView.findViewById(R.id.tvInvoiceTag);
                            TextView invoiceDescView = (TextView) itemView.findViewById(R.id.tvInvoiceDesc);
                            TextView invoiceLinkView = (TextView) itemView.findViewById(R.id.tvInvoiceLink);

                            // fee_type defaults to a fixed literal. Its first character becomes
                            // the round icon's text, and the whole value ends the title.
                            String feeType = record.optString("fee_type", "物业费");
                            String categoryCode = record.optString("category_code", "");
                            // Categories missing from CATEGORY_COLORS use a fixed background and
                            // text color pair. Each color parse is wrapped separately, and a
                            // failed parse keeps the integer fallback for that color only.
                            String[] colors = (String[]) PaymentRecordsActivity.CATEGORY_COLORS.get(categoryCode);
                            if (colors == null) {
                                colors = new String[]{"#EEF2FF", "#5B6BF5"};
                            }

                            GradientDrawable iconBackground = new GradientDrawable();
                            iconBackground.setShape(GradientDrawable.OVAL);
                            int backgroundColor = -1117441;
                            try {
                                backgroundColor = Color.parseColor(colors[0]);
                            } catch (Exception ignored) {
                            }
                            iconBackground.setColor(backgroundColor);
                            iconView.setBackground(iconBackground);
                            int textColor = -1117441;
                            try {
                                textColor = Color.parseColor(colors[1]);
                            } catch (Exception ignored) {
                            }

                            iconView.setTextColor(textColor);
                            // An empty fee type leaves the icon blank; otherwise substring(0, 1)
                            // takes exactly one character, which needs no length check.
                            iconView.setText(feeType.isEmpty() ? "" : feeType.substring(0, 1));
                            StringBuilder titleBuilder = new StringBuilder();
                            // The title is built from pay_year, written by appendJsonText with its
                            // suffix, followed by the fee type.
                            ViewUtils.appendJsonText(record, "pay_year", "", titleBuilder, "年");
                            titleView.setText(titleBuilder.append(feeType).toString());
                            subView.setText(record.optString("room_label", ""));
                            amountView.setText(paymentRecordsActivity.getString(R.string.living_fee_summary_amount, record.optString("pay_amount", "0.00")));

                            // The date falls back from pay_date to pay_time when the first is
                            // empty.
                            String payDate = record.optString("pay_date", "");
                            if (payDate.isEmpty()) {
                                payDate = record.optString("pay_time", "");
                            }
                            dateView.setText(payDate);

                            // A positive refund_status takes priority and shows the refund text.
                            // Only records without a refund fall through to the order-status
                            // colors.
                            if (record.optInt("refund_status", 0) > 0) {
                                PaymentRecordsActivity.applyTagStyle(statusView, record.optString("refund_status_text", ""), "#FF9500", "#FFF7E6");
                            } else {
                                int orderStatus = record.optInt("order_status", 1);
                                String statusText = record.optString("status_text", "");
                                // order_status defaults to 1 here. Statuses 1 and any unlisted
                                // value share one color pair, while 0, 2 and 3 each have their
                                // own.
                                if (orderStatus == 1) {
                                    PaymentRecordsActivity.applyTagStyle(statusView, statusText, "#1ABC9C", "#E6F7ED");
                                } else if (orderStatus == 0) {
                                    PaymentRecordsActivity.applyTagStyle(statusView, statusText, "#ED7B2F", "#FFF5E6");
                                } else if (orderStatus == 2) {
                                    PaymentRecordsActivity.applyTagStyle(statusView, statusText, "#E34D59", "#FFEAEE");
                                } else if (orderStatus != 3) {
                                    PaymentRecordsActivity.applyTagStyle(statusView, statusText, "#1ABC9C", "#E6F7ED");
                                } else {
                                    PaymentRecordsActivity.applyTagStyle(statusView, statusText, "#FF999999", "#FFF0F0F0");
                                }
                            }
                            // The invoice row reads order_status with default 0, unlike the tag
                            // above. A record without order_status therefore gets the status-1 tag
                            // but no invoice row.
                            if (record.optInt("order_status", 0) == 1) {
                                invoiceLayout.setVisibility(View.VISIBLE);
                                // invoice_status 1 selects the done tag, an empty description, the
                                // view-link text and RecordItemClickListener kind 0. Any other
                                // value selects the pending tag, the tip text and
                                // PaymentRecordsClickListener kind 3.
                                boolean hasInvoice = record.optInt("invoice_status", 0) == 1;
                                int linkTextRes = hasInvoice ? R.string.payment_records_invoice_view : R.string.payment_records_invoice_link;
                                if (hasInvoice) {
                                    PaymentRecordsActivity.applyTagStyle(invoiceTagView, paymentRecordsActivity.getString(R.string.payment_records_invoice_done), "#1ABC9C", "#E6F7ED");
                                    invoiceDescView.setText("");
                                } else {
                                    PaymentRecordsActivity.applyTagStyle(invoiceTagView, paymentRecordsActivity.getString(R.string.payment_records_invoice_pending), "#FF9F43", "#FFF5E6");
                                    invoiceDescView.setText(R.string.payment_records_invoice_tip);
                                }
                                invoiceLinkView.setText(linkTextRes);
                                if (hasInvoice) {
                                    invoiceLinkView.setOnClickListener(new RecordItemClickListener(paymentRecordsActivity, record, (byte) 0));
                                } else {
                                    invoiceLinkView.setOnClickListener(new PaymentRecordsClickListener(paymentRecordsActivity, (byte) 3));
                                }
                            } else {
                                invoiceLayout.setVisibility(View.GONE);
                            }
                            // The whole row opens the record through RecordItemClickListener kind
                            // 1, separately from the invoice link's listener.
                            itemView.setOnClickListener(new RecordItemClickListener(paymentRecordsActivity, record, (byte) 1));
                            container.addView(itemView);
                        }
                    }
                }

                // Emptiness is measured from the rebuilt container, so a list made only of null
                // entries also shows the empty state.
                boolean empty = paymentRecordsActivity.recordsContainer.getChildCount() == 0;
                paymentRecordsActivity.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    TextView hintView = paymentRecordsActivity.emptyHintText;
                    int filterStatus = paymentRecordsActivity.orderStatus;
                    // The empty hint is chosen in order: orderStatus 0 gives the pending hint, 3
                    // gives the cancelled hint, a known category code gives the category hint with
                    // its name, a positive communityId gives the community hint, and anything else
                    // gives the all hint.
                    String hint = filterStatus != 0 ? filterStatus != 3 ? (paymentRecordsActivity.categoryCode.isEmpty() || PaymentRecordsActivity.categoryName(paymentRecordsActivity.categoryCode) == null) ? paymentRecordsActivity.communityId > 0 ? paymentRecordsActivity.getString(R.string.payment_records_empty_community) : paymentRecordsActivity.getString(R.string.payment_records_empty_all) : paymentRecordsActivity.getString(R.string.payment_records_empty_category, PaymentRecordsActivity.categoryName(paymentRecordsActivity.categoryCode)) : paymentRecordsActivity.getString(R.string.payment_records_empty_cancelled) : paymentRecordsActivity.getString(R.string.payment_records_empty_pending);
                    hintView.setText(hint);
                    return;
                }
                return;
            }
            case 13: {
                PickupPointListActivity pickupPointListActivity = (PickupPointListActivity) owner;
                if (pickupPointListActivity.isFinishing() || pickupPointListActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // A non-200 code or a missing items array both produce the empty state; no error
                // message is shown on this path.
                JSONArray items = (code != 200 || data == null) ? null : data.optJSONArray("items");
                pickupPointListActivity.listContainer.removeAllViews();

                boolean empty = items == null || items.length() == 0;
                pickupPointListActivity.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    for (int index = 0; index < items.length(); index++) {
                        JSONObject point = items.optJSONObject(index);
                        if (point != null) {

                            ViewGroup container = pickupPointListActivity.listContainer;
                            // id defaults to 0 and status defaults to 1, so a missing status shows
                            // the point as enabled. is_default must be exactly 1 to count as the
                            // default.
                            int pointId = point.optInt("id", 0);
                            int status = point.optInt("status", 1);
                            boolean isDefault = point.optInt("is_default", 0) == 1;

                            LinearLayout card = new LinearLayout(pickupPointListActivity);
                            card.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            cardParams.bottomMargin = ViewUtils2.dpToPx(pickupPointListActivity, 10.0f);
                            card.setLayoutParams(cardParams);
                            card.setBackgroundResource(R.drawable.bg_card_white);
                            int cardPadding = ViewUtils2.dpToPx(pickupPointListActivity, 12.0f);
                            card.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);

                            LinearLayout titleRow = new LinearLayout(pickupPointListActivity);
                            titleRow.setOrientation(LinearLayout.HORIZONTAL);
                            titleRow.setGravity(Gravity.CENTER_VERTICAL);
                            TextView nameView = new TextView(pickupPointListActivity);
                            nameView.setText(HttpApi.optStringOrEmpty(point, "point_name"));
                            nameView.setTextColor(-13421773);
                            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                            nameView.setTypeface(Typeface.DEFAULT_BOLD);
                            titleRow.addView(nameView);

                            // The default tag sits right after the name; the spacer below has
                            // weight 1 and pushes the status text to the end of the row.
                            if (isDefault) {
                                TextView defaultTag = new TextView(pickupPointListActivity);
                                defaultTag.setText(R.string.pk_default_tag);
                                defaultTag.setTextColor(-15294977);
                                defaultTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                                defaultTag.setBackgroundResource(R.drawable.bg_tag_brand);
                                int tagHorizontal = ViewUtils2.dpToPx(pickupPointListActivity, 6.0f);
                                int tagVertical = ViewUtils2.dpToPx(pickupPointListActivity, 2.0f);
                                defaultTag.setPadding(tagHorizontal, tagVertical, tagHorizontal, tagVertical);
                                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                tagParams.leftMargin = ViewUtils2.dpToPx(pickupPointListActivity, 6.0f);
                                defaultTag.setLayoutParams(tagParams);
                                titleRow.addView(defaultTag);
                            }

                            View spacer = new View(pickupPointListActivity);
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1.0f));
                            titleRow.addView(spacer);

                            TextView statusView = new TextView(pickupPointListActivity);
                            statusView.setText(status == 1 ? R.string.pk_enabled : R.string.pk_disabled);
                            statusView.setTextColor(status == 1 ? -13318311 : -6710887);
                            statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                            titleRow.addView(statusView);
                            card.addView(titleRow);

                            String contactPerson = HttpApi.optStringOrEmpty(point, "contact_person");
                            String contactPhone = HttpApi.optStringOrEmpty(point, "contact_phone");
                            // The contact line is shown when either part is non-empty, and the two
                            // parts are joined with one space.
                            if (!TextUtils.isEmpty(contactPerson) || !TextUtils.isEmpty(contactPhone)) {
                                TextView contactView = new TextView(pickupPointListActivity);
                                contactView.setText(contactPerson + " " + contactPhone);
                                contactView.setTextColor(-6710887);
                                contactView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                                contactView.setPadding(0, ViewUtils2.dpToPx(pickupPointListActivity, 6.0f), 0, 0);
                                card.addView(contactView);
                            }

                            String fullAddress = HttpApi.optStringOrEmpty(point, "full_address");
                            if (TextUtils.isEmpty(fullAddress)) {
                                // Without full_address, province, city, district and address are
                                // concatenated with no separator, so parts A, B, C and D give
                                // ABCD.
                                fullAddress = HttpApi.optStringOrEmpty(point, "province") + HttpApi.optStringOrEmpty(point, "city") + HttpApi.optStringOrEmpty(point, "district") + HttpApi.optStringOrEmpty(point, "address");
                            }

                            TextView addressView = new TextView(pickupPointListActivity);
                            addressView.setText(fullAddress);
                            addressView.setTextColor(-6710887);
                            addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                            addressView.setPadding(0, ViewUtils2.dpToPx(pickupPointListActivity, 4.0f), 0, 0);
                            card.addView(addressView);

                            // Without business_hours_desc, start and end are joined with a dash
                            // when either exists. For example, start 09:00 with no end gives
                            // 09:00-.
                            String hours = HttpApi.optStringOrEmpty(point, "business_hours_desc");
                            if (TextUtils.isEmpty(hours)) {
                                String hoursStart = HttpApi.optStringOrEmpty(point, "business_hours_start");
                                String hoursEnd = HttpApi.optStringOrEmpty(point, "business_hours_end");
                                if (!TextUtils.isEmpty(hoursStart) || !TextUtils.isEmpty(hoursEnd)) {
                                    hours = hoursStart + "-" + hoursEnd;
                                }
                            }
                            if (!TextUtils.isEmpty(hours)) {
                                TextView hoursView = new TextView(pickupPointListActivity);
                                hoursView.setText(pickupPointListActivity.getString(R.string.pk_hours_prefix, hours));
                                hoursView.setTextColor(-6710887);
                                hoursView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                                hoursView.setPadding(0, ViewUtils2.dpToPx(pickupPointListActivity, 4.0f), 0, 0);
                                card.addView(hoursView);
                            }

                            View divider = new View(pickupPointListActivity);
                            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(pickupPointListActivity, 1.0f));
                            dividerParams.topMargin = ViewUtils2.dpToPx(pickupPointListActivity, 10.0f);
                            divider.setLayoutParams(dividerParams);
                            divider.setBackgroundColor(-1118482);
                            card.addView(divider);

                            LinearLayout actionRow = new LinearLayout(pickupPointListActivity);
                            actionRow.setOrientation(LinearLayout.HORIZONTAL);
                            // 8388629 is END combined with CENTER_VERTICAL, so the action chips
                            // line up at the end of the row.
                            actionRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            actionRow.setPadding(0, ViewUtils2.dpToPx(pickupPointListActivity, 8.0f), 0, 0);

                            // Only non-default points get the set-default chip. Enable or disable,
                            // edit and delete are always present.
                            if (!isDefault) {
                                actionRow.addView(pickupPointListActivity.createChipView(R.string.pk_set_default, -6710887, new PickupPointClickListener(pickupPointListActivity, pointId, (byte) 0)));
                            }
                            int currentStatus = status;

                            // The toggle chip's label follows the current status.
                            // CancelApplyListener kind 1 receives the point id and the status as
                            // it was when the card was built.
                            actionRow.addView(pickupPointListActivity.createChipView(currentStatus == 1 ? R.string.pk_disable : R.string.pk_enable, -6710887, new CancelApplyListener(pickupPointListActivity, pointId, currentStatus, (byte) 1)));
                            actionRow.addView(pickupPointListActivity.createChipView(R.string.pk_edit, -15294977, new PickupPointClickListener(pickupPointListActivity, pointId, (byte) 1)));
                            actionRow.addView(pickupPointListActivity.createChipView(R.string.pk_delete, -372399, new PickupPointClickListener(pickupPointListActivity, pointId, (byte) 2)));
                            card.addView(actionRow);

                            container.addView(card);
                        }
                    }
                    return;
                }
                return;
            }
            case 16: {
                PromoterQrcodeActivity promoterQrcodeActivity = (PromoterQrcodeActivity) owner;
                if (promoterQrcodeActivity.isFinishing() || promoterQrcodeActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                String emptyCode = "";
                // invitationCode is computed for any payload but is stored only on code 200.
                // Otherwise inviteCode keeps its earlier value.
                String invitationCode = data == null ? emptyCode : data.optString("invitation_code", emptyCode);
                if (code == 200 && data != null) {
                    promoterQrcodeActivity.inviteCode = invitationCode;
                }
                // generateQrCode runs on every live response, and also from onError, so the QR is
                // always drawn from whatever inviteCode holds at that moment.
                promoterQrcodeActivity.generateQrCode();
                return;
            }
            case 17: {
                PromoterWithdrawsActivity promoterWithdrawsActivity = (PromoterWithdrawsActivity) owner;
                if (promoterWithdrawsActivity.isFinishing() || promoterWithdrawsActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // Kind 17 shows the details in a dialog instead of a screen. On failure it only
                // shows a toast with the message or detail_load_failed.
                if (code == 200 && data != null) {
                    JSONObject item = data.optJSONObject("item");
                    LinearLayout dialogContent = new LinearLayout(promoterWithdrawsActivity);
                    dialogContent.setOrientation(LinearLayout.VERTICAL);
                    int contentPadding = ViewUtils2.dpToPx(promoterWithdrawsActivity, 16.0f);
                    dialogContent.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
                    if (item != null) {
                        // The row labels are fixed literals. Amounts are raw strings with a ¥
                        // prefix, not reformatted, and default to "0.00".
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "提现金额", "¥" + item.optString("amount", "0.00"));
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "实际到账", "¥" + item.optString("actual_amount", "0.00"));
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "手续费", "¥" + item.optString("fee_amount", "0.00"));
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "状态", item.optString("status_text", ""));
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "提现单号", item.optString("order_no", ""));
                        promoterWithdrawsActivity.addDetailRow(dialogContent, "到账时间", item.optString("pay_time", ""));
                        // The audit remark, fail reason and remark rows are each added only when
                        // non-empty.
                        String auditRemark = item.optString("audit_remark", "");
                        if (!TextUtils.isEmpty(auditRemark)) {
                            promoterWithdrawsActivity.addDetailRow(dialogContent, "审核备注", auditRemark);
                        }
                        String failReason = item.optString("fail_reason", "");
                        if (!TextUtils.isEmpty(failReason)) {
                            promoterWithdrawsActivity.addDetailRow(dialogContent, "驳回原因", failReason);
                        }
                        String remark = item.optString("remark", "");
                        if (!TextUtils.isEmpty(remark)) {
                            promoterWithdrawsActivity.addDetailRow(dialogContent, "备注", remark);
                        }
                    }
                    JSONArray commissions = data.optJSONArray("commissions");
                    // The commission section appears only for a non-empty array. Each row holds a
                    // weighted category name, the paid amount, and the commission prefixed with
                    // two spaces, a plus and the ¥ sign.
                    if (commissions != null && commissions.length() > 0) {
                        TextView sectionTitle = new TextView(promoterWithdrawsActivity);
                        sectionTitle.setText("佣金明细");
                        sectionTitle.setTextColor(-13421773);
                        sectionTitle.setTextSize(13.0f);
                        sectionTitle.getPaint().setFakeBoldText(true);
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        titleParams.topMargin = ViewUtils2.dpToPx(promoterWithdrawsActivity, 14.0f);
                        sectionTitle.setLayoutParams(titleParams);
                        dialogContent.addView(sectionTitle);
                        for (int commissionIndex = 0; commissionIndex < commissions.length(); commissionIndex++) {
                            JSONObject commission = commissions.optJSONObject(commissionIndex);
                            if (commission != null) {
                                LinearLayout commissionRow = new LinearLayout(promoterWithdrawsActivity);
                                commissionRow.setOrientation(LinearLayout.HORIZONTAL);
                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                rowParams.topMargin = ViewUtils2.dpToPx(promoterWithdrawsActivity, 6.0f);
                                commissionRow.setLayoutParams(rowParams);
                                TextView categoryView = new TextView(promoterWithdrawsActivity);
                                ViewUtils.setJsonTextColor(commission, "category_name", "", categoryView, -13421773);
                                categoryView.setTextSize(12.0f);
                                categoryView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                                commissionRow.addView(categoryView);
                                TextView payAmountView = new TextView(promoterWithdrawsActivity);
                                payAmountView.setText("¥" + commission.optString("pay_amount", "0.00"));
                                payAmountView.setTextColor(-6710887);
                                payAmountView.setTextSize(11.0f);
                                commissionRow.addView(payAmountView);
                                TextView commissionView = new TextView(promoterWithdrawsActivity);
                                commissionView.setText("  +\u00a5" + commission.optString("commission_amount", "0.00"));
                                commissionView.setTextColor(-34253);
                                commissionView.setTextSize(11.0f);
                                LinearLayout.LayoutParams commissionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                commissionParams.leftMargin = ViewUtils2.dpToPx(promoterWithdrawsActivity, 8.0f);
                                commissionView.setLayoutParams(commissionParams);
                                commissionRow.addView(commissionView);
                                dialogContent.addView(commissionRow);
                            }
                        }
                    }
                    // The positive button has a null listener, so tapping it only closes the
                    // dialog.
                    new AlertDialog.Builder(promoterWithdrawsActivity).setTitle(R.string.pw_dialog_title).setView(dialogContent).setPositiveButton(R.string.mine_confirm, null).show();
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    message = promoterWithdrawsActivity.getString(R.string.detail_load_failed);
                }
                ToastUtils.show(promoterWithdrawsActivity, message);
                return;
            }
            case 18: {
                PropertyOverviewFragment fragment = (PropertyOverviewFragment) owner;
                // The fragment variant checks isPageActive. 401 and 403 go to onLoginExpired with
                // the prop_load_failed string, and other failures change nothing.
                if (fragment.isPageActive()) {
                    if (code == 401 || code == 403) {
                        LoginChecker.onLoginExpired(fragment.requirePageActivity(), R.string.prop_load_failed);
                        return;
                    }
                    JSONObject data = HttpApi.getDataObject(response);
                    if (code == 200 && data != null) {
                        // The three totals default to 0. Each goes through formatWan and then the
                        // prop_amount_wan format string.
                        fragment.receivableView.setText(fragment.formatString(R.string.prop_amount_wan, PropertyOverviewFragment.formatWan(data.optDouble("total_receivable", 0.0d))));
                        fragment.receivedView.setText(fragment.formatString(R.string.prop_amount_wan, PropertyOverviewFragment.formatWan(data.optDouble("total_received", 0.0d))));
                        fragment.unreceivedView.setText(fragment.formatString(R.string.prop_amount_wan, PropertyOverviewFragment.formatWan(data.optDouble("total_unreceived", 0.0d))));
                        return;
                    }
                    return;
                }
                return;
            }
            case 19: {
                ProxyAgreementActivity proxyAgreementActivity = (ProxyAgreementActivity) owner;
                if (proxyAgreementActivity.isFinishing() || proxyAgreementActivity.isDestroyed()) {
                    return;
                }
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(proxyAgreementActivity, R.string.fee_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // Only a successful response with agreed true skips ahead through openNextScreen.
                // Every other outcome, including a failed request and onError below, reveals the
                // agreement text and actions.
                if (code == 200 && data != null && data.optBoolean("agreed", false)) {
                    proxyAgreementActivity.openNextScreen();
                    return;
                } else {
                    proxyAgreementActivity.checkingText.setVisibility(View.GONE);
                    proxyAgreementActivity.agreementScroll.setVisibility(View.VISIBLE);
                    proxyAgreementActivity.actionsLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }
            case 20: {
                QuickPayActivity quickPayActivity = (QuickPayActivity) owner;
                if (quickPayActivity.isFinishing() || quickPayActivity.isDestroyed()) {
                    return;
                }
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(quickPayActivity, R.string.quick_pay_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                String orderNo = "";
                if (data != null) {
                    orderNo = data.optString("order_no", "");
                }
                // Success needs code 200 and a non-empty order_no. The payment screen is then
                // started with that order number and this screen finishes, so back navigation does
                // not return here.
                if (code == 200 && !orderNo.isEmpty()) {
                    Intent intent = new Intent(quickPayActivity, (Class<?>) OrderPayActivity.class);
                    intent.putExtra("order_no", orderNo);
                    quickPayActivity.startActivity(intent);
                    quickPayActivity.finish();
                    return;
                } else {
                    // On failure updatePayState runs before the toast, whose text is the message
                    // or quick_pay_create_failed.
                    quickPayActivity.updatePayState();
                    if (message.isEmpty()) {
                        message = quickPayActivity.getString(R.string.quick_pay_create_failed);
                    }
                    ToastUtils.show(quickPayActivity, message);
                    return;
                }
            }
            case 21: {
                RechargeActivity rechargeActivity = (RechargeActivity) owner;
                if (rechargeActivity.isFinishing() || rechargeActivity.isDestroyed()) {
                    return;
                }
                // 401 and 403 clear the session and open login, like the payment records and
                // wallet kinds.
                if (code == 401 || code == 403) {
                    ViewUtils2.clearSession(rechargeActivity);
                    LoginChecker.toLogin(rechargeActivity);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                if (code == 200 && data != null) {
                    TextView balanceView = rechargeActivity.balanceText;
                    // balance defaults to "0": a numeric string is formatted by moneyFormat, a
                    // non-numeric one is shown as received, and an empty one shows
                    // recharge_amount_zero.
                    String balance = data.optString("balance", "0");
                    if (balance != null && !balance.isEmpty()) {
                        try {
                            balance = rechargeActivity.moneyFormat.format(new BigDecimal(balance));
                        } catch (NumberFormatException ignored) {
                        }
                    } else {
                        balance = rechargeActivity.getString(R.string.recharge_amount_zero);
                    }
                    balanceView.setText(balance);
                    return;
                }
                return;
            }
            case 22: {
                SelectHouseActivity selectHouseActivity = (SelectHouseActivity) owner;
                ArrayList<HouseItem> houses = selectHouseActivity.houses;
                if (selectHouseActivity.isFinishing() || selectHouseActivity.isDestroyed()) {
                    return;
                }
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(selectHouseActivity, R.string.fee_login_expired);
                    return;
                }
                // On a non-200 code the list is not cleared, so earlier rows stay visible under
                // the failure text. A toast is shown only for a non-empty message.
                if (code != 200) {
                    selectHouseActivity.emptyView.setText(R.string.select_house_load_failed);
                    selectHouseActivity.emptyView.setVisibility(View.VISIBLE);
                    if (message == null || message.isEmpty()) {
                        return;
                    }
                    ToastUtils.show(selectHouseActivity, message);
                    return;
                }
                // The house list is read with getDataArray, and the shared houses list is cleared
                // only on this successful path.
                JSONArray houseArray = HttpApi.getDataArray(response);
                houses.clear();
                if (houseArray != null) {
                    int index = 0;
                    while (index < houseArray.length()) {
                        JSONObject houseJson = houseArray.optJSONObject(index);
                        HouseItem house;
                        // Null entries produce no HouseItem, so they are skipped without leaving
                        // gaps in houses.
                        if (houseJson == null) {
                            house = null;
                        } else {
                            house = new HouseItem();
                            // The string fields are preset to empty and then overwritten with
                            // optString values that also default to empty, so none of them stays
                            // null.
                            house.communityName = "";
                            house.buildingName = "";
                            house.unitName = "";
                            house.roomName = "";
                            house.propertyPhone = "";
                            house.id = houseJson.optLong("id", 0L);
                            house.communityId = houseJson.optLong("community_id", 0L);
                            house.communityName = houseJson.optString("community_name", "");
                            house.buildingName = houseJson.optString("building_name", "");
                            house.unitName = houseJson.optString("unit_name", "");
                            house.roomName = houseJson.optString("room_name", "");
                            house.isSigned = houseJson.optInt("is_signed", 0);
                            house.propertyPhone = houseJson.optString("property_phone", "");
                        }
                        if (house != null) {
                            houses.add(house);
                        }
                        index++;
                    }
                }
                // Rows are rebuilt from houses. An empty result shows the select_house_empty text
                // and returns before any row is created.
                selectHouseActivity.housesLayout.removeAllViews();
                boolean isEmpty = houses.isEmpty();
                selectHouseActivity.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                if (isEmpty) {
                    selectHouseActivity.emptyView.setText(R.string.select_house_empty);
                    return;
                }
                Iterator<HouseItem> iterator = houses.iterator();
                while (iterator.hasNext()) {
                    HouseItem house = iterator.next();
                    ViewGroup container = selectHouseActivity.housesLayout;
                    LinearLayout row = new LinearLayout(selectHouseActivity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setBackgroundResource(R.drawable.bg_house_item);
                    row.setClickable(true);
                    row.setFocusable(true);
                    // Each row is horizontal, vertically centered, clickable, with
                    // 16dp by 14dp padding and 12dp by 6dp margins.
                    row.setPadding(ViewUtils2.dpToPx(selectHouseActivity, 16.0f), ViewUtils2.dpToPx(selectHouseActivity, 14.0f), ViewUtils2.dpToPx(selectHouseActivity, 16.0f), ViewUtils2.dpToPx(selectHouseActivity, 14.0f));
                    ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(ViewUtils2.dpToPx(selectHouseActivity, 12.0f), ViewUtils2.dpToPx(selectHouseActivity, 6.0f), ViewUtils2.dpToPx(selectHouseActivity, 12.0f), ViewUtils2.dpToPx(selectHouseActivity, 6.0f));
                    row.setLayoutParams(rowParams);

                    ImageView iconView = new ImageView(selectHouseActivity);
                    iconView.setBackgroundResource(R.drawable.bg_house_icon);
                    iconView.setImageResource(R.drawable.ic_home);
                    iconView.setPadding(ViewUtils2.dpToPx(selectHouseActivity, 7.0f), ViewUtils2.dpToPx(selectHouseActivity, 7.0f), ViewUtils2.dpToPx(selectHouseActivity, 7.0f), ViewUtils2.dpToPx(selectHouseActivity, 7.0f));
                    row.addView(iconView, new LinearLayout.LayoutParams(ViewUtils2.dpToPx(selectHouseActivity, 32.0f), ViewUtils2.dpToPx(selectHouseActivity, 32.0f)));

                    LinearLayout textColumn = new LinearLayout(selectHouseActivity);
                    textColumn.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    columnParams.leftMargin = ViewUtils2.dpToPx(selectHouseActivity, 12.0f);
                    row.addView(textColumn, columnParams);

                    TextView communityView = new TextView(selectHouseActivity);
                    communityView.setText(house.communityName);
                    communityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    communityView.setTypeface(null, Typeface.BOLD);
                    communityView.setTextColor(-15066598);
                    textColumn.addView(communityView);

                    TextView addressView = new TextView(selectHouseActivity);
                    StringBuilder address = new StringBuilder();

                    // Bare numbers get the building / unit suffix appended.
                    String building = house.buildingName;
                    String buildingTrimmed = building == null ? "" : building.trim();
                    String buildingText = buildingTrimmed.isEmpty() ? "" : buildingTrimmed.matches("\\d+") ? buildingTrimmed + "号楼" : buildingTrimmed;
                    if (!buildingText.isEmpty()) {
                        address.append(buildingText).append(' ');
                    }
                    String unit = house.unitName;
                    String unitTrimmed = unit == null ? "" : unit.trim();
                    String unitText = unitTrimmed.isEmpty() ? "" : unitTrimmed.matches("\\d+") ? unitTrimmed + "单元" : unitTrimmed;
                    if (!unitText.isEmpty()) {
                        address.append(unitText).append(' ');
                    }
                    String room = house.roomName;
                    String roomText = room == null ? "" : room.trim();
                    // Example: building 3, unit A and room 301 give 3号楼 A 301. The trailing trim
                    // removes the final space when the room is empty, so building 3 alone gives
                    // 3号楼.
                    addressView.setText(address.append(roomText).toString().trim());
                    addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    addressView.setTextColor(-6710887);
                    LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addressParams.topMargin = ViewUtils2.dpToPx(selectHouseActivity, 3.0f);
                    textColumn.addView(addressView, addressParams);

                    View radioView = new View(selectHouseActivity);
                    // The radio indicator starts in the off state and carries the tag radio; it is
                    // the last child of the row.
                    radioView.setTag("radio");
                    radioView.setBackgroundResource(R.drawable.bg_radio_off);
                    LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(selectHouseActivity, 18.0f), ViewUtils2.dpToPx(selectHouseActivity, 18.0f));
                    radioParams.leftMargin = ViewUtils2.dpToPx(selectHouseActivity, 8.0f);
                    row.addView(radioView, radioParams);

                    // ClickHandler kind 11 receives the row and its HouseItem, so each row's click
                    // is bound to the house it shows.
                    row.setOnClickListener(new ClickHandler(selectHouseActivity, row, house, (byte) 11));
                    container.addView(row);
                }
                return;
            }
            case 23: {
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                if (settingsActivity.isFinishing() || settingsActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // Only a successful response updates the phone line; failure leaves it as it was.
                if (code == 200 && data != null) {
                    String phone = data.optString("phone", "");
                    String maskedPhone;
                    if (!TextUtils.isEmpty(phone)) {
                        // Only 11-character numbers are masked, keeping the first three and last
                        // four characters: 12345678901 becomes 123****8901. Other lengths are
                        // shown unmasked, and an empty phone shows empty.
                        if (phone.length() == 11) {
                            maskedPhone = new StringBuilder(phone.substring(0, 3)).append("****").append(phone.substring(7)).toString();
                        } else {
                            maskedPhone = phone;
                        }
                    } else {
                        maskedPhone = "";
                    }
                    settingsActivity.phoneView.setText(maskedPhone);
                    return;
                }
                return;
            }
            case 24: {
                ShopAttestationActivity shopAttestationActivity = (ShopAttestationActivity) owner;
                if (shopAttestationActivity.isFinishing() || shopAttestationActivity.isDestroyed()) {
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                if (code == 200 && data != null) {
                    // The three image URLs are extracted from dp_sfz_a, dp_sfz_b and yyzz_image
                    // and stored on the activity before each view shows either its image or its
                    // empty text.
                    shopAttestationActivity.idFrontUrl = ShopAttestationActivity.extractImageUrl(data, "dp_sfz_a");
                    shopAttestationActivity.idBackUrl = ShopAttestationActivity.extractImageUrl(data, "dp_sfz_b");
                    shopAttestationActivity.licenseUrl = ShopAttestationActivity.extractImageUrl(data, "yyzz_image");
                    shopAttestationActivity.showImageOrPlaceholder(shopAttestationActivity.idFrontView, shopAttestationActivity.idFrontEmptyText, shopAttestationActivity.idFrontUrl);
                    shopAttestationActivity.showImageOrPlaceholder(shopAttestationActivity.idBackView, shopAttestationActivity.idBackEmptyText, shopAttestationActivity.idBackUrl);
                    shopAttestationActivity.showImageOrPlaceholder(shopAttestationActivity.licenseView, shopAttestationActivity.licenseEmptyText, shopAttestationActivity.licenseUrl);
                    return;
                } else {
                    // Failure only shows a toast, with the message or sa_load_failed, and leaves
                    // the images as they were.
                    ToastUtils.show(shopAttestationActivity, TextUtils.isEmpty(message) ? shopAttestationActivity.getString(R.string.sa_load_failed) : message);
                    return;
                }
            }
            default: {
                // Any kind without its own case lands here and is treated as a WalletActivity.
                WalletActivity walletActivity = (WalletActivity) owner;
                Format format = walletActivity.moneyFormat;
                if (walletActivity.isFinishing() || walletActivity.isDestroyed()) {
                    return;
                }
                // 401 and 403 clear the session and open login. Other failures show a toast with
                // the message or wallet_load_failed.
                if (code == 401 || code == 403) {
                    ViewUtils2.clearSession(walletActivity);
                    LoginChecker.toLogin(walletActivity);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                if (code != 200 || data == null) {
                    if (message.isEmpty()) {
                        message = walletActivity.getString(R.string.wallet_load_failed);
                    }
                    ToastUtils.show(walletActivity, message);
                    return;
                }
                TextView balanceView = walletActivity.balanceView;
                String balance = data.optString("balance", "0");
                if (balance != null && !balance.isEmpty()) {
                    try {
                        balance = format.format(new BigDecimal(balance));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    balance = walletActivity.getString(R.string.recharge_amount_zero);
                }
                balanceView.setText(balance);
                TextView livingView = walletActivity.livingView;
                // property_total goes through the same parse and format fallback as balance, and
                // is then wrapped in living_fee_summary_amount.
                String propertyTotal = data.optString("property_total", "0");
                if (propertyTotal != null && !propertyTotal.isEmpty()) {
                    try {
                        propertyTotal = format.format(new BigDecimal(propertyTotal));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    propertyTotal = walletActivity.getString(R.string.recharge_amount_zero);
                }
                livingView.setText(walletActivity.getString(R.string.living_fee_summary_amount, propertyTotal));
                return;
            }
        }
    }

    /**
     * Called instead of onResponse when the request produced no usable response. Most branches
     * show message as it is; only kinds 1, 3, 17 and 24 substitute a resource string when it is
     * empty.
     */
    @Override
    public final void onError(String message) {
        int kind = this.responseKind;
        Object owner = this.target;
        switch (kind) {
            case 0: {
                // Kind 0 calls showSessions(null) without a lifecycle check, the same call a
                // payload-less response makes.
                MerchantSessionListActivity merchantSessionListActivity = (MerchantSessionListActivity) owner;
                merchantSessionListActivity.showSessions(null);
                return;
            }
            case 1: {
                MerchantSettlementDetailActivity merchantSettlementDetailActivity = (MerchantSettlementDetailActivity) owner;
                if (merchantSettlementDetailActivity.isFinishing() || merchantSettlementDetailActivity.isDestroyed()) {
                    return;
                }
                merchantSettlementDetailActivity.progressBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(message)) {
                    message = merchantSettlementDetailActivity.getString(R.string.msd_load_failed);
                }
                merchantSettlementDetailActivity.showError(message);
                return;
            }
            case 2: {
                MerchantShopDecorationActivity merchantShopDecorationActivity = (MerchantShopDecorationActivity) owner;
                if (merchantShopDecorationActivity.isFinishing() || merchantShopDecorationActivity.isDestroyed()) {
                    return;
                }
                // Only the shop name is reset to the no-shop label; the attestation and other
                // fields keep their earlier text.
                merchantShopDecorationActivity.shopNameView.setText(R.string.sd_no_shop);
                return;
            }
            case 3: {
                MerchantWithdrawDetailActivity merchantWithdrawDetailActivity = (MerchantWithdrawDetailActivity) owner;
                if (merchantWithdrawDetailActivity.isFinishing() || merchantWithdrawDetailActivity.isDestroyed()) {
                    return;
                }
                // The error goes into the loading view that is still on screen, with
                // mwd_load_failed as the fallback text.
                TextView messageView = merchantWithdrawDetailActivity.loadingView;
                if (TextUtils.isEmpty(message)) {
                    message = merchantWithdrawDetailActivity.getString(R.string.mwd_load_failed);
                }
                messageView.setText(message);
                return;
            }
            case 4: {
                MessageActivity messageActivity = (MessageActivity) owner;
                if (!messageActivity.isFinishing()) {
                    messageActivity.isDestroyed();
                }
                return;
            }
            // Kinds 5, 18 and 23 ignore errors entirely, leaving whatever the screen showed
            // before.
            case 5:
            case 18:
                return;
            case 6: {
                MineActivity mineActivity = (MineActivity) owner;
                if (mineActivity.isFinishing() || mineActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(mineActivity, message);
                return;
            }
            case 7: {
                MonthCouponSendActivity monthCouponSendActivity = (MonthCouponSendActivity) owner;
                if (monthCouponSendActivity.isFinishing() || monthCouponSendActivity.isDestroyed()) {
                    return;
                }
                // loading is cleared and the message goes both into the placeholder and a toast,
                // matching the failure path in onResponse.
                monthCouponSendActivity.loading = false;
                monthCouponSendActivity.showPlaceholder(message);
                ToastUtils.show(monthCouponSendActivity, message);
                return;
            }
            case 8: {
                MyAgreementActivity myAgreementActivity = (MyAgreementActivity) owner;
                if (myAgreementActivity.isFinishing() || myAgreementActivity.isDestroyed()) {
                    return;
                }
                // A network error shows the empty layout and the my_agreement_network_failed
                // resource, not the passed message.
                myAgreementActivity.loadingText.setVisibility(View.GONE);
                myAgreementActivity.emptyLayout.setVisibility(View.VISIBLE);
                ToastUtils.show(myAgreementActivity, R.string.my_agreement_network_failed);
                return;
            }
            case 10: {
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) owner;
                if (orderDetailActivity.isFinishing() || orderDetailActivity.isDestroyed()) {
                    return;
                }
                // loading is cleared so another load can start, and the message is shown both as a
                // toast and through showMessage.
                orderDetailActivity.loading = false;
                ToastUtils.show(orderDetailActivity, message);
                orderDetailActivity.showMessage(message);
                return;
            }
            case 11: {
                // Errors for kind 11 leave the current QR untouched and only show a toast on the
                // helper's activity.
                OrderDetailActivity orderDetailActivity = ((QrCodeHelper) owner).activity;
                if (orderDetailActivity.isFinishing() || orderDetailActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(orderDetailActivity, message);
                return;
            }
            case 12: {
                PaymentRecordsActivity paymentRecordsActivity = (PaymentRecordsActivity) owner;
                if (paymentRecordsActivity.isFinishing() || paymentRecordsActivity.isDestroyed()) {
                    return;
                }
                // The refresh is finished with the failure flag before the toast, so the
                // pull-to-refresh indicator stops.
                paymentRecordsActivity.refreshLayout.finishRefresh(0, false, null);
                ToastUtils.show(paymentRecordsActivity, message);
                return;
            }
            case 13: {
                PickupPointListActivity pickupPointListActivity = (PickupPointListActivity) owner;
                if (pickupPointListActivity.isFinishing() || pickupPointListActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(pickupPointListActivity, message);
                return;
            }
            case 19: {
                ProxyAgreementActivity proxyAgreementActivity = (ProxyAgreementActivity) owner;
                if (proxyAgreementActivity.isFinishing() || proxyAgreementActivity.isDestroyed()) {
                    return;
                }
                // An error reveals the agreement UI exactly as an unsuccessful response does, so
                // the user can still agree manually.
                proxyAgreementActivity.checkingText.setVisibility(View.GONE);
                proxyAgreementActivity.agreementScroll.setVisibility(View.VISIBLE);
                proxyAgreementActivity.actionsLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 16: {
                PromoterQrcodeActivity promoterQrcodeActivity = (PromoterQrcodeActivity) owner;
                if (promoterQrcodeActivity.isFinishing() || promoterQrcodeActivity.isDestroyed()) {
                    return;
                }
                // The QR is still generated on error, from whatever inviteCode currently holds.
                promoterQrcodeActivity.generateQrCode();
                return;
            }
            case 17: {
                PromoterWithdrawsActivity promoterWithdrawsActivity = (PromoterWithdrawsActivity) owner;
                if (promoterWithdrawsActivity.isFinishing() || promoterWithdrawsActivity.isDestroyed()) {
                    return;
                }
                String text;
                if (!TextUtils.isEmpty(message)) {
                    text = message;
                } else {
                    text = promoterWithdrawsActivity.getString(R.string.detail_load_failed);
                }
                ToastUtils.show(promoterWithdrawsActivity, text);
                return;
            }
            case 20: {
                QuickPayActivity quickPayActivity = (QuickPayActivity) owner;
                if (quickPayActivity.isFinishing() || quickPayActivity.isDestroyed()) {
                    return;
                }
                // updatePayState runs before the toast, as on the response failure path, but here
                // without a fallback text.
                quickPayActivity.updatePayState();
                ToastUtils.show(quickPayActivity, message);
                return;
            }
            case 21: {
                RechargeActivity rechargeActivity = (RechargeActivity) owner;
                if (!rechargeActivity.isFinishing()) {
                    rechargeActivity.isDestroyed();
                }
                return;
            }
            case 22: {
                SelectHouseActivity selectHouseActivity = (SelectHouseActivity) owner;
                if (selectHouseActivity.isFinishing() || selectHouseActivity.isDestroyed()) {
                    return;
                }
                // The failure text is shown without clearing houses, so rows from an earlier load
                // stay in place.
                selectHouseActivity.emptyView.setText(R.string.select_house_load_failed);
                selectHouseActivity.emptyView.setVisibility(View.VISIBLE);
                ToastUtils.show(selectHouseActivity, message);
                return;
            }
            case 23:
                return;
            case 24: {
                ShopAttestationActivity shopAttestationActivity = (ShopAttestationActivity) owner;
                if (shopAttestationActivity.isFinishing() || shopAttestationActivity.isDestroyed()) {
                    return;
                }
                String text;
                if (!TextUtils.isEmpty(message)) {
                    text = message;
                } else {
                    text = shopAttestationActivity.getString(R.string.sa_load_failed);
                }
                ToastUtils.show(shopAttestationActivity, text);
                return;
            }
            default: {
                // Default kinds show the error as a toast on the wallet screen after the lifecycle
                // check.
                WalletActivity walletActivity = (WalletActivity) owner;
                if (walletActivity.isFinishing() || walletActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(walletActivity, message);
                return;
            }
        }
    }

    /**
     * Forwards cancellation to the target's handleCancel. It works only when target is a
     * CancelListener, whatever responseKind is set to.
     */
    @Override
    public final void onCancel() {
        ((CancelListener) this.target).handleCancel();
    }

    /**
     * Handles androidx ProfileInstaller results: the numeric code is mapped to its constant name
     * for the log, and then stored on the ProfileInstallReceiver target through setResultCode.
     */
    @Override
    public void onInstallResult(int code, Serializable data) {
        String name;
        Object receiver = this.target;
        switch (code) {
            case 1:
                name = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                name = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                name = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                name = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                name = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                name = "RESULT_PARSE_EXCEPTION";
                break;
            // Code 9 and any unknown code log an empty name, but they are still forwarded to
            // setResultCode.
            case 9:
            default:
                name = "";
                break;
            case 10:
                name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged at error level with data cast to Throwable, so callers must
        // pass a Throwable or null for them. Every other code is logged at debug level without
        // data.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", name, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", name);
        }
        ((android.content.BroadcastReceiver) receiver).setResultCode(code);
    }

    /**
     * Logs a fixed diagnostic message and needs neither target nor kind.
     */
    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Requires target to be a View; a null target does nothing. It picks which view to use and
     * defers the actual work to a ViewPostTask posted on that view.
     */
    public void showKeyboard() {
        View view;
        View anchor = (View) this.target;
        if (anchor != null) {
            // isInEditMode is true inside layout tools. An anchor in that mode, or one that is a
            // text editor, takes focus and is used itself; otherwise the view currently holding
            // focus in the window is used.
            if (!anchor.isInEditMode() && !anchor.onCheckIsTextEditor()) {
                view = anchor.getRootView().findFocus();
            } else {
                anchor.requestFocus();
                view = anchor;
            }
            if (view == null) {
                // If nothing in the window has focus, the window's android.R.id.content view is
                // used instead.
                view = anchor.getRootView().findViewById(android.R.id.content);
            }
            // Nothing is posted unless the chosen view's window has focus, so a call made while
            // another window is in front has no effect.
            if (view == null || !view.hasWindowFocus()) {
                return;
            }
            // ViewPostTask kind 1 runs later on the view's message queue rather than synchronously
            // inside this call.
            view.post(new ViewPostTask(view, (byte) 1));
        }
    }

    /**
     * Requires target to be a View and does nothing for null. input_method is the
     * Context.INPUT_METHOD_SERVICE name, and flags 0 request no special hide behavior.
     */
    public void hideKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requires target to be a SwipeDismissBehavior. When swipe.w() returns true, the view is
     * pushed fully out by its own width, made transparent, and true is returned; otherwise the
     * view is left untouched and false is returned.
     */
    @Override
    public final boolean onDismissStart(View view) {
        SwipeDirectionBehavior swipe = (SwipeDirectionBehavior) target;
        if (swipe.canSwipeDismissView(view)) {
            boolean layoutRtl = androidx.core.view.ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = swipe.swipeDirection;
            boolean offsetLeft;
            // With d equal to 0 in an RTL layout, or 1 in an LTR layout, the view moves left; any
            // other combination moves it right. For example, a 300px view in LTR with d 0 moves by
            // +300.
            if ((swipeDirection == 0 && layoutRtl) || (swipeDirection == 1 && !layoutRtl)) {
                offsetLeft = true;
            } else {
                offsetLeft = false;
            }
            int offset;
            if (offsetLeft) {
                offset = -view.getWidth();
            } else {
                offset = view.getWidth();
            }
            view.offsetLeftAndRight(offset);
            // The view ends fully transparent at its shifted position, and true is returned to
            // report that the dismissal was applied.
            view.setAlpha(0.0F);
            return true;
        } else {
            return false;
        }
    }
}
