/*
 * Ends a text switch animation on the pv switcher. At the start it shows the incoming view at zero
 * alpha; at the end it records toState and clears switcher.l. It also hides the outgoing view and
 * resets the incoming view's translation and alpha.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {

    public final pv switcher;
    public final TextView outView;
    public final TextView inView;
    public final byte toState;
    public final byte clearOutText;

    public TextSwitchAnimatorListener(pv switcher, int toState, TextView outView, int clearOutText, TextView inView) {

        super();
        this.switcher = switcher;
        // The int arguments are narrowed to bytes, so only values in byte range keep their
        // meaning.
        this.toState = (byte) toState;
        this.outView = outView;
        this.clearOutText = (byte) clearOutText;
        this.inView = inView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switcher.n = toState;
        switcher.l = null;
        if (outView != null) {
            outView.setVisibility(View.INVISIBLE);
            // switcher.r is cleared only when outView is non-null and clearOutText is exactly 1.
            if (clearOutText == 1 && switcher.r != null) {
                switcher.r.setText(null);
            }
        }
        if (inView != null) {
            // The incoming view is left at rest so the next switch starts from a clean position.
            inView.setTranslationY(0f);
            inView.setAlpha(1f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (inView != null) {
            inView.setVisibility(View.VISIBLE);
            inView.setAlpha(0f);
        }
    }
}
