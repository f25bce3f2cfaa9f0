/*
 * STAND-IN address calls of the stub server (the app's backend, not the real service), on table
 * "addresses" {id, user_id, name, phone, province, city, district, addressDetail, isDefault (1/0)}:
 * /api/address/list, /api/address/detail {id}, /api/address/save and /api/address/update {id}
 * {name, phone, province, city, district, addressDetail, isDefault}, /api/address/set-default {id},
 * /api/address/delete {id}. Answers add fullAddress; a user's first address becomes the default.
 */
package stubs;

import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class AddressApi {

    private AddressApi() {
    }

    static void register(StubServer s) {
        s.route("/api/address/list", AddressApi::list);
        s.route("/api/address/detail", c -> view(own(c)));
        s.route("/api/address/save", c -> save(c, null));
        s.route("/api/address/update", c -> save(c, own(c)));
        s.route("/api/address/set-default", AddressApi::setDefault);
        s.route("/api/address/delete", AddressApi::delete);
    }

    static String fullAddress(JSONObject a) {
        return a.optString("province") + a.optString("city") + a.optString("district") + a.optString("addressDetail");
    }

    static JSONObject view(JSONObject a) {
        return Store.set(Store.copy(a), "fullAddress", fullAddress(a));
    }

    /** The user's default address, else the first one, else null (as the answer's view). */
    static JSONObject defaultOf(Store store, int uid) {
        List<JSONObject> rows = store.where("addresses", a -> a.optInt("user_id") == uid);
        for (JSONObject a : rows) if (a.optInt("isDefault") == 1) return view(a);
        return rows.isEmpty() ? null : view(rows.get(0));
    }

    /** The signed-in user's address with this id (or param "id"), or 404. */
    static JSONObject find(Call c, int id) throws ApiException {
        int uid = c.userId();
        JSONObject a = c.store.first("addresses", r -> r.optInt("id") == id && r.optInt("user_id") == uid);
        if (a == null) throw new ApiException(404, "收货地址不存在");
        return a;
    }

    private static JSONObject own(Call c) throws ApiException {
        return find(c, c.num("id", 0));
    }

    private static Object list(Call c) throws ApiException {
        int uid = c.userId();
        org.json.JSONArray list = new org.json.JSONArray();
        for (JSONObject a : c.store.where("addresses", r -> r.optInt("user_id") == uid)) list.put(view(a));
        return Store.obj("list", list);
    }

    private static Object save(Call c, JSONObject row) throws ApiException {
        int uid = c.userId();
        String name = c.require("name", "请输入收货人");
        String phone = c.require("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new ApiException(400, "手机号格式不正确");
        String detail = c.require("addressDetail", "请输入详细地址");
        if (row == null) row = c.store.insert("addresses", Store.obj("user_id", uid, "isDefault", 0));
        Store.set(row, "name", name);
        Store.set(row, "phone", phone);
        Store.set(row, "province", c.str("province"));
        Store.set(row, "city", c.str("city"));
        Store.set(row, "district", c.str("district"));
        Store.set(row, "addressDetail", detail);
        boolean first = c.store.where("addresses", r -> r.optInt("user_id") == uid).size() == 1;
        if (c.num("isDefault", 0) == 1 || first) makeDefault(c.store, uid, row);
        return view(row);
    }

    private static void makeDefault(Store store, int uid, JSONObject row) {
        for (JSONObject a : store.where("addresses", r -> r.optInt("user_id") == uid)) Store.set(a, "isDefault", 0);
        Store.set(row, "isDefault", 1);
    }

    private static Object setDefault(Call c) throws ApiException {
        makeDefault(c.store, c.userId(), own(c));
        return null;
    }

    private static Object delete(Call c) throws ApiException {
        JSONObject row = own(c);
        c.store.delete("addresses", r -> r == row);
        return null;
    }
}
