/*
 * Provides AlpnSupport through the platform SSLSockets API and SSLParameters application
 * protocols, so ALPN works without reflection on newer Android runtimes. isSupported decides
 * whether this adapter can be used. configure must set the protocols on a socket before its
 * handshake, and getSelectedProtocol reads the negotiated result afterwards.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/** Android 10 及以上通过 SSLSockets 设置 ALPN */
public final class AndroidSocketAdapter implements AlpnSupport {
    public static final AndroidSocketAdapter.Companion companion = new AndroidSocketAdapter.Companion((DefaultArgsMarker2) null);

    @Override // unnamed.AlpnSupport
    public final boolean isSupportedSocket(SSLSocket socket) {
        return SSLSockets.isSupportedSocket(socket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        String applicationProtocol = sSLSocket.getApplicationProtocol();
        // Turns both null and an empty string into null, so callers see a single value meaning no
        // protocol was negotiated.
        return (applicationProtocol == null || applicationProtocol.equals("")) ? null : applicationProtocol;
    }

    @Override // unnamed.AlpnSupport
    public final boolean isSupported() {
        Companion companion2 = companion;
        companion2.getClass();
        PlatformInfo.companion.getClass();
        // True only on a Dalvik/ART runtime at API level 29 or higher, the level that added
        // SSLSockets and getApplicationProtocol.
        return "Dalvik".equals(System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29;
    }

    @Override
    public final void configure(SSLSocket sSLSocket, String str, List list) throws IOException {
        list.getClass();
        try {
            TlsSocketHelper.checkOpen(sSLSocket);
            SSLParameters sSLParameters = sSLSocket.getSSLParameters();
            PlatformInfo.companion.getClass();
            // PlatformInfo first converts the list to protocol names. The copied parameters must
            // be written back, because changes made to the result of getSSLParameters take effect
            // only once passed to setSSLParameters.
            List listProtocolNames = PlatformInfo.Companion.alpnProtocolNames(list);
            sSLParameters.setApplicationProtocols((String[]) listProtocolNames.toArray(new String[0]));
            sSLSocket.setSSLParameters(sSLParameters);
        } catch (IllegalArgumentException e) {
            throw new IOException("Android internal error", e);
        }
    }

    public static final class Companion {
        public Companion(DefaultArgsMarker2 defaultArgsMarker2) {}
    }
}
