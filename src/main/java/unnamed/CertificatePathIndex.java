/*
 * Indexes certificates by subject name and finds a certificate's issuer by looking up its issuer
 * name and checking the signature. Certificates are grouped into insertion-ordered sets per
 * subject, so candidates are tried in the order they were given.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificatePathIndex implements CertificateIndex {
    public final LinkedHashMap certsBySubject;

    public CertificatePathIndex(X509Certificate... certificates) {
        LinkedHashMap map = new LinkedHashMap<>();
        for (X509Certificate certificate : certificates) {
            X500Principal subject = certificate.getSubjectX500Principal();
            Set certs = (Set) map.get(subject);
            if (certs == null) {
                certs = new LinkedHashSet<>();
                map.put(subject, certs);
            }
            // A certificate equal to one already in the set is not added again.
            certs.add(certificate);
        }
        this.certsBySubject = map;
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set set = (Set) this.certsBySubject.get(issuer);
        if (set == null) {
            return null;
        }
        // Several certificates can share a subject name. The first one whose public key verifies
        // cert's signature is returned, and null means that no candidate verified.
        for (Object candidate : set) {
            X509Certificate it = (X509Certificate) candidate;
            try {
                cert.verify(it.getPublicKey());
                return it;
            } catch (Exception e) {
                // not signed by this candidate, try the next one
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        return other == this || other instanceof CertificatePathIndex && BitmapUtil.areEqual(((CertificatePathIndex) other).certsBySubject, this.certsBySubject);
    }

    @Override
    public final int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
