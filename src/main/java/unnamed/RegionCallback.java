/*
 * Receives the province, city and district chosen in the region picker.
 */
package unnamed;

public interface RegionCallback {
    void onRegionSelected(String province, String city, String district);
}
