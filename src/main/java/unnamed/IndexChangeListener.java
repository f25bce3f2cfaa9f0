/*
 * Stores a picker's new value in a one-element index holder (the district column of the region
 * picker).
 */
package unnamed;

import android.widget.NumberPicker;

// Keeps the selected index of one picker column
public final class IndexChangeListener implements NumberPicker.OnValueChangeListener {
    public final byte mode;
    public final int[] index;

    public IndexChangeListener(int[] index, byte mode) {
        this.mode = mode;
        this.index = index;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        index[0] = newVal;
    }
}
