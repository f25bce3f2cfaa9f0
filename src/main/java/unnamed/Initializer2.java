/*
 * Makes a value on first use (kotlin's Function0 role for the lazy and back-callback copies).
 */
package unnamed;

public interface Initializer2 {
    Object create();
}
