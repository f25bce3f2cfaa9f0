/*
 * Seek bar that forwards drawable state, state jumps and drawing to a TickMarkHelper. This keeps
 * its tick-mark drawable in step with the bar's states and paints it over what the standard bar
 * draws. The helper is built after the superclass constructor and reads style attributes once,
 * using seekBarStyle as the default when no style is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.normenex.huibujia.R;

public class TintSeekBar extends SeekBar {
    public final TickMarkHelper helper;

    public TintSeekBar(Context context) {
        this(context, null);
    }

    public TintSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TintSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        androidx.appcompat.widget.ThemeUtils.checkAppCompatTheme(this, getContext());
        this.helper = new TickMarkHelper(this);
        this.helper.applyStyleAttributes(attrs, defStyleAttr);
    }

    @Override // android.widget.AbsSeekBar, android.widget.ProgressBar, android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable tickMark;
        final TickMarkHelper helper = this.helper;
        final View view = helper.seekBar;
        tickMark = helper.tickMark;
        // setState returns true only when the drawable's look changed, so the view is invalidated
        // only in that case.
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(view.getDrawableState())) {
            view.invalidateDrawable(tickMark);
        }
    }

    @Override // android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable tickMark;
        tickMark = this.helper.tickMark;
        if (tickMark != null) {
            // Skips any running state-transition animation of the tick mark, as the superclass
            // does for its own drawables.
            tickMark.jumpToCurrentState();
        }
    }

    @Override // android.view.View
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tick marks are drawn after super.onDraw, so they appear on top of everything the
        // superclass painted.
        this.helper.drawTickMarks(canvas);
    }
}
