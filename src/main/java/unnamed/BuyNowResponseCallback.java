/*
 * Handles the replies for the buy-now screen, with kind choosing the request. Kind 0 loads shop,
 * pickup-point and address data into the activity. Kind 1 turns an address list into a choice
 * prompt. Any other value treats the reply as order creation. Every handler writes straight into
 * the activity's fields and views, and skips UI work once the activity is finishing or destroyed,
 * except that order creation restores the pay button before that check.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.normenex.huibujia.BuyNowActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyNowResponseCallback implements ResponseCallback {

    public final BuyNowActivity activity;

    public BuyNowResponseCallback(BuyNowActivity activity, byte tag) {
        this.kind = tag;
        this.activity = activity;
    }

    @Override
    public final void onError(String msg) {
        final byte kind = this.kind;
        BuyNowActivity activity = this.activity;
        // For order creation, the pay button is re-enabled and relabelled even when the activity
        // is going away. Kinds 0 and 1 only show the message.
        if (kind != 0 && kind != 1) {
            {
                activity.payButton.setEnabled(true);
                activity.payButton.setText(R.string.bn_pay);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                } else {
                    {
                        ToastUtils.show(activity, msg);
                        return;
                    }
                }
            }
        }
        if (kind == 0) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            } else {
                {
                    ToastUtils.show(activity, msg);
                    return;
                }
            }
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        } else {
            {
                ToastUtils.show(activity, msg);
            }
        }
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        switch (this.kind) {
            default:
                {
                    // The button is restored first on every reply, so no create outcome leaves it
                    // disabled.
                    this.activity.payButton.setEnabled(true);
                    this.activity.payButton.setText(R.string.bn_pay);
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        if (code != 200) {
                            // Prefers the server message and falls back to the generic
                            // creation-failure text when that message is empty.
                            ToastUtils.show(this.activity, TextUtils.isEmpty(message) ? this.activity.getString(R.string.bn_create_failed) : message);
                        } else {
                            JSONObject data = HttpApi.getDataObject(json);
                            String orderNo = data == null ? "" : data.optString("orderNo", "");
                            // A 200 reply without a data object or without an orderNo is still
                            // treated as a failure.
                            if (TextUtils.isEmpty(orderNo)) {
                                ToastUtils.show(this.activity, R.string.bn_create_failed);
                            } else {
                                ToastUtils.show(this.activity, R.string.bn_create_success);
                                Intent intent = new Intent(this.activity, OrderPayActivity.class);
                                intent.putExtra("order_no", orderNo);
                                this.activity.startActivity(intent);
                                // The pay screen receives the order number under "order_no". This
                                // screen then finishes, so it is removed from the back stack.
                                this.activity.finish();
                            }
                        }
                    }
                    return;
                }
            case 1:
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // A non-200 code or missing data yields null, which takes the same branch as
                    // an empty list.
                    JSONArray list = code == 200 && HttpApi.getDataObject(json) != null ? HttpApi.getDataObject(json).optJSONArray("list") : null;
                    if (list != null && list.length() != 0) {
                        String[] items = new String[list.length()];
                        int checked = -1;
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject one = list.optJSONObject(i);
                            if (one != null) {
                                // Uses fullAddress when present. Otherwise it joins province,
                                // city, district and addressDetail with no separators, so "A",
                                // "B", "C" and "12 Road" become "ABC12 Road".
                                String detail = one.optString("fullAddress", "");
                                if (TextUtils.isEmpty(detail)) {
                                    detail = one.optString("province", "") + one.optString("city", "") + one.optString("district", "") + one.optString("addressDetail", "");
                                }
                                StringBuilder text = new StringBuilder();
                                ViewUtils.appendJsonOptString(one, "name", "", text, " ");
                                ViewUtils.appendJsonOptString(one, "phone", "", text, "\n");
                                items[i] = text.append(detail).toString();
                                // pickupIndex holds the chosen address id (see the init reply
                                // below). The matching row becomes checked, and checked stays -1
                                // when nothing matches. A null list entry leaves its items slot
                                // null.
                                if (one.optInt("id", 0) == this.activity.pickupIndex) {
                                    checked = i;
                                }
                            }
                        }
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        builder.setTitle(R.string.bn_select_address);
                        builder.setSingleChoiceItems(items, checked, new DialogClickListener(this, list, (byte) 2));
                        builder.setNegativeButton(R.string.mine_cancel, null);
                        builder.show();
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        builder.setMessage(R.string.bn_no_address);
                        builder.setPositiveButton(R.string.bn_go_add_address, new DialogClickListener2(this, (byte) 4));
                        builder.setNegativeButton(R.string.mine_cancel, null);
                        builder.show();
                    }
                }
                return;
            case 0:
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    if (code != 200) {
                        ToastUtils.show(this.activity, TextUtils.isEmpty(message) ? this.activity.getString(R.string.bn_init_failed) : message);
                    } else {
                        JSONObject data = HttpApi.getDataObject(json);
                        if (data == null) {
                            ToastUtils.show(this.activity, R.string.bn_init_failed);
                        } else {
                            // All three fields are replaced from the reply, so a missing key
                            // leaves that field null.
                            this.activity.addressData = data.optJSONObject("shopInfo");
                            this.activity.pickupPoints = data.optJSONArray("pickupPoints");
                            this.activity.selectedAddress = data.optJSONObject("addressInfo");
                            if (this.activity.addressData != null) {
                                ImageLoader.load(ViewUtils2.dpToPx(this.activity, 28.0f), 6, this.activity.shopLogo, this.activity.addressData.optString("logo", ""));
                                this.activity.shopNameText.setText(this.activity.addressData.optString("shopName", ""));
                                String time = this.activity.addressData.optString("businessHours", "");
                                // businessHours is parsed as a JSON object with start and end. If
                                // it is not valid JSON, or a key is missing, the previous times
                                // are kept.
                                try {
                                    JSONObject range = new JSONObject(time);
                                    this.activity.pickupStartTime = range.optString("start", this.activity.pickupStartTime);
                                    this.activity.pickupEndTime = range.optString("end", this.activity.pickupEndTime);
                                } catch (Exception ignored) {
                                }
                                this.activity.businessHoursText.setText(this.activity.getString(R.string.bn_business_hours, this.activity.pickupStartTime, this.activity.pickupEndTime));
                            }
                            boolean hasAddress = this.activity.selectedAddress != null;
                            boolean hasPickup = this.activity.pickupPoints != null && this.activity.pickupPoints.length() > 0;
                            // A saved address wins: its id becomes pickupIndex and it is shown.
                            // With neither an address nor pickup points, only the no-delivery text
                            // is set, and the mode, pickup point and delivery display are left
                            // unchanged.
                            if (hasAddress) {
                                this.activity.pickupIndex = this.activity.selectedAddress.optInt("id", 0);
                                this.activity.showAddress();
                            } else if (!hasPickup) {
                                this.activity.deliveryTypeText.setText(R.string.bn_no_delivery);
                                return;
                            }
                            // Express is used only when an address exists and the shop offers no
                            // alternative, meaning no shop info, delivery_type 0, or no pickup
                            // points. Examples: address, delivery_type 1 and two pickup points
                            // gives pickup; address with delivery_type 0 gives express; no address
                            // but pickup points gives pickup.
                            this.activity.deliveryMode = (this.activity.addressData == null || this.activity.addressData.optInt("delivery_type", 0) == 0 || !hasPickup) && hasAddress ? "express" : "pickup";
                            this.activity.updateDeliveryType();
                            this.activity.fillDefaultPickupPoint();
                        }
                    }
                }
        }
    }

    /**
     * Fixed per instance, so one callback object serves exactly one request type.
     */
    public final byte kind;
}
