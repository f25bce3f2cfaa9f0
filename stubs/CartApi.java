/*
 * STAND-IN cart calls of the stub server (the app's backend, not the real service), on table
 * "cart_items" {id, user_id, shop_id, goods_id, sku_id, quantity (int), checked (boolean)} with
 * goods {shop_id, name, price, stock, status (1 on sale), image, skus[{id, spec, price, stock}]},
 * shops and pickup_points {shop_id, point_name, full_address, is_default, status} (the merchant area's):
 * /api/cart/add {shopId, goodsId, skuId, quantity}, /api/cart/list (rows grouped by shop),
 * /api/cart/count, /api/cart/checkout (the checked rows, the default address and each shop's
 * name, business hours and pickup points), /api/cart/select-all {checked}, /api/cart/update-checked
 * {itemId, checked}, /api/cart/update-quantity {itemId, quantity}, /api/cart/delete {itemIds
 * "1,2"}, /api/cart/save-selection JSON {items:[{itemId, checked, quantity}]}.
 * A shop's delivery_type is its row's delivery_type when set, else 2 (pickup) when it has pickup
 * points, else 1 (express).
 */
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class CartApi {

    private CartApi() {
    }

    static void register(StubServer s) {
        s.route("/api/cart/add", CartApi::add);
        s.route("/api/cart/list", CartApi::list);
        s.route("/api/cart/count", CartApi::count);
        s.route("/api/cart/checkout", CartApi::checkout);
        s.route("/api/cart/select-all", CartApi::selectAll);
        s.route("/api/cart/update-checked", CartApi::updateChecked);
        s.route("/api/cart/update-quantity", CartApi::updateQuantity);
        s.route("/api/cart/delete", CartApi::delete);
        s.route("/api/cart/save-selection", CartApi::saveSelection);
    }

    // ---- goods, skus and shops (shared with OrderApi) ----

    static JSONObject goods(Store store, int goodsId) {
        return store.byId("goods", goodsId);
    }

    static boolean onSale(JSONObject goods) {
        return goods != null && goods.optInt("status", 1) == 1;
    }

    static String price(JSONObject goods, JSONObject sku) {
        return Store.money(sku != null ? sku.optDouble("price", 0) : goods.optDouble("price", 0));
    }

    static int stock(JSONObject goods, JSONObject sku) {
        return sku != null ? sku.optInt("stock", 0) : goods.optInt("stock", 0);
    }

    /** Takes quantity off (or puts it back with a negative one) the sku and the goods. */
    static void changeStock(JSONObject goods, JSONObject sku, int quantity) {
        if (sku != null) Store.set(sku, "stock", sku.optInt("stock", 0) - quantity);
        Store.set(goods, "stock", goods.optInt("stock", 0) - quantity);
    }

    static String shopName(JSONObject shop) {
        return shop == null ? "" : shop.optString("merchant_name", shop.optString("name", ""));
    }

    /** A shop's open pickup points (rows of the merchant area's table) as the buyer's screens read them. */
    static List<JSONObject> pickupPoints(Store store, int shopId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.where("pickup_points", r -> r.optInt("shop_id") == shopId && r.optInt("status", 1) == 1)) {
            out.add(Store.obj("id", p.optInt("id"), "shop_id", shopId, "pointName", p.optString("point_name"),
                    "fullAddress", p.optString("full_address"), "isDefault", p.optInt("is_default") == 1, "status", 1));
        }
        return out;
    }

    static int deliveryType(Store store, int shopId) {
        JSONObject shop = store.byId("shops", shopId);
        int type = shop == null ? 0 : shop.optInt("delivery_type", 0);
        if (type > 0) return type;
        return pickupPoints(store, shopId).isEmpty() ? 1 : 2;
    }

    /** {"start":"08:00","end":"21:00"} as a JSON string, from the shop's business_hours "08:00-21:00". */
    static String businessHours(JSONObject shop) {
        String[] parts = (shop == null ? "" : shop.optString("business_hours", "")).split("-");
        String start = parts.length == 2 ? parts[0].trim() : "08:00";
        String end = parts.length == 2 ? parts[1].trim() : "21:00";
        return Store.obj("start", start, "end", end).toString();
    }

    static List<JSONObject> rows(Call c) throws ApiException {
        int uid = c.userId();
        return c.store.where("cart_items", r -> r.optInt("user_id") == uid);
    }

    private static JSONObject own(Call c, int itemId) throws ApiException {
        int uid = c.userId();
        JSONObject row = c.store.first("cart_items", r -> r.optInt("id") == itemId && r.optInt("user_id") == uid);
        if (row == null) throw new ApiException(404, "购物车商品不存在");
        return row;
    }

    /** The row as the app reads it, with the goods' current name, price and state. */
    static JSONObject itemView(Store store, JSONObject row) {
        JSONObject goods = goods(store, row.optInt("goods_id"));
        JSONObject sku = goods == null ? null : GoodsApi.sku(goods, row.optInt("sku_id"));
        return Store.obj("id", row.optInt("id"), "goods_id", row.optInt("goods_id"), "sku_id", row.optInt("sku_id"),
                "goods_name", goods == null ? "" : goods.optString("name"),
                "image", goods == null ? "" : goods.optString("image"),
                "sku_spec", sku == null ? "" : sku.optString("spec"),
                "price", goods == null ? "0.00" : price(goods, sku),
                "quantity", row.optInt("quantity", 1),
                "checked", row.optBoolean("checked") ? 1 : 0,
                "goods_status", onSale(goods) && stock(goods, sku) > 0 ? 1 : 0);
    }

    /** Rows grouped by shop (in the rows' order), each shop {shop_id, shop_name, shop_logo, delivery_type, items}. */
    static JSONArray shops(Store store, List<JSONObject> rows) {
        Map<Integer, JSONObject> byShop = new LinkedHashMap<>();
        for (JSONObject row : rows) {
            int sid = row.optInt("shop_id");
            JSONObject shop = byShop.get(sid);
            if (shop == null) {
                JSONObject s = store.byId("shops", sid);
                shop = Store.obj("shop_id", sid, "shop_name", shopName(s), "shop_logo", s == null ? "" : s.optString("logo"),
                        "delivery_type", deliveryType(store, sid), "items", new JSONArray());
                byShop.put(sid, shop);
            }
            shop.optJSONArray("items").put(itemView(store, row));
        }
        JSONArray out = new JSONArray();
        for (JSONObject shop : byShop.values()) out.put(shop);
        return out;
    }

    /** The checked rows whose goods are on sale: what an order from the cart is made of. */
    static List<JSONObject> selected(Call c) throws ApiException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(c)) {
            if (row.optBoolean("checked") && itemView(c.store, row).optInt("goods_status") == 1) out.add(row);
        }
        return out;
    }

    // ---- routes ----

    private static Object add(Call c) throws ApiException {
        int uid = c.userId();
        int goodsId = c.num("goodsId", 0);
        int skuId = c.num("skuId", 0);
        int quantity = c.num("quantity", 1);
        if (quantity < 1) throw new ApiException(400, "数量不正确");
        JSONObject goods = goods(c.store, goodsId);
        if (goods == null) throw new ApiException(404, "商品不存在");
        JSONObject sku = GoodsApi.sku(goods, skuId);
        if (!onSale(goods)) throw new ApiException(400, "商品已下架");
        JSONObject row = c.store.first("cart_items", r -> r.optInt("user_id") == uid
                && r.optInt("goods_id") == goodsId && r.optInt("sku_id") == skuId);
        int total = quantity + (row == null ? 0 : row.optInt("quantity"));
        if (total > stock(goods, sku)) throw new ApiException(400, "库存不足");
        if (row == null) {
            row = c.store.insert("cart_items", Store.obj("user_id", uid, "shop_id", goods.optInt("shop_id"),
                    "goods_id", goodsId, "sku_id", skuId, "quantity", 0, "checked", true));
        }
        Store.set(row, "quantity", total);
        Store.set(row, "checked", true);
        return Store.obj("itemId", row.optInt("id"), "totalCount", totalCount(c));
    }

    private static int totalCount(Call c) throws ApiException {
        int n = 0;
        for (JSONObject row : rows(c)) n += row.optInt("quantity");
        return n;
    }

    private static Object list(Call c) throws ApiException {
        return Store.obj("shops", shops(c.store, rows(c)));
    }

    private static Object count(Call c) throws ApiException {
        return Store.obj("totalCount", totalCount(c));
    }

    private static Object checkout(Call c) throws ApiException {
        List<JSONObject> rows = selected(c);
        JSONArray shops = shops(c.store, rows);
        double total = 0;
        for (JSONObject row : rows) {
            total += Double.parseDouble(itemView(c.store, row).optString("price")) * row.optInt("quantity");
        }
        JSONObject shopInfo = new JSONObject();
        for (int i = 0; i < shops.length(); i++) {
            int sid = shops.optJSONObject(i).optInt("shop_id");
            JSONObject shop = c.store.byId("shops", sid);
            Store.set(shopInfo, String.valueOf(sid), Store.obj("shopName", shopName(shop),
                    "businessHours", businessHours(shop),
                    "pickupPoints", Store.array(pickupPoints(c.store, sid))));
        }
        return Store.obj("cartInfo", Store.obj("shops", shops, "realPayPrice", Store.money(total)),
                "shopInfo", shopInfo, "addressInfo", AddressApi.defaultOf(c.store, c.userId()));
    }

    private static Object selectAll(Call c) throws ApiException {
        boolean checked = c.num("checked", 1) == 1;
        for (JSONObject row : rows(c)) Store.set(row, "checked", checked);
        return null;
    }

    private static Object updateChecked(Call c) throws ApiException {
        Store.set(own(c, c.num("itemId", 0)), "checked", c.num("checked", 1) == 1);
        return null;
    }

    private static Object updateQuantity(Call c) throws ApiException {
        JSONObject row = own(c, c.num("itemId", 0));
        int quantity = c.num("quantity", 0);
        if (quantity < 1) throw new ApiException(400, "数量不正确");
        JSONObject goods = goods(c.store, row.optInt("goods_id"));
        if (goods != null && quantity > stock(goods, GoodsApi.sku(goods, row.optInt("sku_id")))) {
            throw new ApiException(400, "库存不足");
        }
        Store.set(row, "quantity", quantity);
        return null;
    }

    private static Object delete(Call c) throws ApiException {
        int uid = c.userId();
        List<Integer> ids = new ArrayList<>();
        for (String id : c.require("itemIds", "请选择要删除的商品").split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        c.store.delete("cart_items", r -> r.optInt("user_id") == uid && ids.contains(r.optInt("id")));
        return null;
    }

    private static Object saveSelection(Call c) throws ApiException {
        JSONArray items = c.json.optJSONArray("items");
        if (items == null || items.length() == 0) throw new ApiException(400, "请选择要结算的商品");
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            if (it == null) continue;
            JSONObject row = own(c, it.optInt("itemId"));
            Store.set(row, "checked", it.optInt("checked") == 1);
            if (it.optInt("quantity", 0) > 0) Store.set(row, "quantity", it.optInt("quantity"));
        }
        return null;
    }
}
