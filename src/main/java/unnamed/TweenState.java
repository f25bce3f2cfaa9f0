/*
 * Holds the fixed type, interpolator and duration of one animation step, along with a progress
 * value that callers update through setProgress. Subclasses read the eased value from
 * getInterpolatedProgress.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class TweenState {
    public final Interpolator interpolator;
    public final int type;
    public final long duration;
    public float progress;

    public TweenState(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * With no interpolator the raw progress is returned, which is linear timing. Progress is not
     * clamped, so values outside 0 to 1 reach the interpolator unchanged.
     */
    public float getInterpolatedProgress() {
        float value = progress;
        if (interpolator != null) {
            value = interpolator.getInterpolation(progress);
        }
        return value;
    }
}
