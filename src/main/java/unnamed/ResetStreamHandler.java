/*
 * Connection listener that answers resetStream by closing the stream with REFUSED_STREAM.
 */
package unnamed;

public final class ResetStreamHandler extends HttpConnection.Listener {
    @Override // unnamed.HttpConnection.Listener
    public final void resetStream(DataStream stream) {
        stream.close(StreamErrorCode.REFUSED_STREAM, null);
    }
}
