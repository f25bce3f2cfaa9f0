/*
 * Handles the responses of the cart screen's HTTP requests, with the mode chosen at construction
 * deciding which branch runs. Every branch first returns if the activity is finishing or
 * destroyed, so no late response touches a closed screen. Successful loads write straight into the
 * activity's shopList and address fields and then call its render methods. Edits and saves either
 * reload the cart or open checkout. The off-shelf check compares a fresh cart response with the
 * local shopList, unchecks affected items both locally and on the server, and then either goes on
 * to checkout or explains what was removed.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response callback for the requests of CartActivity; the mode selects which response it handles.
 *
 * Modes:
 *  0 — cart load
 *  1 — address load
 *  2, 3 — cart changes that reload the cart on success
 *  4 — off-shelf check before checkout
 *  5 — save before opening the checkout
 *  other — address picker
 */
public final class CartCallback implements ResponseCallback {
    /**
     * These are the values of mode that have their own branch; any other byte, negatives included,
     * reaches the address-picker branch.
     */
    private static final byte MODE_CART_LOAD = 0;
    private static final byte MODE_ADDRESS_LOAD = 1;
    private static final byte MODE_QUANTITY_UPDATE = 2;
    private static final byte MODE_REMOVE_ITEMS = 3;
    private static final byte MODE_OFF_SHELF_CHECK = 4;
    private static final byte MODE_CONFIRM_SAVE = 5;

    /**
     * This callback reads and overwrites the host's shopList and address fields and calls its
     * render, load, loading and checkout methods.
     */
    public final CartActivity activity;
    public final byte mode;

