/*
 * Handles a choice made in a dialog in one of two ways, chosen by type. Type 0 fills the address
 * editor's province, city and district labels from the stored province list and index arrays. Any
 * other type records a pickup point for an order on the checkout screen and then opens date
 * picking. The constructor only stores references, and onClick casts each generic field to the
 * shape its branch expects, so the creator must pass matching objects for the type it picks.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对话框选择回调：
 * type=0 → AddressEditActivity 省市区选择
 * 其他    → CartCheckoutActivity 自提点选择
 */
public final class RegionPickerListener implements DialogInterface.OnClickListener {

    public final byte type;
    public final BaseActivity host;     // AddressEditActivity / CartCheckoutActivity
    public final Object data;           // 省份列表 / 自提点 JSONArray
    public final Serializable extra;    // 省份下标 / 订单号
    public final Object first;          // 城市下标 / 自提点 TextView
    public final Object second;         // 区县下标 / 日期 TextView

    public RegionPickerListener(BaseActivity host, Object data, Serializable extra, Object first, Object second, byte type) {
        this.type = type;
        this.host = host;
        this.data = data;
        this.extra = extra;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        switch (type) {
            case 0:
                AddressEditActivity activity = (AddressEditActivity) host;
                ArrayList provinces = (ArrayList) data;
                // This branch never uses the clicked position i. All three indexes come from
                // element 0 of the shared arrays, and a province index outside the list makes get
                // throw.
                int[] provinceIdx = (int[]) extra;
                int[] districtIdx = (int[]) first;
                int[] countyIdx = (int[]) second;
                activity.province = (String) provinces.get(provinceIdx[0]);
                ArrayList cities = LoginChecker.getCities(activity, activity.province);
                // The city index is clamped to the last city, so a stale index from a longer list
                // still picks a real entry; for example, index 5 with 3 cities picks index 2. An
                // empty city list gives an empty label.
                activity.city = cities.isEmpty()
                        ? ""
                        : (String) cities.get(Math.min(districtIdx[0], cities.size() - 1));
                // Districts are looked up with the city label resolved just above, so the city
                // must be set first. The same clamping applies, and an empty list gives an empty
                // label.
                ArrayList countyList = LoginChecker.getDistricts(activity, activity.province, activity.city);
                activity.district = !countyList.isEmpty()
                        ? (String) countyList.get(Math.min(countyIdx[0], countyList.size() - 1))
                        : "";
                activity.refreshRegionText();
                return;
            default:
                CartCheckoutActivity activity2 = (CartCheckoutActivity) host;
                JSONArray pickupArray = (JSONArray) data;
                String orderNumber = (String) extra;
                TextView pickupTextView = (TextView) first;
                TextView adTextView = (TextView) second;
                // optJSONObject returns null for an out-of-range position or a non-object entry,
                // and in that case nothing changes and no date picker opens.
                JSONObject pickupPoint = pickupArray.optJSONObject(i);
                if (pickupPoint != null) {
                    // The map is keyed by order number, so picking again for the same order
                    // replaces the earlier id. A missing id stores 0.
                    activity2.selectedPickupIds.put(orderNumber, pickupPoint.optInt("id", 0));
                    // A null or missing name or address becomes empty, and trim drops the joining
                    // space; for example, name "A" with no address gives "A".
                    String place = ((pickupPoint.isNull("pointName") ? "" : pickupPoint.optString("pointName", "")) + " "
                            + (pickupPoint.isNull("fullAddress") ? "" : pickupPoint.optString("fullAddress", ""))).trim();
                    pickupTextView.setText(activity2.getString(R.string.ck_pickup_point_line, place));
                    activity2.showDatePicker(adTextView, orderNumber);
                }
                return;
        }
    }
}
