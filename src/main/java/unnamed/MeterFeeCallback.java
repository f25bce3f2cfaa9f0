/*
 * Handles replies for the meter fee screen: actionType 0 checks whether the user has agreed to the
 * proxy agreement, and any other value fills in the meter number. Each branch first skips all work
 * once the activity is finishing or destroyed, so a late reply never touches a closed screen.
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

/** Handles the agreement check (actionType 0) and the meter number lookup responses. */
public final class MeterFeeCallback implements ResponseCallback {

    public final byte actionType;
    public final MeterFeeActivity activity;

    public MeterFeeCallback(MeterFeeActivity meterFeeActivity, byte b) {
        this.actionType = b;
        this.activity = meterFeeActivity;
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        switch (actionType) {
            case 0: {
                final MeterFeeActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // 401 or 403 is handled as an expired login before the body is read.
                    if (i == 401 || i == 403) {
                        AppUtils.handleLoginExpired(activity, R.string.fee_login_expired);
                        return;
                    }
                    JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                    // Only a 200 reply whose data object has agreed set to true goes on to
                    // savePreference; any other code, missing data or false sends the user to the
                    // agreement.
                    if (i == 200 && dataObject != null && dataObject.optBoolean("agreed", false)) {
                        activity.savePreference();
                        return;
                    }
                    // The intent carries the category code, next set to fee_form and the fee
                    // parameters as a bundle, and finishing removes this screen from the back
                    // stack.
                    Intent intent = new Intent(activity, ProxyAgreementActivity.class);
                    intent.putExtra("category", activity.category.key);
                    intent.putExtra("next", "fee_form");
                    intent.putExtras(BundleUtil.toBundle(activity.feeParams));
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                return;
            }
            default: {
                final MeterFeeActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                    if (i == 200 && dataObject != null) {
                        String optString = dataObject.optString("meterNo", "");
                        // The looked-up number is written only when it is non-empty and the field
                        // is still blank, so text the user typed is never overwritten.
                        if (!optString.isEmpty() && activity.meterNoInput.getText().toString().trim().isEmpty()) {
                            activity.meterNoInput.setText(optString);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onError(String str) {
        switch (actionType) {
            case 0: {
                final MeterFeeActivity activity = this.activity;
                // A failed agreement request goes on like an agreed one and calls savePreference.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.savePreference();
                    return;
                }
                return;
            }
            default: {
                final MeterFeeActivity activity = this.activity;
                if (!activity.isFinishing() && activity.isDestroyed()) {
                    return;
                }
                return;
            }
        }
    }
}
