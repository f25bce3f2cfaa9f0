/*
 * Listener of a living-fee order creation (LoginChecker.createOrder -> CallbackHolder kind 4):
 * told when the session has expired, when creation failed (with the message), and when the order
 * exists and the cashier request follows.
 */
package unnamed;

public interface OrderCreateListener {

    void onLoginRequired();

    void onError(String message);

    void onOrderCreated();
}
