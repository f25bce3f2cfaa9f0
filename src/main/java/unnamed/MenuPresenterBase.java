/*
 * A menu presenter's state read by the shared menu callbacks (appcompat keeps it in non-public
 * fields): the presenter's own root menu and the callback it reports menu closes and sub-menu
 * opens to.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

// Root menu and callback of a menu presenter
public class MenuPresenterBase {
    public MenuBuilder menu;
    public MenuPresenter.Callback callback;
}
