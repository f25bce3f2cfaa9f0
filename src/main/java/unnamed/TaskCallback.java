/*
 * Runs the work its owner has queued (a fragment manager's pending transactions).
 */
package unnamed;

// Flushes queued work
public interface TaskCallback {
    void flushPending();
}
