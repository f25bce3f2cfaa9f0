/*
 * Animation listener that extends kr0 and, by clickType, updates an ActionBarDelegate reached
 * directly, through a PopupShowRunnable, or through an ActionModeCallbackWrapper. Method c makes
 * the content view visible. Method a restores full alpha or hides the content, then detaches the
 * listener from the animator and clears delegate.animator, so no animator is left on the delegate.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class PopupAnimatorListener extends kr0 {
    public final Object target;
    public final byte clickType;

    public PopupAnimatorListener(Object target, byte clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void c() {
        final byte type = clickType;
        final Object target = this.target;
        switch (type) {
            // For type 0 the target must be a PopupShowRunnable; any other object causes a
            // ClassCastException.
            case 0:
                ((PopupShowRunnable) target).popup.contentView.setVisibility(View.VISIBLE);
                break;
            case 1:
                ActionBarDelegate delegate = (ActionBarDelegate) target;
                delegate.contentView.setVisibility(View.VISIBLE);
                // Insets are requested on the parent only when it is a View, since getParent may
                // return a ViewParent that is not a View.
                if (delegate.contentView.getParent() instanceof View) {
                    WeakHashMap tags = up0.a;
                    ViewCompatHelper.requestApplyInsets((View) delegate.contentView.getParent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void a() {
        final byte type = clickType;
        final Object target = this.target;
        switch (type) {
            case 0:
                ActionBarDelegate delegate = ((PopupShowRunnable) target).popup;
                delegate.contentView.setAlpha(1f);
                delegate.animator.setListener(null);
                delegate.animator = null;
                break;
            case 1:
                delegate = (ActionBarDelegate) target;
                delegate.contentView.setAlpha(1f);
                delegate.animator.setListener(null);
                delegate.animator = null;
                break;
            default:
                delegate = ((ActionModeCallbackWrapper) target).delegate;
                delegate.contentView.setVisibility(View.GONE);
                // With a popupWindow the popup is dismissed; otherwise the parent View, if there
                // is one, gets an insets request, and the container gets one in either case.
                if (delegate.popupWindow != null) {
                    delegate.popupWindow.dismiss();
                } else if (delegate.contentView.getParent() instanceof View) {
                    WeakHashMap tags = up0.a;
                    ViewCompatHelper.requestApplyInsets((View) delegate.contentView.getParent());
                }
                delegate.contentView.finishAnimation();
                delegate.animator.setListener(null);
                delegate.animator = null;
                WeakHashMap tags = up0.a;
                ViewCompatHelper.requestApplyInsets(delegate.container);
                break;
        }
    }
}
