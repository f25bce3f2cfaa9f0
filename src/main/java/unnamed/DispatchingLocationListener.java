/*
 * Sends location callbacks to one of three screens chosen by kind: 0 for the map picker, 1 for the
 * nearby activity and any other value for the nearby fragment. The target is cast to that type, so
 * a mismatched pair fails with ClassCastException on the first callback. On a new fix each screen
 * stops updates and then gets the location. On a disabled provider each screen stops updates and
 * shows the same location-failed text in its own way.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;

import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.NearbyActivity;
import com.normenex.huibujia.R;

public final class DispatchingLocationListener implements LocationListener {
   public final Object target;
   public final byte kind;

   public DispatchingLocationListener(Object target, byte kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onLocationChanged(Location location) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            MapPickerActivity picker = (MapPickerActivity)target;
            // Stopping before applying means only the first fix reaches the screen.
            picker.stopLocationUpdates();
            picker.applyLocation(location);
            break;
         case 1:
            NearbyActivity nearby = (NearbyActivity)target;
            nearby.stopLocationUpdates();
            nearby.applyLocation(location);
            break;
         default:
            NearbyFragment fragment = (NearbyFragment)target;
            fragment.stopLocationUpdates();
            fragment.onLocationResolved(location);
      }

   }

   @Override
   public final void onProviderDisabled(String provider) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            MapPickerActivity picker = (MapPickerActivity)target;
            picker.stopLocationUpdates();
            // The map picker shows a toast, while the two nearby screens pass the text to their
            // own error or address display.
            ToastUtils.show(picker, R.string.nearby_location_failed);
            return;
         case 1:
            NearbyActivity nearby = (NearbyActivity)target;
            nearby.stopLocationUpdates();
            nearby.showLocationError(nearby.getString(R.string.nearby_location_failed), false);
            return;
         default:
            NearbyFragment fragment = (NearbyFragment)target;
            fragment.stopLocationUpdates();
            fragment.showAddress(fragment.getString(R.string.nearby_location_failed), false);
      }
   }
}
