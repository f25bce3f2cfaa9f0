/*
 * Wraps a StreamSource so that each read and close runs inside the AsyncTimeout's watch window. It
 * enters before the call and exits after it, and throws a timeout exception if exit reports that
 * the deadline passed. Errors that aren't IOException pass through unchanged.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSource implements ByteSource {
    public final AsyncTimeout timeout;
    public final StreamSource source;

    public TimeoutSource(AsyncTimeout timeout, StreamSource source) {
        this.timeout = timeout;
        this.source = source;
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }

    @Override
    public final long read(long byteCount, Buffer sink) {
        try {
            StreamSource source = this.source;
            AsyncTimeout timeout = this.timeout;
            timeout.enter();
            long read;
            try {
                try {
                    read = source.read(byteCount, sink);
                } catch (Exception e) {
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    IOException ioException = (IOException) e;
                    // When the deadline has passed, the IOException is replaced by the timeout
                    // exception built from it.
                    throw timeout.exit() ? timeout.newTimeoutException(ioException) : ioException;
                }
            } catch (Throwable e) {
                timeout.exit();
                throw e;
            }
            // Even a successful read becomes a timeout exception if the deadline passed meanwhile,
            // so the count of bytes already put in sink is not returned.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
            return read;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final void close() {
        try {
            StreamSource source = this.source;
            AsyncTimeout timeout = this.timeout;
            timeout.enter();
            try {
                try {
                    source.close();
                } catch (Exception e) {
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    IOException ioException = (IOException) e;
                    throw timeout.exit() ? timeout.newTimeoutException(ioException) : ioException;
                }
            } catch (Throwable e) {
                timeout.exit();
                throw e;
            }
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + this.source + ")";
    }

    // throws checked exceptions through methods that do not declare them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any Throwable, checked or not, is
        // thrown as it is. The RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
