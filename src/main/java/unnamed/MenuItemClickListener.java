/*
 * Item-click listener of an action menu view.
 */
package unnamed;

// Marker of an action menu view's item-click listener
public interface MenuItemClickListener {
}
