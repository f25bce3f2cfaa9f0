/*
 * Process-wide emoji support state (the emoji library's singleton role): the registered init
 * callbacks under a read/write lock, and the load state. The emoji font is not bundled with the
 * app, so the state stays "not loaded" unless a loader reports success.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Emoji support singleton
public final class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    private static final EmojiCompat INSTANCE = new EmojiCompat();

    // Guards the callbacks and the load state
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    // Registered init callbacks
    public final ArrayList<EmojiInitCallback> initCallbacks = new ArrayList<>();
    public volatile int loadState = LOAD_STATE_LOADING;

    // The shared instance
    public static EmojiCompat get() {
        return INSTANCE;
    }

    // The current load state
    public int getLoadState() {
        lock.readLock().lock();
        try {
            return loadState;
        } finally {
            lock.readLock().unlock();
        }
    }
}
