/*
 * Computes the speed curve used by the edge auto-scroller. Starting at startTime, it ramps from 0
 * to 0.5 over startSpeed ms; for example, with startSpeed 500 it gives 0.25 at 250 ms. Once
 * fadeStartTime is set, it ramps instead from 1 - fadeRatio up to 1 over fadeDuration ms.
 */
package unnamed;

public final class ScrollCurve {

    public short startSpeed;
    public short endSpeed;
    public float decay;
    public long startTime;
    public long lastTime;
    public long fadeStartTime;
    public float fadeRatio;
    public int fadeDuration;

    public final float getCurveValue(long j) {
        long startTime = this.startTime;
        if (j < startTime) {
            return 0.0f;
        }
        long fadeStartTime = this.fadeStartTime;
        if (fadeStartTime >= 0L && j >= fadeStartTime) {
            // ramping down after a stop was requested
            float fadeRatio = this.fadeRatio;
            // With fadeRatio 0.5 and fadeDuration 500, 250 ms into the fade gives 0.5 * 0.5 + 0.5
            // = 0.75.
            return AbstractEdgeScroller.clamp((float) (j - fadeStartTime) / fadeDuration, 0.0f, 1.0f) * fadeRatio + (1.0f - fadeRatio);
        }
        // ramping up towards half speed
        return AbstractEdgeScroller.clamp((float) (j - startTime) / startSpeed, 0.0f, 1.0f) * 0.5f;
    }
}
