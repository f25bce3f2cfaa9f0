/*
 * Province column listener of the region picker: stores the new province index in the shared
 * holder, moves the city selection back to the first city and lets the city updater refill the
 * city and district columns.
 */
package unnamed;

import android.widget.NumberPicker;

// Cascades a province change into the city and district columns
public final class CascadeChangeListener implements NumberPicker.OnValueChangeListener {
    public final byte mode;
    public final int[] provinceIndex;
    public final int[] cityIndex;
    public final RegionColumnUpdater updater;

    public CascadeChangeListener(int[] provinceIndex, int[] cityIndex, RegionColumnUpdater updater, byte mode) {
        this.mode = mode;
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.updater = updater;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        provinceIndex[0] = newVal;
        cityIndex[0] = 0;
        updater.run();
    }
}
