/*
 * Tests one child's edges against its parent's (recyclerview's bounds-check role, which is not
 * public). flags holds, for each of the four comparisons child-start/parent-start,
 * child-start/parent-end, child-end/parent-start and child-end/parent-end (bits 0, 4, 8, 12), the
 * accepted results: 1 greater, 2 equal, 4 less. A comparison with no accepted result is not
 * tested.
 */
package unnamed;

// Child-in-parent bounds test
public final class BoundsMatcher {
    public int flags;
    public int parentStart;
    public int parentEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int x, int y) {
        if (x > y) {
            return 1;
        }
        return x == y ? 2 : 4;
    }

    public boolean matches() {
        if ((flags & 0x7) != 0 && (flags & compare(childStart, parentStart)) == 0) {
            return false;
        }
        if ((flags & 0x70) != 0 && (flags & (compare(childStart, parentEnd) << 4)) == 0) {
            return false;
        }
        if ((flags & 0x700) != 0 && (flags & (compare(childEnd, parentStart) << 8)) == 0) {
            return false;
        }
        return (flags & 0x7000) == 0 || (flags & (compare(childEnd, parentEnd) << 12)) != 0;
    }
}
