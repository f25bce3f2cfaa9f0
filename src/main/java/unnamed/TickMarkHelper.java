/*
 * Reads a seek bar's thumb, tick-mark drawable and tick tint from styled attributes, keeps the
 * tick state, and paints the ticks at each step of the bar. applyStyleAttributes must run first,
 * because it sets the drawable and tint flags that applyTickTint and drawTickMarks read. Attribute
 * indexes within StyleableIds3.compoundButtonAttrs are 0 for the thumb, 1 for the tick mark, 2 for
 * the tint list and 3 for the tint mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Applies the tick mark drawable and its tint to a seek bar and draws the tick marks.
 */
public final class TickMarkHelper extends TaggedHandler {
    public Drawable tickMark;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    /**
     * These flags record whether a tint was given at all, so a null list or mode is applied only
     * when it was set on purpose.
     */
    public boolean hasTickTint = false;
    public boolean hasTickTintMode = false;
    public final TintSeekBar seekBar;

    public TickMarkHelper(TintSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void applyStyleAttributes(AttributeSet attrs, int defStyleAttr) {
        super.applyStyleAttributes(attrs, defStyleAttr);
        CallbackHolder ca = CallbackHolder.obtainStyledAttributes(
                seekBar.getContext(), attrs, StyleableIds3.compoundButtonAttrs, defStyleAttr, 0);
        TypedArray a = (TypedArray) ca.map;
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(seekBar, seekBar.getContext(), StyleableIds3.compoundButtonAttrs,
                attrs, (TypedArray) ca.map, defStyleAttr, 0);

        // Thumb
        Drawable drawable = ca.getAttrDrawableCompat(0);
        if (drawable != null) {
            seekBar.setThumb(drawable);
        }

        // Tick mark
        drawable = ca.getAttrDrawable(1);
        Drawable tickMark = this.tickMark;
        if (tickMark != null) {
            // The old tick mark's callback is cleared so it can no longer invalidate the seek bar
            // after being replaced.
            tickMark.setCallback(null);
        }
        this.tickMark = drawable;
        if (drawable != null) {
            drawable.setCallback(seekBar);
            androidx.core.graphics.drawable.DrawableCompat.setLayoutDirection(drawable, androidx.core.view.ViewCompat.getLayoutDirection(seekBar));
            if (drawable.isStateful()) {
                drawable.setState(seekBar.getDrawableState());
            }
            // This first call uses only tint flags set earlier; the call after the attributes are
            // read applies any newly parsed tint.
            applyTickTint();
        }
        seekBar.invalidate();

        // Tick mark tint mode
        if (a.hasValue(3)) {
            // The current mode is passed as the fallback for a value the parser does not map.
            tickTintMode = TintModeUtils.parseTintMode(a.getInt(3, -1), tickTintMode);
            hasTickTintMode = true;
        }

        // Tick mark tint
        if (a.hasValue(2)) {
            tickTintList = ca.getAttrColorStateList(2);
            hasTickTint = true;
        }

        ca.recycleAttributes();
        applyTickTint();
    }

    public final void applyTickTint() {
        if (tickMark != null) {
            if (hasTickTint || hasTickTintMode) {
                // mutate() is required before tinting so the tint does not spread to other users
                // of the same drawable's shared state.
                tickMark = tickMark.mutate();
                if (hasTickTint) {
                    androidx.core.graphics.drawable.DrawableCompat.setTintList(tickMark, tickTintList);
                }
                if (hasTickTintMode) {
                    androidx.core.graphics.drawable.DrawableCompat.setTintMode(tickMark, tickTintMode);
                }
                if (tickMark.isStateful()) {
                    // The state is set again after tinting so a state-based tint picks the color
                    // for the bar's current state.
                    tickMark.setState(seekBar.getDrawableState());
                }
            }
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            int max = seekBar.getMax();
            // Ticks are drawn only when max is at least 2, so a bar with a max of 0 or 1 shows
            // none.
            if (max > 1) {
                int w = tickMark.getIntrinsicWidth();
                int h = tickMark.getIntrinsicHeight();
                // The intrinsic size is halved so the bounds are centered on the origin. A
                // drawable with a negative intrinsic size (none) gets a 2×2 pixel box.
                w = w >= 0 ? w / 2 : 1;
                h = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-w, -h, w, h);

                // Spacing divides the padded track width by max. With a width of 300, 10 px
                // padding on each side and a max of 4, the spacing is 70 px, and five ticks land
                // at 0, 70, 140, 210 and 280 from the left padding.
                float spacing = (seekBar.getWidth() - seekBar.getPaddingLeft()
                        - seekBar.getPaddingRight()) / (float) max;
                // save() and restoreToCount undo the translations below, so later drawing on this
                // canvas starts from the original origin.
                int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= max; ++i) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0.0f);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
