/*
 * Holds the one runnable waiting for the screen's first drawn frame (the fully-drawn reporter's
 * executor); ActionRunnable2 mode 5 runs it once and clears it.
 */
package unnamed;

public final class DrawnCallbackExecutor {

    public Runnable pendingRunnable;
}
