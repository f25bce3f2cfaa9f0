/*
 * Counts down in one-second ticks, showing the seconds left on the login screen's send-code
 * button, and runs the supplied action at the end.
 */
package unnamed;

import android.os.CountDownTimer;

import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.R;

public final class CodeCountDownTimer extends CountDownTimer {

    public final ActionDispatcher holder;
    public final ActionRunnable2 onFinished;

    public CodeCountDownTimer(long millisInFuture, ActionDispatcher holderIn, ActionRunnable2 onFinishedIn) {
        super(millisInFuture, 1000L);
        holder = holderIn;
        onFinished = onFinishedIn;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        LoginActivity activity = (LoginActivity) holder.target;
        // Rounds up so the label never shows 0 too early: 59,500 ms left shows 60, and 500 ms
        // shows 1.
        activity.sendCodeButton.setText(activity.getString(R.string.login_send_code_countdown, (int) Math.ceil(millisUntilFinished / 1000.0)));
    }

    @Override
    public final void onFinish() {
        onFinished.run();
    }
}
