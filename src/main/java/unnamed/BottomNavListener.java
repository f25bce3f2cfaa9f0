/*
 * Told which bottom-navigation cell the user tapped.
 */
package unnamed;

public interface BottomNavListener {
    void onTabSelected(int index);
}
