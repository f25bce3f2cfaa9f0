/*
 * Closes the wrapped closeable and releases its entry's resource exactly once, even under
 * concurrent calls, because the entry's closed flag is tested and set while holding the owner's
 * lock. The close and the release then run outside that lock, in that order.
 */
package unnamed;

public final class ClosableGuard extends ForwardingCloseable {
    public final ClosableSource.Entry entry;
    public final ClosableSource owner;

    public ClosableGuard(ClosableSource closableSource, ClosableSource.Entry entry, Closeable2 closeable) {
        super(closeable);
        this.owner = closableSource;
        this.entry = entry;
    }

    @Override
    public final void close() {
        synchronized (this.owner) {
            if (this.entry.closed) {
                return;
            }
            this.entry.closed = true;
        }
        super.close();
        this.entry.resource.release();
    }
}
