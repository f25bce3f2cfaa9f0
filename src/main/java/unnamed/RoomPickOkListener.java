/*
 * Applies the building / unit / room wheels of the add-house room picker when OK is tapped: the
 * chosen room's position in roomItems becomes selectedRoomIndex, the pick row shows the chosen
 * names, and the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.normenex.huibujia.AddHouseActivity;

public final class RoomPickOkListener implements View.OnClickListener {
    public final byte mode;
    public final AddHouseActivity activity;
    public final NumberPicker buildingPicker;
    public final NumberPicker unitPicker;
    public final NumberPicker roomPicker;
    public final Dialog dialog;

    public RoomPickOkListener(AddHouseActivity activity, NumberPicker buildingPicker, NumberPicker unitPicker,
                              NumberPicker roomPicker, Dialog dialog, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.buildingPicker = buildingPicker;
        this.unitPicker = unitPicker;
        this.roomPicker = roomPicker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AddHouseActivity activity = this.activity;
        int building = buildingPicker.getValue();
        int unit = unitPicker.getValue();
        int room = roomPicker.getValue();
        // An empty wheel or an index outside the loaded groups leaves the choice unchanged.
        if (building >= 0 && building < activity.buildingGroups.size()) {
            NameList group = (NameList) activity.buildingGroups.get(building);
            if (unit >= 0 && unit < group.items.size()) {
                RoomUnit roomUnit = (RoomUnit) group.items.get(unit);
                if (room >= 0 && room < roomUnit.roomIndexes.size()) {
                    int index = ((Integer) roomUnit.roomIndexes.get(room)).intValue();
                    RoomEntry entry = (RoomEntry) activity.roomItems.get(index);
                    activity.selectedRoomIndex = index;
                    activity.roomLabelText.setText(LabelFormatter.format(group.title) + " "
                            + BundleUtil.toDisplayName(roomUnit.name) + " " + entry.name);
                    activity.roomLabelText.setTextColor(0xFF333333);
                }
            }
        }
        dialog.dismiss();
    }
}
