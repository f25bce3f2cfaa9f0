/*
 * Wraps platform WindowInsets and caches the stable insets as an Insets2, built lazily from the
 * four platform stable-inset edges. The consuming calls return fresh wrappers around the
 * platform's consumed insets, with no view attached.
 */
package unnamed;

import android.view.WindowInsets;

public class StableInsetsWindowInsets extends PlatformInsetsImpl {
    public Insets2 stableInsets = null;

    /**
     * Copy constructor: takes over the other instance's cached stable insets, which may still be
     * null.
     */
    public StableInsetsWindowInsets(WindowInsetsWrapper windowInsetsWrapper, StableInsetsWindowInsets stableInsetsWindowInsets) {
        super(windowInsetsWrapper, stableInsetsWindowInsets);
        this.stableInsets = stableInsetsWindowInsets.stableInsets;
    }

    @Override
    public WindowInsetsWrapper consumeStableInsets() {
        return WindowInsetsWrapper.wrap(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return WindowInsetsWrapper.wrap(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final Insets2 getStableInsets() {
        // The first call converts left, top, right and bottom into an Insets2. Later calls reuse
        // it until setStableInsets replaces it.
        if (this.stableInsets == null) {
            WindowInsets windowInsets = this.platformInsets;
            this.stableInsets = Insets2.of(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(), windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(Insets2 insets2) {
        this.stableInsets = insets2;
    }

    /**
     * Starts with no cached stable insets, so the first getStableInsets call reads them from the
     * platform.
     */
    public StableInsetsWindowInsets(WindowInsetsWrapper windowInsetsWrapper, WindowInsets windowInsets) {
        super(windowInsetsWrapper, windowInsets);
    }
}
