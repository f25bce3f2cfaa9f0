/*
 * Listens for focus changes on a login field. When the field gains focus it schedules a
 * ScrollToBottomTask for the login activity and scroll view 300 ms later; losing focus does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import com.normenex.huibujia.LoginActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {
  public final LoginActivity activity;
  public final ScrollView scrollView;

  public LoginFocusListener(LoginActivity activity, ScrollView scrollView) {
    this.activity = activity;
    this.scrollView = scrollView;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    LoginActivity loginActivity = this.activity;
    ScrollView scrollView2 = this.scrollView;

    if (hasFocus) {
      scrollView2.postDelayed(new ScrollToBottomTask(loginActivity, scrollView2, (byte) 1), 300L);
    }
  }
}
