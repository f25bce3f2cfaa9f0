/*
 * Process-wide activity callbacks that maintain activity counts on a shared ProcessLifecycleOwner.
 * At pre-create, each activity gets a ResumedStartedCallbacks, which does the incrementing, while
 * this class does the decrementing. When the last resumed activity pauses, it schedules the
 * owner's pauseRunnable; when the last started activity stops, it dispatches ON_STOP.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityCallbacks extends ActivityLifecycleCallbacksAdapter {
    final ProcessLifecycleOwner owner;

    public ActivityCallbacks(ProcessLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Below API 29, the owner's initializationListener is handed to the report fragment found
        // by tag. The activity must already carry that fragment as a LifecycleReportFragment,
        // since a missing one throws on the field write.
        if (Build.VERSION.SDK_INT < 29) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((LifecycleReportFragment) fragment).processListener = owner.initializationListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ProcessLifecycleOwner processLifecycleOwner = owner;
        int i = processLifecycleOwner.resumedCount - 1;
        processLifecycleOwner.resumedCount = i;
        if (i == 0) {
            Handler handler = processLifecycleOwner.handler;
            // The pause handling is deferred by 700 ms rather than run at once; pauseRunnable does
            // that work when it fires.
            handler.postDelayed(processLifecycleOwner.pauseRunnable, 700);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleRegistrar.register(activity, new ResumedStartedCallbacks(owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ProcessLifecycleOwner processLifecycleOwner = owner;
        int i = processLifecycleOwner.startedCount - 1;
        processLifecycleOwner.startedCount = i;
        // ON_STOP also requires firstResume to be set. Setting firstStop then marks the process as
        // stopped, so ResumedStartedCallbacks dispatches ON_START on the next first start.
        if (i == 0 && processLifecycleOwner.firstResume) {
            processLifecycleOwner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            processLifecycleOwner.firstStop = true;
        }
    }
}
