/*
 * Keeps process-wide counts of started and resumed activities in one shared instance and exposes
 * its lifecycle registry through getLifecycle.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleTracker implements androidx.lifecycle.LifecycleOwner {
    public static final TrackerCompanion companion = new TrackerCompanion(null);
    public static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    public int startedCount;
    public int resumedCount;
    public Handler handler;
    /**
     * Both start true, so the first activity to resume reports ON_RESUME instead of touching the
     * handler.
     */
    public boolean firstResume = true;
    public boolean firstStop = true;
    public final androidx.lifecycle.LifecycleRegistry registry = new androidx.lifecycle.LifecycleRegistry(this);
    public final ActionRunnable2 delayedPauseRunnable = new ActionRunnable2(this, (byte) 20);
    public final OwnerCallback initializationListener = new OwnerCallback(this, (byte) 14);

    // The first resumed activity either dispatches ON_RESUME or cancels a pending pause.
    public final void activityResumed() {
        if (++resumedCount == 1) {
            if (this.firstResume) {
                registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
                this.firstResume = false;
                return;
            }
            // Reached only when firstResume is false; handler must be non-null here, and
            // delayedPauseRunnable is removed from it.
            Handler handler = this.handler;
            handler.removeCallbacks(delayedPauseRunnable);
        }
    }

    @Override
    public final androidx.lifecycle.LifecycleRegistry getLifecycle() {
        return registry;
    }
}
