/*
 * Builds maps from IndexedPair values, keeping their first element as the key and the second as
 * the value. Both methods return the shared EmptyMap.INSTANCE for no pairs and otherwise size a
 * LinkedHashMap from MapBuilderBase.mapCapacity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapsKt extends MapBuilderBase {
    public static Map mapOf(IndexedPair... pairs) {
        if (pairs.length > 0) {
            LinkedHashMap map2 = new LinkedHashMap(MapBuilderBase.mapCapacity(pairs.length));
            for (IndexedPair pair : pairs) {
                // LinkedHashMap keeps insertion order, so for a duplicate key the later value wins
                // but the key keeps its first position.
                map2.put(pair.first, pair.second);
            }
            return map2;
        } else {
            return EmptyMap.INSTANCE;
        }
    }

    public static Map toMap(ArrayList pairs) {
        int size = pairs.size();
        if (size != 0) {
            if (size != 1) {
                LinkedHashMap map = new LinkedHashMap(MapBuilderBase.mapCapacity(pairs.size()));
                for (int i = 0; i < pairs.size(); i++) {
                    IndexedPair indexedPair = (IndexedPair) pairs.get(i);
                    map.put(indexedPair.first, indexedPair.second);
                }
                return map;
            }
            // A single pair becomes Collections.singletonMap, which cannot be modified, unlike the
            // LinkedHashMap built for two or more pairs.
            IndexedPair pair = (IndexedPair) pairs.get(0);
            Map singletonMap = Collections.singletonMap(pair.first, pair.second);
            return singletonMap;
        }
        return EmptyMap.INSTANCE;
    }
}
