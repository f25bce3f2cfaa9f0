/*
 * Subclass of ConscryptSocketAdapter that passes only the SSLSocket class to its parent; the
 * socket factory class and the third class argument are accepted but unused.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SocketAdapter extends okhttp3.internal.platform.android.AndroidSocketAdapter {
   public static final Factory Companion = new Factory(null);

   public SocketAdapter(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
      super(sslSocketClass);
   }

   public static final class Factory {
      public Factory(DefaultConstructorMarker marker) {
      }
   }
}
