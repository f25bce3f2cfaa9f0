/*
 * Fixed-capacity pool kept as a stack in an array: pop takes the most recently released object and
 * release pushes onto the top. size counts the filled slots, and slots at or above size always
 * hold null.
 */
package unnamed;

/**
 * Simple object pooling API to store a set of objects that can be acquired and released.
 * This is useful to save memory and avoid frequent allocations.
 */
public class ObjectPool {
    public final Object[] items;
    public int size;

    /**
     * Creates a new pool.
     *
     * @param maxPoolSize The max pool size.
     */
    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            // A size of zero or less never produces a pool; throw null ends construction even if
            // the helper returns.
            AnimatorInsetsListener.throwIllegalArgumentMessage("The max pool size must be > 0");
            throw null;
        }
        this.items = new Object[maxPoolSize];
    }

    /**
     * Tries to acquire an object from the pool. If the pool is empty, returns null.
     *
     * @return The acquired object or null if pool is empty.
     */
    public Object pop() {
        int count = this.size;
        if (count > 0) {
            int last = count - 1;
            Object[] pooled = this.items;
            Object item = pooled[last];
            // Clearing the vacated slot drops the pool's reference, so the pool no longer keeps
            // the object alive.
            pooled[last] = null;
            this.size = count - 1;
            return item;
        }
        return null;
    }

    /**
     * Attempts to release the given object to the pool.
     *
     * @param object The object to return to the pool.
     * @return Returns true if object is successfully returned to pool, false otherwise.
     */
    public boolean release(Object object) {
        int index = 0;
        while (true) {
            int count = this.size;
            Object[] pooled = this.items;
            // Release scans every pooled slot for the same instance, so its cost grows with size.
            // An object already in the pool is reported and never stored twice.
            if (index < count) {
                if (pooled[index] == object) {
                    AnimatorInsetsListener.throwIllegalStateMessage("Already in the pool!");
                    return false;
                }
                index++;
            } else if (count < pooled.length) {
                pooled[count] = object;
                this.size = count + 1;
                return true;
            } else {
                // Example: with max size 2 and two objects already released, a third release
                // returns false and that object is not kept.
                return false;
            }
        }
    }
}
