/*
 * The size an extended floating action button wraps to (material's wrap-content size role): the
 * button view and its measured width.
 */
package unnamed;

import android.view.View;

// Wrap-content size of an extended floating action button
public class DefaultSize {
    public final View view;

    public DefaultSize(View view) {
        this.view = view;
    }

    public int getTargetWidth() {
        return view.getMeasuredWidth();
    }
}
