/*
 * Runs a reverse-geocode request from the map page on the UI thread: the picker page calls
 * NativeBridge.reverse from its script thread, and this hands the point to the bridge, which
 * debounces it with the activity's pending move.
 */
package unnamed;

import com.normenex.huibujia.MapPickerActivity;

// Hands a page reverse-geocode request to MapPickerActivity.Bridge on the UI thread
public final class ReverseRunnable implements Runnable {
    public final byte mode;
    public final MapPickerActivity.Bridge bridge;
    public final double lat;
    public final double lng;

    public ReverseRunnable(MapPickerActivity.Bridge bridge, double lat, double lng, byte mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void run() {
        MapPickerActivity.Bridge.runReverse(bridge, lat, lng);
    }
}
