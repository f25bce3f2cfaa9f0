/*
 * Receives the failure side of a fee-order request: an expired login, an error message, or the
 * request's end (the submit button may be pressed again).
 */
package unnamed;

public interface ErrorCallback {

    void onError(String message);

    void onLoginExpired();

    void enableSubmit();

    /** The order exists and the cashier request follows (a fee screen keeps its form). */
    default void onOrderCreated() {
    }
}
