/*
 * Clicks of the delivery settings screen: modes 0, 1 and 2 select delivery, self-pickup or both
 * (deliveryMode 1, 2, 3); mode 3 is the save button. Save locks the button and sends the mode
 * first; CallbackHolder then sends the threshold and the freight when that succeeded.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDeliverySettingActivity;

import java.util.HashMap;

public final class DeliveryRowClickListener implements View.OnClickListener {
    public final ShopDeliverySettingActivity activity;
    public final byte mode;

    public DeliveryRowClickListener(ShopDeliverySettingActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        ShopDeliverySettingActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.selectDeliveryMode(1);
                return;
            case 1:
                activity.selectDeliveryMode(2);
                return;
            case 2:
                activity.selectDeliveryMode(3);
                return;
            default: {
                String threshold = activity.etFreeThreshold.getText().toString().trim();
                String freight = activity.etDefaultFreight.getText().toString().trim();
                activity.btnSave.setEnabled(false);
                activity.btnSave.setText(R.string.ds_saving);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("deliveryType", String.valueOf(activity.deliveryMode));
                HttpApi.submitParams("/api/merchant/shop/update-delivery-type", params,
                        new CallbackHolder(activity, threshold, freight, (byte) 2));
            }
        }
    }
}
