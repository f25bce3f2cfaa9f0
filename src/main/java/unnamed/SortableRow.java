/*
 * A row that sorts by its position (SortKeyComparator's default ordering).
 */
package unnamed;

// A row ordered by position
public class SortableRow {
    public int position;
}
