/*
 * Cancellation callback (androidx's CancellationSignal.OnCancelListener): onCancel runs when the
 * operation is cancelled; handleCancel is the entry a forwarding callback calls on its target.
 */
package unnamed;

import androidx.core.os.CancellationSignal;

// Called when an operation is cancelled
public interface CancelListener extends CancellationSignal.OnCancelListener {
    @Override
    void onCancel();

    default void handleCancel() {
        onCancel();
    }
}
