/*
 * STAND-IN property-staff calls of the stub server, answered from the store:
 * /api/property/message-list {page, pageSize}: the staff member's property's messages, newest
 * first, with data.pagination{currentPage, pageCount, totalPages}; /api/property/read-message {id}.
 * Table property_messages {property_id, title, address, time, status, amount, is_read, order_sn};
 * a staff user's row in users has property{id, ...}.
 */
package stubs;

import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class PropertyApi {

    private PropertyApi() {
    }

    static void register(StubServer s) {
        s.route("/api/property/message-list", PropertyApi::messageList);
        s.route("/api/property/read-message", PropertyApi::readMessage);
    }

    /** The property id of the signed-in staff member; 403 for other users. */
    static int propertyId(Call c) throws ApiException {
        JSONObject property = c.requireUser().optJSONObject("property");
        if (!"property".equals(c.user.optString("role")) || property == null) throw new ApiException(403, "仅物业人员可用");
        return property.optInt("id");
    }

    private static Object messageList(Call c) throws ApiException {
        int pid = propertyId(c);
        List<JSONObject> rows = c.store.where("property_messages", r -> r.optInt("property_id") == pid);
        rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONObject data = StubServer.page(c, rows, 10);
        JSONObject info = data.optJSONObject("pageInfo");
        Store.set(data, "pagination", Store.obj("currentPage", info.optInt("page"), "pageCount", info.optInt("totalPages"),
                "totalPages", info.optInt("totalPages"), "total", info.optInt("total")));
        return data;
    }

    private static Object readMessage(Call c) throws ApiException {
        int pid = propertyId(c);
        int id = c.num("id", 0);
        JSONObject m = c.store.first("property_messages", r -> r.optInt("id") == id && r.optInt("property_id") == pid);
        if (m == null) throw new ApiException(404, "消息不存在");
        Store.set(m, "is_read", 1);
        return Store.obj("id", id, "is_read", 1);
    }
}
