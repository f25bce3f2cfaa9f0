/*
 * Province column of the address region picker: stores the picked province index, resets the city
 * index and lets the updater reload the city and district columns for the new province.
 */
package unnamed;

import android.widget.NumberPicker;

public final class ChainedValueListener implements NumberPicker.OnValueChangeListener {
    public final int[] provinceIndex;
    public final int[] cityIndex;
    public final Runnable updater;
    public final byte mode;

    public ChainedValueListener(int[] provinceIndex, int[] cityIndex, Runnable updater, byte mode) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.updater = updater;
        this.mode = mode;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        provinceIndex[0] = newVal;
        cityIndex[0] = 0;
        updater.run();
    }
}
