/*
 * A guard held while one action runs; ActionRunnable kind 0 runs the action and then releases the
 * guard, even when the action throws.
 */
package unnamed;

public interface BusyGuard {
    void release();
}
