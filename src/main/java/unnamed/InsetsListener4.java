/*
 * Applies an animator's current value to one view (material's multi-view animation listener
 * role, which is not public).
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

// Per-view animation update
public interface InsetsListener4 {
    void applyAnimatedValue(ValueAnimator animator, View view);
}
