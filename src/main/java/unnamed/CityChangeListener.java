/*
 * City column listener of the region picker: stores the new city index in the shared holder and
 * lets the district updater refill the district column.
 */
package unnamed;

import android.widget.NumberPicker;

// Cascades a city change into the district column
public final class CityChangeListener implements NumberPicker.OnValueChangeListener {
    public final int[] cityIndex;
    public final RegionColumnUpdater updater;

    public CityChangeListener(int[] cityIndex, RegionColumnUpdater updater) {
        this.cityIndex = cityIndex;
        this.updater = updater;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        cityIndex[0] = newVal;
        updater.run();
    }
}
