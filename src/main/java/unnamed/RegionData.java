/*
 * The cities of a province and the districts of a city, from the region table (see LoginChecker).
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class RegionData {

    private RegionData() {
    }

    public static ArrayList<String> getCities(Context context, String province) {
        return LoginChecker.getCities(context, province);
    }

    public static ArrayList<String> getDistricts(Context context, String province, String city) {
        return LoginChecker.getDistricts(context, province, city);
    }
}
