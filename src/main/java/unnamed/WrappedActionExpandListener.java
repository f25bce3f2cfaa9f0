/*
 * Adapts a MenuItem.OnActionExpandListener so that each expand or collapse callback first passes
 * the item through itemWrapper.wrap, then forwards it and returns the wrapped listener's boolean
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class WrappedActionExpandListener implements MenuItem.OnActionExpandListener {
    public final MenuItem.OnActionExpandListener listener;
    public final ItemWrapper itemWrapper;

    public WrappedActionExpandListener(ItemWrapper wrapper, MenuItem.OnActionExpandListener wrapped) {
        itemWrapper = wrapper;
        listener = wrapped;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // Wrapping happens on every call, so the listener always receives the wrapped item and
        // never the raw one.
        return this.listener.onMenuItemActionCollapse(this.itemWrapper.wrap(item));
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return this.listener.onMenuItemActionExpand(this.itemWrapper.wrap(item));
    }
}
