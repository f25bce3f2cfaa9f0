/*
 * Builds an ordered map from key/value pairs (Kotlin's mapOf(vararg pairs)).
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapUtil {

    private MapUtil() {
    }

    public static LinkedHashMap<String, Object> fromPairs(KeyValue[] pairs) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        if (pairs != null) {
            for (KeyValue kv : pairs) map.put(kv.key, kv.value);
        }
        return map;
    }
}
