/*
 * A layout that draws a status-bar background behind a top window inset and keeps the last
 * insets it received (the coordinator layout role; the real one keeps these in non-public
 * fields). Children carry their behavior in ChildParams.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

// Layout that remembers its window insets
public class InsetsAwareLayout extends FrameLayout {
    public WindowInsetsCompat lastInsets;
    public boolean drawStatusBarBackground;

    public InsetsAwareLayout(Context context) {
        super(context);
    }

    // Layout params of a child, with the behavior attached to it
    public static class ChildParams extends FrameLayout.LayoutParams {
        public Object behavior;

        public ChildParams(int width, int height) {
            super(width, height);
        }
    }
}
