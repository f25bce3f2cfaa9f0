/*
 * One attach-state listener class serving five owners, chosen by listenerType: 0 a
 * CascadingMenuPopup, 1 a TextInputLayoutState, 2 a bare View, 3 a SearchBar, and any other value
 * a PopupWindowHelper. The accessibility cases, 1 and 3, add their accessibility state listener on
 * attach and remove it on detach. The popup cases act only on detach, where they remove the global
 * layout listener. Case 2 acts once, on the first attach, and then unregisters itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.search.SearchBar;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final byte listenerType;
    public final Object target;

    public AttachStateListener(Object target, byte listenerType) {
        this.listenerType = listenerType;
        this.target = target;
    }

    private final void onFirstAttach(View host) {
    }

    private final void onFirstDetach(View host) {
    }

    private final void onSecondaryAttach(View host) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        WeakHashMap weakHashMap;
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                TextInputLayoutState state = (TextInputLayoutState) this.target;
                AccessibilityManager accessibilityManager = state.accessibilityManager;
                // Registration needs both a callback and a manager, and happens only if the view
                // still reports being attached when the event arrives.
                if (state.accessibilityCallback != null && accessibilityManager != null) {
                    weakHashMap = ViewCompat.weakTags;
                    if (ViewAttachedCompat.isAttached((View) state)) {
                        AccessibilityListenerUtils.addStateListener(accessibilityManager, state.accessibilityCallback);
                    }
                }
                return;
            case 2:
                View host = (View) this.target;
                // The listener removes itself first, which makes the insets request a one-time
                // action on the first attach.
                host.removeOnAttachStateChangeListener(this);
                weakHashMap = ViewCompat.weakTags;
                ViewInsetsRequester.requestInsets(host);
                return;
            case 3:
                SearchBar searchBar = (SearchBar) this.target;
                AccessibilityListenerUtils.addStateListener(searchBar.h0, searchBar.i0);
                return;
            default:
                return;
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        switch (this.listenerType) {
            case 0:
                CascadingMenuPopup popup = (CascadingMenuPopup) this.target;
                ViewTreeObserver viewTreeObserver = popup.observer;
                if (viewTreeObserver != null) {
                    // A dead observer cannot be used, so it is replaced with the view's current
                    // observer before the layout listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        popup.observer = view.getViewTreeObserver();
                    }
                    popup.observer.removeGlobalOnLayoutListener(popup.layoutListener);
                }
                // The listener unregisters itself, so this cleanup runs only on the first detach.
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                TextInputLayoutState state = (TextInputLayoutState) this.target;
                AccessibilityStateListener callback = state.accessibilityCallback;
                // Removal is skipped when either the callback or the manager is missing, mirroring
                // the check on the attach side.
                if (callback != null) {
                    AccessibilityManager accessibilityManager = state.accessibilityManager;
                    if (accessibilityManager != null) {
                        AccessibilityListenerUtils.removeStateListener(accessibilityManager, callback);
                    }
                }
                return;
            case 2:
                return;
            case 3:
                SearchBar searchBar = (SearchBar) this.target;
                AccessibilityListenerUtils.removeStateListener(searchBar.h0, searchBar.i0);
                return;
            default:
                PopupWindowHelper helper = (PopupWindowHelper) this.target;
                ViewTreeObserver helperObserver = helper.observer;
                if (helperObserver != null) {
                    // Same cleanup as case 0, applied to the popup window helper: replace a dead
                    // observer, remove the layout listener, then unregister.
                    if (!helperObserver.isAlive()) {
                        helper.observer = view.getViewTreeObserver();
                    }
                    helper.observer.removeGlobalOnLayoutListener(helper.layoutListener);
                }
                view.removeOnAttachStateChangeListener(this);
                return;
        }
    }
}
