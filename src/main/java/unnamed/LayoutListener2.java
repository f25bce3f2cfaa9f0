/*
 * Global-layout listener for two popup cases, chosen by mode. Mode 0 shows an AutoCompleteView's
 * popup after layout, using the view's text direction and alignment, then unregisters itself so it
 * acts only once. Any other mode keeps a showing, non-modal dropdown tied to its anchor on every
 * layout pass: it is shown again while the anchor is on screen and dismissed once the anchor is
 * null or not shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final byte mode;
    public final Object target;

    public LayoutListener2(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        byte b = this.mode;
        Object obj = this.target;
        switch (b) {
            case 0:
                AutoCompleteView autoCompleteView = (AutoCompleteView) obj;
                // The popup is shown only if the internal popup isn't already showing, which
                // avoids a second show call.
                if (!autoCompleteView.getInternalPopup().isShowing()) {
                    autoCompleteView.popup.show(PopupPositionHelper.getTextDirection(autoCompleteView), PopupPositionHelper.getTextAlignment(autoCompleteView));
                }
                ViewTreeObserver viewTreeObserver = autoCompleteView.getViewTreeObserver();
                // When the observer is null the listener is not removed and stays registered.
                if (viewTreeObserver != null) {
                    LayoutObserverHelper.removeListener(viewTreeObserver, this);
                    return;
                }
                return;
            default:
                PopupWindowHelper popupWindowHelper = (PopupWindowHelper) obj;
                DropdownPopup dropdownPopup = popupWindowHelper.popup;
                // Does nothing when the helper isn't showing or the popup is modal.
                if (!popupWindowHelper.isShowing() || dropdownPopup.modal) {
                    return;
                }
                View view = popupWindowHelper.anchorView;
                // isShown also fails when an ancestor is hidden, which dismisses the popup as
                // well.
                if (view != null && view.isShown()) {
                    dropdownPopup.show();
                    return;
                } else {
                    popupWindowHelper.dismiss();
                    return;
                }
        }
    }
}
