/*
 * One callback class serves three chained requests for PropertyFeeActivity, told apart by mode.
 * Mode 0 handles a response carrying an agreed flag: if agreed, it requests the community rooms
 * with mode 1; otherwise it opens ProxyAgreementActivity and finishes. Mode 1 takes amount and
 * paidYears from the room matching feeInfo.roomId, refreshes the bill and, while address is empty,
 * requests the user's houses with mode 2. Mode 2 fills address. Every UI branch first checks that
 * the activity is neither finishing nor destroyed.
 */
package unnamed;

import android.content.Intent;

import com.normenex.huibujia.PropertyFeeActivity;
import com.normenex.huibujia.ProxyAgreementActivity;
import com.normenex.huibujia.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyFeeCallback implements ResponseCallback, ApiCallback2
{
    /**
     * Mode 0 handles the agreement response, 1 the rooms list, and 2 (plus, in onResponse, any
     * other value) the houses list. Each follow-up request uses a fresh instance with the next
     * mode.
     */
    public final byte mode;
    public final PropertyFeeActivity activity;

    public PropertyFeeCallback(PropertyFeeActivity activity, byte mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAuthExpired()
    {
        AppUtils.handleLoginExpired(activity, R.string.fee_login_expired);
    }

    @Override
    public final void onError(String str)
    {
        byte mode = this.mode;
        PropertyFeeActivity activity = this.activity;
        switch (mode)
        {
            // A failed agreement check still goes on to load rooms, the same request that an
            // agreed response makes.
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                    hashMap.put("community_id", String.valueOf(activity.feeInfo.communityId));
                    HttpApi.submitForm("/api/community/rooms", hashMap, new PropertyFeeCallback(activity, (byte) 1));
                }
                return;
            case 1:
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    // A failed rooms request disables paying and shows the error text.
                    activity.payButton.setEnabled(false);
                    ToastUtils.show(activity, str);
                }
                return;
            // Errors in the houses lookup produce no visible change.
            case 2:
                if (!activity.isFinishing())
                {
                    activity.isDestroyed();
                }
                return;
            default:
                // Other modes re-enable paying before showing the error.
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    activity.payButton.setEnabled(true);
                    ToastUtils.show(activity, str);
                }
                return;
        }
    }

    @Override
    public final void onFinish()
    {
        // Runs for every mode and always re-enables the pay button.
        activity.payButton.setEnabled(true);
    }

    @Override
    public final void onResponse(int code, String message, JSONObject result)
    {
        byte mode = this.mode;
        int i = 0;
        PropertyFeeActivity activity = this.activity;
        switch (mode)
        {
            case 0:
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    // 401 and 403 are treated as an expired login in both modes 0 and 1.
                    if (code == 401 || code == 403)
                    {
                        AppUtils.handleLoginExpired(activity, R.string.fee_login_expired);
                    } else
                    {
                        JSONObject dataObject = HttpApi.getDataObject(result);
                        // Proceeds only on code 200 with a data object whose agreed is true. Every
                        // other outcome, including other error codes and missing data, sends the
                        // user to the agreement screen.
                        if (code == 200 && dataObject != null && dataObject.optBoolean("agreed", false))
                        {
                            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                            linkedHashMap.put("community_id", String.valueOf(activity.feeInfo.communityId));
                            HttpApi.submitForm("/api/community/rooms", linkedHashMap, new PropertyFeeCallback(activity, (byte) 1));
                        } else
                        {
                            // The agreement screen receives category "property", next "fee_form"
                            // and the fee info as extras. Finishing this activity removes it from
                            // the back stack.
                            Intent intent = new Intent(activity, ProxyAgreementActivity.class);
                            intent.putExtra("category", "property");
                            intent.putExtra("next", "fee_form");
                            intent.putExtras(BundleUtil.toBundle(activity.feeInfo));
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }
                return;
            case 1:
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    if (code == 401 || code == 403)
                    {
                        AppUtils.handleLoginExpired(activity, R.string.fee_login_expired);
                    } else
                    {
                        if (code != 200)
                        {
                            activity.payButton.setEnabled(false);
                            // Falls back to the property_fee_load_failed string when the server
                            // message is null or empty.
                            ToastUtils.show(activity, message == null || message.isEmpty() ? activity.getString(R.string.property_fee_load_failed) : message);
                        } else
                        {
                            JSONArray dataArray = HttpApi.getDataArray(result);
                            if (dataArray != null)
                            {
                                // Scans for the room whose id equals feeInfo.roomId. An entry
                                // without an id counts as 0, and the first match wins.
                                for (int roomIndex = 0; roomIndex < dataArray.length(); roomIndex++)
                                {
                                    JSONObject jsonObject = dataArray.optJSONObject(roomIndex);
                                    if (jsonObject != null && jsonObject.optLong("id", 0L) == activity.feeInfo.roomId)
                                    {
                                        double optDouble = jsonObject.optDouble("fee_amount", 0.0d);
                                        double optDouble2 = jsonObject.optDouble("fee_total", 0.0d);
                                        // fee_amount is used when positive, otherwise fee_total.
                                        // For example, fee_amount 0 and fee_total 120.5 give
                                        // 120.5. A NaN fee_amount also falls back, since the
                                        // comparison is false.
                                        if (!(optDouble > 0.0d))
                                        {
                                            optDouble = optDouble2;
                                        }
                                        activity.amount = optDouble;
                                        JSONObject optObject = jsonObject.optJSONObject("paid_years");
                                        JSONArray jSONArray = optObject == null ? null : optObject.optJSONArray("property");
                                        // The array is sized from paid_years.property, or 0 when
                                        // either level is missing; non-integer entries become 0.
                                        activity.paidYears = new int[jSONArray == null ? 0 : jSONArray.length()];
                                        for (int yearIndex = 0; yearIndex < activity.paidYears.length; yearIndex++)
                                        {
                                            activity.paidYears[yearIndex] = jSONArray.optInt(yearIndex, 0);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Runs even when no room matched or data was absent, in which case
                            // amount and paidYears keep their earlier values.
                            activity.refreshBill();
                            // The houses lookup is made only while address is empty, so an address
                            // that is already filled skips mode 2.
                            if (activity.address.isEmpty())
                            {
                                HttpApi.submitForm("/api/community/my-houses", null, new PropertyFeeCallback(activity, (byte) 2));
                            }
                        }
                    }
                }
                return;
            default:
                // Only a 200 response is used. The first entry matching roomId sets address from
                // its property_phone value, or "" when that is absent; no match leaves address
                // unchanged.
                if (!activity.isFinishing() && !activity.isDestroyed() && code == 200)
                {
                    JSONArray dataArray = HttpApi.getDataArray(result);
                    if (dataArray != null)
                    {
                        while (i < dataArray.length())
                        {
                            JSONObject jsonObject = dataArray.optJSONObject(i);
                            if (jsonObject != null && jsonObject.optLong("id", 0L) == activity.feeInfo.roomId)
                            {
                                activity.address = jsonObject.optString("property_phone", "");
                                return;
                            }
                            i++;
                        }
                        return;
                    }
                }
                return;
        }
    }
}
