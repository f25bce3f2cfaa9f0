/*
 * Wraps the Android OnBackInvokedDispatcher API. It turns an Initializer2 into a CallbackAdapter,
 * and registers or unregisters callbacks that are passed in as plain Objects, so callers never
 * have to reference the platform classes.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class PredictiveBackHelper {
    public static final PredictiveBackHelper INSTANCE = new PredictiveBackHelper();

    public final OnBackInvokedCallback createCallback(Initializer2 callback) {
        callback.getClass();
        return new CallbackAdapter(callback, (byte) 2);
    }

    /**
     * The int is the dispatcher priority. The same callback object must later be passed to
     * unregisterCallback to remove it.
     */
    public final void registerCallback(Object obj, int i, Object obj2) {
        // These null checks fail fast, before the casts to the platform types.
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(i, (OnBackInvokedCallback) obj2);
    }

    public final void unregisterCallback(Object obj, Object obj2) {
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
