/*
 * Runs the 60-second cooldown of a send-code button and ticks once per second. Kind 0 targets the
 * pay-password screen, and any other kind targets the phone-change screen. Each tick writes the
 * remaining seconds onto the button. The finish step clears the activity's counting flag and
 * restores the button's label and enabled state.
 */
package unnamed;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.ChangePhoneActivity;
import com.normenex.huibujia.R;

public final class SendCodeCountdownTimer extends CountDownTimer {
    public final byte kind;
    /**
     * Cast according to kind in every callback, so a target of the wrong activity type throws
     * ClassCastException.
     */
    public final BaseActivity target;

    public SendCodeCountdownTimer(BaseActivity target, byte kind) {
        super(60000, 1000);
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                ChangePayPasswordActivity activity = (ChangePayPasswordActivity) this.target;
                // The flag is reset together with the button, which leaves the screen ready for
                // another send.
                activity.isCounting = false;
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText(R.string.cpp_send_code);
                return;
            default:
                ChangePhoneActivity activity2 = (ChangePhoneActivity) this.target;
                activity2.isCounting = false;
                activity2.sendCodeButton.setEnabled(true);
                activity2.sendCodeButton.setText(R.string.cp_send_code);
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0:
                ChangePayPasswordActivity activity = (ChangePayPasswordActivity) this.target;
                TextView textView = activity.sendCodeButton;
                // Remaining time is truncated to whole seconds, so 59,700 ms shows 59.
                int seconds = (int) (millisUntilFinished / 1000);
                textView.setText(activity.getString(R.string.cp_countdown, new Object[]{Integer.valueOf(seconds)}));
                return;
            default:
                ChangePhoneActivity activity2 = (ChangePhoneActivity) this.target;
                TextView textView2 = activity2.sendCodeButton;
                // Both screens share the same countdown string, and only the finish label differs.
                int seconds2 = (int) (millisUntilFinished / 1000);
                textView2.setText(activity2.getString(R.string.cp_countdown, new Object[]{Integer.valueOf(seconds2)}));
                return;
        }
    }
}
