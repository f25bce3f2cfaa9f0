/*
 * Operations a menu presenter supplies: setup with a context and menu, expanding and collapsing
 * item action views, submenu and close handling, a callback, and refreshing the view.
 */
package unnamed;

import android.content.Context;

public interface MenuViewController {
    boolean collapseItemActionView(MenuItemModel item);

    boolean expandItemActionView(MenuItemModel item);

    boolean flagActionItems();

    void initForMenu(Context context, MenuModel menu);

    void onCloseMenu(MenuModel menu, boolean allMenusClosing);

    boolean onSubMenuSelected(SubMenuModel subMenu);

    void setCallback(MenuCallback cb);

    void updateMenuView(boolean cleared);
}
