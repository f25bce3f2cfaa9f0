/*
 * Handles the taps in several dialogs, choosing by the action byte and casting target and extra to
 * the types that branch expects, so a mismatched pair throws ClassCastException. The confirm
 * branches (0 and 4) build a field map from the owning activity's state, disable that activity's
 * button and post the map. The pick branches (1, 2, 3 and 5) use which as an index into the
 * JSONArray in extra and store the picked object on the activity before dismissing. The default
 * branch closes a pay dialog and opens the change-pay-password screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.BuyNowActivity;
import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.ChangePayPasswordActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click handler for AfterSaleApplyActivity, BuyNowActivity,
 * BuyNowResponseCallback, CartActivity, CartCheckoutActivity,
 * CartCheckoutCallback, OrderPayActivity.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Owner of the state this listener reads and writes: an activity in some branches, and a
     * callback or CallbackHolder that wraps one in others.
     */
    public final Object target;
    /**
     * Per-branch payload: the entered text for confirm branches, the JSONArray shown as list items
     * for pick branches, or the Dialog to close in the default branch.
     */
    public final Object extra;
    public final byte action;

    public DialogClickListener(Object target, Object extra, byte action) {
        this.target = target;
        this.extra = extra;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                AfterSaleApplyActivity activity = (AfterSaleApplyActivity) target;
                String description = (String) extra;
                ArrayList<JSONObject> images = activity.images;
                HashMap<String, String> fields = new HashMap<>();
                fields.put("orderGoodsId", String.valueOf(activity.orderGoodsId));
                fields.put("type", String.valueOf(activity.selectedType));
                fields.put("reason", activity.selectedReason);
                fields.put("description", description);
                // Quantity is sent only for types 1 and 2, and a refund amount only for type 1.
                if (activity.selectedType == 1 || activity.selectedType == 2) {
                    fields.put("quantity", String.valueOf(activity.purchaseCount));
                }
                if (activity.selectedType == 1) {
                    // The refund is unit price times count, capped by refundLimit only when the
                    // limit is positive: 12.5 × 3 = 37.5 becomes 30.00 with a limit of 30 but
                    // stays 37.50 with a limit of 0.
                    double refund = activity.unitPrice * activity.purchaseCount;
                    double limit = activity.refundLimit;
                    if (refund > limit && limit > 0) {
                        refund = limit;
                    }
                    // Locale.CHINA gives a dot as the decimal separator whatever the device
                    // locale, with two decimal places.
                    fields.put("refundAmount", String.format(Locale.CHINA, "%.2f", refund));
                }
                // Images are indexed from 0 in list order, giving keys such as images[1][viewpath]
                // for the second image; uploadTime is read as a number that defaults to 0.
                for (int i = 0; i < images.size(); i++) {
                    JSONObject image = images.get(i);
                    fields.put(ViewUtils.concatWithInt("images[", i, "][file_key]"), image.optString("file_key", ""));
                    fields.put(ViewUtils.concatWithInt("images[", i, "][viewpath]"), image.optString("viewpath", ""));
                    fields.put(ViewUtils.concatWithInt("images[", i, "][name]"), image.optString("name", ""));
                    fields.put(ViewUtils.concatWithInt("images[", i, "][size]"), String.valueOf(image.optLong("size", 0)));
                    fields.put("images[" + i + "][uploadTime]", String.valueOf(image.optLong("uploadTime", 0)));
                }
                activity.submitButton.setEnabled(false);
                activity.submitButton.setText(R.string.asa_submitting);
                HttpApi.submitParams("/api/after-sale/apply", fields, new AfterSaleCallback(activity, (byte) 1));
                break;
            }
            case 5: {
                CartCheckoutCallback callback = (CartCheckoutCallback) target;
                JSONArray addresses = (JSONArray) extra;
                CartCheckoutActivity activity = callback.activity;
                // optJSONObject yields null for an out-of-range index or a non-object entry, and
                // the id then falls back to 0.
                activity.address = addresses.optJSONObject(which);
                // selectedIndex stores the address's id field, not its list position; branch 4
                // sends it as addressId.
                activity.selectedIndex = activity.address != null ? activity.address.optInt("id", 0) : 0;
                activity.renderContent();
                dialog.dismiss();
                break;
            }
            case 4: {
                CartCheckoutActivity activity = (CartCheckoutActivity) target;
                String remark = (String) extra;
                LinkedHashMap<String, String> fields = HttpApi.mapOf(new String[]{
                        "deliveryType", activity.deliveryType,
                        "remark", remark
                });
                // Express orders send one address id; any other delivery type sends one pickup
                // point and expected time per key of selectedPickupIds, and a missing time is sent
                // as empty.
                if ("express".equals(activity.deliveryType)) {
                    fields.put("addressId", String.valueOf(activity.selectedIndex));
                } else {
                    for (Map.Entry<String, Integer> entry : activity.selectedPickupIds.entrySet()) {
                        fields.put(ViewUtils.appendBoth(new StringBuilder("pickupPoints["), entry.getKey(), "]"), String.valueOf(entry.getValue()));
                        fields.put(ViewUtils.appendBoth(new StringBuilder("expectedPickupTime["), entry.getKey(), "]"), activity.pickupTimes.getOrDefault(entry.getKey(), ""));
                    }
                }
                // Disabled before the request so repeated taps do not create the order twice;
                // nothing here enables it again.
                activity.payButton.setEnabled(false);
                activity.payButton.setText(R.string.bn_submitting);
                HttpApi.submitParams(
                        "/api/order/create-from-cart",
                        fields,
                        new CartCheckoutCallback(activity, (byte) 2)
                );
                break;
            }
            case 1: {
                BuyNowActivity activity = (BuyNowActivity) target;
                JSONArray points = (JSONArray) extra;
                JSONObject point = points.optJSONObject(which);
                // A null entry leaves the earlier pickup choice in place, but the dialog still
                // closes.
                if (point != null) {
                    activity.pickupPointId = point.optInt("id", 0);
                    activity.pickupPointText.setText(BuyNowActivity.formatPickupPoint(point));
                }
                dialog.dismiss();
                break;
            }
            case 2: {
                BuyNowResponseCallback callback = (BuyNowResponseCallback) target;
                JSONArray addresses = (JSONArray) extra;
                BuyNowActivity activity = callback.activity;
                JSONObject address = addresses.optJSONObject(which);
                if (address != null) {
                    // pickupIndex receives the address id, not the list position.
                    activity.pickupIndex = address.optInt("id", 0);
                    activity.selectedAddress = address;
                    activity.showAddress();
                }
                dialog.dismiss();
                break;
            }
            case 3: {
                CartCallback callback = (CartCallback) target;
                JSONArray addresses = (JSONArray) extra;
                CartActivity activity = callback.activity;
                // The picked entry is stored as it is, null included, before renderAddress redraws
                // it.
                activity.address = addresses.optJSONObject(which);
                activity.renderAddress();
                dialog.dismiss();
                break;
            }
            default: {
                CallbackHolder holder = (CallbackHolder) target;
                Dialog dialogBox = (Dialog) extra;
                OrderPayActivity activity = (OrderPayActivity) holder.host;
                // The pay dialog is closed first, if it is still showing, before the
                // change-password screen starts.
                if (dialogBox.isShowing()) {
                    dialogBox.dismiss();
                }
                activity.startActivity(new Intent(activity, ChangePayPasswordActivity.class));
                break;
            }
        }
    }
}
