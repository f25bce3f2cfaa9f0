/*
 * Asks the framework to dispatch window insets to a view again (ViewCompat.requestApplyInsets),
 * so a listener installed just before runs at once. All three names do the same.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewInsetsRequester {

    private ViewInsetsRequester() {
    }

    public static void requestApplyInsets(View view) {
        if (view != null) ViewCompat.requestApplyInsets(view);
    }

    public static void request(View view) {
        requestApplyInsets(view);
    }

    public static void requestInsets(View view) {
        requestApplyInsets(view);
    }
}
