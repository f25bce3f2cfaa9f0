/*
 * Draws magenta guide lines over a carousel RecyclerView as an item decoration, one line per entry
 * in items. The paint starts at a 5px stroke, but every draw pass replaces that width with a
 * dimension resource, so the constructor value is never what gets drawn. Line placement comes from
 * the parent's CarouselLayoutManager, which the code casts without checking the type.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.List;

/** Draws debug keyline guides for the carousel. */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {

	public final Paint paint = new Paint();
	public final List<KeylineEntry> items;

	public CarouselDebugDecoration() {
		items = new ArrayList<>();
		paint.setStrokeWidth(5.0f);
		paint.setColor(Color.MAGENTA);
	}

	@Override
	public final void a(Canvas canvas, RecyclerView parent) {
		paint.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

		for (KeylineEntry item : items) {
			paint.setColor(Color.MAGENTA);
			// A0() picks the orientation: when true, a vertical line at x=0 spans q.d() to q.a();
			// otherwise a horizontal line at y=0 spans q.b() to q.c().
			if (((CarouselLayoutManager) parent.getLayoutManager()).A0()) {
				canvas.drawLine(
						0,
						((CarouselLayoutManager) parent.getLayoutManager()).q.d(),
						0,
						((CarouselLayoutManager) parent.getLayoutManager()).q.a(),
						paint
				);
			} else {
				canvas.drawLine(
						((CarouselLayoutManager) parent.getLayoutManager()).q.b(),
						0,
						((CarouselLayoutManager) parent.getLayoutManager()).q.c(),
						0,
						paint
				);
			}
		}
	}
}
