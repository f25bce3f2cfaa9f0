/*
 * Click actions of the shop page, chosen by the byte: 0 runs the keyword search, 1 opens a map app
 * at the shop address, 2 opens quick pay for this shop, 3 opens the cart, 4 (checkout bar) opens
 * the cart once something is selected, and 5 opens the chat with the shop.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.QuickPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopDetailActivity;
import com.normenex.huibujia.UserChatActivity;

import org.json.JSONObject;

/**
 * Each instance is bound to one action byte when it is built, and every tap branches on that byte.
 * The shop's JSON is read from the activity at tap time, so each tap uses whatever shop detail is
 * loaded at that moment. Byte 5, and any other value above 4, falls to the chat branch.
 */
public final class ShopActionListener implements View.OnClickListener {
    public final ShopDetailActivity activity;
    public final byte action;

    public ShopActionListener(ShopDetailActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ShopDetailActivity act = activity;
        JSONObject shop = act.shopDetail;
        switch (action) {
            case 0:
                act.onSearchSubmitted();
                return;
            case 1: {
                // The address is tried first and the shop name is the fallback; if both are empty
                // the query is sent with no text.
                String address = shop.optString("address", "");
                if (TextUtils.isEmpty(address)) {
                    address = shop.optString("name", "");
                }
                // With 0,0 as coordinates, the map app searches the q text instead. Uri.encode
                // escapes it, so "12 Main St" becomes "12%20Main%20St".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
                // startActivity throws when no installed app handles geo URIs, so a toast is shown
                // instead of crashing.
                try {
                    act.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(act, R.string.shd_no_map_app);
                }
                return;
            }
            case 2: {
                Intent intent = new Intent(act, QuickPayActivity.class);
                intent.putExtra("merchant_id", act.shopId);
                intent.putExtra("merchant_name", shop.optString("name", ""));
                intent.putExtra("merchant_logo", shop.optString("avatar", ""));
                act.startActivity(intent);
                return;
            }
            case 3:
                act.startActivity(new Intent(act, CartActivity.class));
                return;
            case 4:
                // A cartCount of zero or less stops checkout before the cart opens.
                if (act.cartCount <= 0) {
                    ToastUtils.show(act, R.string.cart_no_selected);
                    return;
                }
                act.startActivity(new Intent(act, CartActivity.class));
                return;
            default: {
                Intent intent = new Intent(act, UserChatActivity.class);
                // The shop id is sent as the chat target, so the conversation opens with the shop.
                intent.putExtra("targetId", act.shopId);
                intent.putExtra("merchantName", shop.optString("name", ""));
                intent.putExtra("merchantAvatar", shop.optString("avatar", ""));
                act.startActivity(intent);
                return;
            }
        }
    }
}
