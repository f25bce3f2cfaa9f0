/*
 * Keeps process-wide counts of started and resumed activities in one shared instance and exposes
 * its lifecycle registry through getLifecycle.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleTracker implements LifecycleProvider {
    public static final TrackerCompanion companion = new TrackerCompanion(null);
    public static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();
    public int startedCounter;
    public int resumedCounter;
    public Handler handler;
    /**
     * Both start true, so the first activity to resume reports ON_RESUME instead of touching the
     * handler.
     */
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final androidx.lifecycle.a registry = new androidx.lifecycle.a(this);
    public final ActionRunnable2 delayedPauseRunnable = new ActionRunnable2(this, (byte) 20);
    public final OwnerCallback initializationListener = new OwnerCallback(this, (byte) 14);

    // The first resumed activity either dispatches ON_RESUME or cancels a pending pause.
    public final void activityResumed() {
        if (++resumedCounter == 1) {
            if (this.pauseSent) {
                registry.f(LifecycleEvent.ON_RESUME);
                this.pauseSent = false;
                return;
            }
            // Reached only when pauseSent is false; handler must be non-null here, and
            // delayedPauseRunnable is removed from it.
            Handler handler = this.handler;
            handler.removeCallbacks(delayedPauseRunnable);
        }
    }

    @Override
    public final androidx.lifecycle.a getLifecycle() {
        return registry;
    }
}