    public CartCallback(CartActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResponse(int code, String message, JSONObject payload) {
        switch (mode) {
            case MODE_CART_LOAD:
                // A response can arrive after the user has left the screen, and rendering or
                // toasting on a finishing activity would act on a dead window.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                JSONObject data = HttpApi.getDataObject(payload);
                if (code == 200 && data != null) {
                    activity.shopList = data.optJSONArray("shops");
                    // A missing "shops" array becomes an empty one, so renderCart and the nested
                    // loops in handleOffShelfCheck can call shopList.length() without a null
                    // check.
                    if (activity.shopList == null) activity.shopList = new JSONArray();
                    activity.renderCart();
                } else {
                    // TextUtils.isEmpty is true for both null and "", so either case shows the
                    // generic resource text in place of the server message.
                    ToastUtils.show(activity, TextUtils.isEmpty(message)
                            ? activity.getString(R.string.cart_load_failed) : message);
                }
                break;
            case MODE_ADDRESS_LOAD:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                JSONObject d = HttpApi.getDataObject(payload);
                // The stored address is only replaced when addressInfo is present; otherwise the
                // previous address and its display stay, and a failure here shows nothing.
                if (code == 200 && d != null && d.optJSONObject("addressInfo") != null) {
                    activity.address = d.optJSONObject("addressInfo");
                    activity.renderAddress();
                }
                break;
            case MODE_QUANTITY_UPDATE:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // On success the local data is not patched; loadCart fetches the whole cart again,
                // so totals come from the server.
                if (code == 200) {
                    activity.loadCart();
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message)
                            ? activity.getString(R.string.cart_action_failed) : message);
                }
                break;
            case MODE_REMOVE_ITEMS:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (code == 200) {
                    activity.loadCart();
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message)
                            ? activity.getString(R.string.cart_action_failed) : message);
                }
                break;
            case MODE_OFF_SHELF_CHECK:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                handleOffShelfCheck(code, payload);
                break;
            case MODE_CONFIRM_SAVE:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // Loading is dismissed before the branch so that the spinner clears on both
                // success and failure.
                activity.dismissLoading();
                if (code == 200) {
                    // Checkout opens only after the save returned 200.
                    activity.startActivity(new Intent(activity, CartCheckoutActivity.class));
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message)
                            ? activity.getString(R.string.cart_save_failed) : message);
                }
                break;
            default:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                showAddressPicker(code, payload);
                break;
        }
    }

    @Override
    public void onError(String message) {
        switch (mode) {
            case MODE_CART_LOAD:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, message);
                break;
            case MODE_ADDRESS_LOAD:
                // A failed address load is silent, which matches the success branch showing
                // nothing when addressInfo is absent.
                break;
            case MODE_QUANTITY_UPDATE:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, message);
                break;
            case MODE_REMOVE_ITEMS:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, message);
                break;
            case MODE_OFF_SHELF_CHECK:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // A network failure during the off-shelf check does not block the user; it goes on
                // to checkout as if nothing were off shelf.
                activity.dismissLoading();
                activity.checkout();
                break;
            case MODE_CONFIRM_SAVE:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.dismissLoading();
                ToastUtils.show(activity, R.string.cart_save_failed_network);
                break;
            default:
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, message);
                break;
        }
    }

    /**
     * Walks every item of the fresh response and treats any goods_status other than 1 as off
     * shelf. It finds the local item with the same id, marks it goods_status 0, and, if it was
     * checked, unchecks it and records {id, goods name, shop name}. A non-200 code or missing data
     * leaves freshShops null and the list empty, which leads straight to checkout.
     */
    private void handleOffShelfCheck(int code, JSONObject payload) {
        JSONObject freshData = HttpApi.getDataObject(payload);
        JSONArray freshShops = (code == 200 && freshData != null)
                ? freshData.optJSONArray("shops") : null;
        List<String[]> offShelf = new ArrayList<>();
        if (freshShops != null) {
            for (int si = 0; si < freshShops.length(); si++) {
                JSONObject fs = freshShops.optJSONObject(si);
                if (fs == null) continue;
                JSONArray fi = fs.optJSONArray("items");
                if (fi == null) continue;
                for (int ii = 0; ii < fi.length(); ii++) {
                    JSONObject fc = fi.optJSONObject(ii);
                    if (fc == null) continue;
                    // A missing goods_status defaults to 1, so the item is treated as on sale and
                    // skipped.
                    int gs = fc.optInt("goods_status", 1);
                    if (gs == 1) continue;
                    String fid = fc.optString("id", "");
                    JSONObject local = null;
                    // This is a linear search over all local shops and items. The outer loop stops
                    // once local is set and the inner loop breaks on a match, so only the first
                    // item with that id is used.
                    for (int lsi = 0; lsi < activity.shopList.length() && local == null; lsi++) {
                        JSONObject ls = activity.shopList.optJSONObject(lsi);
                        if (ls == null) continue;
                        JSONArray li = ls.optJSONArray("items");
                        if (li == null) continue;
                        for (int lii = 0; lii < li.length(); lii++) {
                            JSONObject lc = li.optJSONObject(lii);
                            if (lc == null) continue;
                            if (fid.equals(lc.optString("id", ""))) {
                                local = lc;
                                break;
                            }
                        }
                    }
                    // An off-shelf item that is absent from the local list is ignored.
                    if (local == null) continue;
                    try { local.put("goods_status", 0); } catch (JSONException ignored) {}
                    // Only items the user had checked are reported and sent to the server;
                    // unchecked off-shelf items are just flagged locally.
                    if (local.optInt("checked", 0) == 1) {
                        try { local.put("checked", 0); } catch (JSONException ignored) {}
                        offShelf.add(new String[]{
                                fc.optString("id", ""),
                                fc.optString("goods_name", ""),
                                fs.optString("shop_name", "")
                        });
                    }
                }
            }
        }
        activity.dismissLoading();
        if (offShelf.isEmpty()) {
            activity.checkout();
            return;
        }
        // One update-checked request per reported item sets checked to 0, so the server's
        // selection matches the local one.
        for (String[] s : offShelf) {
            HttpApi.submitParams("/api/cart/update-checked",
                    HttpApi.mapOf(new String[]{"itemId", s[0], "checked", "0"}), new Host((byte) 5));
        }
        // The cart reload is issued right after the update requests are sent, not after their
        // responses.
        activity.loadCart();
        StringBuilder sb = new StringBuilder();
        // At most three items are named. For example, with 5 entries the first three are joined by
        // "、", and cart_offline_more is then appended, formatted with the total 5 rather than the
        // remaining 2.
        int showMax = Math.min(3, offShelf.size());
        for (int oi = 0; oi < showMax; oi++) {
            String[] s = offShelf.get(oi);
            if (oi > 0) sb.append("、");
            // An empty shop name drops the 「」 prefix, and an empty goods name is replaced by
            // cart_unknown_goods.
            if (!s[2].isEmpty()) sb.append("「").append(s[2]).append("」");
            sb.append(s[1].isEmpty() ? activity.getString(R.string.cart_unknown_goods) : s[1]);
        }
        if (offShelf.size() > 3) sb.append(activity.getString(R.string.cart_offline_more, offShelf.size()));
        androidx.appcompat.app.AlertDialog.Builder d = new androidx.appcompat.app.AlertDialog.Builder(activity);
        d.setTitle(R.string.cart_offline_title);
        d.setMessage(activity.getString(R.string.cart_offline_message, sb.toString()));
        d.setPositiveButton(R.string.mine_confirm, null);
        d.show();
    }

    // Lets the user pick one of the saved addresses, or offers to add one when there is none.
    private void showAddressPicker(int code, JSONObject payload) {
        // A non-200 code, missing data or a missing or empty "list" all lead to the no-address
        // branch that offers to add one.
        JSONArray list = (code == 200 && HttpApi.getDataObject(payload) != null)
                ? HttpApi.getDataObject(payload).optJSONArray("list") : null;
        if (list != null && list.length() != 0) {
            // Rows are indexed like the list; an entry that is not an object is skipped and leaves
            // its slot null.
            String[] items = new String[list.length()];
            int checkedIndex = -1;
            for (int ai = 0; ai < list.length(); ai++) {
                JSONObject entry = list.optJSONObject(ai);
                if (entry == null) continue;
                // When fullAddress is empty, the province, city, district and detail parts are
                // joined with no separator.
                String fullAddress = entry.optString("fullAddress", "");
                if (TextUtils.isEmpty(fullAddress)) {
                    fullAddress = entry.optString("province", "") + entry.optString("city", "")
                            + entry.optString("district", "") + entry.optString("addressDetail", "");
                }
                StringBuilder sb = new StringBuilder();
                // Each row reads as the name, a space, the phone, a line break and then the
                // address.
                ViewUtils.appendJsonOptString(entry, "name", "", sb, " ");
                ViewUtils.appendJsonOptString(entry, "phone", "", sb, "\n");
                items[ai] = sb.append(fullAddress).toString();
                // Preselects the row whose id equals the current address id. The different
                // defaults (0 and -1) mean an entry without an id never matches an address without
                // one. checkedIndex stays -1 when there is no match.
                if (activity.address != null
                        && entry.optInt("id", 0) == activity.address.optInt("id", -1)) {
                    checkedIndex = ai;
                }
            }
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialog.setTitle(R.string.bn_select_address);
            dialog.setSingleChoiceItems(items, checkedIndex, new DialogClickListener(this, list, (byte) 3));
            dialog.setNegativeButton(R.string.mine_cancel, null);
            dialog.show();
        } else {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialog.setMessage(R.string.bn_no_address);
            dialog.setPositiveButton(R.string.bn_go_add_address, new DialogActionListener(this, (byte) 5));
            dialog.setNegativeButton(R.string.mine_cancel, null);
            dialog.show();
        }
    }
}
