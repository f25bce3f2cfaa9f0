/*
 * Small JSON-to-text helpers for detail screens, and the element-as-error helper of the menu
 * host copy.
 */
package unnamed;

import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

public final class MiscUtils {

    private MiscUtils() {
    }

    /** Appends json[key] (or fallback) and then the separator. */
    public static void appendOptString(JSONObject json, String key, String fallback, StringBuilder sb, String separator) {
        ViewUtils.appendJsonOptString(json, key, fallback, sb, separator);
    }

    /** Sets json[key] (or fallback) as the text, in the given colour. */
    public static void setOptText(JSONObject json, String key, String fallback, TextView view, int color) {
        ViewUtils.setJsonTextColor(json, key, fallback, view, color);
    }

    /** Steps past the iterator's next element and gives the error to throw for it. */
    public static Throwable nextAsError(Iterator iterator) {
        return ViewUtils.unexpectedElement(iterator);
    }
}
