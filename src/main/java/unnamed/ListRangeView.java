/*
 * A read-only window onto a contiguous range of another AbstractFixedList. Indexes are shifted by
 * fromIndex, and nothing is copied.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListRangeView extends AbstractFixedList implements RandomAccess {

    public final AbstractFixedList source;
    public final int fromIndex;
    public final int rangeSize;

    public ListRangeView(AbstractFixedList abstractFixedList, int i, int i2) {
        super(0);
        abstractFixedList.getClass();
        this.source = abstractFixedList;
        this.fromIndex = i;
        int size = abstractFixedList.size();
        AbstractFixedList.Companion.getClass();
        // The range is checked once, against the source size at construction. rangeSize is then
        // fixed, so later changes in the source's size are not reflected here.
        IndexChecks.checkRangeIndexes(i, i2, size);
        this.rangeSize = i2 - i;
    }

    @Override
    public final int size() {
        return this.rangeSize;
    }

    @Override
    public final Object get(int i) {
        AbstractFixedList.Companion.getClass();
        IndexChecks.checkElementIndex(i, this.rangeSize);
        // The index is checked against the window size first, then shifted. For example, with
        // fromIndex 2, get(0) reads source element 2.
        return this.source.get(this.fromIndex + i);
    }

    @Override
    public final List subList(int i, int i2) {
        AbstractFixedList.Companion.getClass();
        IndexChecks.checkRangeIndexes(i, i2, this.rangeSize);
        int i3 = this.fromIndex;
        // Nested ranges are rebased onto the original source instead of wrapping this view. For
        // example, a view of 2..6 given subList(1, 3) becomes a view of source 3..5.
        return new ListRangeView(this.source, i + i3, i3 + i2);
    }
}
