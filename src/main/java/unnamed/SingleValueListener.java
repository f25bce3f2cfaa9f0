/*
 * Last column of a picker (the district of the address region picker): stores the picked index in
 * the shared holder that the confirm button reads.
 */
package unnamed;

import android.widget.NumberPicker;

public final class SingleValueListener implements NumberPicker.OnValueChangeListener {
    public final int[] index;
    public final byte mode;

    public SingleValueListener(int[] index, byte mode) {
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        index[0] = newVal;
    }
}
