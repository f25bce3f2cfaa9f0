/*
 * Operations a menu presenter supplies: setup with a context and menu, expanding and collapsing
 * item action views, submenu and close handling, a callback, and refreshing the view.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter.Callback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;
import android.content.Context;

public interface MenuViewController {
    boolean collapseItemActionView(MenuItemImpl item);

    boolean expandItemActionView(MenuItemImpl item);

    boolean flagActionItems();

    void initForMenu(Context context, MenuBuilder menu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusClosing);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void setCallback(Callback cb);

    void updateMenuView(boolean cleared);
}
