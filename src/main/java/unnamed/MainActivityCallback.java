/*
 * Marks the main tabbed screen (HomeActivity) to the fragments it hosts; they keep it to switch
 * tabs.
 */
package unnamed;

public interface MainActivityCallback {
}
