/*
 * Wraps one PoolExecutor; the default constructor builds one on TaskScheduler.DEFAULT with count 5
 * and a 5-minute duration.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {
    public final PoolExecutor executor;

    public ThreadPoolHolder(PoolExecutor executor) {
        this.executor = executor;
    }

    public ThreadPoolHolder(int count, long duration, TimeUnit timeUnit) {
        this(new PoolExecutor(TaskScheduler.DEFAULT, count, duration, timeUnit));
    }

    public ThreadPoolHolder() {
        this(5, 5, TimeUnit.MINUTES);
    }
}
