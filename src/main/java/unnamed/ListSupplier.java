/*
 * Exposes a given list through ValueProvider. Every getItems call returns the same reference, so
 * changes made by the caller show through.
 */
package unnamed;

import java.util.List;

public final class ListSupplier extends kotlin.jvm.internal.Lambda implements ValueProvider {
    public final List items;

    public ListSupplier(List list) {
        super(0);
        this.items = list;
    }

    @Override // unnamed.ValueProvider
    public final Object getItems() {
        return this.items;
    }
}
