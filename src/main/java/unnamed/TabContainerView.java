/*
 * androidx.transition's AutoTransition: both constructors set sequential ordering (1) and then add
 * three transitions in order: Fade(OUT = 2), ChangeBounds, and Fade(IN = 1).
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public class TabContainerView extends TransitionSet {

    public TabContainerView() {
        initTabs();
    }

    public final void initTabs() {
        setOrdering(1);
        addTransition(new Fade(2));
        addTransition(new ChangeBounds());
        addTransition(new Fade(1));
    }

    public TabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

}
