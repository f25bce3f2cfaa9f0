/*
 * STAND-IN message calls of the stub server, answered from the store:
 * /api/message/session-list (chat sessions), /logistics-list, /system-list (+ unreadCount),
 * /unread-count {chat, logistics, system} and /mark-read {messageId, type}. A chat's history and
 * sending (/service-list/{targetId}, /send-chat) are the shop area's ChatApi.
 * Tables: chat_sessions {user_id, targetId, merchantName, merchantLogo, lastContent, updateTime,
 * unreadCount}, logistics_messages {user_id, isRead, logisticsStatus, date, time, goodsImage,
 * orderNo, deliveryTypeText, trackingNo, receiveTime, pickupAddress}, system_messages {user_id,
 * title, content, createTime, isRead}.
 */
package stubs;

import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MessageApi {

    private MessageApi() {
    }

    static void register(StubServer s) {
        s.route("/api/message/session-list", c -> CouponApi.userPage(c, "chat_sessions", "updateTime"));
        s.route("/api/message/logistics-list", c -> CouponApi.userPage(c, "logistics_messages", "date"));
        s.route("/api/message/system-list", MessageApi::systemList);
        s.route("/api/message/unread-count", MessageApi::unreadCount);
        s.route("/api/message/mark-read", MessageApi::markRead);
    }

    private static Object systemList(Call c) throws ApiException {
        JSONObject data = CouponApi.userPage(c, "system_messages", "createTime");
        int uid = c.userId();
        Store.set(data, "unreadCount", unread(c.store.where("system_messages", r -> r.optInt("user_id") == uid)));
        return data;
    }

    private static int unread(List<JSONObject> rows) {
        int n = 0;
        for (JSONObject r : rows) if (r.optInt("isRead") == 0) n++;
        return n;
    }

    private static Object unreadCount(Call c) throws ApiException {
        int uid = c.userId();
        int chat = 0;
        for (JSONObject s : c.store.where("chat_sessions", r -> r.optInt("user_id") == uid)) chat += s.optInt("unreadCount");
        return Store.obj("chat", chat,
                "logistics", unread(c.store.where("logistics_messages", r -> r.optInt("user_id") == uid)),
                "system", unread(c.store.where("system_messages", r -> r.optInt("user_id") == uid)));
    }

    private static Object markRead(Call c) throws ApiException {
        int uid = c.userId();
        int id = c.num("messageId", c.num("id", 0));
        String table = "logistics".equals(c.str("type")) ? "logistics_messages" : "system_messages";
        JSONObject m = c.store.first(table, r -> r.optInt("id") == id && r.optInt("user_id") == uid);
        if (m == null) throw new ApiException(404, "消息不存在");
        Store.set(m, "isRead", 1);
        return Store.obj("id", id, "isRead", 1);
    }
}
