/*
 * Builds a TLS socket adapter for sockets whose class name starts with the Google Play services
 * Conscrypt package. The adapter is created from the nearest class in the socket's hierarchy whose
 * simple name is OpenSSLSocketImpl.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class ConscryptSocketFactory implements SocketAdapterFactory {
   @Override
   public final TlsSocketAdapter buildAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
      Class socketClass = sslSocket.getClass();
      Class candidate = socketClass;
      // walk up the hierarchy until the OpenSSL implementation class is found
      while(!candidate.getSimpleName().equals("OpenSSLSocketImpl")) {
         candidate = candidate.getSuperclass();
         // Reaching a null superclass means the whole hierarchy was searched without a match,
         // which is treated as a broken assumption rather than a recoverable error.
         if(candidate == null) {
            throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
         }
      }

      return new OpenSslSocketAdapter(candidate);
   }

   @Override
   public final boolean matchesSocket(SSLSocket sslSocket) {
      // Only the runtime class name is tested. A socket from any other provider does not match.
      return StringExtensions.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
   }
}
