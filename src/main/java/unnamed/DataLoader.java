/*
 * A screen part that can load its data again on request.
 */
package unnamed;

public interface DataLoader {

    void refreshData();
}
