/*
 * Keeps the login form clear of the system bars and the keyboard: the scroll view gets the status
 * bar height as top padding and the larger of the navigation bar and the keyboard as bottom
 * padding. When the keyboard is up and an input has focus, the form scrolls to its bottom so the
 * login button stays in sight. The insets are passed on unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.normenex.huibujia.LoginActivity;

public final class ScrollInsetsListener implements InsetsListener {

    public final LoginActivity activity;
    public final ScrollView scrollView;
    public final byte kind;

    public ScrollInsetsListener(LoginActivity activity, ScrollView scrollView, byte kind) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), Math.max(bars.bottom, ime.bottom));
        View focused = scrollView.findFocus();
        if (ime.bottom > 0 && focused != null) {
            scrollView.post(() -> LoginActivity.scrollToBottom(scrollView));
        }
        return insets;
    }
}
