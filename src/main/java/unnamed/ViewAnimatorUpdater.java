/*
 * Forwards every frame of a ValueAnimator to one updater for each view in a fixed set, so several
 * views follow the same animated value in step.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Collection;

public class ViewAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final InsetsListener4 updater;

    public final View[] views;

    public ViewAnimatorUpdater(InsetsListener4 insetsListener4, Collection<View> collection) {
        this.updater = insetsListener4;
        // The collection is copied into a new array, so later changes to the collection do not
        // change which views are updated.
        this.views = collection.toArray(new View[0]);
    }

    public static ViewAnimatorUpdater forViews(View... viewArr) {
        return new ViewAnimatorUpdater(new AnimatorInsetsListener((byte) 20), viewArr);
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        for (View view : this.views) {
            this.updater.applyAnimatedValue(valueAnimator, view);
        }
    }

    public ViewAnimatorUpdater(InsetsListener4 insetsListener4, View... viewArr) {
        this.updater = insetsListener4;
        // The varargs array is kept as given, so forViews and this constructor hold the caller's
        // array itself.
        this.views = viewArr;
    }
}
