/*
 * City column of the address region picker: stores the picked city index and reloads the district
 * column for the current province and that city, starting again at its first district.
 */
package unnamed;

import android.widget.NumberPicker;

import com.normenex.huibujia.AddressEditActivity;

import java.util.ArrayList;

public final class CityValueListener implements NumberPicker.OnValueChangeListener {
    public final AddressEditActivity activity;
    public final int[] cityIndex;
    public final ArrayList provinces;
    public final int[] provinceIndex;
    /** Cities of the province shown when the picker opened; reread when the province changed. */
    public final ArrayList cities;
    public final int[] districtIndex;
    public final NumberPicker districtPicker;

    public CityValueListener(AddressEditActivity activity, int[] cityIndex, ArrayList provinces, int[] provinceIndex,
                             ArrayList cities, int[] districtIndex, NumberPicker districtPicker) {
        this.activity = activity;
        this.cityIndex = cityIndex;
        this.provinces = provinces;
        this.provinceIndex = provinceIndex;
        this.cities = cities;
        this.districtIndex = districtIndex;
        this.districtPicker = districtPicker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        cityIndex[0] = newVal;
        String province = (String) provinces.get(provinceIndex[0]);
        ArrayList<String> current = LoginChecker.getCities(activity, province);
        String city = current.isEmpty() ? "" : current.get(Math.min(newVal, current.size() - 1));
        ArrayList<String> districts = LoginChecker.getDistricts(activity, province, city);
        districtIndex[0] = 0;
        // The displayed values are cleared first so a shorter list never meets a larger range.
        districtPicker.setDisplayedValues(null);
        districtPicker.setMaxValue(Math.max(0, districts.size() - 1));
        districtPicker.setDisplayedValues(districts.isEmpty() ? null : districts.toArray(new String[0]));
        districtPicker.setValue(0);
    }
}
