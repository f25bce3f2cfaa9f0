/*
 * Region chosen in the merchant bank-card dialog: keeps the province and city names, their region
 * ids and the joined label in the dialog's one-element holders, and shows the label.
 */
package unnamed;

import android.widget.TextView;

import com.normenex.huibujia.MerchantWithdrawActivity;

public final class WithdrawCallback implements RegionCallback {
    public final MerchantWithdrawActivity activity;
    public final String[] provinceNames;
    public final String[] cityNames;
    public final String[] provinceIds;
    public final String[] areaIds;
    public final String[] regionLabels;
    public final TextView display;

    public WithdrawCallback(MerchantWithdrawActivity activity, String[] provinceNames, String[] cityNames,
                            String[] provinceIds, String[] areaIds, String[] regionLabels, TextView display) {
        this.activity = activity;
        this.provinceNames = provinceNames;
        this.cityNames = cityNames;
        this.provinceIds = provinceIds;
        this.areaIds = areaIds;
        this.regionLabels = regionLabels;
        this.display = display;
    }

    @Override
    public final void onRegionSelected(String province, String city, String district) {
        provinceNames[0] = province;
        cityNames[0] = city;
        provinceIds[0] = AppUtils.lookupProvince(activity, province);
        areaIds[0] = AppUtils.lookupRegion(activity, province, city, district);
        regionLabels[0] = MerchantWithdrawActivity.joinNonEmpty(province, city);
        display.setText(regionLabels[0]);
    }
}
