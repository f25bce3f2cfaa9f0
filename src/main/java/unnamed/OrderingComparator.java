/*
 * Compares Comparable values in natural order (type 0) or in reverse order (any other type). Two
 * shared instances are provided, and each one's reversed method returns the other.
 */
package unnamed;

import java.util.Comparator;

public final class OrderingComparator implements Comparator {
    public static final OrderingComparator natural = new OrderingComparator((byte) 0);
    public static final OrderingComparator reverse = new OrderingComparator((byte) 1);
    public final byte type;

    public OrderingComparator(byte b) {
        this.type = b;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.type) {
            case 0:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                // Both arguments are dereferenced before comparing, so a null argument throws
                // NullPointerException instead of being ordered.
                comparable.getClass();
                comparable2.getClass();
                return comparable.compareTo(comparable2);
            default:
                Comparable comparable3 = (Comparable) obj;
                Comparable comparable4 = (Comparable) obj2;
                comparable3.getClass();
                comparable4.getClass();
                // Reverse order swaps the arguments instead of negating the result, which avoids
                // overflow when compareTo returns Integer.MIN_VALUE.
                return comparable4.compareTo(comparable3);
        }
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        switch (this.type) {
            case 0:
                return reverse;
            default:
                return natural;
        }
    }
}
