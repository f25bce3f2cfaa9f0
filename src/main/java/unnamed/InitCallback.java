/*
 * Receives the outcome of loading the emoji font metadata: onLoaded with the loaded metadata, or
 * onFailed / onFailure with the error that stopped the load.
 */
package unnamed;

// Completion callback of the emoji metadata loader
public interface InitCallback {
    void onLoaded(ResultHandler metadata);

    void onFailed(Throwable error);

    default void onFailure(Throwable error) {
        onFailed(error);
    }
}
