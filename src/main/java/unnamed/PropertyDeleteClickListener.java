/*
 * Handles clicks on rows of a property building tree, with the mode byte choosing the action.
 * Modes 0 and 2 flip the row's done flag and redraw the tree. Mode 1 asks to delete a unit, and
 * any other mode asks to delete a building, with the confirm text counting what would go with it.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.R;

import java.util.List;

public final class PropertyDeleteClickListener implements View.OnClickListener {
    public final JsonResponseHolder data;
    public final PropertyHouseFragment owner;
    public final byte mode;

    public PropertyDeleteClickListener(PropertyHouseFragment propertyHouseFragment, JsonResponseHolder buildingItem, byte b) {
        this.mode = b;
        this.owner = propertyHouseFragment;
        this.data = buildingItem;
    }

    @Override
    public final void onClick(View view) {
        byte b = mode;
        JsonResponseHolder data = this.data;
        PropertyHouseFragment owner = this.owner;
        switch (b) {
            case 0:
                data.done = !data.done;
                owner.renderTree();
                return;
            case 1:
                // An id of 0, whether absent or unparsable, gives the click no effect.
                int optInt = data.json.optInt("id", 0);
                if (optInt != 0) {
                    // The unit's items count as rooms; e.g. 3 items ask with the rooms message
                    // formatted with 3.
                    int size = data.items.size();
                    String string = size > 0 ? owner.getString(R.string.prop_delete_unit_rooms, new Object[]{Integer.valueOf(size)}) : owner.getString(R.string.prop_delete_unit_confirm);
                    owner.showConfirmDialog(string, new DeleteConfirmCallback(owner, optInt, (byte) 1));
                    return;
                }
                return;
            case 2:
                data.done = !data.done;
                owner.renderTree();
                return;
            default:
                int optInt2 = data.json.optInt("id", 0);
                if (optInt2 != 0) {
                    int size2 = data.items.size();
                    int i = 0;
                    // Rooms are summed over every unit; e.g. units holding 3 and 4 rooms give 2
                    // units and 7 rooms.
                    for (JsonResponseHolder jsonResponseHolder : (List<JsonResponseHolder>) data.items) {
                        i += jsonResponseHolder.items.size();
                    }
                    // Four texts are possible: units and rooms, units only, rooms only, or the
                    // plain confirm when both counts are 0.
                    String string2 = size2 > 0 ? i > 0 ? owner.getString(R.string.prop_delete_building_units_rooms, new Object[]{Integer.valueOf(size2), Integer.valueOf(i)}) : owner.getString(R.string.prop_delete_building_units, new Object[]{Integer.valueOf(size2)}) : i > 0 ? owner.getString(R.string.prop_delete_building_rooms, new Object[]{Integer.valueOf(i)}) : owner.getString(R.string.prop_delete_building_confirm);
                    // Byte 0 is passed for a building, against 1 for a unit above.
                    owner.showConfirmDialog(string2, new DeleteConfirmCallback(owner, optInt2, (byte) 0));
                    return;
                }
                return;
        }
    }
}
