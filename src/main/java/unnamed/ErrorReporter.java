/*
 * Told when the work it was handed to is cancelled.
 */
package unnamed;

// Cancellation callback
public interface ErrorReporter {
    void onCancel();
}
