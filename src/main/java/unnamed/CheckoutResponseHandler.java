/*
 * Reply handler of the address list requested from the cart checkout screen (code 1). The address
 * picker is the one CartCheckoutCallback already builds for that code, so replies are handed on
 * to it.
 */
package unnamed;

import com.normenex.huibujia.CartCheckoutActivity;

import org.json.JSONObject;

public final class CheckoutResponseHandler implements ResponseCallback {
    public final CartCheckoutCallback delegate;

    public CheckoutResponseHandler(CartCheckoutActivity activity, byte code) {
        this.delegate = new CartCheckoutCallback(activity, code);
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        delegate.onResponse(code, message, body);
    }

    @Override
    public final void onError(String message) {
        delegate.onError(message);
    }
}
