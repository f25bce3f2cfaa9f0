/*
 * A click listener for the cart checkout screen whose action is chosen by the type byte. Type 0
 * validates the delivery choice, finds the order remark and opens a confirmation dialog whose pay
 * button hands that remark to a DialogActionListener. Any other type requests the address list and
 * passes the reply to a CheckoutResponseHandler. The listener reads the activity's delivery mode,
 * selected pickup points, pickup times, address and shop groups, and changes none of them.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class CheckoutClickListener implements View.OnClickListener {
    /**
     * 0 selects checkout confirmation; every other value reloads the address list.
     */
    public final byte type;
    public final CartCheckoutActivity activity;

    public CheckoutClickListener(CartCheckoutActivity cartCheckoutActivity, byte type) {
        this.type = type;
        this.activity = cartCheckoutActivity;
    }

    public final void onClick(View view) {
        byte b = this.type;
        CartCheckoutActivity cartCheckoutActivity = this.activity;
        switch (b) {
            case 0: {
                HashMap pickupTimes = cartCheckoutActivity.pickupTimes;
                HashMap selectedPoints = cartCheckoutActivity.selectedPoints;
                // Any mode other than express is treated as pickup.
                if (!"express".equals(cartCheckoutActivity.deliveryMode)) {
                    // every shop with a chosen pickup point also needs a pickup time
                    for (Object shopId : selectedPoints.keySet()) {
                        if (!pickupTimes.containsKey((String) shopId)) {
                            ToastUtils.show(cartCheckoutActivity, R.string.bn_required_time);
                            return;
                        }
                    }
                    // The time check runs first, so points that lack times show the time message;
                    // when no point is selected the loop does nothing and the point message shows.
                    if (selectedPoints.isEmpty()) {
                        ToastUtils.show(cartCheckoutActivity, R.string.bn_required_point);
                        return;
                    }
                } else if (cartCheckoutActivity.selectedAddressId == 0) {
                    ToastUtils.show(cartCheckoutActivity, R.string.bn_required_address);
                    return;
                }
                // the first remark field found in the shop list is used
                String remark = "";
                for (int index = 0; index < cartCheckoutActivity.shopListLayout.getChildCount(); index++) {
                    View child = cartCheckoutActivity.shopListLayout.getChildAt(index);
                    // Only LinearLayout children are searched; if none holds an EditText tagged
                    // remark, the remark stays empty.
                    if (child instanceof LinearLayout) {
                        View remarkView = child.findViewWithTag("remark");
                        if (remarkView instanceof EditText) {
                            remark = ViewUtils.getInputText((EditText) remarkView);
                            break;
                        }
                    }
                }
                // mode is the localized label used both in the pickup detail text and in the
                // dialog message.
                String mode = cartCheckoutActivity.getString("express".equals(cartCheckoutActivity.deliveryMode) ? R.string.bn_mode_express : R.string.bn_mode_pickup);
                String details;
                if ("express".equals(cartCheckoutActivity.deliveryMode)) {
                    JSONObject address = cartCheckoutActivity.selectedAddress;
                    // A null selected address gives an empty address in the text instead of
                    // failing.
                    details = cartCheckoutActivity.getString(R.string.bn_confirm_address, address != null ? address.optString("fullAddress", "") : "");
                } else {
                    StringBuilder builder = new StringBuilder();
                    JSONObject shops = cartCheckoutActivity.shopGroups;
                    if (shops != null) {
                        // Lines follow the order of the shopGroups keys, and only shops with a
                        // selected point add a line of shop name, point name and pickup time, with
                        // newlines between lines.
                        Iterator<String> keys = shops.keys();
                        while (keys.hasNext()) {
                            String shopId = keys.next();
                            JSONObject shop = cartCheckoutActivity.shopGroups.optJSONObject(shopId);
                            if (shop != null) {
                                // findPickupPoint is called before the null check, so it can
                                // receive a null id; a point that is not found leaves the point
                                // name blank.
                                JSONObject point = CartCheckoutActivity.findPickupPoint(shop.optJSONArray("pickupPoints"), (Integer) selectedPoints.get(shopId));
                                if ((Integer) selectedPoints.get(shopId) != null) {
                                    if (builder.length() > 0) {
                                        builder.append("\n");
                                    }
                                    ViewUtils.appendOptString(shop, "shopName", "", builder, " ");
                                    builder.append(point == null ? "" : point.optString("pointName", ""));
                                    builder.append(" ");
                                    // A shop without a stored time adds an empty string.
                                    builder.append((String) pickupTimes.getOrDefault(shopId, ""));
                                }
                            }
                        }
                    }
                    details = cartCheckoutActivity.getString(R.string.bn_confirm_pickup, mode, builder.toString(), "");
                }
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(cartCheckoutActivity);
                dialogBuilder.setTitle(R.string.bn_confirm_title);
                // The message combines the mode, the details and the total exactly as the total
                // view currently shows it.
                dialogBuilder.setMessage(cartCheckoutActivity.getString(R.string.bn_confirm_message, mode, details, cartCheckoutActivity.totalView.getText().toString()));
                dialogBuilder.setNegativeButton(R.string.mine_cancel, null);
                // Only the pay button goes on with the order, carrying the remark in a listener
                // with tag 4; cancel just closes the dialog.
                dialogBuilder.setPositiveButton(R.string.bn_pay, new DialogActionListener(cartCheckoutActivity, remark, (byte) 4));
                dialogBuilder.show();
                return;
            }
            default:
                // The address list request sends no parameters, and its reply is handled with tag
                // 1.
                HttpApi.submitForm("/api/address/list", null, new CheckoutResponseHandler(cartCheckoutActivity, (byte) 1));
                return;
        }
    }
}
