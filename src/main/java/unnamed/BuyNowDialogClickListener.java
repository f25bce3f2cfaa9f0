/*
 * Handles two dialogs of the buy-now screen, selected by action: 0 applies a delivery choice, and
 * any other value submits the order.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.BuyNowActivity;
import com.normenex.huibujia.R;

import java.util.LinkedHashMap;

/** 立即购买对话框点击监听器 */
public final class BuyNowDialogClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final BuyNowActivity activity;

    public BuyNowDialogClickListener(BuyNowActivity activity, byte action) {
        this.action = action; this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        final byte act = action;
        final BuyNowActivity a = activity;
        switch (act) {
            case 0:
                // Index 0 selects "pickup" and any other index selects "express"; the delivery UI
                // is then refreshed and a default pickup point is filled in.
                a.deliveryMode = which == 0 ? "pickup" : "express";
                a.updateDeliveryType();
                a.fillDefaultPickupPoint();
                break;
            default:
                // Parameters are built in insertion order from the activity's current fields.
                // Express orders add addressId from pickupIndex; pickup orders instead add
                // pickupPointId and pickupTime, the latter taken from remark.
                final LinkedHashMap<String, String> params = HttpApi.mapOf("shopId", String.valueOf(a.shopId), "goodsId", String.valueOf(a.goodsId), "skuId", String.valueOf(a.skuId), "quantity", String.valueOf(a.quantity), "deliveryType", a.deliveryMode, "remark", ViewUtils.getTrimmedText(a.remarkInput));
                if ("express".equals(a.deliveryMode)) params.put("addressId", String.valueOf(a.pickupIndex));
                else {
                    params.put("pickupPointId", String.valueOf(a.pickupPointId));
                    params.put("pickupTime", a.remark);
                }
                // The submit button is disabled and relabelled before the request is sent, so it
                // cannot be tapped again while the order is pending. The response goes to a
                // BuyNowResponseCallback with action 2.
                a.payButton.setEnabled(false);
                a.payButton.setText(R.string.bn_submitting);
                HttpApi.submitParams("/api/order/buy-now-create", params, new BuyNowResponseCallback(a, (byte) 2));
                break;
        }
    }
}
