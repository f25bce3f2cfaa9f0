/*
 * Callback notified with a MenuModel and a MenuEntry on start and on stop.
 */
package unnamed;

public interface DualCallback {

    void onStart(MenuModel menuModel, MenuEntry menuEntry);

    void onStop(MenuModel menuModel, MenuEntry menuEntry);
}
