/*
 * Validates the phone and code inputs of a ChangePhoneActivity on click and posts one of two
 * requests. Each request is answered by a ChangePhoneCallback built with the same byte as the
 * branch that sent it. Before posting, the pressed button is disabled and relabelled, so a second
 * tap cannot send a duplicate request.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.ChangePhoneActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;

/** Click listener for the change phone screen's buttons: 0 sends a code, anything else submits the change. */
public final class ChangePhoneClickListener implements View.OnClickListener {
    public final byte clickCode;
    public final ChangePhoneActivity activity;

    public ChangePhoneClickListener(ChangePhoneActivity activity, byte code) {
        this.clickCode = code;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (clickCode) {
            case 0: {
                String phone = InputUtils.getText(activity.phoneInput);
                if (!ChangePhoneActivity.PHONE_PATTERN.matcher(phone).matches()) {
                    ToastUtils.show(activity, R.string.cp_invalid_phone);
                } else if (!activity.isCounting) {
                    HashMap params = new HashMap<>();
                    // The send-code body uses the key "phone", while the change request below uses
                    // "mobile" for the same value.
                    params.put("phone", phone);
                    activity.sendCodeButton.setEnabled(false);
                    activity.sendCodeButton.setText(R.string.cp_sending);
                    HttpApi.submitParams("/api/auth/send-code", params, new ChangePhoneCallback(activity, (byte) 0));
                }
                break;
            }
            default: {
                String phone = InputUtils.getText(activity.phoneInput);
                if (!ChangePhoneActivity.PHONE_PATTERN.matcher(phone).matches()) {
                    ToastUtils.show(activity, R.string.cp_invalid_phone);
                } else {
                    String code = InputUtils.getText(activity.codeInput);
                    // Only the length is checked, so any six characters pass, for example
                    // "12a45b", while "12345" is rejected.
                    if (code.length() != 6) {
                        ToastUtils.show(activity, R.string.cp_invalid_code);
                    } else {
                        HashMap params = new HashMap<>();
                        params.put("mobile", phone);
                        params.put("code", code);
                        activity.submitButton.setEnabled(false);
                        activity.submitButton.setText(R.string.cp_submitting);
                        HttpApi.submitParams("/api/mine/change-phone", params, new ChangePhoneCallback(activity, (byte) 1));
                    }
                }
                break;
            }
        }
    }
}
