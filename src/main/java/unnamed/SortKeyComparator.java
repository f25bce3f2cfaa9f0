/*
 * A single Comparator whose byte kind, fixed at construction, selects one of seven unrelated
 * orderings. compare casts both arguments to the type that kind expects, so an instance must only
 * sort collections of that type or a ClassCastException follows. A negative result puts arg0
 * first.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

/**
 * 按 kind 选择比较规则的比较器：
 * <br>{@code 0} — int[] 按首元素升序；
 * <br>{@code 1} — String 自下标 4 起逐字符比较，比较部分相同时较短者在前；
 * <br>{@code 2} — View 按 {@code jp0.m} 取得的值降序；
 * <br>{@code 3} — SelectableItem：有 group 者在前 → pinned 在前 → sortOrder 降序 → sortIndex 升序；
 * <br>{@code 4} — ItemRecord 按 title："monthCoupon" 在前，"balance" 其次，其余在后；
 * <br>{@code 5} — View 按 {@link View#getTop()} 升序；
 * <br>其余 — SortableRow 按 position 升序。
 */
public final class SortKeyComparator implements Comparator {
    public final byte kind;

    public SortKeyComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        switch (kind) {
            case 0: {
                int[] a = (int[]) arg0;
                int[] b = (int[]) arg1;
                // Returns the difference of the first elements, e.g. {3} vs {5} gives -2; an empty
                // array throws ArrayIndexOutOfBoundsException.
                int ia = a[0];
                int ib = b[0];
                return ia - ib;
            }
            case 1: {
                String s1 = (String) arg0;
                String s2 = (String) arg1;
                char[] c1 = s1.toCharArray();
                char[] c2 = s2.toCharArray();
                int min = Math.min(c1.length, c2.length);
                // Characters before index 4 are never compared: "abcdEF" and "wxyzEG" tie at index
                // 4 and are decided at index 5 by BitmapUtil.compareChars, whose sign alone is
                // used; strings of four characters or fewer are ordered by length only.
                for (int i = 4; i < min; i++) {
                    char n1 = c1[i], n2 = c2[i];
                    if (n1 != n2) {
                        if (BitmapUtil.compareChars(n1, n2) < 0) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
                // When the compared range matches, length decides, so "abcdE" sorts before
                // "abcdEF".
                int l1 = c1.length, l2 = c2.length;
                if (l1 == l2) {
                    return 0;
                } else if (l1 < l2) {
                    return -1;
                } else {
                    return 1;
                }
            }
            case 2: {
                View v1 = (View) arg0;
                View v2 = (View) arg1;
                float z1 = androidx.core.view.ViewCompat.getZ(v1);
                float z2 = androidx.core.view.ViewCompat.getZ(v2);
                // The larger jp0.m value sorts first; equal values, and any comparison involving
                // NaN, yield 0.
                return (z1 > z2 ? -1 : (z1 < z2 ? 1 : 0));
            }
            case 3: {
                // SelectableItem 排序：有 group 者在前 → pinned 在前 → sortOrder 降序 → sortIndex 升序
                SelectableItem item1 = (SelectableItem) arg0;
                SelectableItem item2 = (SelectableItem) arg1;
                boolean group1 = item1.group != null;
                boolean group2 = item2.group != null;
                if (group1 != group2) return group1 ? -1 : 1;
                if (item1.pinned != item2.pinned) return item1.pinned ? -1 : 1;
                // Reversed subtraction sorts sortOrder descending, e.g. 5 vs 2 gives -3 so the 5
                // comes first; sortIndex then breaks ties ascending.
                int cmp = item2.sortOrder - item1.sortOrder;
                if (cmp != 0) return cmp;
                cmp = item1.sortIndex - item2.sortIndex;
                return cmp == 0 ? 0 : cmp;
            }
            case 4: {
                ItemRecord2 item1 = (ItemRecord2) arg0;
                ItemRecord2 item2 = (ItemRecord2) arg1;
                // Titles map to ranks 0, 1 and 99; two unlisted titles compare equal, so a stable
                // sort keeps their existing order.
                int p1 = "monthCoupon".equals(item1.title) ? 0 : ("balance".equals(item1.title) ? 1 : 99);
                int p2 = "monthCoupon".equals(item2.title) ? 0 : ("balance".equals(item2.title) ? 1 : 99);
                return p1 - p2;
            }
            case 5: {
                View item1 = (View) arg0;
                View item2 = (View) arg1;
                // getTop is measured from each view's parent, so this ordering is meaningful for
                // siblings under one parent.
                int p1 = item1.getTop();
                int p2 = item2.getTop();
                return p1 - p2;
            }
            default: {
                SortableRow a = (SortableRow) arg0;
                SortableRow b = (SortableRow) arg1;
                return a.position - b.position;
            }
        }
    }
}
