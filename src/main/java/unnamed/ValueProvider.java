/*
 * Hands out a value computed earlier (the Function0 role of the handshake certificate-list lambda).
 */
package unnamed;

public interface ValueProvider {
    Object getItems();
}
