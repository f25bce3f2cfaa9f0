/*
 * Reply of the shop open / closed switch (/api/merchant/shop/update-status, kind 3). The switch is
 * enabled again either way. On success the new state is kept; otherwise the switch goes back to
 * the previous state (with businessOpen set meanwhile so the change listener sends nothing) and
 * the server message is shown.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.MerchantShopDecorationActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class AsyncTaskExecutorResponseHandler implements ResponseCallback {
    public final MerchantShopDecorationActivity activity;
    public final boolean checked;
    public final byte kind;

    public AsyncTaskExecutorResponseHandler(MerchantShopDecorationActivity activity, boolean checked, byte kind) {
        this.activity = activity;
        this.checked = checked;
        this.kind = kind;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        MerchantShopDecorationActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.businessSwitch.setEnabled(true);
        if (code == 200) return;
        revert();
        ToastUtils.show(act, TextUtils.isEmpty(message) ? act.getString(R.string.cart_action_failed) : message);
    }

    @Override
    public final void onError(String message) {
        MerchantShopDecorationActivity act = activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.businessSwitch.setEnabled(true);
        revert();
        ToastUtils.show(act, message);
    }

    public final void revert() {
        boolean before = activity.businessOpen;
        activity.businessOpen = true;
        activity.businessSwitch.setChecked(!checked);
        activity.businessOpen = before;
    }
}
