/*
 * Buttons of the cart list, chosen by code, for one cart JSON object. 0 deletes the item after
 * confirmation, 1 checks or unchecks every online item of the shop, 2 lowers and 3 raises the
 * item's quantity (between 1 and 999). Each change is posted and the cart reloads on success
 * (CartCallback 2).
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.CartActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemActionListener implements View.OnClickListener {
    public final CartActivity activity;
    /** The cart item for codes 0, 2 and 3, the shop for code 1. */
    public final JSONObject data;
    public final byte code;

    public ItemActionListener(CartActivity activity, JSONObject data, byte code) {
        this.activity = activity;
        this.data = data;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        CartActivity act = activity;
        switch (code) {
            case 0:
                act.showDeleteConfirm(data.optString("id", ""), false);
                return;
            case 1: {
                // A fully checked shop is unchecked, any other shop is checked.
                String checked = CartActivity.isShopAllChecked(data) ? "0" : "1";
                JSONArray items = data.optJSONArray("items");
                if (items == null) return;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null || CartActivity.isOffline(item)) continue;
                    if (String.valueOf(item.optInt("checked", 0)).equals(checked)) continue;
                    HttpApi.submitParams("/api/cart/update-checked",
                            HttpApi.mapOf("itemId", item.optString("id", ""), "checked", checked),
                            new CartCallback(act, (byte) 2));
                }
                return;
            }
            case 2:
            case 3: {
                int quantity = data.optInt("quantity", 1);
                int next = code == 2 ? quantity - 1 : quantity + 1;
                if (next < 1 || next > 999) return;
                HttpApi.submitParams("/api/cart/update-quantity",
                        HttpApi.mapOf("itemId", data.optString("id", ""), "quantity", String.valueOf(next)),
                        new CartCallback(act, (byte) 2));
                return;
            }
            default:
                return;
        }
    }
}
