/*
 * Wraps another action mode callback, forwarding each call to it while keeping the
 * ActionBarDelegate's window decoration in step. Preparing the mode asks for insets to be applied
 * again on subDecor. Destroying it forwards first, then cancels a pending popup show, fades the
 * mode's view out, clears the delegate's actionMode and refreshes insets and back handling.
 */
package unnamed;

import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public class ActionModeCallbackWrapper implements ActionModeCallback {
    public final ActionModeCallback wrapped;
    public final ActionBarDelegate delegate;

    public ActionModeCallbackWrapper(ActionBarDelegate delegate, ActionModeCallback callback) {
        this.delegate = delegate;
        this.wrapped = callback;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, MenuBuilder menuBuilder) {
        ViewGroup view = this.delegate.subDecor;
        WeakHashMap weakHashMap = ViewCompat.viewPropertyAnimatorMap;
        ViewInsetsRequester.requestApplyInsets(view);
        return this.wrapped.onPrepareActionMode(actionMode, menuBuilder);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return this.wrapped.onActionItemClicked(actionMode, menuItem);
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        this.wrapped.onDestroyActionMode(actionMode);
        ActionBarDelegate actionBarDelegate = this.delegate;
        if (actionBarDelegate.actionModePopup != null) {
            // Removes a popup show that is still posted, so it does not run after the mode has
            // ended.
            actionBarDelegate.window.getDecorView().removeCallbacks(actionBarDelegate.showActionModePopup);
        }
        if (actionBarDelegate.actionModeView != null) {
            // Any running fade is cancelled before a new fade to alpha 0 replaces it; the
            // listener, mode 2, receives that animation's events.
            ViewPropertyAnimator viewPropertyAnimator = actionBarDelegate.fadeAnimator;
            if (viewPropertyAnimator != null) {
                viewPropertyAnimator.cancel();
            }
            viewPropertyAnimator = ViewCompat.animate(actionBarDelegate.actionModeView);
            viewPropertyAnimator.alpha(0.0F);
            actionBarDelegate.fadeAnimator = viewPropertyAnimator;
            viewPropertyAnimator.setListener(new PopupAnimatorListener(this, (byte) 2));
        }
        // Cleared before the back-callback update, so that update sees no active mode.
        actionBarDelegate.actionMode = null;
        ViewGroup view = actionBarDelegate.subDecor;
        WeakHashMap weakHashMap = ViewCompat.viewPropertyAnimatorMap;
        ViewInsetsRequester.requestApplyInsets(view);
        actionBarDelegate.updateBackCallbackState();
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, MenuBuilder menuBuilder) {
        return this.wrapped.onCreateActionMode(actionMode, menuBuilder);
    }
}
