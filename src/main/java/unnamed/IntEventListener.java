/*
 * Receives one int event value.
 */
package unnamed;

// Int event callback
public interface IntEventListener {
    void onEvent(int value);
}
