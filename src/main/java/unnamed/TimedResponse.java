/*
 * Wraps a fixed timestamp and an ra body as an HttpResponseBase and returns both unchanged; it
 * carries no headers, so getHeaders always returns null.
 */
package unnamed;

public final class TimedResponse extends HttpResponseBase {
   public final long timestamp;
   public final ra body;

   public TimedResponse(long timestamp, ra body) {
      this.timestamp = timestamp;
      this.body = body;
   }

   @Override
   public final long getTimestamp() {
      return this.timestamp;
   }

   @Override
   public final e10 getHeaders() {
      return null;
   }

   @Override
   public final ByteSource2 getSource() {
      return this.body;
   }
}
