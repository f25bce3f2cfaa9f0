/*
 * Envelope readers under a second name; they hand on to HttpApi.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonHelper {

    private JsonHelper() {
    }

    public static JSONObject getDataObject(JSONObject body) {
        return HttpApi.getDataObject(body);
    }

    public static String optStringOrEmpty(JSONObject obj, String key) {
        return HttpApi.optStringOrEmpty(obj, key);
    }
}
