/*
 * Keeps a single SharedHelper instance, created when the class loads.
 */
package unnamed;

public abstract class SharedState {
    public static final SharedHelper instance = new SharedHelper();
}
