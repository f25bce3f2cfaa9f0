/*
 * Decides whether a TLS peer certificate covers a host name. verify takes the leaf certificate
 * from the session and passes it to matchesCertificate. IP literals are canonicalized and compared
 * with the certificate's iPAddress entries, and other hosts are compared with its dNSName entries,
 * allowing one left-most wildcard label. Both paths read entries through getSubjectAltNames, and
 * isAscii decides lowercasing and rejects non-ASCII hosts. No state is kept between calls.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * Shared instance; the class has no fields, so one object can serve every connection.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    // type is the subjectAltName entry kind: 2 = dNSName, 7 = iPAddress
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        try {
            // Each entry is a list of kind then value; a null collection means there is no such
            // extension, and the method falls through to the shared empty list.
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames != null) {
                ArrayList names = new ArrayList<>();
                for (List entry : (Collection<List>) subjectAltNames) {
                    // Entries of another kind, entries shorter than two items and entries with a
                    // null value are skipped; duplicates and certificate order are kept.
                    if (entry != null && entry.size() >= 2 && BitmapUtil.areEqual(entry.get(0), type)) {
                        Object name = entry.get(1);
                        if (name != null) {
                            names.add((String) name);
                        }
                    }
                }
                return names;
            }
        } catch (CertificateParsingException e) {
            // an unparseable extension counts as no names
        }
        return EmptyLists.INSTANCE;
    }

    // true when the UTF-8 encoded size equals the char count
    public static boolean isAscii(String s) {
        // Sums the UTF-8 size of the string and compares it with its char count. For "héllo", 'é'
        // counts 2, giving 6 bytes against 5 chars, so the result is false.
        int length = s.length();
        int endIndex = s.length();
        if (endIndex >= 0) {
            if (endIndex <= s.length()) {
                long byteCount = 0L;
                int i = 0;
                while (i < endIndex) {
                    char c = s.charAt(i);
                    if (c < '\u0080') {
                        byteCount += 1L;
                    } else {
                        long size;
                        if (c < '\u0800') {
                            size = 2L;
                        } else {
                            // A high surrogate followed by a low one adds four bytes over two
                            // chars; any other surrogate counts as one byte, like an ASCII char.
                            if (c >= '\ud800' && c <= '\udfff') {
                                int next = i + 1;
                                char low;
                                if (next < endIndex) {
                                    low = s.charAt(next);
                                } else {
                                    low = '\0';
                                }
                                if (c <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
                                    byteCount += 4L;
                                    i += 2;
                                    continue;
                                }
                                byteCount += 1L;
                                i = next;
                                continue;
                            }
                            size = 3L;
                        }
                        byteCount += size;
                    }
                    i++;
                }
                return length == (int) byteCount;
            }
            AnimatorInsetsListener.illegalArgument("endIndex > string.length: ", endIndex, " > ", s.length());
            return false;
        }
        AnimatorInsetsListener.illegalArgument(StringUtils.concat("endIndex < beginIndex: ", endIndex, " < 0"));
        return false;
    }

    /**
     * Returns true at the first matching entry. With no entry of the needed kind the result is
     * false, because the subject common name is never read.
     */
    public static boolean matchesCertificate(String host, X509Certificate certificate) {
        if (HostPatterns.IP_ADDRESS.matches(host)) {
            String canonicalHost = HostUtils.toCanonicalHost(host);
            List ipAddresses = getSubjectAltNames(certificate, 7);
            if (!ipAddresses.isEmpty()) {
                Iterator iterator = ipAddresses.iterator();
                while (iterator.hasNext()) {
                    if (BitmapUtil.areEqual(canonicalHost, HostUtils.toCanonicalHost((String) iterator.next()))) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        if (isAscii(host)) {
            // Locale.US keeps the lowercasing independent of the device locale.
            host = host.toLowerCase(Locale.US);
        }
        List dnsNames = getSubjectAltNames(certificate, 2);
        if (!dnsNames.isEmpty()) {
            Iterator iterator = dnsNames.iterator();
            while (iterator.hasNext()) {
                String pattern = (String) iterator.next();
                boolean matches = false;
                // An empty name, a leading dot or a trailing ".." on either the host or the
                // pattern rules out a match.
                if (host.length() != 0 && !StringChecks.startsWith(host, ".", false) && !host.endsWith("..")
                        && pattern != null && pattern.length() != 0
                        && !StringChecks.startsWith(pattern, ".", false) && !pattern.endsWith("..")) {
                    String absoluteHost;
                    // Adding a trailing dot to both sides makes "example.com" and "example.com."
                    // compare alike.
                    if (!host.endsWith(".")) {
                        absoluteHost = host.concat(".");
                    } else {
                        absoluteHost = host;
                    }
                    if (!pattern.endsWith(".")) {
                        pattern = pattern.concat(".");
                    }
                    if (isAscii(pattern)) {
                        pattern = pattern.toLowerCase(Locale.US);
                    }
                    if (!AppUtils.contains(pattern, "*")) {
                        matches = absoluteHost.equals(pattern);
                    } else if (StringChecks.startsWith(pattern, "*.", false)
                            && AppUtils.indexOf(pattern, '*', 1, 4) == -1
                            && absoluteHost.length() >= pattern.length() && !"*.".equals(pattern)) {
                        // wildcard only as the whole left-most label
                        String suffix = pattern.substring(1);
                        // Dropping '*' from "*.example.com." leaves ".example.com.". Host
                        // "a.example.com." keeps prefix "a", which has no dot, so it matches.
                        // "b.a.example.com." keeps "b.a" and fails, so the wildcard covers exactly
                        // one label.
                        if (absoluteHost.endsWith(suffix)) {
                            int prefixLength = absoluteHost.length() - suffix.length();
                            if (prefixLength <= 0) {
                                matches = true;
                            } else if (AppUtils.lastIndexOf(absoluteHost, '.', prefixLength - 1, 4) == -1) {
                                matches = true;
                            }
                        }
                    }
                }
                if (matches) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Only the first peer certificate, the leaf, is checked. An SSLException from
     * getPeerCertificates, such as an unverified peer, gives false instead of propagating.
     */
    @Override
    public final boolean verify(String host, SSLSession session) {
        if (isAscii(host)) {
            try {
                Certificate certificate = session.getPeerCertificates()[0];
                return matchesCertificate(host, (X509Certificate) certificate);
            } catch (SSLException e) {
                return false;
            }
        }
        return false;
    }
}
