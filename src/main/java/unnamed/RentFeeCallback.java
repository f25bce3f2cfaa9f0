/*
 * Handles two network replies for RentFeeActivity, chosen by the action byte: an agreement check
 * and a fetch of saved fee preferences. Both ignore replies once the activity is finishing or
 * destroyed. A confirmed agreement leads on to posting the fee preference. A missing agreement
 * sends the user to ProxyAgreementActivity with the fee info and closes this screen. Preference
 * replies fill only empty form fields and then recompute the fees.
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RentFeeActivity;

import org.json.JSONObject;

public final class RentFeeCallback implements ResponseCallback {
    public final byte action;
    public final RentFeeActivity activity;

    public RentFeeCallback(RentFeeActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject response) {
        switch (action) {
            case 0:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // 401 and 403 are both treated as an expired login and end handling here.
                if (code == 401 || code == 403) {
                    AppUtils.handleLoginExpired(activity, R.string.fee_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);

                // A non-200 code, a missing data object or a missing agreed flag all count as not
                // agreed.
                boolean agreed = code == 200 && data != null && data.optBoolean("agreed", false);
                if (agreed) {
                    activity.postFeePreference();
                }else {
                    Intent intent = new Intent(activity, ProxyAgreementActivity.class);
                    intent.putExtra("category", "rent");
                    intent.putExtra("next", "fee_form");
                    intent.putExtras(BundleUtil.toExtras(activity.feeInfo));
                    activity.startActivity(intent);
                    // This screen closes, so the agreement screen takes over and carries the
                    // category and the next step to resume.
                    activity.finish();
                }
                return;
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    JSONObject preference = HttpApi.getDataObject(response);
                    // A non-200 reply or one without data leaves the form unchanged.
                    if (code == 200 && preference != null) {
                        RentFeeActivity.fillIfEmpty(activity.landlordInput, preference.optString("landlordName", ""));
                        RentFeeActivity.fillIfEmpty(activity.bankNameInput, preference.optString("bankName", ""));
                        RentFeeActivity.fillIfEmpty(activity.bankCardInput, preference.optString("bankCard", ""));
                        RentFeeActivity.fillIfEmpty(activity.monthRentInput, preference.optString("monthRent", ""));
                        RentFeeActivity.fillIfEmpty(activity.monthsInput, preference.optString("months", ""));
                        activity.updateFees();
                        return;
                    }
                }
        }
    }

    @Override
    public final void onError(String message) {
        switch (action) {
            case 0:
                // When the agreement check fails with an error, the flow still goes on to posting
                // the fee preference.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.postFeePreference();
                return;
            default:
                if (activity.isFinishing()) {
                    return;
                }
                activity.isDestroyed();
        }
    }
}
