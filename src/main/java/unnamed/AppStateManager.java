/*
 * Process-wide holder of one StateStore, built lazily in getInstance with double-checked locking;
 * volatile makes the finished instance visible to other threads.
 */
package unnamed;

public final class AppStateManager extends BaseStateManager {
    public volatile static AppStateManager instance;
    public final androidx.arch.core.executor.DefaultTaskExecutor store;

    public static AppStateManager getInstance() {
        if (instance != null)
            return instance;

        synchronized (AppStateManager.class) {
            if (instance == null) {
                instance = new AppStateManager();
            }
        }
        return instance;
    }

    public AppStateManager() {
        store = new androidx.arch.core.executor.DefaultTaskExecutor();
    }
}
