/*
 * STAND-IN goods calls of the stub server, answered from the store:
 * /api/shop/goods-list {merchant_id, category_id (0 = all; a top category takes its children's
 * goods too), keyword, page, pageSize}: a shop's goods on sale, paged; /api/goods/detail {id}:
 * goodsInfo, goodsImages, specList, skuList, shopInfo, basicInfo, description, afterSaleList (one
 * promise per after-sale type the goods takes);
 * /api/favorite/check {id}: {isCollected, collectCount}; /api/favorite/collect {id, shopId, skuId}:
 * toggles the user's favourite of the goods and answers the same.
 * Tables: goods {shop_id, category_id, name, price, original_price, stock, status (1 on sale, 0
 * off), image, images[], sales, is_agricultural, unit, description, skus[{id, spec, price, stock,
 * attr_value_ids[]}], specs[{attrId, label, list[{attrValueId, label}]}] (goods with several
 * attributes; without it a goods with several skus gets one "规格" group, value id = sku id),
 * after_sale_types[] (1 return and refund, 2 exchange; [1, 2] when absent, [] none)},
 * favorites {user_id, goods_id, shop_id, sku_id, created_at}; reads shops, shop_profiles, categories.
 */
package stubs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class GoodsApi {

    private GoodsApi() {
    }

    static void register(StubServer s) {
        s.route("/api/shop/goods-list", GoodsApi::goodsList);
        s.route("/api/goods/detail", GoodsApi::detail);
        s.route("/api/favorite/check", GoodsApi::favorite);
        s.route("/api/favorite/collect", GoodsApi::collect);
    }

    private static Object goodsList(Call c) {
        int shopId = c.num("merchant_id", c.num("shopId", 0));
        int category = c.num("category_id", 0);
        String keyword = c.str("keyword");
        List<JSONObject> rows = c.store.where("goods", g -> g.optInt("shop_id") == shopId && g.optInt("status") == 1
                && (category == 0 || inCategory(c.store, g.optInt("category_id"), category))
                && (keyword.isEmpty() || g.optString("name").contains(keyword)));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject g = rows.get(i);
            rows.set(i, Store.obj("id", g.optInt("id"), "image", g.optString("image"), "name", g.optString("name"),
                    "price", g.optString("price"), "originalPrice", g.optString("original_price"), "sales", g.optInt("sales")));
        }
        return StubServer.page(c, rows, 10);
    }

    /** The goods' category is cat or one of cat's children. */
    private static boolean inCategory(Store store, int goodsCat, int cat) {
        if (goodsCat == cat) return true;
        JSONObject row = store.byId("categories", goodsCat);
        return row != null && row.optInt("parent_id") == cat;
    }

    /** The goods row, or 404. */
    static JSONObject goods(Store store, int id) throws ApiException {
        JSONObject g = store.byId("goods", id);
        if (g == null) throw new ApiException(404, "商品不存在");
        return g;
    }

    /** The goods' sku with this id, or null. */
    static JSONObject sku(JSONObject goods, int skuId) {
        JSONArray skus = goods.optJSONArray("skus");
        for (int i = 0; skus != null && i < skus.length(); i++) {
            if (skus.optJSONObject(i).optInt("id") == skuId) return skus.optJSONObject(i);
        }
        return null;
    }

    /** The after-sale types the goods takes (1 return and refund, 2 exchange); both when it names none. */
    static JSONArray afterSaleTypes(JSONObject goods) {
        JSONArray types = goods == null ? null : goods.optJSONArray("after_sale_types");
        return types != null ? types : new JSONArray().put(1).put(2);
    }

    private static Object detail(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject g = goods(c.store, c.num("id", c.num("goodsId", 0)));
        if (g.optInt("status") != 1) throw new ApiException(400, "商品已下架");
        JSONObject shop = c.store.byId("shops", g.optInt("shop_id"));
        JSONArray skus = g.optJSONArray("skus") == null ? new JSONArray() : g.optJSONArray("skus");
        JSONArray specs = g.optJSONArray("specs");
        boolean derived = specs == null && skus.length() > 1;
        if (derived) {
            JSONArray values = new JSONArray();
            for (int i = 0; i < skus.length(); i++) {
                values.put(Store.obj("attrValueId", skus.optJSONObject(i).optInt("id"), "label", skus.optJSONObject(i).optString("spec")));
            }
            specs = new JSONArray().put(Store.obj("attrId", 1, "label", "规格", "list", values));
        }
        JSONArray skuList = new JSONArray();
        for (int i = 0; i < skus.length(); i++) {
            JSONObject s = skus.optJSONObject(i);
            JSONArray ids = derived ? new JSONArray().put(s.optInt("id"))
                    : s.optJSONArray("attr_value_ids") == null ? new JSONArray() : s.optJSONArray("attr_value_ids");
            skuList.put(Store.obj("skuId", s.optInt("id"), "attrValueIds", ids, "specText", s.optString("spec"),
                    "price", s.optString("price"), "stock", s.optInt("stock")));
        }
        JSONArray images = new JSONArray();
        JSONArray urls = g.optJSONArray("images");
        for (int i = 0; urls != null && i < urls.length(); i++) images.put(Store.obj("url", urls.optString(i)));
        JSONObject favorite = favoriteState(c.store, uid, g.optInt("id"));
        JSONArray promises = new JSONArray();
        JSONArray types = afterSaleTypes(g);
        for (int i = 0; i < types.length(); i++) {
            promises.put(types.optInt(i) == 1 ? Store.obj("title", "七天无理由退货", "desc", "签收 7 天内可申请退货退款")
                    : Store.obj("title", "支持换货", "desc", "签收 7 天内商品有问题可申请换货"));
        }
        return Store.obj(
                "goodsInfo", Store.obj("id", g.optInt("id"), "title", g.optString("name"), "price", g.optString("price"),
                        "originalPrice", g.optString("original_price"), "isAgricultural", g.optInt("is_agricultural"),
                        "sales", g.optInt("sales"), "merchant_id", g.optInt("shop_id"),
                        "isCollected", favorite.optBoolean("isCollected"), "collectCount", favorite.optInt("collectCount")),
                "goodsImages", images,
                "specList", specs == null ? new JSONArray() : specs,
                "skuList", skuList,
                "shopInfo", shop == null ? new JSONObject() : Store.obj("id", shop.optInt("id"), "avatar", shop.optString("logo"),
                        "name", shop.optString("merchant_name"), "type", shop.optString("category_name"),
                        "time", shop.optString("business_hours"), "address", shop.optString("address")),
                "basicInfo", new JSONArray()
                        .put(Store.obj("label", "单位", "value", g.optString("unit")))
                        .put(Store.obj("label", "库存", "value", String.valueOf(g.optInt("stock")))),
                "description", g.optString("description"),
                "afterSaleList", promises);
    }

    private static JSONObject favoriteState(Store store, int uid, int goodsId) {
        boolean mine = store.first("favorites", f -> f.optInt("user_id") == uid && f.optInt("goods_id") == goodsId) != null;
        int count = store.where("favorites", f -> f.optInt("goods_id") == goodsId).size();
        return Store.obj("isCollected", mine, "collectCount", count);
    }

    private static Object favorite(Call c) throws ApiException {
        return favoriteState(c.store, c.userId(), goods(c.store, c.num("id", 0)).optInt("id"));
    }

    private static Object collect(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject g = goods(c.store, c.num("id", 0));
        int goodsId = g.optInt("id");
        if (!c.store.delete("favorites", f -> f.optInt("user_id") == uid && f.optInt("goods_id") == goodsId)) {
            c.store.insert("favorites", Store.obj("user_id", uid, "goods_id", goodsId, "shop_id", g.optInt("shop_id"),
                    "sku_id", c.num("skuId", 0), "created_at", Store.now()));
        }
        return favoriteState(c.store, uid, goodsId);
    }
}
