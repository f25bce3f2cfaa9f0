/*
 * When the popup is dismissed, removes the given global-layout listener from the tree observer of
 * the owner's autoCompleteView, so it stops receiving layout callbacks.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

/** 弹出框关闭时移除布局监听器 */
public final class PopupLayoutListenerRemover implements PopupWindow.OnDismissListener {

    public final PopupOwner owner;
    public final android.view.ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PopupLayoutListenerRemover(PopupOwner o, android.view.ViewTreeObserver.OnGlobalLayoutListener l) {
        owner = o;
        layoutListener = l;
    }

    @Override
    public final void onDismiss() {
        ViewTreeObserver observer = owner.autoCompleteView.getViewTreeObserver();
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
