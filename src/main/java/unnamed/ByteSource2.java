/*
 * Read-side contract for a buffered byte source that is also a ReadableByteChannel. Callers can
 * reach its Buffer, look ahead without consuming, check for exhaustion, read typed values, strings
 * and lines, match options with select, and require or skip a given number of bytes.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ByteSource2 extends ByteSource, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    ByteString peek(long j);

    byte[] readByteArray() throws EOFException;

    byte readByte();

    int readInt();

    long readDecimalLong() throws EOFException;

    short readShort();

    String readString(Charset charset);

    String readUtf8Line() throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

    int select(okio.Options options);

    void require(long byteCount);

    void skip(long byteCount);
}
