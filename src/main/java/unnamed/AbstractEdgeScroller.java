/*
 * Turns pointer positions near a view's edges into a signed scroll velocity and starts an
 * auto-scroll task while the pointer stays in an edge zone. onTouch feeds down and move events to
 * computeTargetVelocity, which weighs both edges through computeEdgeValue, shapes the result with
 * an accelerating curve and clamps it between density-based speeds. The vertical result goes into
 * scrollState.decay, and shouldScroll turns its sign into a direction for the subclass's canScroll
 * before the autoScroller task is posted or run. The settling and scrolling flags and scrollState
 * are shared with that task and with updateScrollState.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public abstract class AbstractEdgeScroller implements View.OnTouchListener {
    public final View view;
    public final boolean directional;
    public final int delay;
    public final ScrollCurve scrollState;
    public TaskRunnable autoScroller;
    public boolean settling;
    public boolean scrolling;
    public boolean enabled;
    public boolean pressed;
    public boolean started;
    public final float[] edgeRatio;
    public final float[] maxScroll;
    public final float[] accelerationRate;
    public final float[] minVelocity = new float[]{0.0F, 0.0F};
    public final float[] maxVelocity = new float[]{3.4028235E38F, 3.4028235E38F};
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    public AbstractEdgeScroller(View view) {
        this.scrollState = new ScrollCurve();
        this.scrollState.startTime = Long.MIN_VALUE;
        this.scrollState.fadeStartTime = -1L;
        this.scrollState.lastTime = 0L;
        this.edgeRatio = new float[]{0.0F, 0.0F};
        this.maxScroll = new float[]{3.4028235E38F, 3.4028235E38F};
        this.accelerationRate = new float[]{0.0F, 0.0F};
        this.view = view;
        // Speed limits scale with screen density and are rounded to a whole number before dividing
        // by 1000; at density 2.0 the minimum is (int)(630.5)/1000 = 0.63 and the maximum is
        // (int)(3150.5)/1000 = 3.15.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float minVelocity = (int) (density * 315.0F + 0.5F) / 1000.0F;
        this.minVelocity[0] = minVelocity;
        this.minVelocity[1] = minVelocity;
        float maxVelocity = (int) (density * 1575.0F + 0.5F) / 1000.0F;
        this.maxVelocity[0] = maxVelocity;
        this.maxVelocity[1] = maxVelocity;
        this.directional = true;
        this.maxScroll[0] = 3.4028235E38F;
        this.maxScroll[1] = 3.4028235E38F;
        this.edgeRatio[0] = 0.2F;
        this.edgeRatio[1] = 0.2F;
        this.accelerationRate[0] = 1.0E-3F;
        this.accelerationRate[1] = 1.0E-3F;
        this.delay = tapTimeout;
        this.scrollState.startSpeed = 500;
        this.scrollState.endSpeed = 500;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        } else {
            return value < min ? min : value;
        }
    }

    /**
     * Edge depth at the far edge minus edge depth at the near edge gives a signed ratio, which is
     * shaped by the interpolator and scaled by accelerationRate times viewLength; equal or zero
     * depth at both edges returns 0. Example with edgeRatio 0.2, length 1000 and coordinate 50:
     * the zone is 200, the near edge gives 1 - 50/200 = 0.75 and the far edge (distance 950) gives
     * 0, so f4 = -0.75. The default AccelerateInterpolator squares it to 0.5625, then negated.
     * With viewLength 1000 and rate 0.001 the speed is 0.5625, raised to the minimum 0.63 at
     * density 2.0, so -0.63 is returned.
     */
    public final float computeTargetVelocity(int direction, float coordinate, float length, float viewLength) {
        float f = clamp(this.edgeRatio[direction] * length, 0.0F, this.maxScroll[direction]);
        float f2 = computeEdgeValue(coordinate, f);
        float distance = length - coordinate;
        float f4 = computeEdgeValue(distance, f) - f2;
        float value;
        if (f4 < 0.0F) {
            value = -this.interpolator.getInterpolation(-f4);
            value = clamp(value, -1.0F, 1.0F);
        } else {
            boolean velocityIncrease = f4 > 0.0F;
            if (velocityIncrease) {
                value = this.interpolator.getInterpolation(f4);
                value = clamp(value, -1.0F, 1.0F);
            } else {
                value = 0.0F;
            }
        }
        float velocityRatio = value;
        if (velocityRatio == 0.0F) {
            return 0.0F;
        } else {
            float f5 = this.accelerationRate[direction];
            float minVel = this.minVelocity[direction];
            float maxVel = this.maxVelocity[direction];
            float velocityTotal = f5 * viewLength;
            if (velocityRatio > 0.0F) {
                return clamp(velocityRatio * velocityTotal, minVel, maxVel);
            } else {
                return -clamp(-velocityRatio * velocityTotal, minVel, maxVel);
            }
        }
    }

    /**
     * Returns how deep delta lies inside an edge zone of the given size, from 1 at the edge down
     * to 0 at the zone boundary; a delta at or beyond size, or a zero size, gives 0. A negative
     * delta, past the edge, gives 1 only while settling is true and 0 otherwise, since directional
     * is always true here and mode is always 1.
     */
    public final float computeEdgeValue(float delta, float size) {
        float outOfBoundsDelta;
        if (size != 0.0F) {
            boolean directional = this.directional;
            int mode = directional ? 1 : 0;
            if (mode != 0 && mode != 1) {
                if (mode == 2 && delta < 0.0F) {
                    outOfBoundsDelta = delta / (-size);
                    return outOfBoundsDelta;
                }
            } else {
                float scrollDirection;
                if (delta < size) {
                    if (delta >= 0.0F) {
                        scrollDirection = 1.0F - delta / size;
                        outOfBoundsDelta = scrollDirection;
                        return outOfBoundsDelta;
                    }

                    boolean settling = this.settling;
                    if (settling && mode == 1) {
                        outOfBoundsDelta = 1.0F;
                        return outOfBoundsDelta;
                    }
                }
            }
        }

        outOfBoundsDelta = 0.0F;
        return outOfBoundsDelta;
    }

    public abstract boolean canScroll(int direction);

    public abstract void scrollBy(int delta);

    /**
     * While scrolling is true only settling is cleared. Otherwise the time since
     * scrollState.startTime is clamped to 0..endSpeed (800 ms elapsed with endSpeed 500 gives 500)
     * and stored together with the curve value and the current time.
     */
    public final void updateScrollState() {
        if (scrolling) {
            this.settling = false;
            return;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        int clamped = (int)(currentTime - scrollState.startTime);
        if (clamped > (int)scrollState.endSpeed) {
            clamped = (int)scrollState.endSpeed;
        } else if (clamped < 0) {
            clamped = 0;
        }

        this.scrollState.fadeDuration = clamped;
        this.scrollState.fadeRatio = scrollState.getCurveValue(currentTime);
        this.scrollState.fadeStartTime = currentTime;
    }

    /**
     * Always returns false, so the listener never consumes events. Masked action 0 (down) resets
     * started and falls through with 2 (move) into the velocity update; 1 (up) and 3 (cancel) call
     * updateScrollState; any other action is ignored.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.enabled) {
            int action = motionEvent.getActionMasked();
            if (action != 0) {
                if (action == 1) {
                    updateScrollState();
                    return false;
                }
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                    updateScrollState();
                    return false;
                }
            } else {
                pressed = true;
                started = false;
            }

            float eventX = motionEvent.getX();
            float viewW = view.getWidth();
            float selfW = this.view.getWidth();
            computeTargetVelocity(0, eventX, viewW, selfW);
            float eventY = motionEvent.getY();
            float viewH = view.getHeight();
            float selfH = this.view.getHeight();
            float velV = computeTargetVelocity(1, eventY, viewH, selfH);
            this.scrollState.decay = velV;
            // Starts only when no auto-scroll is already settling and the vertical velocity points
            // in a direction the subclass can scroll.
            if (!settling && shouldScroll()) {
                TaskRunnable retainScroller = this.autoScroller;
                if (retainScroller == null) {
                    retainScroller = new TaskRunnable(this, (byte) 1);
                    this.autoScroller = retainScroller;
                }

                settling = true;
                scrolling = true;
                int startDelay;
                // The first start after a down event is posted with the tap-timeout delay; once
                // started is true, later starts in the gesture run the task immediately.
                if (!started && (startDelay = this.delay) > 0) {
                    WeakHashMap viewMap = ViewRegistry.views;
                    androidx.core.view.ViewCompat.postOnAnimationDelayed(this.view, retainScroller, startDelay);
                } else {
                    retainScroller.run();
                }
                started = true;
            }
        }
        return false;
    }

    /**
     * Dividing decay by its absolute value yields +1 or -1; a zero decay gives NaN, which casts to
     * 0, so false is returned without calling canScroll.
     */
    public final boolean shouldScroll() {
        float magnitude = Math.abs(this.scrollState.decay);
        int direction = (int)(this.scrollState.decay / magnitude);
        if (direction != 0) {
            return this.canScroll(direction);
        }

        return false;
    }
}
