/*
 * A RatingBar that applies theming through EmojiCompatHelper and TaggedHandler at construction.
 * When the handler holds a sample tile bitmap, the bar widens its measured width to fit one tile
 * per star.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.normenex.huibujia.R;

public class CompatRatingBar extends RatingBar {

    public final TaggedHandler helper;

    public CompatRatingBar(Context context) {
        this(context, null);
    }

    public CompatRatingBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.ratingBarStyle);
    }

    public CompatRatingBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        androidx.appcompat.widget.ThemeUtils.checkAppCompatTheme(this, getContext());
        // Both shorter constructors funnel here, so every instance gets the helper, with
        // ratingBarStyle as the default style attribute.
        this.helper = new TaggedHandler(this);
        this.helper.applyStyleAttributes(attributeSet, i);
    }

    // Width follows the star tile width times the number of stars
    @Override
    public final synchronized void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        Bitmap sampleTile = (Bitmap) this.helper.secondary;
        if (sampleTile != null) {
            // Example: a 24 px tile and 5 stars ask for 120 px, which resolveSizeAndState fits to
            // the width spec; the height keeps the value from super.
            setMeasuredDimension(View.resolveSizeAndState(sampleTile.getWidth() * getNumStars(), width, 0), getMeasuredHeight());
        }
    }
}
