/*
 * Contract for objects holding a MenuItemData that can be read and replaced.
 */
package unnamed;

public interface MenuItemProvider {
    androidx.appcompat.view.menu.MenuItemImpl getItemData();
    void setItemData(androidx.appcompat.view.menu.MenuItemImpl data);
}
