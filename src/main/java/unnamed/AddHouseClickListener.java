/*
 * Handles every click on the add-house screen. The byte type, fixed when the listener is built,
 * picks one of six actions, and all of them read and write fields on the single AddHouseActivity.
 * Type 0 lists the unsigned communities, 1 toggles manual name entry, 2 checks the community and
 * moves to step 2, 3 goes back to step 1 and clears the choice, 4 opens a building/unit/room wheel
 * picker, and any other value submits. The mode string ("signed", "unsigned", "manual" or empty)
 * decides which checks and which request apply, so it must be set before type 2 or the submit
 * runs.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Each control gets its own instance, and its type never changes after construction, so one class
 * serves several buttons.
 */
public final class AddHouseClickListener implements View.OnClickListener {
    public final byte type;
    public final AddHouseActivity activity;

    public AddHouseClickListener(AddHouseActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddHouseActivity addHouseActivity = this.activity;
        switch (this.type) {
            case 0: {
                ArrayList communities = addHouseActivity.unsignedCommunities;
                // With no unsigned communities loaded, the click does nothing and shows no
                // message.
                if (communities.isEmpty()) {
                    return;
                }
                // Names are copied in list order, so the index the dialog passes to
                // DialogClickListener2 (type 0) points at the same entry in unsignedCommunities.
                String[] names = new String[communities.size()];
                for (int index = 0; index < communities.size(); index++) {
                    names[index] = ((RecordEntry) communities.get(index)).key;
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(addHouseActivity);
                builder.setTitle(R.string.add_house_unsigned_title);
                builder.setItems(names, new DialogClickListener2(addHouseActivity, (byte) 0));
                builder.show();
                return;
            }
            case 1: {
                // Works as a toggle. A second click while already in manual mode leaves it: the
                // name field, ids and keys are cleared and the mode goes back to empty.
                if ("manual".equals(addHouseActivity.mode)) {
                    addHouseActivity.mode = "";
                    addHouseActivity.selectedCommunityId = 0L;
                    addHouseActivity.selectedRoomKey = "";
                    addHouseActivity.selectedUnitKey = "";
                    addHouseActivity.manualNameEdit.setText("");
                    addHouseActivity.resetManualInput();
                    addHouseActivity.resetRoomChoice();
                    return;
                }
                // Entering manual mode drops any signed or unsigned choice, and the id is zeroed
                // before syncSignedChecks runs, so two community sources are never held at once.
                addHouseActivity.mode = "manual";
                addHouseActivity.selectedCommunityId = 0L;
                addHouseActivity.selectedRoomKey = "";
                addHouseActivity.selectedUnitKey = "";
                addHouseActivity.resetRoomChoice();
                addHouseActivity.syncSignedChecks();
                addHouseActivity.unsignedText.setText(R.string.add_house_unsigned_pick);
                addHouseActivity.unsignedText.setTextColor(-6710887);
                // The manual name field is shown and focused, and the link switches to its back
                // label; clicking it again goes through the branch above.
                addHouseActivity.manualNameEdit.setVisibility(View.VISIBLE);
                addHouseActivity.manualNameEdit.requestFocus();
                addHouseActivity.manualLinkText.setText(R.string.add_house_manual_back);
                return;
            }
            case 2: {
                // Signed and unsigned modes both need a positive community id. An empty or unknown
                // mode fails with the same message, and manual mode needs a non-empty name.
                if ("signed".equals(addHouseActivity.mode)) {
                    if (addHouseActivity.selectedCommunityId <= 0) {
                        ToastUtils.show(addHouseActivity, R.string.add_house_need_community);
                        return;
                    }
                } else if ("unsigned".equals(addHouseActivity.mode)) {
                    if (addHouseActivity.selectedCommunityId <= 0) {
                        ToastUtils.show(addHouseActivity, R.string.add_house_need_community);
                        return;
                    }
                } else if (!"manual".equals(addHouseActivity.mode)) {
                    ToastUtils.show(addHouseActivity, R.string.add_house_need_community);
                    return;
                } else {
                    String manualName = ViewUtils.getTrimmedText(addHouseActivity.manualNameEdit);
                    if (manualName.isEmpty()) {
                        ToastUtils.show(addHouseActivity, R.string.add_house_need_community);
                        return;
                    }
                    // In manual mode the typed name is stored in selectedRoomKey, which is what
                    // the step 2 header shows below.
                    addHouseActivity.selectedRoomKey = manualName;
                }
                // The step only changes after validation passes, so a failed check leaves the
                // screen on step 1.
                addHouseActivity.stepIndex = 2;
                addHouseActivity.refreshStepUi();
                if ("signed".equals(addHouseActivity.mode)) {
                    addHouseActivity.selectedCommunityText.setText(addHouseActivity.selectedRoomKey);
                    long communityId = addHouseActivity.selectedCommunityId;
                    // Old rooms and groups are cleared and selectedRoomIndex is set to -1 before
                    // the request. While the load is in flight, the picker (type 4) returns early
                    // and submit reports that no room is chosen, and the row is disabled here.
                    addHouseActivity.roomItems.clear();
                    addHouseActivity.buildingGroups.clear();
                    addHouseActivity.selectedRoomIndex = -1;
                    addHouseActivity.roomLabelText.setText(R.string.add_house_room_loading);
                    addHouseActivity.roomLabelText.setTextColor(-6710887);
                    addHouseActivity.roomEmptyText.setVisibility(View.GONE);
                    addHouseActivity.roomBoxLayout.setEnabled(false);
                    LinkedHashMap params = new LinkedHashMap();
                    // The id is sent as a decimal string, e.g. 42L becomes "42".
                    params.put("community_id", String.valueOf(communityId));
                    HttpApi.submitForm("/api/community/rooms", params, new AddHouseRequestCallback(addHouseActivity, (byte) 1));
                } else {
                    // Unsigned and manual modes skip the room list and only clear any room choice;
                    // submit then reads building, unit and room from the edit fields.
                    addHouseActivity.selectedCommunityText.setText(addHouseActivity.selectedRoomKey);
                    addHouseActivity.resetRoomChoice();
                }
                return;
            }
            case 3: {
                // Going back resets everything step 2 relied on, so reaching step 2 again must
                // pass the type 2 checks anew.
                addHouseActivity.stepIndex = 1;
                addHouseActivity.refreshStepUi();
                addHouseActivity.mode = "";
                addHouseActivity.selectedCommunityId = 0L;
                addHouseActivity.selectedRoomKey = "";
                addHouseActivity.selectedUnitKey = "";
                addHouseActivity.resetManualInput();
                addHouseActivity.resetRoomChoice();
                addHouseActivity.unsignedText.setText(R.string.add_house_unsigned_pick);
                addHouseActivity.unsignedText.setTextColor(-6710887);
                addHouseActivity.syncSignedChecks();
                return;
            }
            case 4: {
                ArrayList buildingGroups = addHouseActivity.buildingGroups;
                ArrayList roomItems = addHouseActivity.roomItems;
                // Type 2 clears both lists before requesting rooms; if either is empty, the picker
                // is not opened.
                if (roomItems.isEmpty() || buildingGroups.isEmpty()) {
                    return;
                }
                NumberPicker[] pickers = new NumberPicker[3];
                View pickerView = LayoutInflater.from(addHouseActivity).inflate(R.layout.dialog_room_picker, null);
                NumberPicker buildingPicker = (NumberPicker) pickerView.findViewById(R.id.npBuilding);
                pickers[0] = buildingPicker;
                NumberPicker unitPicker = (NumberPicker) pickerView.findViewById(R.id.npUnit);
                pickers[1] = unitPicker;
                NumberPicker roomPicker = (NumberPicker) pickerView.findViewById(R.id.npRoom);
                pickers[2] = roomPicker;
                // All three wheels get the same focusability setting and have wrapping turned off,
                // so scrolling stops at the first and last entries.
                for (int index = 0; index < 3; index++) {
                    NumberPicker picker = pickers[index];
                    picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    picker.setWrapSelectorWheel(false);
                }
                // The wheels start on their first entries and are moved only when the stored room
                // index is in range.
                int buildingIndex = 0;
                int unitIndex = 0;
                int roomIndex = 0;
                int selectedIndex = addHouseActivity.selectedRoomIndex;
                // Preselect the wheels on the currently chosen room
                if (selectedIndex >= 0 && selectedIndex < roomItems.size()) {
                    RoomEntry roomEntry = (RoomEntry) roomItems.get(addHouseActivity.selectedRoomIndex);
                    String building = roomEntry.buildingName;
                    // Null or blank names become the localized unknown label and other names are
                    // trimmed, so the search below compares normalized text with the group titles.
                    if (building == null || building.trim().isEmpty()) {
                        building = addHouseActivity.getString(R.string.add_house_unknown_building);
                    } else {
                        building = roomEntry.buildingName.trim();
                    }
                    String unit = roomEntry.unitName;
                    if (unit == null || unit.trim().isEmpty()) {
                        unit = addHouseActivity.getString(R.string.add_house_unknown_unit);
                    } else {
                        unit = roomEntry.unitName.trim();
                    }
                    // The first matching title wins. With no match buildingIndex stays 0, and the
                    // unit and room searches then run inside the first building.
                    for (int index = 0; index < buildingGroups.size(); index++) {
                        if (((NameList) buildingGroups.get(index)).title.equals(building)) {
                            buildingIndex = index;
                            break;
                        }
                    }
                    ArrayList units = ((NameList) buildingGroups.get(buildingIndex)).items;
                    for (int index = 0; index < units.size(); index++) {
                        if (((RoomUnit) units.get(index)).name.equals(unit)) {
                            unitIndex = index;
                            break;
                        }
                    }
                    // roomIndexes holds positions in roomItems, and the wheel position is where
                    // selectedRoomIndex appears. For example, [5, 7, 9] with selectedRoomIndex 7
                    // gives roomIndex 1; no match leaves 0.
                    ArrayList roomIndexes = ((RoomUnit) units.get(unitIndex)).roomIndexes;
                    for (int index = 0; index < roomIndexes.size(); index++) {
                        if (((Integer) roomIndexes.get(index)).intValue() == addHouseActivity.selectedRoomIndex) {
                            roomIndex = index;
                            break;
                        }
                    }
                }
                int[] selection = {buildingIndex, unitIndex, roomIndex};
                String[] buildingNames = new String[buildingGroups.size()];
                for (int index = 0; index < buildingGroups.size(); index++) {
                    // LabelFormatter is applied only to the displayed names; the matching above
                    // used the raw titles.
                    buildingNames[index] = LabelFormatter.format(((NameList) buildingGroups.get(index)).title);
                }
                // Set up in this order because the unit names depend on the building index and the
                // room names on both indexes.
                AddHouseActivity.setupPicker(buildingPicker, buildingNames, selection[0]);
                AddHouseActivity.setupPicker(unitPicker, addHouseActivity.buildBuildingNames(selection[0]), selection[1]);
                AddHouseActivity.setupPicker(roomPicker, addHouseActivity.buildRoomNames(selection[0], selection[1]), selection[2]);
                Dialog dialog = new Dialog(addHouseActivity);
                dialog.setContentView(pickerView);
                Window window = dialog.getWindow();
                // getWindow can return null, in which case the dialog keeps its default window
                // settings.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // Width is 90% of the screen, e.g. 1080 px gives 972 px.
                    window.setLayout((int) (addHouseActivity.getResources().getDisplayMetrics().widthPixels * 0.9f), -2);
                    window.setGravity(Gravity.CENTER);
                }
                // Building and unit changes each get the two other wheels they work with. The room
                // wheel gets no listener because no other wheel depends on it.
                buildingPicker.setOnValueChangedListener(new AddHouseValueListener(addHouseActivity, unitPicker, roomPicker, (byte) 1));
                unitPicker.setOnValueChangedListener(new AddHouseValueListener(addHouseActivity, buildingPicker, roomPicker, (byte) 0));
                pickerView.findViewById(R.id.tvPickerCancel).setOnClickListener(new DismissClickListener(dialog, (byte) 0));
                // OK hands all three wheels and the dialog to RoomPickOkListener, which applies
                // the choice.
                pickerView.findViewById(R.id.tvPickerOk).setOnClickListener(new RoomPickOkListener(addHouseActivity, buildingPicker, unitPicker, roomPicker, dialog, (byte) 0));
                dialog.show();
                return;
            }
            default: {
                ArrayList roomItems = addHouseActivity.roomItems;
                // Signed mode picks an existing room. It needs an in-range selectedRoomIndex, then
                // finishes with that room's id and names plus flag 1, and sends no request here.
                if ("signed".equals(addHouseActivity.mode)) {
                    int selectedIndex = addHouseActivity.selectedRoomIndex;
                    if (selectedIndex >= 0 && selectedIndex < roomItems.size()) {
                        RoomEntry roomEntry = (RoomEntry) roomItems.get(addHouseActivity.selectedRoomIndex);
                        addHouseActivity.finishWithResult(roomEntry.id, addHouseActivity.selectedCommunityId, addHouseActivity.selectedRoomKey, roomEntry.buildingName, roomEntry.unitName, roomEntry.roomName, 1, addHouseActivity.selectedUnitKey);
                        return;
                    }
                    ToastUtils.show(addHouseActivity, R.string.add_house_need_room);
                    return;
                }
                // Manual mode reads the name field fresh at submit time; unsigned mode uses
                // selectedRoomKey.
                String communityName = "manual".equals(addHouseActivity.mode) ? ViewUtils.getTrimmedText(addHouseActivity.manualNameEdit) : addHouseActivity.selectedRoomKey;
                if (communityName.isEmpty()) {
                    ToastUtils.show(addHouseActivity, R.string.add_house_need_community);
                    return;
                }
                // Building and room number are required; unit and property phone may be empty.
                String buildingName = ViewUtils.getTrimmedText(addHouseActivity.buildingEdit);
                if (buildingName.isEmpty()) {
                    ToastUtils.show(addHouseActivity, R.string.add_house_need_building);
                    return;
                }
                String roomNo = ViewUtils.getTrimmedText(addHouseActivity.roomNoEdit);
                if (roomNo.isEmpty()) {
                    ToastUtils.show(addHouseActivity, R.string.add_house_need_room_no);
                    return;
                }
                String unitName = ViewUtils.getTrimmedText(addHouseActivity.unitEdit);
                String propertyPhone = ViewUtils.getTrimmedText(addHouseActivity.propertyPhoneEdit);
                double amount = 0.0d;
                // An amount is required only in fee mode. Text that does not parse leaves 0.0 and
                // fails the same check as zero or a negative value, with a message naming the fee
                // type looked up from category.
                if (addHouseActivity.isFeeMode) {
                    String amountText = ViewUtils.getTrimmedText(addHouseActivity.amountEdit);
                    try {
                        amount = Double.parseDouble(amountText);
                    } catch (NumberFormatException ignored) {
                    }
                    if (amount <= 0.0d) {
                        ToastUtils.show(addHouseActivity, addHouseActivity.getString(R.string.add_house_need_amount, addHouseActivity.getString(FeeType.fromKey(addHouseActivity.category).titleRes)));
                        return;
                    }
                }
                LinkedHashMap params = new LinkedHashMap();
                // Only unsigned mode sends its community id; manual mode sends "0".
                params.put("community_id", String.valueOf("unsigned".equals(addHouseActivity.mode) ? addHouseActivity.selectedCommunityId : 0L));
                params.put("community_name", communityName);
                params.put("building_name", buildingName);
                params.put("unit_name", unitName);
                params.put("room_suffix", roomNo);
                if (amount > 0.0d) {
                    // BigDecimal.valueOf uses the double's shortest decimal form before rounding to 2
                    // places HALF_UP, e.g. 12.5 gives "12.50". toPlainString avoids exponent form.
                    // The key is heat_amount for heating and fee_amount otherwise.
                    BigDecimal scale = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
                    params.put("heating".equals(addHouseActivity.category) ? "heat_amount" : "fee_amount", scale.toPlainString());
                }
                if (!propertyPhone.isEmpty()) {
                    params.put("property_phone", propertyPhone);
                }
                // The button is disabled before the request so a second tap cannot send a
                // duplicate save.
                addHouseActivity.submitButton.setEnabled(false);
                ToastUtils.show(addHouseActivity, R.string.add_house_saving);
                // Default unit label when none was entered
                String unitLabel = unitName;
                if (unitName.isEmpty()) {
                    unitLabel = "1单元";
                }
                // The request carries the raw, possibly empty unit_name, while AddHouseSaveCallback
                // receives the unit label with its default filled in.
                HttpApi.submitParams("/api/community/save-house", params, new AddHouseSaveCallback(addHouseActivity, communityName, buildingName, unitLabel, roomNo, propertyPhone));
                return;
            }
        }
    }
}
