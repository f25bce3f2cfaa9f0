/*
 * Supplies item metrics to ItemMetrics by reading a CarouselLayoutManager on every call, with no
 * cached values.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutStrategy extends ItemMetrics {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutStrategy(CarouselLayoutManager carouselLayoutManager) {
        super(1);
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getHeaderCount() {
        return this.layoutManager.C();
    }

    @Override
    public final int getItemCount() {
        androidx.recyclerview.widget.e0.f manager = this.layoutManager;
        // The count is the difference of two manager values, read fresh each time.
        return manager.n - manager.D();
    }

    @Override
    public final int getSpanCount() {
        return this.layoutManager.o;
    }
}
