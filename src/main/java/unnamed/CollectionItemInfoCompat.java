/*
 * Wraps a framework AccessibilityNodeInfo.CollectionItemInfo. The factory method forwards row,
 * column, span and selection values to the platform's obtain call.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemInfoCompat {
    public final AccessibilityNodeInfo.CollectionItemInfo info;

    public CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

    public static CollectionItemInfoCompat obtain(int rowIndex, int rowSpan, int columnIndex,
            int columnSpan, boolean selected) {
        // The framework's heading argument is always passed as false, so items made here never
        // report themselves as headings.
        return new CollectionItemInfoCompat(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex,
                        columnSpan, false, selected));
    }
}
