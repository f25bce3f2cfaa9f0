/*
 * Handles every click on the promoter application screen with one listener class, picking its
 * behaviour by the action byte given at construction. Most actions forward to a method on the
 * activity. These switch the validity mode, open one of two date pickers, open an image chooser
 * for one of two slots, or open the region picker. Any other action validates the form in a fixed
 * order and builds an ordered parameter map from the inputs, the chosen dates, the region caches
 * and the two uploaded image records. It then disables the submit button and posts the map to the
 * apply endpoint.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.R;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class PromoterApplyClickListener implements View.OnClickListener {

    public final byte action;
    public final PromoterApplyActivity activity;

    public PromoterApplyClickListener(final PromoterApplyActivity activity, final byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final PromoterApplyActivity activity = this.activity;
        final Pattern pattern;
        // Actions 4 and 5 both open chooser slot 0, and 6 and 7 both open slot 1; 0 and 1 pass
        // validity mode 1 and 0 respectively.
        switch (action) {
            case 0:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.setValidityMode(1);
                return;
            case 1:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.setValidityMode(0);
                return;
            case 2:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showDatePicker(true);
                return;
            case 3:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showDatePicker(false);
                return;
            case 4:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showImageChooser(0);
                return;
            case 5:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showImageChooser(0);
                return;
            case 6:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showImageChooser(1);
                return;
            case 7:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                activity.showImageChooser(1);
                return;
            case 8:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                // ActionDispatcher with action 18 is handed to the picker to receive its result;
                // the current frontUrl and backUrl are passed in along with an empty string.
                ViewUtils2.showRegionPicker(activity, activity.frontUrl, activity.backUrl, "", new ActionDispatcher(activity, (byte) 18));
                return;
            default:
                pattern = PromoterApplyActivity.ID_CARD_PATTERN;
                // Checks run in a fixed order and each failure shows one toast and returns, so the
                // user sees only the first missing or invalid field.
                final String trimmedText = ViewUtils.getTrimmedText(activity.nameInput);
                if (trimmedText.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_name);
                    return;
                }
                final String trimmedText2 = ViewUtils.getTrimmedText(activity.certNoInput);
                if (trimmedText2.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_cert_no);
                    return;
                }
                // matches() requires the whole trimmed certificate number to fit the pattern, not
                // just a part of it.
                if (!PromoterApplyActivity.ID_CARD_PATTERN.matcher(trimmedText2).matches()) {
                    ToastUtils.show(activity, R.string.pp_invalid_cert_no);
                    return;
                }
                // Begin and end dates are required only for a time-limited certificate; with
                // longValidity set they are neither checked nor sent.
                if (!activity.longValidity) {
                    if (activity.beginDateRaw.isEmpty()) {
                        ToastUtils.show(activity, R.string.pp_validity_begin_required);
                        return;
                    }
                    if (activity.endDateRaw.isEmpty()) {
                        ToastUtils.show(activity, R.string.pp_validity_end_required);
                        return;
                    }
                }
                if (activity.frontImageInfo == null) {
                    ToastUtils.show(activity, R.string.pp_required_id_front);
                    return;
                }
                if (activity.backImageInfo == null) {
                    ToastUtils.show(activity, R.string.pp_required_id_back);
                    return;
                }
                final String trimmedText3 = ViewUtils.getTrimmedText(activity.bankNameInput);
                if (trimmedText3.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_bank_name);
                    return;
                }
                final String trimmedText4 = ViewUtils.getTrimmedText(activity.bankCardInput);
                if (trimmedText4.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_bank_card_no);
                    return;
                }
                final String trimmedText5 = ViewUtils.getTrimmedText(activity.accountNameInput);
                if (trimmedText5.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_account_name);
                    return;
                }
                // The region counts as chosen only when both caches are non-empty; they are sent
                // below as prov_id and area_id.
                if (activity.idNumberCache.isEmpty() || activity.nameCache.isEmpty()) {
                    ToastUtils.show(activity, R.string.pp_required_bank_area);
                    return;
                }
                // LinkedHashMap keeps the parameters in insertion order, so they reach
                // submitParams in the order they are put.
                final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("name", trimmedText);
                map.put("cert_type", "00");
                map.put("cert_no", trimmedText2);
                // The validity type is sent as the string "1" for long validity and "0" otherwise.
                map.put("cert_validity_type", activity.longValidity ? "1" : "0");
                if (!activity.longValidity) {
                    map.put("cert_begin_date", activity.beginDateRaw);
                    map.put("cert_end_date", activity.endDateRaw);
                }
                map.put("bank_name", trimmedText3);
                map.put("bank_card_no", trimmedText4);
                map.put("account_name", trimmedText5);
                map.put("prov_id", activity.idNumberCache);
                map.put("area_id", activity.nameCache);
                // Apply reason and email are optional and are added only when they are non-empty
                // after trimming.
                final String trimmedText6 = ViewUtils.getTrimmedText(activity.applyReasonInput);
                if (!trimmedText6.isEmpty()) {
                    map.put("apply_reason", trimmedText6);
                }
                final String trimmedText7 = ViewUtils.getTrimmedText(activity.emailInput);
                if (!trimmedText7.isEmpty()) {
                    map.put("email", trimmedText7);
                }
                // The bracketed keys describe a one-element array of file records per card side;
                // absent fields fall back to an empty string or 0, and numbers are turned into
                // text, so a size of 2048 is sent as "2048".
                map.put("id_card_front[0][file_key]", activity.frontImageInfo.optString("file_key", ""));
                map.put("id_card_front[0][viewpath]", activity.frontImageInfo.optString("viewpath", ""));
                map.put("id_card_front[0][name]", activity.frontImageInfo.optString("name", ""));
                map.put("id_card_front[0][size]", String.valueOf(activity.frontImageInfo.optInt("size", 0)));
                map.put("id_card_front[0][uploadTime]", String.valueOf(activity.frontImageInfo.optLong("uploadTime", 0L)));
                map.put("id_card_back[0][file_key]", activity.backImageInfo.optString("file_key", ""));
                map.put("id_card_back[0][viewpath]", activity.backImageInfo.optString("viewpath", ""));
                map.put("id_card_back[0][name]", activity.backImageInfo.optString("name", ""));
                map.put("id_card_back[0][size]", String.valueOf(activity.backImageInfo.optInt("size", 0)));
                map.put("id_card_back[0][uploadTime]", String.valueOf(activity.backImageInfo.optLong("uploadTime", 0L)));
                // The button is disabled and shows loading text before the request starts, so
                // further taps cannot send a duplicate while it is pending.
                activity.submitButton.setEnabled(false);
                activity.submitButton.setText(R.string.md_loading);
                final String str = "/api/promoter/apply";
                final ResponseCallback responseCallback = new PromoterApplyCallback(activity, (byte) 1);
                HttpApi.submitParams(str, map, responseCallback);
        }
    }
}
