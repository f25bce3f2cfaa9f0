/*
 * Handles the two server replies of the promoter application screen, chosen by kind. Kind 0 reads
 * the current application status and then either refills the form after a rejection or closes the
 * screen when an application already exists. Any other kind reports the result of submitting the
 * form. Both paths write straight into the activity's views and cache fields, and both check
 * whether the activity is finishing or destroyed so a late reply does not update a closing screen.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class PromoterApplyCallback implements ResponseCallback {
    public final byte kind;
    public final PromoterApplyActivity activity;

    public PromoterApplyCallback(PromoterApplyActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final void logMessage(String msg) {
    }

    @Override
    public final void onResponse(int code, String message, JSONObject data) {
        switch (this.kind) {
            case 0:
                PromoterApplyActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A reply without a data object is ignored, so the form stays empty and the screen
                // stays open.
                JSONObject data2 = HttpApi.getDataObject(data);
                if (data2 != null) {
                    // A missing audit_status becomes -1, which matches no handled state, so the
                    // form stays editable. statusCache keeps the value for the checks further
                    // down.
                    int auditStatus = data2.optInt("audit_status", -1);
                    activity.statusCache = auditStatus;
                    // Status 2 copies the earlier answers back into every field so they can be
                    // edited and submitted again.
                    if (auditStatus == 2) {
                        activity.resubmitTipText.setVisibility(View.VISIBLE);
                        activity.rejectReasonText.setVisibility(View.VISIBLE);
                        String remark = data2.optString("audit_remark", "");
                        // An empty or missing remark is replaced by fixed placeholder text, so the
                        // reason line is never blank.
                        if (TextUtils.isEmpty(remark)) {
                            remark = "未说明";
                        }
                        activity.rejectReasonText.setText(activity.getString(R.string.pp_reject_reason, new Object[]{remark}));
                        activity.nameInput.setText(data2.optString("name", ""));
                        // Uses the masked certificate number first, then the plain cert_no, then
                        // an empty string.
                        activity.certNoInput.setText(data2.optString("masked_cert_no", data2.optString("cert_no", "")));
                        // A missing type defaults to "1", which selects mode 1 and skips the
                        // dates. Any other value selects mode 0 and loads the begin and end dates.
                        String validityType = data2.optString("cert_validity_type", "1");
                        if ("1".equals(validityType)) {
                            activity.setValidityMode(1);
                        } else {
                            activity.setValidityMode(0);
                            activity.beginDateRaw = data2.optString("cert_begin_date", "");
                            activity.endDateRaw = data2.optString("cert_end_date", "");
                            // A date label is filled and recolored only when its raw value is
                            // non-empty, so an absent date leaves the label as it was.
                            if (!activity.beginDateRaw.isEmpty()) {
                                activity.beginDateText.setText(PromoterApplyActivity.formatDate(activity.beginDateRaw));
                                activity.beginDateText.setTextColor(-13421773);
                            }
                            if (!activity.endDateRaw.isEmpty()) {
                                activity.endDateText.setText(PromoterApplyActivity.formatDate(activity.endDateRaw));
                                activity.endDateText.setTextColor(-13421773);
                            }
                        }
                        String frontUrl = data2.optString("id_card_front", "");
                        String backUrl = data2.optString("id_card_back", "");
                        activity.showIdImage(activity.idFrontImage, activity.idFrontHint, frontUrl, 0);
                        activity.showIdImage(activity.idBackImage, activity.idBackHint, backUrl, 1);
                        activity.applyReasonInput.setText(data2.optString("apply_reason", ""));
                        activity.bankNameInput.setText(data2.optString("bank_name", ""));
                        activity.bankCardInput.setText(data2.optString("bank_card_no", ""));
                        activity.accountNameInput.setText(data2.optString("account_name", ""));
                        activity.emailInput.setText(data2.optString("email", ""));
                        // prov_id goes into idNumberCache and area_id into nameCache. Both are
                        // passed to LoginChecker.getRegionNames, and its two returned strings are
                        // stored in frontUrl and backUrl.
                        activity.idNumberCache = data2.optString("prov_id", "");
                        activity.nameCache = data2.optString("area_id", "");
                        String[] regionUrls = LoginChecker.getRegionNames(activity, activity.idNumberCache, activity.nameCache);
                        activity.frontUrl = regionUrls[0];
                        activity.backUrl = regionUrls[1];
                        // The two strings are joined with no separator, and the label is updated
                        // only when the result is non-empty.
                        String regionText = activity.frontUrl + activity.backUrl;
                        if (!regionText.isEmpty()) {
                            activity.bankAreaText.setText(regionText);
                            activity.bankAreaText.setTextColor(-13421773);
                            return;
                        }
                        return;
                    }
                    // Status 1 closes the screen only if status is also 1, and status 0 always
                    // closes it. Anything else, including 1 with another status, leaves the form
                    // open.
                    if (activity.statusCache == 1 && data2.optInt("status", 0) == 1) {
                        ToastUtils.show(activity, R.string.pp_already_promoter);
                        activity.finish();
                        return;
                    } else if (activity.statusCache == 0) {
                        ToastUtils.show(activity, R.string.pp_already_applied);
                        activity.finish();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                PromoterApplyActivity activity2 = this.activity;
                // The button is restored before the lifecycle check, so it is re-enabled even when
                // the reply arrives while the screen is closing.
                activity2.submitButton.setEnabled(true);
                activity2.submitButton.setText(R.string.pp_submit);
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                // Only code 200 counts as success. It sets RESULT_OK for the caller and
                // closes the screen.
                if (code == 200) {
                    ToastUtils.show(activity2, R.string.pp_submit_success);
                    activity2.setResult(Activity.RESULT_OK);
                    activity2.finish();
                    return;
                }
                // Any other code shows the server message, or the load-failed text when that
                // message is null or empty.
                ToastUtils.show(activity2, TextUtils.isEmpty(message) ? activity2.getString(R.string.mgp_load_failed) : message);
                return;
        }
    }

    @Override
    public final void onError(String message) {
        switch (this.kind) {
            // Errors on the status query are dropped, which leaves the blank form usable.
            case 0:
                return;
            default:
                PromoterApplyActivity activity = this.activity;
                activity.submitButton.setEnabled(true);
                activity.submitButton.setText(R.string.pp_submit);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(activity, message);
                return;
        }
    }
}
