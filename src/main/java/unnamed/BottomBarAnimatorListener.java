/*
 * Forwards the end of a bottom app bar animation to bottomAppBar.I with the stored menu view,
 * translation and flag, unless the animation was canceled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel and never cleared; since Animator also calls onAnimationEnd after a
     * cancel, this flag is what stops the forward in that case.
     */
    public boolean canceled;
    public final BottomAppBar bottomAppBar;
    public final boolean menuAnimatedIn;
    public final ActionMenuView menuView;
    public final int targetTranslation;

    public BottomBarAnimatorListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int targetTranslation, boolean menuAnimatedIn) {
        super();
        this.bottomAppBar = bottomAppBar;
        this.menuView = menuView;
        this.targetTranslation = targetTranslation;
        this.menuAnimatedIn = menuAnimatedIn;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.canceled) {
            BottomAppBar bottomAppBar = this.bottomAppBar;
            ActionMenuView actionMenuView = this.menuView;
            int translation = this.targetTranslation;
            boolean animatedIn = this.menuAnimatedIn;
            // The last argument is always false.
            bottomAppBar.I(actionMenuView, translation, animatedIn, false);
        }
    }
}
