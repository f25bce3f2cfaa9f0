/*
 * Static helpers for the platform back-invocation API, which exists only from API level 33. They
 * read an activity's dispatcher, register an adapter that forwards back events to an
 * ActionBarDelegate, and unregister a callback.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackUtils {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * A null delegate fails at requireNonNull before anything is registered. The adapter is
     * returned so the caller can later pass it to unregisterBackCallback.
     */
    public static OnBackInvokedCallback registerBackCallback(Object obj, ActionBarDelegate actionBarDelegate) {
        Objects.requireNonNull(actionBarDelegate);
        BackCallbackAdapter callbackAdapter = new BackCallbackAdapter(actionBarDelegate, (byte) 0);
        BackCompatHelper.registerCallback((OnBackInvokedDispatcher) obj, callbackAdapter);
        return callbackAdapter;
    }

    /**
     * Both arguments are untyped. The callback is converted through BackCompatHelper.toCallback
     * before the dispatcher is cast and unregisters it.
     */
    public static void unregisterBackCallback(Object obj, Object obj2) {
        OnBackInvokedCallback callback = BackCompatHelper.toCallback(obj2);
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback(callback);
    }
}
