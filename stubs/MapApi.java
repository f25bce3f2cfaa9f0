/*
 * STAND-IN for the map service (not the real one): answers the map page's two calls from the seed
 * places of table map_places {title, address, lat, lng}. /api/map/regeo {lat, lng}: the nearest
 * place, as {result{address, formatted_addresses{recommend}, location{lat, lng}}};
 * /api/map/search {keyword, lat, lng}: the places whose title or address holds the keyword,
 * nearest first, as {data[{title, address, location{lat, lng}}]}. Open (no token needed).
 */
package stubs;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MapApi {

    private MapApi() {
    }

    static void register(StubServer s) {
        s.open("/api/map/regeo", MapApi::regeo);
        s.open("/api/map/search", MapApi::search);
    }

    private static double distance(JSONObject p, double lat, double lng) {
        double dy = p.optDouble("lat") - lat, dx = (p.optDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
        return dx * dx + dy * dy;
    }

    private static JSONObject place(JSONObject p) {
        return Store.obj("title", p.optString("title"), "address", p.optString("address"),
                "location", Store.obj("lat", p.optDouble("lat"), "lng", p.optDouble("lng")));
    }

    private static Object regeo(Call c) throws ApiException {
        double lat = c.dbl("lat", Double.NaN), lng = c.dbl("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) throw new ApiException(400, "缺少坐标");
        JSONObject best = null;
        for (JSONObject p : c.store.table("map_places")) {
            if (best == null || distance(p, lat, lng) < distance(best, lat, lng)) best = p;
        }
        if (best == null) throw new ApiException(404, "附近没有地点");
        JSONObject result = place(best);
        Store.set(result, "formatted_addresses", Store.obj("recommend", best.optString("title")));
        return Store.obj("result", result);
    }

    private static Object search(Call c) throws ApiException {
        String keyword = c.require("keyword", "请输入关键词");
        double lat = c.dbl("lat", 0), lng = c.dbl("lng", 0);
        List<JSONObject> rows = c.store.where("map_places",
                p -> p.optString("title").contains(keyword) || p.optString("address").contains(keyword));
        rows.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        JSONArray data = new JSONArray();
        for (JSONObject p : rows) data.put(place(p));
        return Store.obj("data", data);
    }
}
