/*
 * Clears a BottomAppBar's outline shadows by setting the ambient or spot shadow color to 0.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class BottomAppBarShadows {

    public static void clearAmbientShadow(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(0);
    }

    public static void clearSpotShadow(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(0);
    }
}
