/*
 * STAND-IN shop calls of the stub server, answered from the store:
 * /api/shop/nearby {page, pageSize, latitude, longitude}: open shops by distance (metres, from the
 * given point; without a point, or at 0,0 (no location), unsorted and without distance), paged; /api/shop/detail {id, latitude,
 * longitude}: one shop (name, avatar, distance in km, tel, intro, score, serviceGuarantee, oneKeyPay
 * from its shop_profiles row, ...); /api/category/tree: the goods category
 * tree as a bare JSON array (raw, outside the envelope; open).
 * Tables: shops {merchant_name, logo, address, category_name, latitude, longitude, business_hours,
 * status ("open"|...)}, shop_profiles {shop_id, tel, intro, score, serviceGuarantee[{title}], oneKeyPay,
 * delivery_type (1 express, 2 pickup)}, categories {name, parent_id}.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class ShopApi {

    private ShopApi() {
    }

    static void register(StubServer s) {
        s.route("/api/shop/nearby", ShopApi::nearby);
        s.route("/api/shop/detail", ShopApi::detail);
        s.open("/api/category/tree", ShopApi::categoryTree);
        s.open("/api/merchant/register/category-tree", ShopApi::categoryTree);
    }

    private static Object nearby(Call c) throws ApiException {
        boolean hasPoint = hasPoint(c);
        double lat = c.dbl("latitude", 0);
        double lng = c.dbl("longitude", 0);
        List<JSONObject> rows = c.store.where("shops", r -> !"closed".equals(r.optString("status")));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = Store.copy(rows.get(i));
            Store.set(row, "name", row.optString("merchant_name"));
            if (hasPoint) Store.set(row, "distance", Math.round(metres(lat, lng, row.optDouble("latitude"), row.optDouble("longitude"))));
            rows.set(i, row);
        }
        if (hasPoint) rows.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
        return StubServer.page(c, rows, 10);
    }

    private static Object detail(Call c) throws ApiException {
        int id = c.num("id", c.num("shopId", 0));
        JSONObject shop = c.store.byId("shops", id);
        if (shop == null) throw new ApiException(404, "店铺不存在");
        JSONObject row = Store.copy(shop);
        Store.set(row, "name", shop.optString("merchant_name"));
        Store.set(row, "avatar", shop.optString("logo"));
        Store.set(row, "businessHours", shop.optString("business_hours"));
        Store.set(row, "type", shop.optString("category_name"));
        JSONObject profile = c.store.first("shop_profiles", p -> p.optInt("shop_id") == id);
        for (String key : new String[]{"tel", "intro", "score", "serviceGuarantee", "oneKeyPay"}) {
            if (profile != null && profile.has(key)) Store.set(row, key, profile.opt(key));
        }
        if (hasPoint(c)) Store.set(row, "distance", String.format(java.util.Locale.ROOT, "%.1f", metres(c.dbl("latitude", 0),
                c.dbl("longitude", 0), shop.optDouble("latitude"), shop.optDouble("longitude")) / 1000));
        return row;
    }

    /** A located point was sent (0,0 stands for no location). */
    private static boolean hasPoint(Call c) {
        return !c.str("latitude").isEmpty() && !c.str("longitude").isEmpty()
                && (c.dbl("latitude", 0) != 0 || c.dbl("longitude", 0) != 0);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** [{id, name, children:[...]}] built from the categories table's parent_id links. */
    private static Object categoryTree(Call c) {
        JSONArray tree = children(c.store, 0);
        return new StubServer.Raw(200, "application/json; charset=utf-8", tree.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONArray children(Store store, int parent) {
        JSONArray out = new JSONArray();
        for (JSONObject cat : store.where("categories", r -> r.optInt("parent_id") == parent)) {
            out.put(Store.obj("id", cat.optInt("id"), "name", cat.optString("name"), "children", children(store, cat.optInt("id"))));
        }
        return out;
    }
}
