/*
 * Callback pair for a load that starts and may fail with a message.
 */
package unnamed;

public interface LoadListener2 {

    void onStart();

    void onFailure(String message);
}
