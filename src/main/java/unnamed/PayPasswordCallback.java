/*
 * Handles three server replies of the change-pay-password screen, chosen by kind: 0 prefills the
 * phone number, 1 reacts to a request to send a verification code, and any other kind to the final
 * submit. Each branch checks that the activity is not finishing or destroyed before touching its
 * views, except that the submit branch resets its button first. onResult treats code 0xc8 (200) as
 * success and, on failure, prefers the server message over a fallback string; onError mirrors the
 * failure paths.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class PayPasswordCallback implements ResponseCallback {
    public final byte kind;
    public final ChangePayPasswordActivity activity;

    public PayPasswordCallback(ChangePayPasswordActivity activity, byte kind) {
        this.kind   = kind;
        this.activity = activity;
    }

    private final void onIgnored(String message) {}

    @Override
    public final void onResponse(int code, String msg, JSONObject resp) {
        switch (kind) {

            case 0:
                ChangePayPasswordActivity changePayPasswordActivity = activity;
                if (changePayPasswordActivity.isFinishing() || changePayPasswordActivity.isDestroyed()) return;
                JSONObject data = HttpApi.getDataObject(resp);
                if (code == 0xc8 && data != null) {
                    String mobile = data.optString("phone", "");
                    // The phone is copied into the input only when it has exactly 11 characters
                    // and starts with 1; any other value leaves the field as it was.
                    if (!mobile.startsWith("1") || mobile.length() != 11) return;
                    changePayPasswordActivity.mobileInput.setText(mobile);
                }
                return;

            case 1:
                ChangePayPasswordActivity changePayPasswordActivity2 = activity;
                if (!changePayPasswordActivity2.isFinishing() && !changePayPasswordActivity2.isDestroyed()) {
                    if (code == 0xc8) {
                        ToastUtils.show(changePayPasswordActivity2, R.string.cp_code_sent);
                        // isCounting is set and the button disabled before the countdown starts,
                        // so the button stays unusable while the timer runs.
                        changePayPasswordActivity2.isCounting = true;
                        changePayPasswordActivity2.sendCodeButton.setEnabled(false);
                        changePayPasswordActivity2.codeTimer = new SendCodeCountdownTimer(changePayPasswordActivity2, (byte) 0);
                        changePayPasswordActivity2.codeTimer.start();
                    } else {
                        // On failure the button is re-enabled with its original label so the user
                        // can retry; an empty msg falls back to cp_send_failed.
                        changePayPasswordActivity2.sendCodeButton.setEnabled(true);
                        changePayPasswordActivity2.sendCodeButton.setText(R.string.cpp_send_code);
                        ToastUtils.show(changePayPasswordActivity2, (TextUtils.isEmpty(msg) ? changePayPasswordActivity2.getString(R.string.cp_send_failed) : msg));
                    }
                }
                return;

            default:
                ChangePayPasswordActivity changePayPasswordActivity3 = activity;
                // The submit button is reset before the lifecycle check, so it is restored even
                // when the activity is closing.
                changePayPasswordActivity3.submitButton.setEnabled(true);
                changePayPasswordActivity3.submitButton.setText(R.string.cpp_submit);
                if (!changePayPasswordActivity3.isFinishing() && !changePayPasswordActivity3.isDestroyed()) {
                    if (code == 0xc8) {
                        ToastUtils.show(changePayPasswordActivity3, R.string.cpp_success);
                        // 0xffffffff is -1, the value of RESULT_OK, and it is set before finish so
                        // the caller receives it.
                        changePayPasswordActivity3.setResult(0xffffffff);
                        changePayPasswordActivity3.finish();
                    } else {
                        ToastUtils.show(changePayPasswordActivity3, (TextUtils.isEmpty(msg) ? changePayPasswordActivity3.getString(R.string.cpp_failed) : msg));
                    }
                }
                return;
        }
    }

    @Override
    public final void onError(String error) {
        switch (kind) {

            case 0:
                // A failed phone lookup is silent, and the field keeps whatever it had.
                return;

            case 1:
                ChangePayPasswordActivity changePayPasswordActivity2 = activity;
                if (changePayPasswordActivity2.isFinishing() || changePayPasswordActivity2.isDestroyed()) return;
                changePayPasswordActivity2.sendCodeButton.setEnabled(true);
                changePayPasswordActivity2.sendCodeButton.setText(R.string.cpp_send_code);
                ToastUtils.show(changePayPasswordActivity2, error);
                return;

            default:
                ChangePayPasswordActivity changePayPasswordActivity3 = activity;
                changePayPasswordActivity3.submitButton.setEnabled(true);
                changePayPasswordActivity3.submitButton.setText(R.string.cpp_submit);
                if (!changePayPasswordActivity3.isFinishing() && !changePayPasswordActivity3.isDestroyed()) {
                    ToastUtils.show(changePayPasswordActivity3, error);
                }
                return;
        }
    }
}
