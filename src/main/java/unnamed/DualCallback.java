/*
 * Callback notified with a MenuModel and a MenuEntry on start and on stop.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface DualCallback {

    void onStart(MenuBuilder menuModel, MenuItemImpl menuEntry);

    void onStop(MenuBuilder menuModel, MenuItemImpl menuEntry);
}
