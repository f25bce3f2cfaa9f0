/*
 * Binds a RecyclerView helper subclass to a ViewPagerCompat owner. Its d method touches the
 * owner's tab layout and then returns the superclass result unchanged.
 */
package unnamed;

import android.view.View;

public final class ItemViewWrapper extends androidx.recyclerview.widget.z {
    public final ViewPagerCompat owner;

    public ItemViewWrapper(ViewPagerCompat viewPager) {
        super();
        this.owner = viewPager;
    }

    @Override
    public final View d(androidx.recyclerview.widget.e0.f manager) {
        Object obj = this.owner.tabController.tabLayout;
        return super.d(manager);
    }
}
