/*
 * A closeable source with a read call that takes a byte count and a sink, plus a timeout accessor.
 */
package unnamed;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    long read(long byteCount, okio.Buffer sink);

    okio.Timeout timeout();
}
