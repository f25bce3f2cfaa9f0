/*
 * Runs one of many small deferred tasks, chosen by the kind byte and performed on the target
 * object, which is cast to the type that kind expects. Several kinds post this same runnable again
 * to a handler or view, which forms timers: cursor blinking, edge auto-scrolling, the lottery
 * spin, unread-count and chat polling, the payment and verify countdowns, and camera refocusing. A
 * kind paired with a target of another type fails with ClassCastException. Each loop stops only
 * through the state that its kind checks before posting again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.OrderDetailActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ScanActivity;
import com.normenex.huibujia.UserChatActivity;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskLoggerKt;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

public final class TaskRunnable implements Runnable {

    public final byte kind;
    public final Object target;

    public TaskRunnable(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            // Toggles the cursor and redraws every 500 ms while blinking is set. Once blinking is
            // false the chain ends, and the cursor keeps whatever state it was in.
            case 0:
                AppEditText appEditText = (AppEditText) obj;
                appEditText.cursorOn = !appEditText.cursorOn;
                appEditText.invalidate();
                if (appEditText.blinking) {
                    appEditText.postDelayed(this, 500L);
                    return;
                }
                return;
            case 1:
                // Edge auto-scroll loop. It runs once per animation frame while settling is set
                // and moves the view by an amount taken from the scroll curve.
                AbstractEdgeScroller edgeScroller = (AbstractEdgeScroller) obj;
                View view = edgeScroller.view;
                ScrollCurve curve = edgeScroller.scrollState;
                if (edgeScroller.settling) {
                    // A fresh scroll restarts the curve at the current time with no fade pending,
                    // so the speed ramps up from zero again.
                    if (edgeScroller.scrolling) {
                        edgeScroller.scrolling = false;
                        long animationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        curve.startTime = animationTimeMillis;
                        curve.fadeStartTime = -1L;
                        curve.lastTime = animationTimeMillis;
                        curve.fadeRatio = 0.5f;
                    }
                    // The loop continues until a requested fade has run its full duration or
                    // shouldScroll refuses. A fadeStartTime of -1 means no fade has been
                    // requested.
                    if ((curve.fadeStartTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= curve.fadeStartTime + curve.fadeDuration) && edgeScroller.shouldScroll()) {
                        if (edgeScroller.pressed) {
                            edgeScroller.pressed = false;
                            long uptime = SystemClock.uptimeMillis();
                            // cancel the touch the user started before scrolling took over
                            MotionEvent obtain = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        long j = curve.lastTime;
                        if (j == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float curveValue = curve.getCurveValue(currentAnimationTimeMillis);
                        long j2 = currentAnimationTimeMillis - j;
                        curve.lastTime = currentAnimationTimeMillis;
                        // 4c(1-c) is 0 at c=0, peaks at 1 when c=0.5 (the end of the ramp-up) and
                        // falls back to 0 at c=1 (the end of a fade with fadeRatio 0.5). For
                        // example, 16 ms elapsed at c=0.5 with decay 2 scrolls 32 px. The int cast
                        // drops fractions, so very small steps can be zero.
                        edgeScroller.scrollBy((int) (((float) j2) * ((((-4.0f) * curveValue) * curveValue) + (curveValue * 4.0f)) * curve.decay));
                        ViewCompat.postOnAnimation(view, this);
                        return;
                    }
                    // Clearing settling ends the loop, and the runnable is not posted again.
                    edgeScroller.settling = false;
                    return;
                }
                return;
            case 2:
                SheetStateUpdater sheetStateUpdater = (SheetStateUpdater) obj;
                // The flag is cleared before any reschedule so that scheduleUpdate can queue this
                // runnable again while the drag helper is still settling toward pendingState.
                sheetStateUpdater.updateScheduled = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetStateUpdater.behavior;
                // The drag helper is not public in material, so only the settling state is
                // checked and the pending state is applied through setState.
                if (bottomSheetBehavior.getState() == 2) {
                    bottomSheetBehavior.setState(sheetStateUpdater.pendingState);
                    return;
                } else {
                    return;
                }
            case 3:
                try {
                    // Only the two exceptions with these exact messages are swallowed; any other
                    // IllegalStateException or NullPointerException is rethrown.
                    ((ComponentActivity) obj).finishAfterTransition();
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e2) {
                    if (TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e2;
                }
            case 4:
                ViewTransitionTask viewTransitionTask = (ViewTransitionTask) obj;
                // The parent's pending view transition is ended before the helper is told to
                // finish.
                viewTransitionTask.parent.endViewTransition(viewTransitionTask.view);
                viewTransitionTask.helper.finish();
                return;
            case 5:
                PopupView popupView = (PopupView) obj;
                // The cached drawable is dropped before drawableStateChanged runs, so that call
                // cannot reuse it.
                popupView.cachedDrawable = null;
                popupView.drawableStateChanged();
                return;
            case 6:
                FastScrollerState scroller = (FastScrollerState) obj;
                ValueAnimator valueAnimator = scroller.animator;
                int state = scroller.animationState;
                // Only state values 1 and 2 continue; other values do nothing. Value 1 cancels the
                // running animator first. Both values then mark state 3 and animate from the
                // current value down to 0 over 500 ms.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                scroller.animationState = 3;
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 7:
                ((RefreshHolder) obj).setRefreshing(true);
                return;
            case 8:
                GracePeriodAdapter adapter = (GracePeriodAdapter) obj;
                adapter.inGracePeriod = false;
                adapter.gcFragments();
                return;
            case 9:
                LotteryDialog lotteryDialog = (LotteryDialog) obj;
                Handler handler = lotteryDialog.handler;
                // Eight cells are lit in turn, chosen by lastIndex modulo 8.
                lotteryDialog.highlightCell(lotteryDialog.lastIndex % 8);
                int i = lotteryDialog.selectedCell;
                // The spin lasts 32 steps past the chosen cell. With selectedCell 3 it stops at
                // lastIndex 35, and 35 % 8 = 3, so the last moving highlight lands on the winner.
                // A negative selectedCell means there is no result yet, and the spin goes on.
                int max = (i >= 0 ? i : 0) + 32;
                if (i < 0 || lotteryDialog.lastIndex < max) {
                    int i2 = lotteryDialog.lastIndex + 1;
                    lotteryDialog.lastIndex = i2;
                    // spin slows down over the second half of the run
                    float f = (float) i2 / Math.max(1, (i >= 0 ? i : 0) + 32);
                    long delay;
                    if (f < 0.5f) {
                        delay = 70L;
                    } else {
                        // In the second half of the run the delay rises from 70 ms to 400 ms at
                        // f=1. If the result stays unknown past 32 steps, f exceeds 1 and the
                        // delay keeps growing; f=1.5 gives about 1586 ms.
                        delay = (long) (Math.pow((f - 0.5d) / 0.5d, 2.2d) * 330.0d + 70.0d);
                    }
                    handler.postDelayed(this, delay);
                    return;
                }
                // Pending ticks are removed before the final highlight, so no queued step can move
                // it again.
                handler.removeCallbacksAndMessages(null);
                lotteryDialog.highlightCell(lotteryDialog.selectedCell);
                lotteryDialog.drawing = false;
                lotteryDialog.drawButton.setText(R.string.lottery_center_draw);
                // result_stay_seconds is clamped to the range 1 to 6, so 0 gives 1000 ms and 10
                // gives 6000 ms before the follow-up action runs.
                handler.postDelayed(new ActionRunnable2(lotteryDialog, (byte) 11), Math.min(Math.max(lotteryDialog.config.optInt("result_stay_seconds", 1), 1L), 6L) * 1000L);
                return;
            case 10:
                HashMap hashMap = new HashMap();
                MapPickerActivity mapPickerActivity = (MapPickerActivity) obj;
                hashMap.put("lat", MapPickerActivity.formatCoord(mapPickerActivity.pendingLat));
                hashMap.put("lng", MapPickerActivity.formatCoord(mapPickerActivity.pendingLng));
                // Sends the pending coordinates as lat and lng form fields, formatted by
                // formatCoord. The reply goes to a callback built around this runnable.
                HttpApi.submitForm("/api/map/regeo", hashMap, new ApiCallbackHandler(this, (byte) 20));
                return;
            case 11:
                MessageActivity messageActivity = (MessageActivity) obj;
                // The unread count is refreshed every 10 s. The refresh is skipped while the
                // activity is finishing or destroyed, or while its dialog is showing, but the
                // repost happens either way, so the cycle keeps running.
                if (!messageActivity.isFinishing() && !messageActivity.isDestroyed()) {
                    Dialog dialog = messageActivity.dialog;
                    if (dialog == null || !dialog.isShowing()) {
                        messageActivity.loadUnreadCount();
                    }
                }
                messageActivity.handler.postDelayed(this, 10000L);
                return;
            case 12:
                MessageFragment messageFragment = (MessageFragment) obj;
                // Same 10 s polling as for the activity, here gated on the fragment's ready state
                // and on its host activity not finishing.
                if (messageFragment.isStateReady() && !messageFragment.requireHostActivity().isFinishing()) {
                    Dialog fragmentDialog = messageFragment.dialog;
                    if (fragmentDialog == null || !fragmentDialog.isShowing()) {
                        messageFragment.requestUnreadCount();
                    }
                }
                messageFragment.handler.postDelayed(this, 10000L);
                return;
            case 13:
                QrCodeHelper qrCodeHelper = (QrCodeHelper) obj;
                OrderDetailActivity orderDetailActivity = qrCodeHelper.activity;
                // Counts pendingFlag down once per second. Starting from 3, it shows the
                // refreshing text with 2, then with 1, and at 0 it switches back to the refresh
                // label and stops reposting.
                int i4 = qrCodeHelper.pendingFlag - 1;
                qrCodeHelper.pendingFlag = i4;
                TextView textView = qrCodeHelper.actionText;
                if (i4 <= 0) {
                    textView.setText(R.string.order_detail_verify_refresh);
                    return;
                } else {
                    textView.setText(orderDetailActivity.getString(R.string.order_detail_verify_refreshing, Integer.valueOf(i4)));
                    orderDetailActivity.handler.postDelayed(this, 1000L);
                    return;
                }
            case 14:
                OrderPayActivity orderPayActivity = (OrderPayActivity) obj;
                long j3 = orderPayActivity.lastUpdateTime;
                // lastUpdateTime is treated as a deadline in epoch milliseconds. A value of 0 or
                // less gives -1, which clears the text and ends the countdown.
                long currentTimeMillis = j3 > 0 ? (j3 - System.currentTimeMillis()) / 1000 : -1L;
                if (currentTimeMillis < 0) {
                    orderPayActivity.countdownText.setText("");
                    return;
                } else if (currentTimeMillis == 0) {
                    orderPayActivity.countdownText.setText(orderPayActivity.getString(R.string.order_pay_countdown, "00:00"));
                    // The loading flag makes sure the timeout alert is built and shown only once.
                    if (orderPayActivity.loading) {
                        return;
                    }
                    orderPayActivity.loading = true;
                    androidx.appcompat.app.AlertDialog.Builder cVar = new androidx.appcompat.app.AlertDialog.Builder(orderPayActivity);
                    cVar.setTitle(R.string.order_pay_timeout_title);
                    cVar.setMessage(R.string.order_pay_timeout_message);
                    cVar.setPositiveButton(R.string.order_pay_ok, new DialogClickListener2(this, (byte) 15));
                    DismissCallback dismissCallback = new DismissCallback(this);
                    cVar.setOnDismissListener(dismissCallback);
                    cVar.show();
                    return;
                } else {
                    // Remaining seconds are shown as minutes and seconds, so 125 becomes 02:05,
                    // and the tick repeats one second later.
                    orderPayActivity.countdownText.setText(orderPayActivity.getString(R.string.order_pay_countdown, String.format(Locale.CHINA, "%02d:%02d", Long.valueOf(currentTimeMillis / 60), Long.valueOf(currentTimeMillis % 60))));
                    orderPayActivity.handler.postDelayed(this, 1000L);
                    return;
                }
            case 15:
                ScanActivity scanActivity = (ScanActivity) obj;
                // Refocuses the camera every 2.5 s while a camera exists and scanning is not
                // paused. Camera errors are ignored, and the repost happens in every case.
                if (scanActivity.camera != null && !scanActivity.scanPaused) {
                    try {
                        ((ScanActivity) obj).camera.cancelAutoFocus();
                        ((ScanActivity) obj).camera.autoFocus(new NoOpAutoFocusCallback());
                    } catch (Exception unused) {
                    }
                }
                ((ScanActivity) obj).mainHandler.postDelayed(this, 2500L);
                return;
            case 16:
                ((StaggeredGridLayoutManager) obj).requestLayout();
                return;
            case 17:
                // Drains the executor's queue one task at a time until poll returns null.
                while (true) {
                    TaskRunner serialExecutor = (TaskRunner) obj;
                    Task queuedTask;
                    // Only the poll holds the executor's lock; the task runs outside it, so other
                    // threads can enqueue work in the meantime.
                    synchronized (serialExecutor) {
                        queuedTask = serialExecutor.awaitTaskToRun();
                    }
                    if (queuedTask == null) {
                        return;
                    }
                    TaskQueue taskTag = queuedTask.getQueue$okhttp();
                    TaskRunner serialExecutor2 = (TaskRunner) obj;
                    // Timing and the start and finish log lines are produced only when FINE
                    // logging is enabled.
                    boolean loggable = TaskRunner.Companion.getLogger().isLoggable(Level.FINE);
                    long nanoTime;
                    if (loggable) {
                        nanoTime = System.nanoTime();
                        TaskLoggerKt.taskLog(queuedTask, taskTag, () -> "starting");
                    } else {
                        nanoTime = -1L;
                    }
                    try {
                        // The runner's own runTask is private in okhttp; the task's run is called
                        // directly.
                        queuedTask.runOnce();
                    } catch (Throwable e) {
                        try {
                            // keep draining the queue on another thread before rethrowing
                            serialExecutor2.getBackend().execute(this);
                            throw e;
                        } finally {
                            if (loggable) {
                                final long failedAt = nanoTime;
                                TaskLoggerKt.taskLog(queuedTask, taskTag, () -> "failed a run in ".concat(TaskLoggerKt.formatDuration(System.nanoTime() - failedAt)));
                            }
                        }
                    }
                    if (loggable) {
                        final long finishedAt = nanoTime;
                        TaskLoggerKt.taskLog(queuedTask, taskTag, () -> "finished run in ".concat(TaskLoggerKt.formatDuration(System.nanoTime() - finishedAt)));
                    }
                }
            case 18:
                // Toolbar.showOverflowMenu asks its menu view's presenter to show the overflow.
                ((Toolbar) obj).showOverflowMenu();
                return;
            case 19:
                UserChatActivity userChatActivity = (UserChatActivity) obj;
                // Chat messages reload every 6 s while resumed is set; the first run that finds
                // resumed false ends the chain.
                if (userChatActivity.resumed) {
                    userChatActivity.loadMessages(false);
                    userChatActivity.handler.postDelayed(this, 6000L);
                    return;
                }
                return;
            case 20:
                ((ViewDragHelper) obj).abort();
                return;
            default:
                ViewPager refreshable = (ViewPager) obj;
                // End of a pager scroll. setScrollState and populate are not public in the view
                // pager library, so a layout pass is requested, which repopulates the pages.
                refreshable.requestLayout();
                return;
        }
    }
}
