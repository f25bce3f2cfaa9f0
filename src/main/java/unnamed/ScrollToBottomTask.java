/*
 * Posted by LoginFocusListener when an input of the login screen takes focus: once the keyboard
 * has resized the window it scrolls the login form to its bottom so the focused field and the
 * login button stay visible.
 */
package unnamed;

import android.widget.ScrollView;

import com.normenex.huibujia.LoginActivity;

// Scrolls the login screen's ScrollView to the end of its content
public final class ScrollToBottomTask implements Runnable {
    public final byte mode;
    public final LoginActivity activity;
    public final ScrollView scrollView;

    public ScrollToBottomTask(LoginActivity activity, ScrollView scrollView, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        LoginActivity.scrollToBottom(scrollView);
    }
}
