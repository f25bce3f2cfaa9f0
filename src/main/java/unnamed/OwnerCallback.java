/*
 * Activity-initialization listener of AppLifecycleTracker (kind 14): an activity that starts or
 * resumes is counted by the tracker before its own callbacks run.
 */
package unnamed;

// Forwards an activity's start and resume to the process lifecycle tracker
public final class OwnerCallback {
    public final byte kind;
    public final AppLifecycleTracker tracker;

    public OwnerCallback(AppLifecycleTracker tracker, byte kind) {
        this.kind = kind;
        this.tracker = tracker;
    }

    public void onResume() {
        tracker.activityResumed();
    }
}
