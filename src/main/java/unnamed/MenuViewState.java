/*
 * An action menu view's listeners read by the shared menu callbacks (appcompat keeps them in
 * non-public fields): the item-click listener and the menu-builder callback.
 */
package unnamed;

// Listeners of an action menu view
public class MenuViewState {
    public MenuItemClickListener onMenuItemClickListener;
    public MenuHostCallback menuBuilderCallback;
}
