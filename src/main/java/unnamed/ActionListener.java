/*
 * Handles the buttons of the room detail sheet of PropertyHouseFragment: mode 2 closes the sheet,
 * mode 3 opens the edit form for the selected room, and any other mode asks to delete that room.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.R;

public final class ActionListener implements View.OnClickListener {
    public final byte mode;
    public final PropertyHouseFragment owner;

    public ActionListener(PropertyHouseFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PropertyHouseFragment owner = this.owner;
        switch (mode) {
            case 2:
                PropertyHouseFragment.dismissDialog(owner.secondaryDialog);
                owner.secondaryDialog = null;
                return;
            case 3: {
                // The edit form starts from the selected room, under its building and unit.
                CompoundDrawableHelper form = new CompoundDrawableHelper();
                form.editMode = true;
                form.houseId = owner.selectedRoom.optLong("id", 0L);
                form.startName = owner.selectedBuilding.optString("name", "");
                form.endName = owner.selectedUnit.optString("name", "");
                owner.showRoomEditor(form);
                return;
            }
            default: {
                int roomId = owner.selectedRoom.optInt("id", 0);
                if (roomId != 0) {
                    owner.showConfirmDialog(owner.getString(R.string.prop_delete_room_confirm),
                            new DeleteConfirmCallback(owner, roomId, (byte) 2));
                }
                return;
            }
        }
    }
}
