/*
 * Exposes view geometry, layout size, relative padding, a switch thumb position, transition alpha
 * and clip bounds as one Property, choosing the getter and setter by the byte tag given at
 * construction. Each get or set call switches on that tag, casts the target to the type that tag
 * expects, and forwards to the matching view or helper call. Tags 0 and 1 share a PointHolder
 * between two adapters: each one writes one corner, and the view bounds are applied only once both
 * corners have been written the same number of times.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import java.util.WeakHashMap;

/**
 * Adapts different getters and setters as {@link Property}.
 */
public final class ViewPropertyAdapter extends Property {

  /**
   * Selects the behaviour: 0 and 1 are PointHolder corners, 2 to 4 are view corners or position, 5
   * and 6 are layout size, 7 and 8 are relative padding, 9 is the SwitchCompat thumb, 10 is
   * transition alpha, and any other value is clip bounds.
   */
  public final byte type;

  /**
   * A constructor that takes the name of the property to be exposed.
   */
  public ViewPropertyAdapter(Class type, String property, byte tag) {
    super(type, property);
    this.type = tag;
  }

  @Override public final Object get(Object object) {
    switch (type) {
      case 0: {
        // Write-only property; the cast only checks the target type.
        PointHolder holder = (PointHolder) object;
        return null;
      }
      case 1: {
        PointHolder holder = (PointHolder) object;
        return null;
      }
      case 2: {
        View view = (View) object;
        return null;
      }
      case 3: {
        View view = (View) object;
        return null;
      }
      case 4: {
        View view = (View) object;
        return null;
      }
      case 5:
        // Layout sizes come back as boxed floats for interpolation; negative layout-param
        // constants pass through unchanged, e.g. -1 returns as -1.0.
        return (float) ((View) object).getLayoutParams().width;
      case 6:
        return (float) ((View) object).getLayoutParams().height;
      case 7: {
        View view = (View) object;
        WeakHashMap views = ViewRegistry.views;
        return (float) ViewLayoutCompat.getPaddingStart(view);
      }
      case 8: {
        View view = (View) object;
        WeakHashMap views = ViewRegistry.views;
        return (float) ViewLayoutCompat.getPaddingEnd(view);
      }
      case 9:
        return ((SwitchCompat) object).mThumbPosition;
      case 10: {
        View view = (View) object;
        return ViewBoundsUtils.impl.getTransitionAlpha(view);
      }
      default: {
        View view = (View) object;
        WeakHashMap views = ViewRegistry.views;
        return ViewClipCompat.getClipBounds(view);
      }
    }
  }

  @Override public final void set(Object object, Object value) {
    switch (type) {
      case 0: {
        PointHolder holder = (PointHolder) object;
        PointF point = (PointF) value;
        holder.left = Math.round(point.x);
        int top = holder.top = Math.round(point.y);
        // The pairing counters make both corners land together. If top-left is written first,
        // topLeftCalls is 1 and bottomRightCalls is 0, so nothing is applied. The next
        // bottom-right write makes both 1, applies all four edges at once and resets both counters
        // to 0.
        if (++holder.topLeftCalls == holder.bottomRightCalls) {
          ViewBoundsUtils.setLeftTopRightBottom(holder.view, holder.left, top, holder.right, holder.bottom);
          holder.topLeftCalls = 0;
          holder.bottomRightCalls = 0;
        }
        break;
      }
      case 1: {
        PointHolder holder = (PointHolder) object;
        PointF point = (PointF) value;
        holder.right = Math.round(point.x);
        int bottom = holder.bottom = Math.round(point.y);
        int calls = ++holder.bottomRightCalls;
        if (holder.topLeftCalls == calls) {
          ViewBoundsUtils.setLeftTopRightBottom(holder.view, holder.left, holder.top, holder.right, bottom);
          holder.topLeftCalls = 0;
          holder.bottomRightCalls = 0;
        }
        break;
      }
      case 2: {
        View view = (View) object;
        PointF point = (PointF) value;
        // Moves only the bottom-right corner and keeps the current left and top; the point is
        // rounded, e.g. (120.5, 80.4) gives right 121 and bottom 80.
        ViewBoundsUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(point.x), Math.round(point.y));
        break;
      }
      case 3: {
        View view = (View) object;
        PointF point = (PointF) value;
        ViewBoundsUtils.setLeftTopRightBottom(view, Math.round(point.x), Math.round(point.y), view.getRight(), view.getBottom());
        break;
      }
      case 4: {
        View view = (View) object;
        PointF point = (PointF) value;
        int left = Math.round(point.x);
        int top = Math.round(point.y);
        // Keeps the current size while moving. For point (10.4, 20.6) and a 100 by 50 view, the
        // bounds become 10, 21, 110, 71.
        ViewBoundsUtils.setLeftTopRightBottom(view, left, top, view.getWidth() + left, view.getHeight() + top);
        break;
      }
      case 5: {
        View view = (View) object;
        // intValue truncates toward zero, so 99.9 becomes 99. requestLayout makes the view
        // re-measure with the edited params.
        view.getLayoutParams().width = ((Float) value).intValue();
        view.requestLayout();
        break;
      }
      case 6: {
        View view = (View) object;
        view.getLayoutParams().height = ((Float) value).intValue();
        view.requestLayout();
        break;
      }
      case 7: {
        View view = (View) object;
        int start = ((Float) value).intValue();
        int paddingTop = view.getPaddingTop();
        WeakHashMap views = ViewRegistry.views;
        // Only the start padding changes; top, end and bottom are read back from the view, so they
        // stay as they were.
        ViewLayoutCompat.setPaddingRelative(
            view,
            start, paddingTop, ViewLayoutCompat.getPaddingEnd(view), view.getPaddingBottom());
        break;
      }
      case 8: {
        View view = (View) object;
        Float end = (Float) value;
        WeakHashMap views = ViewRegistry.views;
        ViewLayoutCompat.setPaddingRelative(
            view,
            ViewLayoutCompat.getPaddingStart(view), view.getPaddingTop(), end.intValue(), view.getPaddingBottom());
        break;
      }
      case 9:
        ((SwitchCompat) object).setThumbPosition((Float) value);
        break;
      case 10: {
        View view = (View) object;
        float alpha = (Float) value;
        ViewBoundsUtils.impl.setTransitionAlpha(view, alpha);
        break;
      }
      default: {
        View view = (View) object;
        Rect rect = (Rect) value;
        WeakHashMap views = ViewRegistry.views;
        ViewClipCompat.setClipBounds(view, rect);
      }
    }
  }
}
