/*
 * Handles replies for the change-phone screen: type 0 is the verification-code request, and any
 * other type is the final submission. A successful send starts a SendCodeCountdownTimer with
 * isCounting set. A successful submission sets result -1 for the caller and closes the screen.
 * Failure paths reset the matching button and show the server message or a fallback text, so the
 * user can retry.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.normenex.huibujia.ChangePhoneActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class ChangePhoneCallback implements ResponseCallback {
    public final byte type;
    public final ChangePhoneActivity activity;

    public ChangePhoneCallback(ChangePhoneActivity changePhoneActivity, byte type) {
        this.type = type;
        this.activity = changePhoneActivity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        ChangePhoneActivity changePhoneActivity;
        switch (this.type) {
            case 0:
                changePhoneActivity = this.activity;
                if (!changePhoneActivity.isFinishing() && !changePhoneActivity.isDestroyed()) {
                    if (code == 200) {
                        ToastUtils.show(changePhoneActivity, R.string.cp_code_sent);
                        // The send button stays disabled here; only the failure branches below
                        // re-enable it.
                        changePhoneActivity.isCounting = true;
                        changePhoneActivity.sendCodeButton.setEnabled(false);
                        changePhoneActivity.codeTimer = new SendCodeCountdownTimer(changePhoneActivity, (byte) 1);
                        changePhoneActivity.codeTimer.start();
                    } else {
                        changePhoneActivity.sendCodeButton.setEnabled(true);
                        changePhoneActivity.sendCodeButton.setText(R.string.cp_send_code);
                        // An empty server message is replaced with the cp_send_failed text.
                        if (TextUtils.isEmpty(message)) {
                            message = changePhoneActivity.getString(R.string.cp_send_failed);
                        }
                        ToastUtils.show(changePhoneActivity, message);
                    }
                }
                return;
            default:
                changePhoneActivity = this.activity;
                // The submit button is restored before the lifecycle check, so it is re-enabled on
                // every reply.
                changePhoneActivity.submitButton.setEnabled(true);
                changePhoneActivity.submitButton.setText(R.string.cp_submit);
                if (!changePhoneActivity.isFinishing() && !changePhoneActivity.isDestroyed()) {
                    if (code == 200) {
                        ToastUtils.show(changePhoneActivity, R.string.cp_success);
                        // RESULT_OK reports success to the activity that started this screen.
                        changePhoneActivity.setResult(Activity.RESULT_OK);
                        changePhoneActivity.finish();
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            message = changePhoneActivity.getString(R.string.cp_failed);
                        }
                        ToastUtils.show(changePhoneActivity, message);
                    }
                }
                return;
        }
    }

    @Override
    public final void onError(String errorMessage) {
        ChangePhoneActivity changePhoneActivity;
        switch (this.type) {
            case 0:
                changePhoneActivity = this.activity;
                // Unlike the submission path, this path restores the send button only while the
                // activity is alive.
                if (!changePhoneActivity.isFinishing() && !changePhoneActivity.isDestroyed()) {
                    changePhoneActivity.sendCodeButton.setEnabled(true);
                    changePhoneActivity.sendCodeButton.setText(R.string.cp_send_code);
                    ToastUtils.show(changePhoneActivity, errorMessage);
                }
                return;
            default:
                changePhoneActivity = this.activity;
                changePhoneActivity.submitButton.setEnabled(true);
                changePhoneActivity.submitButton.setText(R.string.cp_submit);
                if (!changePhoneActivity.isFinishing() && !changePhoneActivity.isDestroyed()) {
                    ToastUtils.show(changePhoneActivity, errorMessage);
                }
                return;
        }
    }
}
