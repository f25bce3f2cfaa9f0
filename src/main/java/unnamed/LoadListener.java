/*
 * Receives the end of the emoji metadata load started by UploadSuccessTask mode 1: passes the
 * result or the error on to the InitCallback and then shuts the one-thread loader executor down.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class LoadListener implements InitCallback {
    public final InitCallback callback;
    public final ThreadPoolExecutor executor;

    public LoadListener(InitCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onLoaded(ResultHandler metadata) {
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
