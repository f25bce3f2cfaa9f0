/*
 * Selects one of its tabs by number (unidentified library controller; TabClickListener calls it).
 */
package unnamed;

public interface TabController {
    void selectTab(int index);
}
