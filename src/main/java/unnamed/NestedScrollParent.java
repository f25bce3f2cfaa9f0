/*
 * Callback contract for a view acting as a nested-scrolling parent, with a type argument on every
 * call. A parent that accepts in onStartNestedScroll then receives the accepted, pre-scroll,
 * scroll and stop calls.
 */
package unnamed;

import android.view.View;

public interface NestedScrollParent extends androidx.core.view.NestedScrollingParent {

    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes, int type);

    /**
     * consumed is an output array that the parent fills with the dx and dy it used.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type);

    public void onStopNestedScroll(View target, int type);
}
