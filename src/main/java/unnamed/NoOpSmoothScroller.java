/*
 * Extends u, passing the context to its constructor, and overrides a to return null and h and i to
 * return 0 for every view and int argument.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

// Scroller whose vector and offsets are always empty.
public final class NoOpSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {
    public NoOpSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public final PointF computeScrollVectorForPosition(int i) {
        return null;
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int i) {
        return 0;
    }

    @Override
    public final int calculateDyToMakeVisible(View view, int i) {
        return 0;
    }
}
