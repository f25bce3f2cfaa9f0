/*
 * Validates the change-pay-password form and sends its requests. Mode 0 requests a verification
 * code for the phone entered, and any other mode submits phone, code and new pay password. Each
 * failed check shows a toast and returns before anything is sent. The relevant button is disabled
 * and relabelled just before the request, and PayPasswordCallback tag 1 or 2 receives the reply.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;

public final class PayPasswordClickListener implements android.view.View.OnClickListener {
    public final byte mode;
    public final ChangePayPasswordActivity activity;

    public PayPasswordClickListener(ChangePayPasswordActivity a, byte m) {
        this.mode = m;
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        byte m = this.mode;
        ChangePayPasswordActivity a = this.activity;
        String phone;
        if (m == 0) {
            phone = ViewUtils.textOf(a.phoneInput);
            if (!ChangePayPasswordActivity.PHONE_PATTERN.matcher(phone).matches()) {
                ToastUtils.show(a, R.string.cp_invalid_phone);
                return;
            }
            // This is checked after the phone format, so an invalid number still gets its toast
            // even while sending is locked.
            if (a.isCounting) return;
            HashMap params = new HashMap<>();
            params.put("phone", phone);
            // Disabling the button before the request stops repeated taps from sending a second
            // code request from this button.
            a.sendCodeButton.setEnabled(false);
            a.sendCodeButton.setText(R.string.cp_sending);
            HttpApi.submitParams("/api/auth/send-pass-code", params, new PayPasswordCallback(a, (byte) 1));
        } else {
            phone = ViewUtils.textOf(a.phoneInput);
            if (!ChangePayPasswordActivity.PHONE_PATTERN.matcher(phone).matches()) {
                ToastUtils.show(a, R.string.cp_invalid_phone);
                return;
            }
            String code = ViewUtils.textOf(a.codeInput);
            // The code must be exactly six characters, and the new password must match
            // PAY_PASSWORD_PATTERN and equal the trimmed confirmation text.
            if (code.length() != 6) {
                ToastUtils.show(a, R.string.cp_invalid_code);
                return;
            }
            String pwd = ViewUtils.textOf(a.passwordInput);
            if (!ChangePayPasswordActivity.PAY_PASSWORD_PATTERN.matcher(pwd).matches()) {
                ToastUtils.show(a, R.string.cpp_invalid_password);
                return;
            }
            if (!pwd.equals(a.confirmPasswordInput.getText().toString().trim())) {
                ToastUtils.show(a, R.string.cpp_password_mismatch);
                return;
            }
            HashMap params = new HashMap<>();
            // This request names the phone key mobile, while the code request above uses phone.
            params.put("mobile", phone);
            params.put("code", code);
            params.put("payPassword", pwd);
            a.submitButton.setEnabled(false);
            a.submitButton.setText(R.string.cpp_submitting);
            HttpApi.submitParams("/api/mine/change-pay-password", params, new PayPasswordCallback(a, (byte) 2));
        }
    }
}
