/*
 * Holds what is needed to copy an animated vector drawable: the drawable, its animators, an
 * AnimatorSet that plays them together and a map from each animator to its target's name. The
 * constructor deep-copies a source state. It builds a fresh, mutated drawable, clones each
 * animator and points each clone at the same-named target inside the new drawable, so the copy
 * animates its own objects. Both newDrawable methods always throw, so copies come only from the
 * constructor.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AnimatedVectorState extends Drawable.ConstantState {
    public ArrayMap targetNames;
    public AnimatorSet animatorSet;
    public ArrayList animators;
    public AnimatedVectorDrawableCompat drawable;

    public AnimatedVectorState(Context context, AnimatedVectorState animatedVectorState, Drawable.Callback callback, Resources resources) {
        // With a null source every field stays null.
        if (animatedVectorState != null) {
            AnimatedVectorDrawableCompat animatedVectorDrawableCompat = animatedVectorState.drawable;
            if (animatedVectorDrawableCompat != null) {
                AnimatedVectorDrawableCompat animatedVectorDrawableCompat2;
                Drawable.ConstantState constantState = animatedVectorDrawableCompat.getConstantState();
                if (resources != null) {
                    animatedVectorDrawableCompat2 = (AnimatedVectorDrawableCompat) constantState.newDrawable(resources);
                    this.drawable = animatedVectorDrawableCompat2;
                } else {
                    animatedVectorDrawableCompat2 = (AnimatedVectorDrawableCompat) constantState.newDrawable();
                    this.drawable = animatedVectorDrawableCompat2;
                }
                // Mutating separates the copy's state from the source, so animating one does not
                // change the other; the callback then comes from the argument, the bounds from the
                // source drawable, and caching is turned off.
                animatedVectorDrawableCompat2.mutate();
                this.drawable = animatedVectorDrawableCompat2;
                animatedVectorDrawableCompat2.setCallback(callback);
                this.drawable.setBounds(animatedVectorState.drawable.getBounds());
                this.drawable.allowCaching = false;
            }
            ArrayList arrayList = animatedVectorState.animators;
            if (arrayList != null) {
                int size = arrayList.size();
                this.animators = new ArrayList(size);
                this.targetNames = new ArrayMap(size);
                for (int i = 0; i < size; i++) {
                    Animator animator = (Animator) animatedVectorState.animators.get(i);
                    Animator clone = animator.clone();
                    // The target name is looked up by the source animator, then stored for its clone
                    String targetName = (String) animatedVectorState.targetNames.getOrDefault(animator, null);
                    // The clone is pointed at the object of the same name in the new drawable's
                    // path renderer; a name with no match gives a null target.
                    clone.setTarget(this.drawable.vectorState.pathRenderer.targetsByName.getOrDefault(targetName, null));
                    this.animators.add(clone);
                    this.targetNames.put(clone, targetName);
                }
                AnimatorSet animatorSet = this.animatorSet;
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    this.animatorSet = animatorSet;
                }
                // A reused or new AnimatorSet plays all the cloned animators at once.
                animatorSet.playTogether(this.animators);
            }
        }
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration changes that would call for a new copy.
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        throw new IllegalStateException("No constant state support for SDK < 24.");
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        throw new IllegalStateException("No constant state support for SDK < 24.");
    }
}
