/*
 * A swipe-to-dismiss behavior that remembers the swipe direction it was given (material keeps it
 * in a non-public field), so the accessibility dismiss action can slide the view out the same way.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

// SwipeDismissBehavior exposing its swipe direction
public class SwipeDirectionBehavior<V extends View> extends SwipeDismissBehavior<V> {
    public int swipeDirection = SWIPE_DIRECTION_ANY;

    @Override
    public void setSwipeDirection(int direction) {
        super.setSwipeDirection(direction);
        this.swipeDirection = direction;
    }
}
