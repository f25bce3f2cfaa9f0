/*
 * Small JSON-to-text helpers.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonUtil {

    private JsonUtil() {
    }

    /** Appends obj's string under key (or the fallback) and then the separator. */
    public static void appendJsonOptString(JSONObject obj, String key, String fallback, StringBuilder sb, String separator) {
        sb.append(obj == null ? fallback : obj.optString(key, fallback)).append(separator);
    }
}
