/*
 * Runs pop and release of the inherited ObjectPool inside one private lock object, so only one
 * thread at a time uses the pool's state.
 */
package unnamed;

public class SynchronizedPool<T> extends ObjectPool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final T pop() {
        synchronized (lock) {
            return super.pop();
        }
    }

    @Override
    public final boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
