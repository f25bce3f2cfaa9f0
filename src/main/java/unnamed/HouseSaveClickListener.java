/*
 * Copies the trimmed text of the house form's seven inputs into the shared form object on each
 * click, checks that building and room are filled, then posts the house to the property save
 * endpoint. The form object also supplies values that no input here sets: resident name, contact
 * phone, the editing flag, house id, resident user id and area. The reply goes to a TaggedHandler
 * built with the fragment, the same form and tag 21.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.LinkedHashMap;

public final class HouseSaveClickListener implements View.OnClickListener {
    public final PropertyHouseFragment fragment;
    public final CompoundDrawableHelper form;
    public final AppEditText buildingInput;
    public final AppEditText unitInput;
    public final AppEditText roomInput;
    public final AppEditText feeInput;
    public final AppEditText heatInput;
    public final AppEditText houseTypeInput;
    public final AppEditText remarkInput;

    public HouseSaveClickListener(PropertyHouseFragment fragment, CompoundDrawableHelper form, AppEditText buildingInput, AppEditText unitInput, AppEditText roomInput, AppEditText feeInput, AppEditText heatInput, AppEditText houseTypeInput, AppEditText remarkInput) {
        this.fragment = fragment;
        this.form = form;
        this.buildingInput = buildingInput;
        this.unitInput = unitInput;
        this.roomInput = roomInput;
        this.feeInput = feeInput;
        this.heatInput = heatInput;
        this.houseTypeInput = houseTypeInput;
        this.remarkInput = remarkInput;
    }

    @Override
    public final void onClick(View view) {
        CompoundDrawableHelper compoundDrawableHelper = this.form;
        // The form fields are overwritten on every click, so a save rejected below still leaves
        // the latest typed values in the form.
        compoundDrawableHelper.buildingName = ViewUtils.getTrimmedText(this.buildingInput);
        compoundDrawableHelper.unitName = ViewUtils.getTrimmedText(this.unitInput);
        compoundDrawableHelper.roomSuffix = ViewUtils.getTrimmedText(this.roomInput);
        compoundDrawableHelper.feeAmount = ViewUtils.getTrimmedText(this.feeInput);
        compoundDrawableHelper.heatAmount = ViewUtils.getTrimmedText(this.heatInput);
        compoundDrawableHelper.houseType = ViewUtils.getTrimmedText(this.houseTypeInput);
        compoundDrawableHelper.remark = ViewUtils.getTrimmedText(this.remarkInput);
        PropertyHouseFragment propertyHouseFragment = this.fragment;
        // Building and room are the only required fields and are checked after trimming, so
        // whitespace-only input also fails; the toast shows and neither the loading indicator nor
        // the request starts.
        if (compoundDrawableHelper.buildingName.isEmpty() || compoundDrawableHelper.roomSuffix.isEmpty()) {
            ToastUtils.show(propertyHouseFragment.requireContext(), R.string.prop_form_required);
            return;
        }
        // The loading message follows the editing flag: saving for an existing house, submitting
        // for a new one.
        propertyHouseFragment.showLoading(compoundDrawableHelper.editMode ? R.string.prop_saving : R.string.prop_submitting);
        // community_id falls back to 0 when the selected community has no id, and an empty unit is
        // replaced by the default unit string resource, so unit_name is never sent empty.
        LinkedHashMap mapOf = HttpApi.mapOf("community_id", String.valueOf(propertyHouseFragment.selectedCommunity.optInt("id", 0)), "building_name", compoundDrawableHelper.buildingName, "unit_name", compoundDrawableHelper.unitName.isEmpty() ? propertyHouseFragment.getString(R.string.prop_form_unit_default) : compoundDrawableHelper.unitName, "room_suffix", compoundDrawableHelper.roomSuffix, "fee_amount", compoundDrawableHelper.feeAmount, "heat_amount", compoundDrawableHelper.heatAmount, "house_type", compoundDrawableHelper.houseType, "resident_name", compoundDrawableHelper.residentName, "contact_phone", compoundDrawableHelper.contactPhone, "remark", compoundDrawableHelper.remark);
        // id, resident_user_id and area are added only when editing a house with a positive id;
        // for example, editing with houseId 0 posts the same fields as a new house.
        if (compoundDrawableHelper.editMode && compoundDrawableHelper.houseId > 0) {
            mapOf.put("id", String.valueOf(compoundDrawableHelper.houseId));
            mapOf.put("resident_user_id", String.valueOf(compoundDrawableHelper.residentUserId));
            mapOf.put("area", compoundDrawableHelper.area);
        }
        HttpApi.submitParams("/api/property/save-house", mapOf, new TaggedHandler(propertyHouseFragment, compoundDrawableHelper, (byte) 21));
    }
}
