/*
 * Receives a changed int status.
 */
package unnamed;

// Status change callback
public interface StatusListener {
    void onStatusChanged(int value);
}
