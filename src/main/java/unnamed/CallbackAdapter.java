/*
 * A platform back callback that runs the given action when back is invoked (androidx.activity's
 * Api33Impl lambda role). The kind byte is kept as the callers pass it.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class CallbackAdapter implements OnBackInvokedCallback {
    public final Initializer2 action;
    public final byte kind;

    public CallbackAdapter(Initializer2 action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        this.action.create();
    }
}
