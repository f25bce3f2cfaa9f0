/*
 * Mutable holder for one Animator, assignable after the holder is shared.
 */
package unnamed;

import android.animation.Animator;

public final class AnimatorHolder {
    public Animator animator;
}
