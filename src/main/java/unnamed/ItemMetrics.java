/*
 * Abstract sizing for a list: subclasses supply item and span counts, headers and footers default
 * to zero, and any nonzero flag means enabled.
 */
package unnamed;

public abstract class ItemMetrics {

    public final boolean enabled;

    public ItemMetrics(int enabled) {
        this.enabled = enabled != 0;
    }

    public abstract int getItemCount();

    public abstract int getSpanCount();

    public int getFooterCount() {
        return 0;
    }

    public int getHeaderCount() {
        return 0;
    }

}
