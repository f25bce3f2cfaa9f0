/*
 * A platform back callback that hands the back press to a back handler (material's
 * Api33BackCallbackDelegate lambda role): onReady is the handler's "back invoked".
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final ActionCallback handler;
    public final byte kind;

    public BackCallbackAdapter(ActionCallback handler, byte kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        this.handler.onReady();
    }
}
