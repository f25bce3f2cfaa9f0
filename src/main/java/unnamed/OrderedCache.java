/*
 * Holds an insertion-ordered LinkedHashMap of entries on top of CloseableResourceHolder.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedCache extends CloseableResourceHolder {
   public final LinkedHashMap entries = new LinkedHashMap();
}
