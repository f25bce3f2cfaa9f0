/*
 * Compares locales by language first and then by the values derived through the ev helpers,
 * treating the two listed pseudo-locales as equal only to themselves.
 */
package unnamed;

import java.util.Locale;

public abstract class LocaleUtils {

    public static final Locale[] pseudoLocales = { new Locale("en", "XA"), new Locale("ar", "XB") };

    public static Locale toLocale(String tag) {
        return Locale.forLanguageTag(tag);
    }

    public static boolean isSameLocale(Locale l1, Locale l2) {

        if (l1.equals(l2)) {
            return true;
        }
        if (!l1.getLanguage().equals(l2.getLanguage())) {
            return false;
        }
        Locale[] locales = pseudoLocales;
        // Exact equality was handled above, so a pseudo-locale on either side gives false here.
        for (Locale pseudoLocale : locales) {
            if (pseudoLocale.equals(l1)) {
                return false;
            }
        }
        for (Locale locale : locales) {
            if (locale.equals(l2)) {
                return false;
            }
        }
        String normalized = ev.c(ev.a(ev.b(l1)));
        // With an empty derived value the country decides, and an empty l1 country matches any l2
        // with the same language.
        if (normalized.isEmpty()) {
            String country = l1.getCountry();
            return country.isEmpty() || country.equals(l2.getCountry());
        }
        return normalized.equals(ev.c(ev.a(ev.b(l2))));
    }
}
