/*
 * Lets an implementing type hand out the BehaviorLayout.Behavior that it uses.
 */
package unnamed;

public interface BehaviorProvider {
    androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior getBehavior();
}
