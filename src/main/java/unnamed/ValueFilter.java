/*
 * Finds a match in a text from a start index and gives (index, length), or null when there is
 * none: the search step of Kotlin's split / findAnyOf helpers.
 */
package unnamed;

import kotlin.Pair;

public interface ValueFilter {
    Pair find(Object value, Integer start);
}
