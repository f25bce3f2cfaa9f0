/*
 * Check circle of one cart item: posts the opposite of the state the row was drawn with, and the
 * cart reloads on success (CartCallback 2).
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.CartActivity;

import org.json.JSONObject;

public final class ItemCheckListener implements View.OnClickListener {
    public final CartActivity activity;
    public final JSONObject item;
    public final boolean checked;

    public ItemCheckListener(CartActivity activity, JSONObject item, boolean checked) {
        this.activity = activity;
        this.item = item;
        this.checked = checked;
    }

    @Override
    public final void onClick(View view) {
        HttpApi.submitParams("/api/cart/update-checked",
                HttpApi.mapOf("itemId", item.optString("id", ""), "checked", checked ? "0" : "1"),
                new CartCallback(activity, (byte) 2));
    }
}
