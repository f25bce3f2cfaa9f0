/*
 * Single callback that receives a view's insets and returns the insets to apply. It is androidx's
 * OnApplyWindowInsetsListener under the app's method name, so an implementer can be installed
 * with ViewCompat (InsetsHelper.setOnApplyWindowInsetsListener) directly.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener extends OnApplyWindowInsetsListener {
    WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        return applyWindowInsets(view, windowInsets);
    }
}
