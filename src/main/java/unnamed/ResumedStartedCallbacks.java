/*
 * Per-activity callbacks that forward post-resume to the shared ProcessLifecycleOwner and count
 * started activities. When the count rises to 1 after a process-level stop (firstStop set by
 * ActivityCallbacks), they dispatch ON_START and clear firstStop.
 */
package unnamed;

import android.app.Activity;

public final class ResumedStartedCallbacks extends ActivityLifecycleCallbacksAdapter {
    final ProcessLifecycleOwner owner;

    public ResumedStartedCallbacks(ProcessLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        owner.onActivityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        ProcessLifecycleOwner processLifecycleOwner = owner;
        int i = processLifecycleOwner.startedCount + 1;
        processLifecycleOwner.startedCount = i;
        if (i == 1 && processLifecycleOwner.firstStop) {
            processLifecycleOwner.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            processLifecycleOwner.firstStop = false;
        }
    }
}
