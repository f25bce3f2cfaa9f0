/*
 * Refreshes one column of the three-column region picker built by ViewUtils2.showRegionPicker.
 * The city updater reloads the cities of the selected province, keeps the city index inside the
 * new list and then runs the district updater; the district updater reloads the districts of the
 * selected province and city and moves the district selection back to the first entry. The int[]
 * arguments are the one-element selection holders shared with the picker listeners.
 */
package unnamed;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

// Reloads the city or district picker from the shared selection indexes
public final class RegionColumnUpdater implements Runnable {
    public final Context context;
    public final ArrayList provinces;
    public final int[] provinceIndex;
    public final int[] cityIndex;
    // District selection; null for the city updater
    public final int[] districtIndex;
    // The picker this updater refills
    public final NumberPicker picker;
    // Run after the city column changed; null for the district updater
    public final RegionColumnUpdater next;

    // District column updater
    public RegionColumnUpdater(Context context, ArrayList provinces, int[] provinceIndex, int[] cityIndex,
                               int[] districtIndex, NumberPicker picker) {
        this.context = context;
        this.provinces = provinces;
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.districtIndex = districtIndex;
        this.picker = picker;
        this.next = null;
    }

    // City column updater, chained into the district updater
    public RegionColumnUpdater(Context context, ArrayList provinces, int[] provinceIndex, int[] cityIndex,
                               NumberPicker picker, RegionColumnUpdater next) {
        this.context = context;
        this.provinces = provinces;
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.districtIndex = null;
        this.picker = picker;
        this.next = next;
    }

    @Override
    public void run() {
        String province = (String) provinces.get(provinceIndex[0]);
        ArrayList<String> cities = LoginChecker.getCities(context, province);
        if (districtIndex == null) {
            cityIndex[0] = Math.min(cityIndex[0], Math.max(0, cities.size() - 1));
            setValues(picker, cities, cityIndex[0]);
            if (next != null) {
                next.run();
            }
            return;
        }
        ArrayList<String> districts = LoginChecker.getDistricts(context, province,
                cities.isEmpty() ? "" : cities.get(Math.min(cityIndex[0], cities.size() - 1)));
        districtIndex[0] = 0;
        setValues(picker, districts, 0);
    }

    // Displayed values are cleared first so a shorter list never exceeds the old range
    private static void setValues(NumberPicker picker, ArrayList<String> values, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.size() - 1));
        picker.setDisplayedValues(values.isEmpty() ? null : values.toArray(new String[0]));
        picker.setValue(value);
    }
}
