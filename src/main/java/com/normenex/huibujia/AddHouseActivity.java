/*
 * Runs a two-step flow for adding a house under a utility category taken from the launching
 * intent. Step one picks a community; step two picks a room or takes a typed building, unit and
 * room number. onCreate wires the views and tagged click listeners, draws step one, then requests
 * the community list. The callbacks and listeners share state through the public fields (mode,
 * selectedCommunityId, roomItems, buildingGroups, stepIndex), and the helpers turn that state into
 * chip checks and picker labels. finishWithResult returns the chosen room to the caller as an OK
 * result.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionRunnable2;
import unnamed.AddHouseClickListener;
import unnamed.HttpApi;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.CommunityListCallback;
import unnamed.ViewUtils2;
import unnamed.FeeType;
import unnamed.NameList;
import unnamed.RecordEntry;
import unnamed.RoomEntry;
import unnamed.RoomUnit;

public class AddHouseActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "category" extra, or by "water" when that extra is missing or
     * empty; it is sent back as a top-level extra of the result.
     */
    public String category = "water";
    /**
     * True only for "property" and "heating"; only then are the amount and property-phone rows
     * made visible.
     */
    public boolean isFeeMode;

    public LinearLayout step1Layout, step2Layout;
    public LinearLayout signedRoomLayout, houseFormLayout;
    public LinearLayout unsignedLayout, roomBoxLayout;
    public LinearLayout amountLayout, phoneLayout;

    public LinearLayout signedChipGroup;
    public TextView signedEmptyText;
    public TextView unsignedText, manualLinkText;
    public TextView nextButton, selectedCommunityText, reselectText;
    public TextView roomLabelText, roomEmptyText, submitButton;
    public TextView step1NumText, step1LabelText, step2NumText, step2LabelText;
    public TextView buildingLabelText, roomNoLabelText;
    public View stepLineView;
    public ScrollView contentScroll;

    public EditText manualNameEdit, buildingEdit, unitEdit, roomNoEdit;
    public EditText amountEdit, propertyPhoneEdit;

    /**
     * Only the value "signed" is ever tested. It shows the room picker in step two and lets chips
     * be checked; any other value, including the initial empty string, shows the typed house form.
     */
    public String mode = "";
    /**
     * Both lists hold RecordEntry items built by parseCommunities; chip position i in
     * signedChipGroup is matched to signedCommunities index i.
     */
    public final ArrayList signedCommunities = new ArrayList();
    public final ArrayList unsignedCommunities = new ArrayList();
    /**
     * Compared against RecordEntry.timestamp, which parseCommunities fills from the community
     * "id".
     */
    public long selectedCommunityId;
    /**
     * RoomEntry items; the RoomUnit entries in buildingGroups refer to them by position.
     */
    public final ArrayList roomItems = new ArrayList();
    /**
     * NameList groups whose items are RoomUnit, indexed by buildBuildingNames and buildRoomNames.
     */
    public final ArrayList buildingGroups = new ArrayList();
    public String selectedRoomKey = "";
    public String selectedUnitKey = "";
    /**
     * -1 means no room is chosen; resetRoomChoice restores it together with the placeholder label.
     */
    public int selectedRoomIndex = -1;
    /**
     * 1 shows step one; any other value shows step two in refreshStepUi.
     */
    public byte stepIndex = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView when the login check fails, so no view field is assigned
        // in that case.
        if (!AppUtils.ensureLoggedIn(this)) return;
        String cat = getIntent().getStringExtra("category");
        this.category = (cat != null && !cat.isEmpty()) ? cat : "water";
        this.isFeeMode = "property".equals(this.category) || "heating".equals(this.category);
        setContentView(R.layout.activity_add_house);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.add_house_title);
        contentScroll = findViewById(R.id.svContent);

        step1Layout = findViewById(R.id.llStep1);
        step2Layout = findViewById(R.id.llStep2);
        signedRoomLayout = findViewById(R.id.llSignedRoom);
        houseFormLayout = findViewById(R.id.llHouseForm);
        unsignedLayout = findViewById(R.id.llUnsigned);
        roomBoxLayout = findViewById(R.id.llRoomBox);
        amountLayout = findViewById(R.id.llAmount);
        phoneLayout = findViewById(R.id.llPhone);

        signedChipGroup = findViewById(R.id.cgSigned);
        signedEmptyText = findViewById(R.id.tvSignedEmpty);
        unsignedText = findViewById(R.id.tvUnsigned);
        manualLinkText = findViewById(R.id.tvManualLink);
        nextButton = findViewById(R.id.btnNext);
        selectedCommunityText = findViewById(R.id.tvSelectedCommunity);
        reselectText = findViewById(R.id.tvReselect);
        roomLabelText = findViewById(R.id.tvRoomLabel);
        roomEmptyText = findViewById(R.id.tvRoomEmpty);
        submitButton = findViewById(R.id.btnSubmit);

        step1NumText = findViewById(R.id.tvStep1Num);
        step1LabelText = findViewById(R.id.tvStep1Label);
        step2NumText = findViewById(R.id.tvStep2Num);
        step2LabelText = findViewById(R.id.tvStep2Label);
        buildingLabelText = findViewById(R.id.tvBuildingLabel);
        roomNoLabelText = findViewById(R.id.tvRoomNoLabel);
        stepLineView = findViewById(R.id.vStepLine);

        manualNameEdit = findViewById(R.id.etManualName);
        buildingEdit = findViewById(R.id.etBuilding);
        unitEdit = findViewById(R.id.etUnit);
        roomNoEdit = findViewById(R.id.etRoomNo);
        amountEdit = findViewById(R.id.etAmount);
        propertyPhoneEdit = findViewById(R.id.etPropertyPhone);

        // Each label is "* " plus the text, with only index 0 (the asterisk) coloured to mark a
        // required field.
        if (isFeeMode) {
            String feeTitle = getString(FeeType.fromKey(category).titleRes);
            String asterisk = "* ";
            String label = getString(R.string.add_house_amount_label, feeTitle);
            android.text.SpannableStringBuilder ssb = new android.text.SpannableStringBuilder(asterisk + label);
            ssb.setSpan(new android.text.style.ForegroundColorSpan(0xFFE34D59), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.tvAmountLabel)).setText(ssb);

            String hint = getString(R.string.add_house_amount_hint, feeTitle);
            amountEdit.setHint(hint);
            amountLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }

        {
            String buildLabel = getString(R.string.add_house_building);
            android.text.SpannableStringBuilder ssb2 = new android.text.SpannableStringBuilder("* " + buildLabel);
            ssb2.setSpan(new android.text.style.ForegroundColorSpan(0xFFE34D59), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            buildingLabelText.setText(ssb2);

            String roomNoLabel = getString(R.string.add_house_room);
            android.text.SpannableStringBuilder ssb3 = new android.text.SpannableStringBuilder("* " + roomNoLabel);
            ssb3.setSpan(new android.text.style.ForegroundColorSpan(0xFFE34D59), 0, 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            roomNoLabelText.setText(ssb3);
        }

        // The byte tag tells the shared listener which action to run: 0 to 5 are the unsigned row,
        // manual link, next, reselect, room box and submit.
        unsignedLayout.setOnClickListener(new AddHouseClickListener(this, (byte) 0));
        manualLinkText.setOnClickListener(new AddHouseClickListener(this, (byte) 1));
        nextButton.setOnClickListener(new AddHouseClickListener(this, (byte) 2));
        reselectText.setOnClickListener(new AddHouseClickListener(this, (byte) 3));
        roomBoxLayout.setOnClickListener(new AddHouseClickListener(this, (byte) 4));
        submitButton.setOnClickListener(new AddHouseClickListener(this, (byte) 5));

        // Runs before the request, so step one is already showing while the community list loads.
        refreshStepUi();

        java.util.HashMap params = null;
        // With null params, no form fields are sent; the reply goes to CommunityListCallback with
        // tag 0.
        HttpApi.submitForm("/api/community/list", params, new CommunityListCallback(this, (byte) 0));
    }

    /**
     * Only appends to out and never clears it, so a second call adds duplicates. A null array adds
     * nothing, and non-object entries are skipped. A missing field becomes 0 or "", so
     * {"id":7,"name":"A"} gives timestamp 7, key "A" and value "".
     */
    public static void parseCommunities(JSONArray arr, ArrayList out) {
        if (arr == null) return;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            if (obj == null) continue;
            RecordEntry item = new RecordEntry();
            item.timestamp = obj.optLong("id", 0L);
            item.key = obj.optString("name", "");
            item.value = obj.optString("property_phone", "");
            out.add(item);
        }
    }

    /**
     * Displayed values are cleared before min and max change, so a previous array never has to fit
     * the new range. An empty array leaves a bare 0..0 wheel. The index is clamped: with 5 values,
     * 9 becomes 4 and -2 becomes 0.
     */
    public static void setupPicker(NumberPicker picker, String[] values, int selectedIndex) {
        if (values.length == 0) {
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(0);
            return;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selectedIndex, values.length - 1)));
    }

    /**
     * Every indicator and panel is derived from stepIndex and mode alone, so callers change those
     * fields first and then call this. The scroll view then posts ActionRunnable2 tag 1 so it runs
     * after the new layout.
     */
    public final void refreshStepUi() {
        boolean first = (stepIndex == 1);
        step1NumText.setBackgroundResource(first ? R.drawable.bg_step_circle_on : R.drawable.bg_step_circle_off);
        step1LabelText.setTextColor(first ? 0xFF169DFF : 0xFF999999);
        step2NumText.setBackgroundResource(first ? R.drawable.bg_step_circle_off : R.drawable.bg_step_circle_on);
        step2LabelText.setTextColor(first ? 0xFF999999 : 0xFF169DFF);
        stepLineView.setBackgroundColor(first ? 0xFFE0E0E0 : 0xFF169DFF);
        step1Layout.setVisibility(first ? View.VISIBLE : View.GONE);
        step2Layout.setVisibility(first ? View.GONE : View.VISIBLE);
        boolean isSigned = "signed".equals(mode);
        signedRoomLayout.setVisibility(isSigned ? View.VISIBLE : View.GONE);
        houseFormLayout.setVisibility(isSigned ? View.GONE : View.VISIBLE);
        contentScroll.post(new ActionRunnable2(this, (byte) 1));
    }

    /**
     * Clears only the room choice and its label; the community and building state stay as they
     * are.
     */
    public final void resetRoomChoice() {
        selectedRoomIndex = -1;
        roomLabelText.setText(R.string.add_house_room_pick);
        roomLabelText.setTextColor(0xFF999999);
    }

    /**
     * Null strings become "", so the caller always reads non-null extras. Category goes in as a
     * direct extra; the room fields travel in a Bundle merged into the same intent before the
     * activity finishes.
     */
    public final void finishWithResult(long roomId, long communityId, String communityName,
                                  String buildingName, String unitName, String roomName,
                                  int isSigned, String propertyPhone) {
        if (communityName == null) communityName = "";
        if (buildingName == null) buildingName = "";
        if (unitName == null) unitName = "";
        if (roomName == null) roomName = "";
        if (propertyPhone == null) propertyPhone = "";
        Intent data = new Intent();
        data.putExtra("category", category);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putLong("community_id", communityId);
        bundle.putString("community_name", communityName);
        bundle.putString("building_name", buildingName);
        bundle.putString("unit_name", unitName);
        bundle.putString("room_name", roomName);
        bundle.putInt("is_signed", isSigned);
        bundle.putString("property_phone", propertyPhone);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Hides the typed-name field and empties it, and puts the link text back to its manual-entry
     * wording.
     */
    public final void resetManualInput() {
        manualNameEdit.setVisibility(View.GONE);
        manualNameEdit.setText("");
        manualLinkText.setText(R.string.add_house_manual_link);
    }

    /**
     * Returns the display names of the RoomUnit items in one building group, each passed through
     * BundleUtil.toDisplayName. An index out of range gives an empty array, which setupPicker
     * shows as an empty wheel.
     */
    public final String[] buildBuildingNames(int buildingIndex) {
        if (buildingIndex < 0 || buildingIndex >= buildingGroups.size()) return new String[0];
        NameList group = (NameList) buildingGroups.get(buildingIndex);
        String[] names = new String[group.items.size()];
        for (int i = 0; i < group.items.size(); i++) {
            names[i] = BundleUtil.toDisplayName(((RoomUnit) group.items.get(i)).name);
        }
        return names;
    }

    /**
     * Two-level lookup; an invalid building or unit index gives an empty array. Null room names
     * become "" and the others are trimmed. For example, roomIndexes [3,5] yield the names of
     * roomItems 3 and 5 in that order.
     */
    public final String[] buildRoomNames(int buildingIndex, int unitIndex) {
        if (buildingIndex < 0 || buildingIndex >= buildingGroups.size()) return new String[0];
        NameList group = (NameList) buildingGroups.get(buildingIndex);
        if (unitIndex < 0 || unitIndex >= group.items.size()) return new String[0];
        RoomUnit unit = (RoomUnit) group.items.get(unitIndex);
        String[] names = new String[unit.roomIndexes.size()];
        // roomIndexes point into roomItems
        for (int i = 0; i < unit.roomIndexes.size(); i++) {
            RoomEntry roomEntry = (RoomEntry) roomItems.get(((Integer) unit.roomIndexes.get(i)).intValue());
            names[i] = roomEntry.name == null ? "" : roomEntry.name.trim();
        }
        return names;
    }

    /**
     * Index i counts every child of the group, and it is matched to signedCommunities index i. A
     * chip is checked only in signed mode when that entry's timestamp equals selectedCommunityId.
     * Chips past the end of the list, or any chip outside signed mode, are unchecked.
     */
    public final void syncSignedChecks() {
        for (int i = 0; i < signedChipGroup.getChildCount(); i++) {
            View child = signedChipGroup.getChildAt(i);
            if (child instanceof android.widget.CompoundButton) {
                android.widget.CompoundButton chip = (android.widget.CompoundButton) child;
                boolean checked;
                if (!"signed".equals(mode)) { checked = false; }
                else if (i < signedCommunities.size()) {
                    checked = ((RecordEntry) signedCommunities.get(i)).timestamp == selectedCommunityId;
                } else { checked = false; }
                chip.setChecked(checked);
            }
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
