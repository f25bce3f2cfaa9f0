/*
 * Handles the three server replies of the cart checkout screen, chosen by the type byte: 0 loads
 * the checkout summary, 1 lists delivery addresses, and any other value is the order-creation
 * reply. The callbacks read and write state on the CartCheckoutActivity, such as the chosen pickup
 * point per shop, business hours and the selected address id, so one reply shapes how the next is
 * handled. UI work is skipped once the activity is finishing or destroyed. The order flow,
 * however, restores the pay button before that check, so the button is re-enabled on every reply
 * and every error.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CartCheckoutCallback implements ResponseCallback {
    public final byte type;
    public final CartCheckoutActivity activity;

    public CartCheckoutCallback(CartCheckoutActivity cartCheckoutActivity, byte type) {
        this.type = type;
        this.activity = cartCheckoutActivity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        CartCheckoutActivity cartCheckoutActivity;
        switch (this.type) {
            case 0:
                // pickupIds is the activity's map from shop id to chosen pickup point id, and it
                // is filled below.
                HashMap pickupIds = this.activity.selectedPickupIds;
                cartCheckoutActivity = this.activity;
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    JSONObject data = HttpApi.getDataObject(json);
                    if (code == 200 && data != null) {
                        Iterator<String> it;
                        // cartInfo, shopInfo and addressInfo may each be absent, which leaves the
                        // field null; every later use checks for null.
                        cartCheckoutActivity.checkoutData = data.optJSONObject("cartInfo");
                        cartCheckoutActivity.pickupPointsByShop = data.optJSONObject("shopInfo");
                        cartCheckoutActivity.address = data.optJSONObject("addressInfo");
                        String sid;
                        if (cartCheckoutActivity.pickupPointsByShop != null) {
                            // shopInfo is keyed by shop id, and each value describes that shop's
                            // pickup group.
                            it = cartCheckoutActivity.pickupPointsByShop.keys();
                            while (it.hasNext()) {
                                sid = it.next();
                                JSONObject groupJson = cartCheckoutActivity.pickupPointsByShop.optJSONObject(sid);
                                if (groupJson != null) {
                                    // businessHours arrives as a JSON string. Its start goes into
                                    // selectedPickupNames and its end into pickupDates, with 08:00
                                    // and 21:00 used for missing keys or text that does not parse.
                                    String bhJson = groupJson.optString("businessHours", "");
                                    HashMap map = cartCheckoutActivity.pickupDates;
                                    HashMap names = cartCheckoutActivity.selectedPickupNames;
                                    try {
                                        JSONObject bh = new JSONObject(bhJson);
                                        names.put(sid, bh.optString("start", "08:00"));
                                        map.put(sid, bh.optString("end", "21:00"));
                                    } catch (Exception e) {
                                        names.put(sid, "08:00");
                                        map.put(sid, "21:00");
                                    }
                                    JSONArray points = groupJson.optJSONArray("pickupPoints");
                                    int defaultIndex;
                                    JSONObject point;
                                    // A default pickup point is chosen only when the shop has
                                    // points and none has been chosen yet, so an earlier choice
                                    // survives a reload.
                                    if (points != null && points.length() > 0 && !pickupIds.containsKey(sid)) {
                                        defaultIndex = 0;
                                        while (true) {
                                            // fall back to the first point when none is marked default
                                            if (defaultIndex >= points.length()) {
                                                defaultIndex = 0;
                                                break;
                                            }
                                            point = points.optJSONObject(defaultIndex);
                                            if (point != null && point.optBoolean("isDefault", false)) {
                                                break;
                                            }
                                            defaultIndex++;
                                        }
                                        // The loop stops either on an isDefault point or after
                                        // resetting to 0, so the first point is the fallback; its
                                        // id becomes 0 if absent.
                                        point = points.optJSONObject(defaultIndex);
                                        if (point != null) {
                                            pickupIds.put(sid, Integer.valueOf(point.optInt("id", 0)));
                                        }
                                    }
                                }
                            }
                        }
                        if (cartCheckoutActivity.address != null) {
                            // selectedIndex holds the address id, not a list position; the address
                            // list reply later matches entries against it.
                            cartCheckoutActivity.selectedIndex = cartCheckoutActivity.address.optInt("id", 0);
                        }
                        // A missing cartInfo is replaced by an empty object, so shops comes back
                        // null instead of failing.
                        JSONArray shops = (cartCheckoutActivity.checkoutData == null ? new JSONObject() : cartCheckoutActivity.checkoutData).optJSONArray("shops");
                        int available = 0;
                        boolean hasPickupPoints = false;
                        if (shops != null) {
                            int idx = 0;
                            // Every non-null shop sets available. hasPickupPoints becomes true if
                            // any shop has a non-empty pickupPoints list in shopInfo.
                            while (idx < shops.length()) {
                                JSONObject shop = shops.optJSONObject(idx);
                                if (shop != null) {
                                    JSONObject groupJson;
                                    if (cartCheckoutActivity.pickupPointsByShop == null) {
                                        groupJson = null;
                                    } else {
                                        groupJson = cartCheckoutActivity.pickupPointsByShop.optJSONObject(shop.optString("shop_id", ""));
                                    }
                                    if (groupJson != null && groupJson.optJSONArray("pickupPoints") != null
                                            && groupJson.optJSONArray("pickupPoints").length() > 0) {
                                        hasPickupPoints = true;
                                        available = 1;
                                    } else {
                                        available = 1;
                                    }
                                }
                                idx++;
                            }
                        }
                        // No usable shop, including a missing shops array, means nothing was
                        // selected: the user is told, and the screen closes.
                        if (available == 0) {
                            ToastUtils.show(cartCheckoutActivity, R.string.cart_no_selected);
                            cartCheckoutActivity.finish();
                        } else {
                            // Pickup is chosen whenever any shop offers points. With an address on
                            // file, however, the activity's own hasPickupPoints can switch it back
                            // to express.
                            cartCheckoutActivity.deliveryType = hasPickupPoints ? "pickup" : "express";
                            if ("pickup".equals(cartCheckoutActivity.deliveryType)) {
                                if (cartCheckoutActivity.address != null) {
                                    if (!cartCheckoutActivity.hasPickupPoints()) {
                                        cartCheckoutActivity.deliveryType = "express";
                                    }
                                }
                            }
                            cartCheckoutActivity.renderContent();
                            double finalPrice = 0.0d;
                            if (cartCheckoutActivity.checkoutData != null) {
                                // Thousands separators are stripped before parsing, so "1,234.5"
                                // becomes 1234.5 and is shown as 1234.50. Locale.CHINA keeps the
                                // decimal separator a full stop.
                                String priceText = cartCheckoutActivity.checkoutData.optString("realPayPrice", "0");
                                try {
                                    finalPrice = Double.parseDouble(priceText.replace(",", ""));
                                } catch (Exception e2) {
                                    // an unparsable price is shown as 0.00
                                }
                            }
                            cartCheckoutActivity.totalView.setText(cartCheckoutActivity.getString(R.string.gd_price_format,
                                    String.format(Locale.CHINA, "%.2f", Double.valueOf(finalPrice))));
                        }
                    } else {
                        // A failed load shows the server message, or bn_init_failed when the
                        // message is empty, and leaves the screen open.
                        ToastUtils.show(cartCheckoutActivity, TextUtils.isEmpty(message) ? cartCheckoutActivity.getString(R.string.bn_init_failed) : message);
                    }
                }
                return;
            case 1:
                cartCheckoutActivity = this.activity;
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    JSONArray addressArray;
                    // The list is read only from a 200 reply that has data; anything else counts
                    // as having no addresses.
                    if (code == 200 && HttpApi.getDataObject(json) != null) {
                        addressArray = HttpApi.getDataObject(json).optJSONArray("list");
                    } else {
                        addressArray = null;
                    }
                    if (addressArray != null && addressArray.length() != 0) {
                        String[] items = new String[addressArray.length()];
                        int currentIndex = -1;
                        for (int i2 = 0; i2 < addressArray.length(); i2++) {
                            JSONObject addr = addressArray.optJSONObject(i2);
                            if (addr != null) {
                                // Without fullAddress, province, city, district and addressDetail
                                // are joined with no separator between them.
                                String full = addr.optString("fullAddress", "");
                                if (TextUtils.isEmpty(full)) {
                                    full = addr.optString("province", "") + addr.optString("city", "")
                                            + addr.optString("district", "") + addr.optString("addressDetail", "");
                                }
                                StringBuilder display = new StringBuilder();
                                // The display text adds name and phone through
                                // ViewUtils.appendOpt, with a space and a line break as the
                                // separators, then the full address.
                                ViewUtils.appendJsonOptString(addr, "name", "", display, " ");
                                ViewUtils.appendJsonOptString(addr, "phone", "", display, "\n");
                                display.append(full);
                                items[i2] = display.toString();
                                // The entry whose id matches selectedIndex becomes the preselected
                                // position. currentIndex stays -1 when nothing matches, and a null
                                // entry leaves its slot in items null.
                                if (addr.optInt("id", 0) == cartCheckoutActivity.selectedIndex) {
                                    currentIndex = i2;
                                }
                            }
                        }
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(cartCheckoutActivity);
                        dialog.setTitle(R.string.bn_select_address);
                        // The same addressArray that built items goes to DialogClickListener, so
                        // positions in items match indices in the array.
                        dialog.setSingleChoiceItems(items, currentIndex, new DialogClickListener(this, addressArray, (byte) 5));
                        dialog.setNegativeButton(R.string.mine_cancel, null);
                        dialog.show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(cartCheckoutActivity);
                        dialog.setMessage(R.string.bn_no_address);
                        // With no addresses, the DialogClickListener2 of type 7 is attached to the
                        // bn_go_add_address choice.
                        dialog.setPositiveButton(R.string.bn_go_add_address, new DialogClickListener2(this, (byte) 7));
                        dialog.setNegativeButton(R.string.mine_cancel, null);
                        dialog.show();
                    }
                }
                return;
            default:
                cartCheckoutActivity = this.activity;
                // The pay button is restored on every reply, before the lifecycle check, so a
                // later retry is possible.
                cartCheckoutActivity.payButton.setEnabled(true);
                cartCheckoutActivity.payButton.setText(R.string.bn_pay);
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    if (code != 200) {
                        String displayMsg;
                        if (TextUtils.isEmpty(message)) {
                            displayMsg = cartCheckoutActivity.getString(R.string.bn_create_failed);
                        } else {
                            displayMsg = message;
                        }
                        ToastUtils.show(cartCheckoutActivity, displayMsg);
                    } else {
                        JSONObject orderData = HttpApi.getDataObject(json);
                        String orderNo = "";
                        if (orderData != null) {
                            // The order number is read from orderNo, with order_no as the
                            // fallback; an empty result counts as a failure even with code 200.
                            orderNo = orderData.optString("orderNo", orderData.optString("order_no", ""));
                        }
                        if (TextUtils.isEmpty(orderNo)) {
                            ToastUtils.show(cartCheckoutActivity, R.string.bn_create_failed);
                        } else {
                            ToastUtils.show(cartCheckoutActivity, R.string.bn_create_success);
                            // On success, the order number is passed to OrderPayActivity under the
                            // order_no extra, and this screen finishes.
                            Intent intent = new Intent(cartCheckoutActivity, OrderPayActivity.class);
                            intent.putExtra("order_no", orderNo);
                            cartCheckoutActivity.startActivity(intent);
                            cartCheckoutActivity.finish();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onError(String errorMessage) {
        CartCheckoutActivity cartCheckoutActivity;
        switch (this.type) {
            case 0:
                cartCheckoutActivity = this.activity;
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    ToastUtils.show(cartCheckoutActivity, errorMessage);
                }
                return;
            case 1:
                cartCheckoutActivity = this.activity;
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    ToastUtils.show(cartCheckoutActivity, errorMessage);
                }
                return;
            default:
                cartCheckoutActivity = this.activity;
                // As in onResponse, the order flow re-enables the pay button whatever the activity
                // state.
                cartCheckoutActivity.payButton.setEnabled(true);
                cartCheckoutActivity.payButton.setText(R.string.bn_pay);
                if (!cartCheckoutActivity.isFinishing() && !cartCheckoutActivity.isDestroyed()) {
                    ToastUtils.show(cartCheckoutActivity, errorMessage);
                }
                return;
        }
    }
}
