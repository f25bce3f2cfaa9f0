/*
 * Runs a submitted task during the decor view's next draw. observeView registers this object as a
 * draw listener once, and drawPending records that. execute stores a single task, so a second call
 * before a draw replaces the first, and then forces a redraw. onDraw runs and clears the task, and
 * may stop observing. It does that by posting itself, because run removes the listener later: a
 * draw listener cannot be removed while onDraw is being dispatched.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.ComponentActivity;

import java.util.concurrent.Executor;

/** Runs a submitted task on the next draw of the activity's decor view. */
public final class NextDrawExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
	public final ComponentActivity activity;
	public final long deadlineMillis;
	public boolean drawPending;
	public Runnable pendingRunnable;

	public NextDrawExecutor(ComponentActivity activity) {
		this.activity = activity;
		// Sets the deadline to 10 seconds after construction. After that, a draw with no task
		// stops the observation.
		this.deadlineMillis = SystemClock.uptimeMillis() + 10000;
		this.drawPending = false;
	}

	public final void observeView(View view) {
		if (!drawPending) {
			drawPending = true;
			view.getViewTreeObserver().addOnDrawListener(this);
		}
	}

	// Executor implementation
	@Override
	public final void execute(Runnable command) {
		pendingRunnable = command;
		View decorView = activity.getWindow().getDecorView();
		if (drawPending) {
			// invalidate works only on the main thread; postInvalidate schedules the redraw from
			// any other thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				decorView.invalidate();
			} else {
				decorView.postInvalidate();
			}
		} else {
			// Not yet observing draws: post to the next animation frame instead.
			decorView.postOnAnimation(new DispatchRunnable(this, (byte) 5));
		}
	}

	// ViewTreeObserver.OnDrawListener implementation
	@Override
	public final void onDraw() {
		if (pendingRunnable != null) {
			pendingRunnable.run();
			pendingRunnable = null;
			FrameStateHolder j = activity.j;
			// The flag is read under j.lock. When it is false the listener stays attached; when it
			// is true observation ends after this task.
			boolean pending;
			synchronized (j.lock) {
				pending = j.pending;
			}
			if (!pending) {
				return;
			}
			// Still pending: stop observing draws.
			drawPending = false;
			View decorView = activity.getWindow().getDecorView();
			decorView.post(this);
			return;
		}
		if (SystemClock.uptimeMillis() > deadlineMillis) {
			// The deadline has expired: stop observing draws.
			drawPending = false;
			View decorView = activity.getWindow().getDecorView();
			decorView.post(this);
		}
	}

	// Runnable implementation
	@Override
	public final void run() {
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
	}
}
