/*
 * Adapts BouncyCastle JSSE sockets to the AlpnSupport interface for reading and setting the
 * negotiated application protocols. Both socket methods cast to BCSSLSocket, so they need a socket
 * from that provider.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BcAlpnSupport implements AlpnSupport {
    public static final Companion helper = new Companion(null);
    public static final AlpnHelper alpnHelper = new AlpnHelper();

    @Override
    public final boolean isSupported(SSLSocket socket) {
        return false;
    }

    @Override
    public final String getApplicationProtocol2(SSLSocket socket) {
        String proto = ((BCSSLSocket) socket).getApplicationProtocol();
        // A null or empty protocol from the socket is reported as null.
        return (proto == null ? true : proto.equals("")) ? null : proto;
    }

    @Override
    public final boolean isAvailable() {
        return BcPlatform.available;
    }

    @Override
    public final void setApplicationProtocols(SSLSocket socket, String hostname, List protocols) {
        // The socket parameters are read, changed and written back only when isSupported returns
        // true for the socket.
        if (isSupported(socket)) {
            BCSSLSocket bcSocket = (BCSSLSocket) socket;
            BCSSLParameters sslParameters = bcSocket.getParameters();
            sslParameters.setApplicationProtocols((String[]) ProtocolNegotiator.Companion.protocolNames(protocols).toArray(new String[0]));
            bcSocket.setParameters(sslParameters);
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }
}
