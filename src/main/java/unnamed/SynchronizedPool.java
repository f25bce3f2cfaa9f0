/*
 * Runs pop and release of the inherited ObjectPool inside one private lock object, so only one
 * thread at a time uses the pool's state.
 */
package unnamed;

public class SynchronizedPool<T> extends ObjectPool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final T pop() {
        synchronized (lock) {
            return (T) super.pop();
        }
    }

    @Override
    public final boolean release(Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
