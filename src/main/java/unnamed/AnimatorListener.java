/*
 * The listener a StateListAnimator copy adds to its animators (no callback of its own is called).
 */
package unnamed;

public final class AnimatorListener extends android.animation.AnimatorListenerAdapter {
}
