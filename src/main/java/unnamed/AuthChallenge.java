/*
 * Describes an authentication scheme with its parameters, kept in an unmodifiable map with
 * lowercased keys. Equality and hash use both the scheme and the map.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AuthChallenge {
    public final String scheme;
    public final Map authParams;

    public AuthChallenge(String s, String str) {
        // Wraps the single value as the only parameter, under the key realm.
        this(s, Collections.singletonMap("realm", str));
    }

    public AuthChallenge(String s, Map<String, String> map) {
        // These getClass calls throw NullPointerException for a null scheme or map before any
        // field is set.
        s.getClass();
        map.getClass();

        this.scheme = s;
        final LinkedHashMap m = new LinkedHashMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String s2 = entry.getKey();
            String s3;
            if (s2 != null) {
                Locale locale = Locale.US;
                locale.getClass();
                // Lowercasing with Locale.US merges keys such as Realm and REALM into one entry.
                // The later value wins, and the first key's position is kept.
                s3 = s2.toLowerCase(locale);
                s3.getClass();
            } else {
                s3 = null;
            }
            m.put(s3, entry.getValue());
        }
        final Map unmodifiableMap = Collections.unmodifiableMap(m);
        unmodifiableMap.getClass();
        this.authParams = unmodifiableMap;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof AuthChallenge) {
            final AuthChallenge challenge = (AuthChallenge) o;
            if (BitmapUtil.areEqual(challenge.scheme, this.scheme) && BitmapUtil.areEqual(challenge.authParams, this.authParams)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A scheme hash h and a map hash m give 31*h + 27869 + m.
        return this.authParams.hashCode() + ((this.scheme.hashCode() + 899) * 31);
    }

    @Override
    public final String toString() {
        return this.scheme + " authParams=" + this.authParams;
    }
}
