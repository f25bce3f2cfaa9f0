/*
 * A pending fragment view operation (an animation or transition of a fragment's view) that is
 * told when it has finished, so the fragment can move on.
 */
package unnamed;

// Completion hook of a pending fragment view operation
public interface PendingOperation {
    void complete();
}
