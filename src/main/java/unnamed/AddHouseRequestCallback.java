/*
 * Receives /api/community/rooms for a signed community on step two of the add-house screen. Each
 * room becomes a RoomEntry in roomItems, grouped by building (NameList titles) and unit (RoomUnit
 * with the rooms' positions), which the building / unit / room wheel picker reads. Blank building
 * or unit names fall under the "unknown" labels, as the picker expects.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddHouseRequestCallback implements ResponseCallback {
    public final byte mode;
    public final AddHouseActivity activity;

    public AddHouseRequestCallback(AddHouseActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        AddHouseActivity activity = this.activity;
        // The answer can arrive after the screen has closed, so a finishing or destroyed activity
        // is left untouched and no views are updated.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // An expired or refused login ends the session through LoginChecker and returns before the
        // lists are cleared, so the picker keeps its earlier rooms.
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(activity, R.string.fee_login_expired);
            return;
        }
        // Both lists are cleared before the status check, so a non-200 answer leaves them empty
        // and showRooms disables the pick row and shows the empty text.
        activity.roomItems.clear();
        activity.buildingGroups.clear();
        if (code != 200) {
            ToastUtils.show(activity, message == null || message.isEmpty() ? activity.getString(R.string.add_house_room_failed) : message);
            showRooms();
            return;
        }
        JSONArray rooms = HttpApi.getDataArray(body);
        if (rooms != null) {
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject item = rooms.optJSONObject(i);
                if (item == null) continue;
                RoomEntry entry = new RoomEntry();
                entry.id = item.optLong("id", 0L);
                entry.buildingName = item.optString("building_name", "");
                entry.unitName = item.optString("unit_name", "");
                entry.roomName = item.optString("room_name", "");
                // When the item has no "name" key, the display name falls back to room_name.
                entry.name = item.optString("name", entry.roomName);
                // The index is read before the add, so it is this entry's position in roomItems;
                // RoomUnit stores these positions, not the entries.
                int index = activity.roomItems.size();
                activity.roomItems.add(entry);
                // Names are trimmed before grouping, so " A " and "A" fall into one building; a
                // blank name goes under the unknown-building label, and units follow the same
                // rule.
                String building = entry.buildingName.trim().isEmpty()
                        ? activity.getString(R.string.add_house_unknown_building) : entry.buildingName.trim();
                String unit = entry.unitName.trim().isEmpty()
                        ? activity.getString(R.string.add_house_unknown_unit) : entry.unitName.trim();
                NameList group = null;
                // A linear search by title keeps the groups in the order their buildings first
                // appear in the response.
                for (Object g : activity.buildingGroups) {
                    if (((NameList) g).title.equals(building)) { group = (NameList) g; break; }
                }
                if (group == null) {
                    group = new NameList();
                    group.title = building;
                    activity.buildingGroups.add(group);
                }
                RoomUnit roomUnit = null;
                for (Object u : group.items) {
                    if (((RoomUnit) u).name.equals(unit)) { roomUnit = (RoomUnit) u; break; }
                }
                if (roomUnit == null) {
                    roomUnit = new RoomUnit();
                    roomUnit.name = unit;
                    group.items.add(roomUnit);
                }
                // For example, rooms A/1/101, A/1/102 and B/2/201 give group A, unit 1 holding [0,
                // 1] and group B, unit 2 holding [2].
                roomUnit.roomIndexes.add(Integer.valueOf(index));
            }
        }
        showRooms();
    }

    @Override
    public final void onError(String message) {
        AddHouseActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // The lists are not cleared on this path, so showRooms enables the row only if earlier
        // rooms are still held.
        ToastUtils.show(activity, message);
        showRooms();
    }

    /** Enables the pick row when rooms were loaded, otherwise shows the empty text. */
    public final void showRooms() {
        AddHouseActivity activity = this.activity;
        boolean empty = activity.roomItems.isEmpty();
        // resetRoomChoice runs on every path before the row is enabled or disabled, so an earlier
        // choice never stays selected against a new list.
        activity.resetRoomChoice();
        activity.roomBoxLayout.setEnabled(!empty);
        activity.roomEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
