/*
 * Reports a NestedScrollView to accessibility services as a ScrollView and performs page-sized
 * scrolls for them. Events and node info carry the current offset and scroll range.
 * performAccessibilityAction moves by one visible page, clamped to the span from 0 to
 * getScrollRange().
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        final NestedScrollView nsv = (NestedScrollView) view;
        event.setClassName(ScrollView.class.getName());
        event.setScrollable(nsv.getScrollRange() > 0);
        event.setScrollX(nsv.getScrollX());
        event.setScrollY(nsv.getScrollY());
        AccessibilityEventSupport.setCompatScrollX(event, nsv.getScrollX());
        AccessibilityEventSupport.setCompatMaxScrollY(event, nsv.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper info) {
        originalDelegate.onInitializeAccessibilityNodeInfo(view, info.node);
        final NestedScrollView nsv = (NestedScrollView) view;
        info.setClassName(ScrollView.class.getName());
        // Scroll actions are offered only for an enabled view with content to scroll. Backward
        // needs scrollY above 0 and forward needs scrollY below the range, so at either end only
        // one direction is listed.
        if (nsv.isEnabled()) {
            int scrollRange = nsv.getScrollRange();
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (nsv.getScrollY() > 0) {
                    info.addAction(((NodeInfoWrapper.Action) null).scrollUpAction);
                    info.addAction(((NodeInfoWrapper.Action) null).scrollBackwardAction);
                }
                if (nsv.getScrollY() < scrollRange) {
                    info.addAction(((NodeInfoWrapper.Action) null).scrollDownAction);
                    info.addAction(((NodeInfoWrapper.Action) null).scrollForwardAction);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        // The base delegate gets the first chance, and only actions it leaves unhandled reach the
        // page scroll below.
        if (super.performAccessibilityAction(view, action, arguments)) {
            return true;
        }
        NestedScrollView nsv = (NestedScrollView) view;
        if (!nsv.isEnabled()) {
            return false;
        }
        int height = nsv.getHeight();
        Rect rect = new Rect();
        // When the view is untransformed and at least partly on screen, a page is its visible
        // height rather than its full height.
        if (nsv.getMatrix().isIdentity() && nsv.getGlobalVisibleRect(rect)) {
            height = rect.height();
        }
        // Each raw number is paired with a scroll id, so both members of a pair take the same
        // path.
        switch (action) {
            case 4096:
            case android.R.id.accessibilityActionScrollDown:
                int pageHeight = height - nsv.getPaddingBottom() - nsv.getPaddingTop();
                // Example: height 1000, padding 50 and 50, scrollY 200, range 600 gives a page of
                // 900 and a target of min(1100, 600) = 600, so the delta is 400. Already at 600,
                // the target equals scrollY and false is returned.
                int targetScrollY = Math.min(nsv.getScrollY() + pageHeight, nsv.getScrollRange());
                if (targetScrollY == nsv.getScrollY()) {
                    return false;
                }
                nsv.v(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                return true;
            case 8192:
            case android.R.id.accessibilityActionScrollUp:
                int pageHeight2 = height - nsv.getPaddingBottom() - nsv.getPaddingTop();
                // Scrolling up from scrollY 200 with a page of 900 clamps to 0, a delta of -200.
                int targetScrollY2 = Math.max(nsv.getScrollY() - pageHeight2, 0);
                if (targetScrollY2 == nsv.getScrollY()) {
                    return false;
                }
                nsv.v(0 - nsv.getScrollX(), targetScrollY2 - nsv.getScrollY(), true);
                return true;
            default:
                return false;
        }
    }
}
