/*
 * Runs one of three follow-up steps on a MapPickerActivity, selected by the action byte.
 */
package unnamed;

import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.R;

public final class MapPickerRunnable implements Runnable {
    public final byte action;
    public final MapPickerActivity activity;

    public MapPickerRunnable(MapPickerActivity mapPickerActivity, byte b) {
        this.action = b;
        this.activity = mapPickerActivity;
    }

    @Override
    public final void run() {
        byte b = this.action;
        MapPickerActivity mapPickerActivity = this.activity;
        switch (b) {
            case 0:
                // Action 0 acts only while a location listener is still set. It stops updates and
                // shows the failure toast, so running it after updates were already stopped does
                // nothing.
                if (mapPickerActivity.locationListener != null) {
                    this.activity.stopLocationUpdates();
                    ToastUtils.show(this.activity, R.string.nearby_location_failed);
                    return;
                }
                return;
            case 1:
                // Action 1 hands off to the activity's Bridge.invokeLocate. Any other action
                // closes the picker.
                MapPickerActivity.Bridge.runLocate(mapPickerActivity);
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
