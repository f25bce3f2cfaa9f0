/*
 * Kotlin-style blank test and trim for strings that may be null.
 */
package unnamed;

public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static CharSequence trim(String s) {
        return s == null ? "" : s.trim();
    }
}
