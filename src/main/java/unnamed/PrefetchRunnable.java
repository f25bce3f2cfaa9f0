/*
 * Run on the HTTP executor when the sign-in screen opens: builds the shared HTTP client and its
 * connection pool off the main thread, so the first request does not pay for it.
 */
package unnamed;

public final class PrefetchRunnable implements Runnable {

    @Override
    public final void run() {
        HttpApi.client.connectionPool();
    }
}
