/*
 * Provides TLS through the Conscrypt provider. It builds SSL contexts and socket factories from
 * its own provider, sets ALPN protocols and session tickets on Conscrypt sockets, and reads the
 * negotiated protocol back. isSupported is computed once when the class loads. The constructor
 * calls Conscrypt directly and does not consult that flag.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptPlatform extends ProtocolNegotiator {
    public static final ConscryptPlatform.Companion3 Companion = new ConscryptPlatform.Companion3(null);
    public static final boolean isSupported;
    public final Provider provider;

    static {
        // Loading with initialize=false checks only that the class exists. A missing class leaves
        // isSupported false instead of failing class loading.
        boolean z = false;
        try {
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptPlatform.Companion3.class.getClassLoader());
            if (Conscrypt.isAvailable() && ConscryptPlatform.Companion3.isVersionSupported()) {
                z = true;
            }
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        isSupported = z;
    }

    public ConscryptPlatform() {
        // Each instance creates its own provider, and every context built here uses it.
        Provider newProvider = Conscrypt.newProvider();
        this.provider = newProvider;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        // Sockets that are not Conscrypt sockets are left untouched. The ALPN names are built from
        // the given protocol list before they are set.
        if (Conscrypt.isConscrypt(sSLSocket)) {
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) ProtocolNegotiator.AlpnSupport.alpnProtocolNames(list).toArray(new String[0]));
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // Returns null for a socket that is not a Conscrypt socket.
        if (Conscrypt.isConscrypt(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final SSLContext newSSLContext() throws NoSuchAlgorithmException {
        SSLContext instance = SSLContext.getInstance("TLS", this.provider);
        return instance;
    }

    @Override
    public final SSLSocketFactory buildSslSocketFactory(X509TrustManager x509TrustManager) {
        try {
            SSLContext newSSLContext = newSSLContext();
            // No key managers are given, the default random source is used, and only the given
            // trust manager checks certificates.
            newSSLContext.init(null, new TrustManager[]{x509TrustManager}, null);
            SSLSocketFactory socketFactory = newSSLContext.getSocketFactory();
            return socketFactory;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            // Exactly one X509TrustManager is required. Any other result throws
            // IllegalStateException listing the managers found.
            if (trustManagers.length == 1) {
                TrustManager trustManager = trustManagers[0];
                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    Conscrypt.setHostnameVerifier(x509TrustManager, (ConscryptHostnameVerifier) AcceptAllHostnameVerifier.INSTANCE);
                    return x509TrustManager;
                }
            }
            String arrays = Arrays.toString(trustManagers);
            String message = "Unexpected default trust managers: ".concat(arrays);
            throw new IllegalStateException(message.toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public ConscryptPlatform(DefaultArgsMarker2 defaultConstructorMarker) {
        this();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion3 {
        public Companion3(DefaultArgsMarker2 defaultConstructorMarker) {
        }

        // Conscrypt 2.1.0 or newer is required.
        public static boolean isVersionSupported() {
            // Compares major, then minor, then patch: 3.0.0 passes on major, 2.0.5 fails on minor
            // 0, and 2.1.x passes for any patch of 0 or more.
            Conscrypt.Version version = Conscrypt.version();
            if (version.major() != 2 ? version.major() > 2
                    : version.minor() != 1 ? version.minor() > 1 : version.patch() >= 0) {
                return true;
            }
            return false;
        }
    }
}
