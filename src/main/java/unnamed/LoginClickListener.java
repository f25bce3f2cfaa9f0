/*
 * The login screen's buttons and their server answers, told apart by kind. Kind 0 (send code)
 * checks the phone against PHONE_PATTERN (refusing with a toast and sending nothing) and asks
 * /api/auth/send-code; kind 2 is that answer: on success the 60 s countdown starts, otherwise the
 * button comes back and the server's message is shown. Kind 1 (login) posts phone, code and the
 * inviter code (when there is one) to /api/auth/login; kind 3 is that answer: on success the token
 * and role are stored in the session and the home screen for the role opens as a new task,
 * otherwise the server's message is shown and the screen stays.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.HomeActivity;
import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.PropertyHomeActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public final class LoginClickListener implements View.OnClickListener, ResponseCallback {

    /** Length of the resend countdown. */
    public static final long COUNTDOWN_MS = 60000L;

    public final LoginActivity activity;
    public final byte kind;

    public LoginClickListener(LoginActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity a = this.activity;
        String phone = InputUtils.getTrimmedText(a.phoneInput);
        if (kind == 0) {
            if (!LoginActivity.PHONE_PATTERN.matcher(phone).matches()) {
                ToastUtils.show(a, R.string.login_phone_invalid);
                return;
            }
            // Disabled while the request is out, so a second tap sends nothing.
            a.sendCodeButton.setEnabled(false);
            HttpApi.submitParams("/api/auth/send-code", HttpApi.mapOf("phone", phone),
                    new LoginClickListener(a, (byte) 2));
            return;
        }
        String code = InputUtils.getTrimmedText(a.codeInput);
        LinkedHashMap<String, String> params = HttpApi.mapOf("phone", phone, "code", code);
        if (!a.inviterCode.isEmpty()) params.put("inviter_code", a.inviterCode);
        // Disabled while the request is out; the answer enables it again on failure.
        a.loginButton.setEnabled(false);
        HttpApi.submitParams("/api/auth/login", params, new LoginClickListener(a, (byte) 3));
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        LoginActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        if (kind == 2) {
            if (code == 200) {
                ToastUtils.show(a, R.string.login_code_sent);
                a.sendCodeButton.setTextColor(0xFF999999);
                a.resendDeadline = System.currentTimeMillis() + COUNTDOWN_MS;
                a.startCountdown(COUNTDOWN_MS);
            } else {
                a.sendCodeButton.setEnabled(true);
                showMessage(message, R.string.login_code_failed);
            }
            return;
        }
        JSONObject data = HttpApi.getDataObject(body);
        String token = data == null ? "" : HttpApi.optStringOrEmpty(data, "token");
        if (code == 200 && !token.isEmpty()) {
            String role = HttpApi.optStringOrEmpty(data, "role");
            ViewUtils2.saveSession(a, token, role);
            ToastUtils.show(a, R.string.login_success);
            Intent intent = new Intent(a, "property".equals(role) ? PropertyHomeActivity.class : HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.startActivity(intent);
            a.finish();
            return;
        }
        a.updateLoginButton();
        showMessage(message, R.string.login_failed);
    }

    @Override
    public final void onError(String message) {
        LoginActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        if (kind == 2) {
            a.sendCodeButton.setEnabled(true);
        } else {
            a.updateLoginButton();
        }
        ToastUtils.show(a, R.string.login_network_error);
    }

    private void showMessage(String message, int fallbackRes) {
        if (message != null && !message.isEmpty()) {
            ToastUtils.show(activity, message);
        } else {
            ToastUtils.show(activity, fallbackRes);
        }
    }
}
