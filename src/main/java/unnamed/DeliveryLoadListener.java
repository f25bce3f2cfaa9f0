/*
 * Receives the two loads of the delivery settings screen: mode 0 the shop info, whose deliveryType
 * (1 delivery, 2 self-pickup, 3 both) selects the matching row; mode 1 the delivery settings,
 * whose free-shipping threshold and default freight fill the two inputs. A failed load toasts.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDeliverySettingActivity;

import org.json.JSONObject;

public final class DeliveryLoadListener implements ResponseCallback {
    public final ShopDeliverySettingActivity activity;
    public final byte mode;

    public DeliveryLoadListener(ShopDeliverySettingActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        ShopDeliverySettingActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        JSONObject data = HttpApi.getDataObject(body);
        if (code != 200 || data == null) {
            ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.ds_load_failed) : message);
            return;
        }
        if (this.mode == 0) {
            activity.selectDeliveryMode(data.optInt("deliveryType", data.optInt("delivery_type", 1)));
        } else {
            activity.etFreeThreshold.setText(HttpApi.optStringOrEmpty(data, "freeShippingThreshold"));
            activity.etDefaultFreight.setText(HttpApi.optStringOrEmpty(data, "defaultFreight"));
        }
    }

    @Override
    public final void onError(String message) {
        ShopDeliverySettingActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, message);
        }
    }
}
