/*
 * Cascades picker selections in AddHouseActivity. Mode 0 refills only otherPicker, from picker's
 * current value and the new value. Any other mode refills picker from the new value and resets
 * otherPicker to the rooms for that value at index 0. Both dependent pickers are always reset to
 * position 0.
 */
package unnamed;

import android.widget.NumberPicker;

import com.normenex.huibujia.AddHouseActivity;

// Refills the dependent pickers of AddHouseActivity when a picker value changes
public final class AddHouseValueListener implements NumberPicker.OnValueChangeListener {

    // Selects which picker this listener is attached to
    public final byte mode;

    // Host activity
    public final AddHouseActivity activity;

    // Picker filled with building names
    public final NumberPicker picker;

    // Picker filled with room names
    public final NumberPicker otherPicker;

    public AddHouseValueListener(AddHouseActivity activity, NumberPicker picker, NumberPicker otherPicker, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.picker = picker;
        this.otherPicker = otherPicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (this.mode) {
            default:
                AddHouseActivity addHouseActivity = this.activity;
                NumberPicker numberPicker = this.picker;
                // Example: newVal 2 gives picker buildBuildingNames(2) and otherPicker
                // buildRoomNames(2, 0), matching the first entry picker now shows.
                AddHouseActivity.setupPicker(numberPicker, addHouseActivity.buildBuildingNames(newVal), 0);
                AddHouseActivity.setupPicker(this.otherPicker, addHouseActivity.buildRoomNames(newVal, 0), 0);
                break;
            case 0:
                AddHouseActivity addHouseActivity2 = this.activity;
                NumberPicker numberPicker2 = this.otherPicker;
                // picker is read live at change time. Example: picker at 1 and newVal 3 gives
                // buildRoomNames(1, 3).
                AddHouseActivity.setupPicker(numberPicker2, addHouseActivity2.buildRoomNames(this.picker.getValue(), newVal), 0);
                break;
        }
    }
}
