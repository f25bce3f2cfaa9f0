/*
 * The extra hooks of a fee-order callback: an expired login, an error message, and the request's
 * end.
 */
package unnamed;

public interface ApiCallback2 extends ErrorCallback {

    default void onLoginExpired() {
        onAuthExpired();
    }

    default void enableSubmit() {
        onFinish();
    }

    void onAuthExpired();

    void onError(String message);

    void onFinish();
}
