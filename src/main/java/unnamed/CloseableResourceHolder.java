/*
 * Base holder for a string-keyed tag map and an ordered set of Closeable resources given at
 * construction, with a cleared flag and an overridable onCleared hook.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class CloseableResourceHolder {
    public final HashMap<String, Object> tagMap = new HashMap<>();
    /**
     * Insertion-ordered and without duplicates, so a resource passed twice is held once.
     */
    public final LinkedHashSet<Closeable> closeables = new LinkedHashSet<>();
    public volatile boolean cleared = false;

    public CloseableResourceHolder(Closeable... closeables) {
        this.closeables.addAll(Arrays.asList(closeables));
    }

    /**
     * Objects that are not Closeable are ignored; an IOException from close is rethrown wrapped in
     * a RuntimeException.
     */
    public static void closeQuietly(Object object) {
        if (object instanceof Closeable) {
            try {
                ((Closeable) object).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void onCleared() {
    }

    public CloseableResourceHolder() {
    }
}
