/*
 * Confirm button of the region picker dialog: reads the province, city and district named by the
 * shared selection indexes (an empty name where a list is empty) and hands them to the
 * RegionCallback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

// Delivers the picked region to the caller of showRegionPicker
public final class RegionConfirmListener implements DialogInterface.OnClickListener {
    public final ArrayList provinces;
    public final int[] provinceIndex;
    public final Context context;
    public final int[] cityIndex;
    public final int[] districtIndex;
    public final RegionCallback callback;

    public RegionConfirmListener(ArrayList provinces, int[] provinceIndex, Context context, int[] cityIndex,
                                 int[] districtIndex, RegionCallback callback) {
        this.provinces = provinces;
        this.provinceIndex = provinceIndex;
        this.context = context;
        this.cityIndex = cityIndex;
        this.districtIndex = districtIndex;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String province = (String) provinces.get(provinceIndex[0]);
        ArrayList<String> cities = LoginChecker.getCities(context, province);
        String city = pick(cities, cityIndex[0]);
        String district = pick(LoginChecker.getDistricts(context, province, city), districtIndex[0]);
        if (callback != null) {
            callback.onRegionSelected(province, city, district);
        }
    }

    private static String pick(ArrayList<String> list, int index) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return list.get(Math.max(0, Math.min(index, list.size() - 1)));
    }
}
