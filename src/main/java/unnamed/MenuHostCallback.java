/*
 * Menu callback of a toolbar's action menu view: the toolbar it belongs to (owner), that
 * toolbar's menu host (menuHost) with the registered menu providers, and the mode-change hook.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;

// Toolbar menu callback with its menu providers
public class MenuHostCallback implements MenuItemClickListener {
    public MenuHostCallback owner;
    public MenuHostCallback menuHost;
    public final ArrayList<Object> providers = new ArrayList<>();

    public void onMenuModeChange(MenuBuilder menu) {
    }
}
