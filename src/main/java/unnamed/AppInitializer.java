/*
 * Loader of the emoji font metadata (the emoji library's metadata-repo loader role): starts the
 * load (initAsync, or register) and reports the result to the InitCallback.
 */
package unnamed;

// Starts loading the emoji metadata
public interface AppInitializer {
    void initAsync(InitCallback callback);

    // Starts the load with the given callback; the same as initAsync
    default void register(InitCallback callback) {
        initAsync(callback);
    }
}
