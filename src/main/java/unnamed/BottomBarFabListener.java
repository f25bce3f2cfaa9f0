/*
 * Listens for a floating action button's visibility change. In callback a, it sets the button's X
 * translation to bottomBar.C(offset) and passes a new FabVisibilityListener to the button's l
 * method with true.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomBarFabListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomBar;
    public final int offset;

    public BottomBarFabListener(BottomAppBar bottomBar, int offset) {
        this.bottomBar = bottomBar;
        this.offset = offset;
    }

    @Override
    public final void a(FloatingActionButton fab) {
        int unusedFlag = BottomAppBar.r0;
        fab.setTranslationX(bottomBar.C(offset));
        fab.l(new FabVisibilityListener(), true);
    }
}
