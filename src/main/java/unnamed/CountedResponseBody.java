/*
 * Response body that reports a length and source fixed at construction and derives its content
 * type from a stored string.
 */
package unnamed;

public final class CountedResponseBody extends HttpResponseBase {
    public final ByteSource2 bodySource;
    public final long byteCount;
    public final String mediaType;

    public CountedResponseBody(String mediaType, long byteCount, ByteSource2 bodySource) {
        this.bodySource = bodySource;
        this.mediaType = mediaType;
        this.byteCount = byteCount;
    }

    @Override
    public final long contentLength() {
        return this.byteCount;
    }

    @Override
    public final e10 contentType() {
        // Parsed again on every call; a null string, or one whose parse throws
        // IllegalArgumentException, yields null instead of an exception.
        String value = this.mediaType;
        if (value != null) {
            try {
                return ((e10.a) null).a(value);
            } catch (IllegalArgumentException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final ByteSource2 source() {
        return this.bodySource;
    }
}
