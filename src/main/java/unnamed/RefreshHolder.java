/*
 * A view that can show its refreshing indicator; the delayed start-refresh task turns it on.
 */
package unnamed;

public interface RefreshHolder {
    void setRefreshing(boolean refreshing);
}
