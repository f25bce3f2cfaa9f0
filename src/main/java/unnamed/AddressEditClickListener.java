/*
 * Handles the two buttons of the address edit screen, chosen by the mode byte. Mode 0 opens a
 * three-column province, city and district picker dialog. Any other mode validates the form and
 * sends it to the server. The picker shares one-element int arrays between its value listeners and
 * the confirm listener, so each scroll updates the indices that confirmation later reads.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AddressEditClickListener implements View.OnClickListener {
    public final byte mode;
    public final AddressEditActivity activity;

    public AddressEditClickListener(AddressEditActivity addressEditActivity, byte mode) {
        this.mode = mode;
        this.activity = addressEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                showRegionPicker(this.activity);
                return;
            default:
                submitAddress(this.activity);
                return;
        }
    }

    private void showRegionPicker(AddressEditActivity ui) {
        Pattern pattern = AddressEditActivity.PHONE_PATTERN;
        // Province names are the keys of the loaded region object. A failed load, or an object
        // with no keys, shows an error toast and opens no dialog.
        JSONObject regionData = LoginChecker.loadRegions(ui);
        ArrayList provinces = new ArrayList();
        if (regionData != null) {
            Iterator keys = regionData.keys();
            while (keys.hasNext()) {
                provinces.add((String) keys.next());
            }
        }
        if (provinces.isEmpty()) {
            ToastUtils.show(ui, R.string.addr_region_load_failed);
            return;
        }

        // Each column starts at the activity's current choice, or at 0 when that name is absent;
        // for example, an empty province selects the first key.
        int idx = provinces.indexOf(ui.province);
        int[] provIdx = new int[]{idx < 0 ? 0 : idx};
        ArrayList cities = LoginChecker.getCities(ui, (String) provinces.get(provIdx[0]));
        int cityIdx = cities.indexOf(ui.city);
        int[] cityIdxArr = new int[]{cityIdx < 0 ? 0 : cityIdx};
        // Districts depend on both province and city. When there are no cities, an empty city name
        // is passed.
        ArrayList districts = LoginChecker.getDistricts(ui, (String) provinces.get(provIdx[0]),
                cities.isEmpty() ? "" : (String) cities.get(cityIdxArr[0]));
        int distIdx = districts.indexOf(ui.district);
        int[] distIdxArr = new int[]{distIdx < 0 ? 0 : distIdx};

        LinearLayout root = new LinearLayout(ui);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int pad = ViewUtils2.dpToPx(ui, 16.0f);
        root.setPadding(pad, pad, pad, 0);

        NumberPicker pickerProv = new NumberPicker(ui);
        NumberPicker pickerCity = new NumberPicker(ui);
        NumberPicker pickerDist = new NumberPicker(ui);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values cannot be typed in.
        pickerProv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pickerCity.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pickerDist.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pickerProv.setWrapSelectorWheel(false);
        pickerCity.setWrapSelectorWheel(false);
        pickerDist.setWrapSelectorWheel(false);

        // Zero width with weight 1 splits the row into three equal columns. The city and district
        // pickers get copies, so no params object is shared.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        pickerProv.setLayoutParams(params);
        pickerCity.setLayoutParams(new LinearLayout.LayoutParams(params));
        pickerDist.setLayoutParams(new LinearLayout.LayoutParams(params));

        root.addView(pickerProv);
        root.addView(pickerCity);
        root.addView(pickerDist);

        CosUploadTask listener = new CosUploadTask(ui, provinces, provIdx, cityIdxArr, pickerCity, distIdxArr, pickerDist);
        // The range is set so it matches the displayed names one for one: value n shows
        // provinces[n].
        pickerProv.setMaxValue(provinces.size() - 1);
        pickerProv.setDisplayedValues((String[]) provinces.toArray(new String[0]));
        pickerProv.setValue(provIdx[0]);
        pickerProv.setOnValueChangedListener(new ChainedValueListener(provIdx, cityIdxArr, listener, (byte) 0));

        pickerCity.setMaxValue(Math.max(0, cities.size() - 1));
        pickerCity.setDisplayedValues(cities.isEmpty() ? new String[]{""} : (String[]) cities.toArray(new String[0]));
        pickerCity.setValue(cityIdxArr[0]);
        pickerCity.setOnValueChangedListener(new CityValueListener(ui, cityIdxArr, provinces, provIdx, cities, distIdxArr, pickerDist));

        pickerDist.setMaxValue(Math.max(0, districts.size() - 1));
        pickerDist.setDisplayedValues(districts.isEmpty() ? new String[]{""} : (String[]) districts.toArray(new String[0]));
        pickerDist.setValue(distIdxArr[0]);
        pickerDist.setOnValueChangedListener(new SingleValueListener(distIdxArr, (byte) 0));

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(ui);
        dialog.setTitle(R.string.addr_label_region);
        dialog.setView(root);
        // The confirm listener gets the same index holders, so it sees the last scrolled
        // positions.
        dialog.setPositiveButton(R.string.mine_confirm, new RegionPickerListener(ui, provinces, provIdx, cityIdxArr, distIdxArr, (byte) 0));
        dialog.setNegativeButton(R.string.mine_cancel, null);
        dialog.show();
    }

    /**
     * Checks run in the order name, phone pattern, region, detail. The first failure shows its
     * toast and returns before any request is built.
     */
    private void submitAddress(AddressEditActivity ui) {
        Pattern pattern = AddressEditActivity.PHONE_PATTERN;
        String name = ViewUtils.getTrimmedText(ui.nameEdit);
        if (name.isEmpty()) {
            ToastUtils.show(ui, R.string.addr_required_name);
            return;
        }
        String phone = ViewUtils.getTrimmedText(ui.phoneEdit);
        if (!AddressEditActivity.PHONE_PATTERN.matcher(phone).matches()) {
            ToastUtils.show(ui, R.string.cp_invalid_phone);
            return;
        }
        if (ui.province.isEmpty()) {
            ToastUtils.show(ui, R.string.addr_required_region);
            return;
        }
        String detail = ViewUtils.getTrimmedText(ui.detailEdit);
        if (detail.isEmpty()) {
            ToastUtils.show(ui, R.string.addr_required_detail);
            return;
        }

        // The map keeps insertion order. isDefault is sent as "1" or "0" from the switch.
        LinkedHashMap params = HttpApi.mapOf("name", name, "phone", phone,
                "province", ui.province, "city", ui.city, "district", ui.district,
                "addressDetail", detail, "isDefault", ui.defaultSwitch.isChecked() ? "1" : "0");
        String url = "/api/address/save";
        // A positive id means an existing address is being edited: the update endpoint is used and
        // id is added. An id of 0 or below saves a new address.
        if (ui.addressId > 0) {
            url = "/api/address/update";
            params.put("id", String.valueOf(ui.addressId));
        }

        // The save button is disabled and relabelled before the request is sent, so further taps
        // cannot resend it.
        ui.saveButton.setEnabled(false);
        ui.saveButton.setText(R.string.addr_saving);
        HttpApi.submitParams(url, params, new AddressEditCallback(ui, (byte) 1));
    }
}
