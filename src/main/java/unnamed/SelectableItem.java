/*
 * One prefetch task of a list (recyclerview's prefetch task role, which is not public): the list
 * it belongs to (group, null when unused), whether it is needed right away (pinned), the list's
 * scroll speed (sortOrder) and the distance to the item (sortIndex). SortKeyComparator kind 3
 * orders these.
 */
package unnamed;

// A list prefetch task
public final class SelectableItem {
    public Object group;
    public boolean pinned;
    public int sortOrder;
    public int sortIndex;
}
