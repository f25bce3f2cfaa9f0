/*
 * Animator listener with two modes chosen by constructor. In mode 0 it makes the view visible at
 * start when appearing and invisible at end when not appearing. In mode 1 it gives an attached
 * view a hardware layer for the animation, then resets alpha to 1 and removes only the layer it
 * added.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewVisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final View view;
    
    /**
     * In mode 0 this says whether the view appears; in mode 1 it records that this listener set
     * the hardware layer and must undo it.
     */
    public boolean flag;

    public ViewVisibilityAnimatorListener(View view, boolean isAppear) {
        mode = 0;
        this.flag = isAppear;
        this.view = view;
    }

    public ViewVisibilityAnimatorListener(View view) {
        mode = 1;
        this.flag = false;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0 -> {
                if (flag) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            default -> {
                // A view that already has a layer type is left alone, so its own layer is never
                // cleared at the end.
                if (androidx.core.view.ViewCompat.isAttachedToWindow(view) && view.getLayerType() == View.LAYER_TYPE_NONE) {
                    flag = true;
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0 -> {
                if (!flag) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
            default -> {
                // Alpha is restored to 1 whatever the animation ended at.
                view.setTransitionAlpha(1F);
                if (flag) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }
}
