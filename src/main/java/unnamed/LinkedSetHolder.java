/*
 * Holds one LinkedHashSet, which keeps insertion order and drops duplicates.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class LinkedSetHolder {
    public final LinkedHashSet items = new LinkedHashSet<>();
}
