/*
 * Touch listener that turns a drag out of a view into a popup and then feeds later touches to that
 * popup. On ACTION_DOWN it posts a tap task and a long-press task. Moving outside the view's
 * bounds, widened by touch slop, cancels both tasks, shows the popup and claims the gesture. While
 * the gesture is claimed, each event is moved into the popup view's coordinates and passed to it,
 * until that view declines or the gesture ends, when the popup is dismissed. Detaching from the
 * window resets the claim.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class PopupTouchHandler implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final View view;
    /**
     * Reused for both screen-location lookups in onTouch.
     */
    public final int[] locationBuffer = new int[2];
    public final int tapTimeout;
    public final int longPressTimeout;
    public final float touchSlop;

    /**
     * Id of the pointer that went down; moves are tracked and forwarded for this pointer only.
     */
    public int pointerId;
    /**
     * True while this handler owns the gesture; set from each onTouch result.
     */
    public boolean consumed;
    public TouchTask tapTask;
    public TouchTask longPressTask;

    public abstract PopupHolder getPopup();

    public PopupTouchHandler(View view) {
        this.view = view;
        this.view.setLongClickable(true);
        this.view.addOnAttachStateChangeListener(this);
        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // The average of the long-press and tap timeouts. Example: a long-press timeout of 500 ms
        // and a tap timeout of 100 ms give 300 ms.
        longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    public void cancelPending() {
        if (longPressTask != null) {
            view.removeCallbacks(longPressTask);
        }
        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }

    public boolean showPopup() {
        PopupHolder popup = getPopup();
        if (popup != null && !popup.isShowing()) {
            popup.show();
        }
        // Always returns true, so a drag outside always claims the gesture in onTouch.
        return true;
    }

    public boolean dismissPopup() {
        PopupHolder popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Always returns true, so onTouch always drops the claim once forwarding stops.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean wasConsumed = consumed;
        boolean result = true;
        if (wasConsumed) {
            PopupHolder popup = getPopup();
            if (popup != null && popup.isShowing()) {
                PopupView popupView = popup.getPopupView();
                if (popupView != null && popupView.isShown()) {
                    // The copy is offset to screen coordinates by this view's location, then back
                    // by the popup view's location. Example: a view at (10, 20), a popup at (0,
                    // 200) and a touch at (5, 5) give (15, -175).
                    MotionEvent e = MotionEvent.obtainNoHistory(event);
                    int[] loc = locationBuffer;
                    view.getLocationOnScreen(loc);
                    e.offsetLocation(loc[0], loc[1]);
                    popupView.getLocationOnScreen(loc);
                    e.offsetLocation(-loc[0], -loc[1]);
                    boolean handled = popupView.dispatchTouch(e, pointerId);
                    e.recycle();
                    int action = event.getActionMasked();
                    // The claim is kept only while the popup view handles the event and the
                    // gesture goes on; UP or CANCEL falls through to dismissal.
                    if (handled && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                }
            }

            if (dismissPopup()) {
                result = false;
            }
        } else {
            if (view.isEnabled()) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pointerId = event.getPointerId(0);
                        TouchTask tap = this.tapTask;
                        if (tap == null) {
                            tap = new TouchTask(this, (byte) 0);
                            this.tapTask = tap;
                        }
                        view.postDelayed(tap, tapTimeout);
                        TouchTask longPress = this.longPressTask;
                        if (longPress == null) {
                            longPress = new TouchTask(this, (byte) 1);
                            this.longPressTask = longPress;
                        }
                        view.postDelayed(longPress, longPressTimeout);
                        result = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int index = event.findPointerIndex(pointerId);
                        if (index >= 0) {
                            float x = event.getX(index);
                            float y = event.getY(index);
                            float slop = touchSlop;
                            float left = -slop;
                            // True when the pointer is outside the view's size widened by slop on
                            // each side. Example: slop 8 and width 100 trigger at x = -9 or x =
                            // 108.
                            if (!(x >= left && y >= left && x < (view.getRight() - view.getLeft() + slop)) || !(y < (view.getBottom() - view.getTop() + slop))) {
                                cancelPending();
                                // Stops the parent, for example a scrolling list, from taking the
                                // gesture once the popup owns it.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                if (showPopup()) {
                                    break;
                                }
                            }
                        }
                        result = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPending();
                        result = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelPending();
                        result = false;
                        break;
                    default:
                        result = false;
                        break;
                }
            } else {
                result = false;
            }

            // A synthetic cancel clears the view's own press and long-click state once this
            // handler claims the gesture.
            if (result) {
                long now = SystemClock.uptimeMillis();
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0F, 0F, 0);
                view.onTouchEvent(cancel);
                cancel.recycle();
            }
        }

        consumed = result;
        // Returns true for the event that ends a claim too, so the view never receives that event.
        return result || wasConsumed;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Forgets any claim and pointer so a later attach starts fresh, and drops a pending tap
        // task.
        consumed = false;
        pointerId = MotionEvent.INVALID_POINTER_ID;
        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }
}
