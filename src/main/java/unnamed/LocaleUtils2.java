/*
 * Moves locale lists between Android Configuration objects, the process-wide default LocaleList
 * and the AppLocaleList wrapper, always converting through a language-tag string.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleUtils2 {

    public static void syncLocales(Configuration to, Configuration from, Configuration dest) {
        // dest is changed only when the two lists differ. The list and the single locale field are
        // then copied together so they stay in step.
        if (!to.getLocales().equals(from.getLocales())) {
            dest.setLocales(from.getLocales());
            dest.locale = from.locale;
        }
    }

    public static androidx.core.os.LocaleListCompat getAppLocales(Configuration config) {
        // The locales travel as a comma-joined tag string such as "en-US,fr" and are parsed back
        // into an AppLocaleList.
        return androidx.core.os.LocaleListCompat.forLanguageTags(config.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(androidx.core.os.LocaleListCompat list) {
        LocaleList.setDefault(LocaleList.forLanguageTags(list.toLanguageTags()));
    }

    public static void applyLocales(Configuration config, androidx.core.os.LocaleListCompat list) {
        config.setLocales(LocaleList.forLanguageTags(list.toLanguageTags()));
    }
}
