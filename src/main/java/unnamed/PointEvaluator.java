/*
 * Serves as an animator's evaluator for RevealCircle values, blending x, y and radius by the same
 * fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;

/**
 * Interpolates each component linearly; the result is written into one reused instance.
 */
public class PointEvaluator implements TypeEvaluator {

    public static final PointEvaluator INSTANCE = new PointEvaluator();

    /**
     * The scratch object belongs to the evaluator, so INSTANCE hands the same object to every
     * animator that uses it; a caller that keeps a result past the next evaluate must copy it.
     */
    public final RevealCircle scratch = new RevealCircle();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        RevealCircle start = (RevealCircle) startValue;
        RevealCircle end = (RevealCircle) endValue;
        float startX = start.x;
        float endX = end.x;
        float oneMinusFraction = 1.0f - fraction;
        // Example: fraction 0.25 with start x 0 and end x 100 gives 0.75*0 + 0.25*100 = 25;
        // fraction 0 returns the start values and fraction 1 the end values.
        float x = (oneMinusFraction * startX) + (fraction * endX);
        float startY = start.y;
        float endY = end.y;
        float y = (oneMinusFraction * startY) + (fraction * endY);
        float startRadius = start.radius;
        float endRadius = end.radius;
        float radius = (oneMinusFraction * startRadius) + (fraction * endRadius);
        scratch.x = x;
        scratch.y = y;
        scratch.radius = radius;
        return scratch;
    }
}
