/*
 * Adapts a CarouselLayoutManager to CarouselBounds by reading values straight from the manager on
 * every call, so the results follow the manager's current state.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSizeProvider extends CarouselBounds {
    public final CarouselLayoutManager layoutManager;

    public CarouselSizeProvider(CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getEndLimit() {
        // Computed fresh on each call; nothing is cached here.
        return layoutManager.o - layoutManager.B();
    }

    @Override
    public final int getExtent() {
        return layoutManager.n;
    }

    @Override
    public final int getStartOffset() {
        return layoutManager.E();
    }
}
