/*
 * Contract for objects holding a MenuItemData that can be read and replaced.
 */
package unnamed;

public interface MenuItemProvider {
    MenuItemData getItemData();
    void setItemData(MenuItemData data);
}
