/*
 * Animator listener for BottomAppBar whose mode byte selects which bar state it touches at the
 * start and end of an animation. One class serves several animations, so each instance must be
 * built with the mode its animation expects.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final byte mode;


    public BottomAppBarAnimatorListener(final BottomAppBar bar, byte mode) {
        this.mode = mode;
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // At the end, mode 1 clears T and mode 2 resets j0 and clears U. Mode 0 and all other
        // modes fall back to the adapter.
        switch (this.mode) {
            case 1: {
                bar.T = null;
                break;
            }
            case 2: {
                bar.j0 = false;
                bar.U = null;
                break;
            }

            default: {
                super.onAnimationEnd(animation);
                break;

            }

        }


    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0: {
                // E runs only while j0 is false, the flag that mode 2 resets when its animation
                // ends.
                if (!bar.j0)
                    bar.E(bar.V, bar.k0);
                break;
            }
            case 1: {


                break;
            }

            case 2: {
                break;
            }
            default: {
                bar.p0.onAnimationStart(animation);
                View view = bar.A();
                FloatingActionButton fab;
                if (view instanceof FloatingActionButton) {
                    fab = (FloatingActionButton) view;
                } else {
                    fab = null;
                }
                if (fab != null) {
                    // The translation is applied only when A returns a FloatingActionButton; any
                    // other view is left alone.
                    fab.setTranslationX(BottomAppBar.v(bar));
                }
                break;
            }

        }


    }
}
