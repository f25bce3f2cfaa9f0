/*
 * STAND-IN cart calls of the stub server, answered from the store (the cart/orders area owns the
 * other /api/cart/* routes; each route is one method here so the families' routes join in one file):
 * /api/cart/add {shopId, goodsId, skuId, quantity}: puts the goods' sku in the user's cart (the
 * same sku adds to its row's quantity), checked; refuses goods off the shelf, an unknown sku and
 * more than the sku's stock. /api/cart/list: the user's cart grouped by shop, data.shops[]{shop_id,
 * shop_name, shop_logo, delivery_type, items[]{id, goods_id, sku_id, goods_name, image, sku_spec,
 * price, quantity, stock, checked (1/0), goods_status}}. /api/cart/count: {totalCount} (the sum of
 * the quantities).
 * Table: cart_items {user_id, shop_id, goods_id, sku_id, quantity, checked (boolean)}; reads goods
 * (GoodsApi), shops, shop_profiles {shop_id, delivery_type}.
 */
package stubs;

import java.util.LinkedHashMap;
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
    }

    private static Object add(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject goods = GoodsApi.goods(c.store, c.num("goodsId", 0));
        if (goods.optInt("status") != 1) throw new ApiException(400, "商品已下架");
        int skuId = c.num("skuId", 0);
        JSONObject sku = GoodsApi.sku(goods, skuId);
        if (sku == null) throw new ApiException(400, "请选择商品规格");
        int quantity = c.num("quantity", 1);
        if (quantity < 1) throw new ApiException(400, "购买数量有误");
        int goodsId = goods.optInt("id");
        JSONObject row = c.store.first("cart_items", r -> r.optInt("user_id") == uid && r.optInt("goods_id") == goodsId
                && r.optInt("sku_id") == skuId);
        int total = quantity + (row == null ? 0 : row.optInt("quantity"));
        if (total > sku.optInt("stock")) throw new ApiException(400, "库存不足");
        if (row == null) {
            row = c.store.insert("cart_items", Store.obj("user_id", uid, "shop_id", goods.optInt("shop_id"), "goods_id", goodsId,
                    "sku_id", skuId, "quantity", 0, "checked", true));
        }
        Store.set(row, "quantity", total);
        Store.set(row, "checked", true);
        return Store.copy(row);
    }

    private static Object list(Call c) throws ApiException {
        int uid = c.userId();
        Map<Integer, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject row : c.store.where("cart_items", r -> r.optInt("user_id") == uid)) {
            int shopId = row.optInt("shop_id");
            JSONObject group = shops.get(shopId);
            if (group == null) {
                JSONObject shop = c.store.byId("shops", shopId);
                JSONObject profile = c.store.first("shop_profiles", p -> p.optInt("shop_id") == shopId);
                group = Store.obj("shop_id", shopId, "shop_name", shop == null ? "" : shop.optString("merchant_name"),
                        "shop_logo", shop == null ? "" : shop.optString("logo"),
                        "delivery_type", profile == null ? 1 : profile.optInt("delivery_type", 1), "items", new JSONArray());
                shops.put(shopId, group);
            }
            JSONObject goods = c.store.byId("goods", row.optInt("goods_id"));
            JSONObject sku = goods == null ? null : GoodsApi.sku(goods, row.optInt("sku_id"));
            group.optJSONArray("items").put(Store.obj("id", row.optInt("id"), "goods_id", row.optInt("goods_id"),
                    "sku_id", row.optInt("sku_id"), "goods_name", goods == null ? "" : goods.optString("name"),
                    "image", goods == null ? "" : goods.optString("image"), "sku_spec", sku == null ? "" : sku.optString("spec"),
                    "price", sku == null ? "0.00" : sku.optString("price"), "quantity", row.optInt("quantity"),
                    "stock", sku == null ? 0 : sku.optInt("stock"), "checked", row.optBoolean("checked") ? 1 : 0,
                    "goods_status", goods == null || sku == null ? 0 : goods.optInt("status")));
        }
        return Store.obj("shops", new JSONArray(shops.values()));
    }

    private static Object count(Call c) throws ApiException {
        int uid = c.userId();
        int total = 0;
        for (JSONObject row : c.store.where("cart_items", r -> r.optInt("user_id") == uid)) total += row.optInt("quantity");
        return Store.obj("totalCount", total);
    }
}
