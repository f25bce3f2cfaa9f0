/*
 * Ignores every page scroll, scroll-state and selection event, since each override has an empty
 * body.
 */
package unnamed;

public final class EmptyPageChangeListener extends ViewPagerCompat.OnPageChangeListener {
    @Override
    public final void onPageScrolled(float positionOffset, int position, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
