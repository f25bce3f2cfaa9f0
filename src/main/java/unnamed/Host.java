/*
 * Small shared marker and fire-and-forget callback. As a ResponseCallback it is attached to
 * requests whose reply nobody needs (marking messages read, unchecking off-shelf cart items, ...),
 * so it ignores the reply and the error; the byte only tells its users apart. INSTANCE is the
 * unit value returned by callbacks that have nothing to return, and UNINITIALIZED marks a lazy
 * value that is not computed yet.
 */
package unnamed;

import org.json.JSONObject;

public final class Host implements ResponseCallback {
    public static final Host INSTANCE = new Host((byte) 0);
    public static final Host UNINITIALIZED = new Host((byte) 1);

    public final byte kind;

    public Host(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
    }

    @Override
    public final void onError(String message) {
    }
}
