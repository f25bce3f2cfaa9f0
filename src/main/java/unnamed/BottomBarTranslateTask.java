/*
 * A Runnable that, when run, asks the BottomAppBar for the menu's horizontal translation for the
 * stored offset and animate flag and applies it to the ActionMenuView. The arguments are fixed at
 * construction, but the bar computes the translation from its state at run time.
 */
package unnamed;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/** 设置底部栏菜单的水平平移 */
public final class BottomBarTranslateTask implements Runnable {

    public final BottomAppBar bottomAppBar;
    public final ActionMenuView actionMenuView;
    public final int offset;
    public final boolean animate;

    public BottomBarTranslateTask(BottomAppBar bar, ActionMenuView v, int offs, boolean anim) {
        bottomAppBar = bar;
        actionMenuView = v;
        offset = offs;
        animate = anim;
    }

    @Override
    public final void run() {
        actionMenuView.setTranslationX(bottomAppBar.getActionMenuViewTranslationX(actionMenuView, offset, animate));
    }
}
