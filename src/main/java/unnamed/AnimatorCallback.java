/*
 * A single AnimatorListenerAdapter whose kind byte picks how cancel, end and start events are
 * passed to the target object. The target's expected type depends on the kind, and a mismatch
 * surfaces as a ClassCastException when the event fires. Events a kind does not handle fall back
 * to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorCallback extends AnimatorListenerAdapter {
    /**
     * Kinds 0 to 10 map to the specific targets cast in each switch. Kind 11 and any higher value
     * are treated as an AnimationStateListener on end.
     */
    public final byte kind;
    public final Object target;

    /**
     * This constructor always uses kind 11 and ignores the view argument.
     */
    public AnimatorCallback(AnimationStateListener animationStateListener, View view) {
        super();
        this.kind = (byte) 11;
        this.target = animationStateListener;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                // Kind 0 resets w and k on the ActionBarOverlayLayout, and does so for both cancel
                // and end.
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 5:
                ((AnimatorHost) obj).onCancel();
                return;
            case 11:
                ((AnimationStateListener) obj).onCancel();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                actionBarOverlayLayout.w = null;
                actionBarOverlayLayout.k = false;
                return;
            case 1:
                WrappedDrawable wrappedDrawable = (WrappedDrawable) obj;
                // The callbacks are iterated over a copy, so a callback that adds or removes
                // callbacks during the loop does not disturb the iteration.
                Iterator it = new ArrayList(wrappedDrawable.callbacks).iterator();
                while (it.hasNext()) {
                    ((PlaceholderCallback) it.next()).showPlaceholder(wrappedDrawable);
                }
                return;
            case 2:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) obj;
                // Kind 2 calls H(5), then requests a layout only if U is set and its view has not
                // been cleared.
                bottomSheetBehavior.H(5);
                Reference reference = bottomSheetBehavior.U;
                if (reference != null && reference.get() != null) {
                    ((View) bottomSheetBehavior.U.get()).requestLayout();
                    return;
                }
                return;
            case 3:
                Refreshable refreshable = (Refreshable) obj;
                // prepareAnimation runs before start so the animator begins from freshly prepared
                // values.
                refreshable.prepareAnimation();
                refreshable.animator.start();
                return;
            case 4:
                ((ExpandableTransformationBehavior) obj).b = null;
                return;
            case 5:
                ((AnimatorHost) obj).onEnd();
                return;
            case 6:
                ((HideBottomViewOnScrollBehavior) obj).i = null;
                return;
            case 7:
                SlideAnimator slideAnimator = (SlideAnimator) obj;
                // Kind 7 resets both the view's translation and the value applied through
                // applyTranslation to zero.
                slideAnimator.view.setTranslationY(0.0f);
                slideAnimator.applyTranslation(0.0f);
                return;
            case 8:
                View view = (View) obj;
                // A null view target makes kind 8 a no-op instead of throwing.
                if (view != null) {
                    view.setVisibility(0);
                    return;
                }
                return;
            case 9:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                // Kind 9 mirrors kind 2 for SideSheetBehavior, calling x(5) and then requesting a
                // layout only if p still holds a view.
                sideSheetBehavior.x(5);
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    ((View) sideSheetBehavior.p.get()).requestLayout();
                    return;
                }
                return;
            case 10:
                ((TransitionTarget) obj).onAnimationFinished();
                // The listener removes itself after notifying, so later runs of the same animator
                // will not call onAnimationFinished again.
                animator.removeListener(this);
                return;
            default:
                ((AnimationStateListener) obj).onEnd();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 1:
                WrappedDrawable wrappedDrawable = (WrappedDrawable) obj;
                Iterator it = new ArrayList(wrappedDrawable.callbacks).iterator();
                while (it.hasNext()) {
                    ((PlaceholderCallback) it.next()).clearPlaceholder(wrappedDrawable);
                }
                return;
            case 5:
                ((AnimatorHost) obj).onStart(animator);
                return;
            case 11:
                ((AnimationStateListener) obj).onStart();
                return;
            default:
                // On start, only kinds 1, 5 and 11 are handled. Kind 0 and the others fall through
                // to the adapter default.
                super.onAnimationStart(animator);
                return;
        }
    }

    /**
     * The caller must pass a target whose type matches the casts for kind b.
     */
    public AnimatorCallback(Object obj, byte b) {
        super();
        this.kind = b;
        this.target = obj;
    }
}
