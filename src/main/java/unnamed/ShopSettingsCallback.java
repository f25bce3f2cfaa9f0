/*
 * Reply of the second save step of the shop delivery settings (update-delivery-settings). The save
 * button is restored either way; a success shows the saved text and closes the screen, a failure
 * shows the server message or the save-failed text.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDeliverySettingActivity;

import org.json.JSONObject;

public final class ShopSettingsCallback implements ResponseCallback {
    public final ShopDeliverySettingActivity activity;
    public final byte kind;

    public ShopSettingsCallback(ShopDeliverySettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        ShopDeliverySettingActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.resetSaveButton();
        if (code != 200) {
            ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(R.string.ds_save_failed) : message);
            return;
        }
        ToastUtils.show(act, R.string.ds_save_success);
        act.finish();
    }

    @Override
    public final void onError(String message) {
        ShopDeliverySettingActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.resetSaveButton();
        ToastUtils.show(act, message);
    }
}
