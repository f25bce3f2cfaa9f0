/*
 * Picks TLS settings for an SSLSocket from an ordered list of TlsSpec entries and applies them to
 * that socket. configureSocket scans from nextIndex for the first spec whose isCompatible accepts
 * the socket and moves nextIndex past it. It also records in hasLaterSpec whether any later spec
 * would match too, so a caller retrying a failed handshake can call again to try the next one.
 * isFallback, set by the caller, decides whether TLS_FALLBACK_SCSV is appended. The chosen spec's
 * cipher suites and protocols are narrowed against the socket's enabled lists before they are set
 * on the socket.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class TlsSpecSelector {
    /**
     * Ordered candidates: earlier entries are tried first, and nothing here changes the list.
     */
    public final List connectionSpecs;
    /**
     * Index where the next configureSocket call starts scanning. Each success sets it to the
     * chosen index plus one, so a match at index 1 sets it to 2.
     */
    public int nextIndex;
    public boolean isFallback;
    /**
     * True when some spec after the one just chosen is also compatible with the socket, which
     * tells the caller another attempt is possible.
     */
    public boolean hasLaterSpec;

    public TlsSpecSelector(List<TlsSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Returns the spec that was applied. If no spec from nextIndex onward is compatible, it throws
     * UnknownServiceException listing isFallback, the specs and the socket's enabled protocols,
     * and nextIndex stays unchanged.
     */
    public final TlsSpec configureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        TlsSpec tlsConfiguration;
        boolean isSupported = false;
        int i = this.nextIndex;
        int size = this.connectionSpecs.size();
        String[] cipherSuites = null;
        while (true) {
            if (i >= size) {
                tlsConfiguration = null;
                break;
            }
            tlsConfiguration = (TlsSpec) this.connectionSpecs.get(i);
            if (tlsConfiguration.isCompatible(sslSocket)) {
                this.nextIndex = i + 1;
                break;
            }
            i++;
        }
        if (tlsConfiguration != null) {
            // The second scan only looks ahead from the new nextIndex. With specs [A, B, C] and B
            // chosen, only C decides hasLaterSpec.
            int start = this.nextIndex;
            int count = this.connectionSpecs.size();
            int j = start;
            while (true) {
                if (j >= count) {
                    break;
                } else if (((TlsSpec) this.connectionSpecs.get(j)).isCompatible(sslSocket)) {
                    isSupported = true;
                    break;
                } else {
                    j++;
                }
            }
            this.hasLaterSpec = isSupported;
            boolean fallback = this.isFallback;
            String[] specCipherSuites = tlsConfiguration.cipherSuites;
            String[] specProtocols = tlsConfiguration.protocols;
            // A null list in the spec keeps the socket's enabled values as they are. Otherwise the
            // enabled values are narrowed through ArrayUtil.intersect against the spec's list.
            cipherSuites = specCipherSuites != null ? ArrayUtil.intersect(sslSocket.getEnabledCipherSuites(), specCipherSuites, CipherNames.COMPARATOR) : sslSocket.getEnabledCipherSuites();
            String[] enabledProtocols = specProtocols != null ? ArrayUtil.intersect(sslSocket.getEnabledProtocols(), specProtocols, OrderingComparator.natural) : sslSocket.getEnabledProtocols();
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            Comparator sortKeyComparator = CipherNames.COMPARATOR;
            byte[] emptyBytes = ArrayUtil.EMPTY_BYTES;
            int supportedCount = supportedCipherSuites.length;
            // Searches the supported suites, not the enabled ones, for TLS_FALLBACK_SCSV. A result
            // of -1 means the socket cannot offer it, and nothing is appended.
            int scsvIndex = 0;
            while (true) {
                if (scsvIndex >= supportedCount) {
                    scsvIndex = -1;
                    break;
                } else if (sortKeyComparator.compare(supportedCipherSuites[scsvIndex], "TLS_FALLBACK_SCSV") == 0) {
                    break;
                } else {
                    scsvIndex++;
                }
            }
            // A fallback connection advertises TLS_FALLBACK_SCSV when the socket supports it
            if (fallback && scsvIndex != -1) {
                String[] withScsv = Arrays.copyOf(cipherSuites, cipherSuites.length + 1);
                // The entry taken from the socket's supported list is appended, not the literal,
                // so the socket gets back a name it reports itself.
                withScsv[withScsv.length - 1] = supportedCipherSuites[scsvIndex];
                cipherSuites = withScsv;
            }
            // A new spec is built from the chosen one using copies of the narrowed lists. Only its
            // non-null lists are pushed to the socket.
            TlsSpec.Builder builder = new TlsSpec.Builder(tlsConfiguration);
            cipherSuites = Arrays.copyOf(cipherSuites, cipherSuites.length);
            builder.cipherSuites(cipherSuites);
            builder.protocols(Arrays.copyOf(enabledProtocols, enabledProtocols.length));
            TlsSpec appliedSpec = builder.build();
            if (appliedSpec.protocolList() != null) {
                sslSocket.setEnabledProtocols(appliedSpec.protocols);
            }
            if (appliedSpec.cipherSuiteList() != null) {
                sslSocket.setEnabledCipherSuites(appliedSpec.cipherSuites);
            }
            return tlsConfiguration;
        }
        boolean fallback = this.isFallback;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Unable to find acceptable protocols. isFallback=");
        stringBuilder.append(fallback);
        stringBuilder.append(", modes=");
        stringBuilder.append(this.connectionSpecs);
        stringBuilder.append(", supported protocols=");
        stringBuilder.append(Arrays.toString(sslSocket.getEnabledProtocols()));
        throw new UnknownServiceException(stringBuilder.toString());
    }
}
