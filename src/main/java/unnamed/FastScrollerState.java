/*
 * Peer of RecyclerView's fast scroller (not public there), with only what its hide task uses: the
 * show/hide animator and the animation state (1 shown, 2 showing, 3 hiding).
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FastScrollerState {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
}
