/*
 * Callbacks that an ActionBarDelegate uses for menu events and window insets, with type choosing
 * between two menu behaviors. For type 2, onMenuClosed asks the owner to dismiss the menu. For
 * other types it finds the panel whose info is the affected menu and updates it. onOpenSubMenu
 * reports the menu to the window callback. applyWindowInsets writes shared state on the owner: it
 * lazily creates two Rects and a status guard View, sets the actionBarOverlay margins and may zero
 * the top inset before passing the result to up0.k.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.normenex.huibujia.R;

import java.lang.reflect.Method;
import java.util.WeakHashMap;

public final class DecorViewCallback implements InsetsListener, InsetsListener3, MenuCallback {
    public final byte type;
    /**
     * All state that these callbacks change lives on this delegate, not in this class.
     */
    public final ActionBarDelegate owner;

    public DecorViewCallback(ActionBarDelegate owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onMenuClosed(i10 menuBuilder, boolean flag) {
        switch (this.type) {
            default:
                i10 menuBuilderActiveMenu = menuBuilder.k();
                // When menuBuilder.k() returns a different menu, the code treats the event as a
                // submenu and searches the panels for that returned menu instead of menuBuilder.
                boolean isSubMenu = menuBuilderActiveMenu != menuBuilder;
                i10 targetMenu = isSubMenu ? menuBuilderActiveMenu : menuBuilder;

                // Find the panel that shows the menu
                ItemState[] currentPanels = this.owner.panels;
                // A null panels array behaves as empty, leaving panelState null, so nothing is
                // changed.
                int panelCount = currentPanels != null ? currentPanels.length : 0;
                ItemState panelState = null;

                // Linear scan comparing info by identity; the first match wins and null slots are
                // skipped.
                for (int scanIdx = 0; scanIdx < panelCount; scanIdx++) {
                    ItemState candidate = currentPanels[scanIdx];
                    if (candidate != null && candidate.info == targetMenu) {
                        panelState = candidate;
                        break;
                    }
                }

                if (panelState != null) {
                    if (isSubMenu) {
                        // For a submenu, closePanel gets the panel's startPosition and the active
                        // menu, and setPanelOpen then receives true regardless of flag. A
                        // top-level menu passes flag straight through.
                        this.owner.closePanel(panelState.startPosition, panelState, menuBuilderActiveMenu);
                        this.owner.setPanelOpen(panelState, true);
                    } else {
                        this.owner.setPanelOpen(panelState, flag);
                    }
                }
                return;
            case 2:
                this.owner.dismissMenu(menuBuilder);
                return;
        }
    }

    @Override
    public final boolean onOpenSubMenu(i10 menuBuilder) {
        switch (this.type) {
            default:
                // Only a menu for which k() returns itself, while menuEnabled is set and
                // suppressMenuOpen is clear, reaches the callback. Type 2 skips these checks and
                // needs only a non-null callback.
                if (menuBuilder == menuBuilder.k() && this.owner.menuEnabled) {
                    Window.Callback windowCallback = this.owner.window.getCallback();
                    if (windowCallback != null && !this.owner.suppressMenuOpen) {
                        windowCallback.onMenuOpened(108, menuBuilder);
                    }
                }
                // Returns true on every path, whether or not the callback ran.
                return true;
            case 2:
                Window.Callback windowCallback = this.owner.window.getCallback();
                if (windowCallback != null) windowCallback.onMenuOpened(108, menuBuilder);
                return true;
        }
    }

    // Keeps the action bar margins and the status bar guard view in line with the window insets
    @Override
    public final vs0 applyWindowInsets(View view, vs0 windowInsetsCompat) {
        int incomingTopInset = windowInsetsCompat.d();
        ActionBarDelegate delegate = this.owner;
        Context context = delegate.context;
        int workingTopInset = incomingTopInset;
        boolean adjusted = false;
        boolean guardPresent = false;
        View overlayButton = delegate.actionBarOverlay;
        // Starts as 8 (View.GONE) and becomes 0 (View.VISIBLE) only when a guard exists and the
        // overlay was shown.
        int guardVisibility = 8;

        // Margins are managed only when the overlay has margin layout params; otherwise only the
        // guard visibility and top-inset steps below run.
        if (overlayButton != null && (overlayButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overlayButton.getLayoutParams();
            if (overlayButton.isShown()) {
                // Both Rects are created together on first use and reused on later calls.
                if (delegate.contentInsets == null) {
                    delegate.contentInsets = new Rect();
                    delegate.tempInsets = new Rect();
                }

                Rect targetRect = delegate.contentInsets;
                Rect scratchRect = delegate.tempInsets;
                targetRect.set(
                        windowInsetsCompat.b(),
                        incomingTopInset,
                        windowInsetsCompat.c(),
                        windowInsetsCompat.a());

                ViewGroup contentRoot = delegate.contentRoot;
                // When the reflected method is null, targetRect keeps the raw inset values. An
                // invocation exception is logged, and targetRect is read as it stands.
                Method vuMethod = InsetsHelper.computeFitSystemWindows;
                if (vuMethod != null) {
                    try {
                        vuMethod.invoke(contentRoot, targetRect, scratchRect);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }

                int computedTop = targetRect.top;
                int computedLeft = targetRect.left;
                int computedRight = targetRect.right;

                ViewGroup cr = delegate.contentRoot;
                WeakHashMap weakhashmap = up0.a;
                vs0 rootCompat = InsetsUtils.getRootInsets(cr);
                // Missing root insets count as 0 for both guard side margins.
                int rootLeftOffset = rootCompat == null ? 0 : rootCompat.b();
                int rootRightOffset = rootCompat == null ? 0 : rootCompat.c();

                // adjusted records whether any margin changed, so setLayoutParams runs only then.
                // Example: a stored top margin of 0 against a computed 63 sets all three margins
                // and triggers the update below.
                if (params.topMargin != computedTop
                        || params.leftMargin != computedLeft
                        || params.rightMargin != computedRight) {
                    adjusted = true;
                    params.topMargin = computedTop;
                    params.leftMargin = computedLeft;
                    params.rightMargin = computedRight;
                }

                // The guard is created once: hidden, as tall as the overlay's new top margin, and
                // appended to contentRoot. Later calls only resize it when its height or side
                // margins differ.
                if (computedTop > 0 && delegate.statusGuard == null) {
                    delegate.statusGuard = new View(context);
                    delegate.statusGuard.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, params.topMargin, 51);
                    layoutParams.leftMargin = rootLeftOffset;
                    layoutParams.rightMargin = rootRightOffset;
                    delegate.contentRoot.addView(delegate.statusGuard, -1, layoutParams);
                } else if (delegate.statusGuard != null) {
                    ViewGroup.MarginLayoutParams guardParams =
                            (ViewGroup.MarginLayoutParams) delegate.statusGuard.getLayoutParams();
                    if (guardParams.height != params.topMargin
                            || guardParams.leftMargin != rootLeftOffset
                            || guardParams.rightMargin != rootRightOffset) {
                        guardParams.height = params.topMargin;
                        guardParams.leftMargin = rootLeftOffset;
                        guardParams.rightMargin = rootRightOffset;
                        delegate.statusGuard.setLayoutParams(guardParams);
                    }
                }

                guardPresent = delegate.statusGuard != null;
                // A color is chosen only while the guard is not yet visible. Bit 8192 of its
                // system UI visibility selects the light color; otherwise the regular one is used.
                if (guardPresent && delegate.statusGuard.getVisibility() != 0) {
                    View statusGuardView = delegate.statusGuard;
                    if ((ViewCompatHelper.getSystemUiVisibility(statusGuardView) & 8192) != 0) {
                        statusGuardView.setBackgroundColor(ContextColorUtils.getColor(context, R.color.abc_decor_view_status_guard_light));
                    } else {
                        statusGuardView.setBackgroundColor(ContextColorUtils.getColor(context, R.color.abc_decor_view_status_guard));
                    }
                }

                // Outside overlay mode the guard takes over the top inset
                if (!delegate.overlayMode && guardPresent) {
                    workingTopInset = 0;
                }
            } else if (params.topMargin != 0) {
                params.topMargin = 0;
                adjusted = true;
            }

            if (adjusted) {
                overlayButton.setLayoutParams(params);
            }
        }

        // Runs even when the overlay is missing, so an existing guard is hidden in that case.
        if (delegate.statusGuard != null) {
            View guard = delegate.statusGuard;
            if (guardPresent) {
                guardVisibility = 0;
            }
            guard.setVisibility(guardVisibility);
        }

        // Insets are rebuilt only when the top was zeroed, and the other three values are copied
        // from windowInsetsCompat. Example: an incoming top of 63, with a guard present outside
        // overlay mode, becomes 0 while the rest pass through unchanged.
        if (incomingTopInset != workingTopInset) {
            int leftInset = windowInsetsCompat.b();
            int rightInset = windowInsetsCompat.c();
            int bottomInset = windowInsetsCompat.a();
            vs0.a builder = new vs0.a(windowInsetsCompat);
            Insets2 insets = Insets2.of(leftInset, workingTopInset, rightInset, bottomInset);
            InsetsBuilder insetsBuilder = builder.a;
            insetsBuilder.setInsets(insets);
            windowInsetsCompat = insetsBuilder.build();
        }

        return up0.k(view, windowInsetsCompat);
    }
}
