/*
 * Shrinks and shifts a view as a back gesture progresses, and restores it afterwards. The
 * constructor reads two dimension limits from resources. createBackAnimator returns a set that
 * animates targetView's scale back to 1 and its translation back to 0, all at the same time.
 * getCornerRadius works out the display's largest rounded corner once and caches it, so wherever
 * the view sits on the first call fixes the value for the life of this object.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

import com.normenex.huibujia.R;

public class BackGestureAnimator extends ViewBackProgress {
    /**
     * Pixel value from Resources.getDimension, read once at construction.
     */
    public final float minEdgeGap;
    public final float maxTranslationY;
    public Rect initialBounds;
    public float progress;
    public Rect targetBounds;
    /**
     * Null means the radius has not been worked out yet; once set, getCornerRadius never
     * recomputes it, even if the view moves.
     */
    public Integer cachedCornerRadius;

    public BackGestureAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.minEdgeGap = resources.getDimension(R.dimen.m3_back_progress_main_container_min_edge_gap);
        this.maxTranslationY = resources.getDimension(R.dimen.m3_back_progress_main_container_max_translation_y);
    }

    public final AnimatorSet createBackAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // All four properties run together and end at the view's resting state, whatever scale or
        // offset the gesture left behind.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.targetView, View.SCALE_X, 1.0F),
                ObjectAnimator.ofFloat(this.targetView, View.SCALE_Y, 1.0F),
                ObjectAnimator.ofFloat(this.targetView, View.TRANSLATION_X, 0.0F),
                ObjectAnimator.ofFloat(this.targetView, View.TRANSLATION_Y, 0.0F));
        animatorSet.addListener(new AnimatorCallback(view, (byte) 8));
        return animatorSet;
    }

    // Largest screen corner radius while the view sits at the top of the screen; computed once.
    public final int getCornerRadius() {
        if (cachedCornerRadius == null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int top = location[1];
            int radius = 0;
            // Corner radii are read only when the view's top edge is at screen y 0 and the API
            // level is at least S, where RoundedCorner exists; otherwise 0 is cached.
            if (top == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WindowInsets insets = targetView.getRootWindowInsets();
                // Null insets, as for a detached view, also give 0, and that 0 is cached.
                if (insets != null) {
                    int topLeft = 0;
                    RoundedCorner topLeftCorner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
                    if (topLeftCorner != null)
                        topLeft = topLeftCorner.getRadius();
                    int topRight = 0;
                    RoundedCorner topRightCorner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
                    if (topRightCorner != null)
                        topRight = topRightCorner.getRadius();
                    int bottomLeft = 0;
                    RoundedCorner bottomLeftCorner = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
                    if (bottomLeftCorner != null)
                        bottomLeft = bottomLeftCorner.getRadius();
                    int bottomRight = 0;
                    RoundedCorner bottomRightCorner = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
                    if (bottomRightCorner != null)
                        bottomRight = bottomRightCorner.getRadius();
                    // Takes the largest of the four corners: radii 40, 40, 30, 30 give 40. A
                    // corner the display does not report counts as 0.
                    radius = Math.max(topLeft, topRight);
                    radius = Math.max(radius, Math.max(bottomLeft, bottomRight));
                }
            }
            cachedCornerRadius = radius;
        }
        return cachedCornerRadius;
    }
}
