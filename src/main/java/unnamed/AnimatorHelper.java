/*
 * attach registers the one shared listener on an animator and records a new Host tagged 24 in
 * items; the animator itself is not stored.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorHelper {
    public final ArrayList items = new ArrayList();

    public final AnimatorListener listener = new AnimatorListener();

    public final void attach(final ValueAnimator valueAnimator) {
        final Host key = new Host((byte)24);
        valueAnimator.addListener(this.listener);
        this.items.add(key);
    }
}
