/*
 * Finds the trusted certificate that issued a given one (the role of okhttp's TrustRootIndex,
 * which is internal); CertificatePathIndex implements it.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateIndex {
    X509Certificate findIssuer(X509Certificate cert);
}
