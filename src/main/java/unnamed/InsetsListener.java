/*
 * Single callback that receives a view's insets and returns the insets to apply.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData applyWindowInsets(View view, WindowInsetsData windowInsets);
}
