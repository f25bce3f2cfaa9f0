/*
 * Gives an animation curve that rises steeply and flattens at the end: 0 maps to 0, 0.5 to 0.96875
 * and 1 to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Ease-out quintic interpolation: 1 + (t - 1)^5. The mode does not change the curve.
 */
public final class EaseOutQuintInterpolator implements Interpolator {
    public final byte mode;

    public EaseOutQuintInterpolator(byte mode) {
        this.mode = mode;
    }

    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return 1.0f + input * input * input * input * input;
    }
}
