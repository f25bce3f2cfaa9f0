/*
 * Lazily builds and shows a popup for a MenuBuilder. On small screens it uses a single-list popup;
 * otherwise it uses a cascading one. gravity, presenterCallback and overlapAnchor are copied into
 * the popup only when getPopup first creates it, so they must be set before then. Dismissal goes
 * through internalDismissListener. dismissInternal drops the cached popup, so the next show builds
 * a new one, and then notifies dismissListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.normenex.huibujia.R;

import java.util.WeakHashMap;

public class PopupMenuHelper {
   public MenuCallback presenterCallback;
   public MenuPopup popup;
   /**
    * Copied into the popup at creation; the same-named parameter of show only decides whether
    * touch offsets are applied.
    */
   public boolean overlapAnchor;
   public View anchorView;


   public PopupMenuHelper(Context context, MenuBuilder menu, View anchorView, boolean showIcon, int popupStyleAttr) {
      this(context, menu, anchorView, showIcon, popupStyleAttr, 0);
   }
   public final Context context;
   public final MenuBuilder menu;
   public final boolean forceShowIcon;
   public final int defStyleAttr;
   public final int defStyleRes;
   /**
    * Relative gravity; show resolves it to left or right against the anchor's layout direction.
    */
   public int gravity = Gravity.START;
   /**
    * Every popup this helper creates reports its dismissal through this one instance.
    */
   public final PopupDismissListener internalDismissListener = new PopupDismissListener(this);
   public PopupDismissListener dismissListener;
   public PopupMenuHelper(
           Context context,
           MenuBuilder menu,
           View anchorView,
           boolean showIcon,
           int popupStyleAttr,
           int popupStyle) {
      this.context = context;
      this.menu = menu;
      this.anchorView = anchorView;
      this.forceShowIcon = showIcon;
      this.defStyleAttr = popupStyleAttr;
      this.defStyleRes = popupStyle;
   }

   public final MenuPopup getPopup() {
      // Only the first call builds a popup; later calls return the cached one until
      // dismissInternal clears it.
      if (popup == null) {
         WindowManager windowManager =
                 (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         Display display = windowManager.getDefaultDisplay();
         Point point = new Point();
         PopupUtils.getDisplaySize(display, point);
         // Uses the shorter display side, so rotation does not change the choice: on a 1080x2340
         // display, 1080 px is compared with the threshold dimension.
         int smallestWidth = Math.min(point.x, point.y);
         int minSmallestWidthCascading =
                 context
                         .getResources()
                         .getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
         MenuPopup popupWrapper;
         if (smallestWidth >= minSmallestWidthCascading) {
            popupWrapper =
                    new CascadingMenuPopup(
                            context, anchorView, defStyleAttr, defStyleRes, forceShowIcon);
         } else {
                 popupWrapper = new PopupWindowHelper(context, menu, anchorView, defStyleAttr, defStyleRes, forceShowIcon);
         }

         // The menu is added before the anchor, callback, overlap and gravity settings are
         // applied.
         popupWrapper.addMenu(menu);
          popupWrapper.setOnDismissListener(internalDismissListener);
          popupWrapper.setAnchorView(anchorView);
          popupWrapper.setCallback(presenterCallback);
          popupWrapper.setOverlapAnchor(overlapAnchor);
          popupWrapper.setGravity(gravity);

          popup = popupWrapper;
      }
      return popup;
   }

   public final boolean isShowing() {
      // False before the first getPopup and after dismissInternal, with no popup created by this
      // check.
      return popup != null && popup.isShowing();
   }

   public void dismissInternal() {
      // Cleared before the listener runs, so a listener that shows again gets a freshly built
      // popup.
      popup = null;
      if (dismissListener != null) {
         dismissListener.onDismiss();
      }
   }


   public final void show(int initialX, int initialY, boolean overlapAnchor, boolean isSameAnchor) {
       MenuPopup popup = getPopup();
       popup.setSameAnchor(isSameAnchor);
       // Offsets and epicenter are set only in overlap mode; otherwise the popup is shown with
       // whatever offsets it already has.
       if (overlapAnchor) {
           // Adjust initial x, y relative to the gravity.
             View floatingView = this.anchorView;
           WeakHashMap viewMap = ViewRegistry.viewMap;
           // Absolute gravity depends on the layout direction of the anchor view.
           int absoluteGravity = Gravity.getAbsoluteGravity(gravity, LayoutDirectionUtils.getLayoutDirection(floatingView));
           // Initial x is relative to the start edge; shift it when the resolved gravity is right.
           if ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
               // With right gravity, x is measured from the anchor's far edge: x 100 on a 300 px
               // anchor becomes -200.
               initialX -= anchorView.getWidth();
           }
           popup.setHorizontalOffset(initialX);
           popup.setVerticalOffset(initialY);
           // Half of 48dp in pixels, truncated: density 2.0 gives 48.
           int halfSize = (int) (48 * context.getResources().getDisplayMetrics().density / 2);
           // A 48dp square centred on the offset point: x 100, y 50 and half 48 give (52, 2, 148,
           // 98).
           popup.epicenterBounds =
                   new Rect(initialX - halfSize, initialY - halfSize, initialX + halfSize, initialY + halfSize);
       }
       popup.show();
   }

   public PopupMenuHelper(Context context, MenuBuilder menu, View anchorView) {
      // Defaults to the popupMenuStyle attribute, no forced icons and no style resource.
      this(context, menu, anchorView, false, R.attr.popupMenuStyle, 0);
   }

   public PopupMenuHelper(Context context, MenuBuilder menu) {
      // Leaves the anchor null, so anchorView must be assigned before getPopup copies it.
      this(context, menu, null, false, R.attr.popupMenuStyle, 0);
   }

}
