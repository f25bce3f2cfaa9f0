/*
 * Request body that sends the first length bytes of a byte array, with a fixed content type and
 * length.
 */
package unnamed;

public final class BytesRequestBody extends HttpBody {
  public final ContentTypeInfo mediaType;
  public final int length;
  public final byte[] data;

  public BytesRequestBody(ContentTypeInfo mediaType, int length, byte[] bytes) {
    this.mediaType = mediaType;
    this.length = length;
    this.data = bytes;
  }

  @Override
  public final long contentLength() {
    return length;
  }

  @Override
  public final ContentTypeInfo contentType() {
    return mediaType;
  }

  @Override
  public final void writeTo(BufferedOutput sink) {
    byte[] data = this.data;
    // A closed sink goes to Checks.illegalState instead of being written. Otherwise, complete
    // buffered segments are emitted right after the write.
    if (!sink.closed) {
      sink.buffer.write(data, this.length);
      sink.emitCompleteSegments();
      return;
    }
    Checks.illegalState("closed");
  }
}
