/*
 * STAND-IN buyer-chat calls of the stub server, answered from the store:
 * /api/message/service-list/{targetId} {page, pageSize} (one chat with a shop: page 1 = newest,
 * each page oldest first; reading clears the session's unread count) and /send-chat {content,
 * msgType, targetId, fileKey} (msgType 10 = image: bizExt{url}; updates the user's session row).
 * Tables: chat_messages {user_id, targetId, content, createTime, postType (0 = the user, 1 = the
 * shop), msgType (0 text, 1 goods card: bizId = goods id, 2 order card: bizExt.orderNo, 10 image),
 * avatarImage, bizId, bizExt}, chat_sessions (MessageApi) {user_id, targetId, merchantName,
 * merchantLogo, lastContent, updateTime, unreadCount}; reads shops.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class ChatApi {

    private ChatApi() {
    }

    static void register(StubServer s) {
        s.prefix("/api/message/service-list/", ChatApi::serviceList, false);
        s.route("/api/message/send-chat", ChatApi::sendChat);
    }

    private static int targetId(Call c) throws ApiException {
        String tail = c.path.substring("/api/message/service-list/".length());
        try {
            return Integer.parseInt(tail.isEmpty() ? c.str("targetId") : tail);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "会话对象不存在");
        }
    }

    private static Object serviceList(Call c) throws ApiException {
        int uid = c.userId();
        int target = targetId(c);
        List<JSONObject> rows = c.store.where("chat_messages", r -> r.optInt("user_id") == uid && r.optInt("targetId") == target);
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        JSONObject data = StubServer.page(c, rows, 20);
        List<JSONObject> page = new ArrayList<>();
        for (int i = 0; i < data.optJSONArray("list").length(); i++) page.add(data.optJSONArray("list").optJSONObject(i));
        Collections.reverse(page);
        Store.set(data, "list", Store.array(page));
        JSONObject session = c.store.first("chat_sessions", r -> r.optInt("user_id") == uid && r.optInt("targetId") == target);
        if (session != null) Store.set(session, "unreadCount", 0);
        return data;
    }

    private static Object sendChat(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        int uid = user.optInt("id");
        int target = c.num("targetId", 0);
        JSONObject shop = c.store.byId("shops", target);
        if (shop == null) throw new ApiException(404, "会话对象不存在");
        String content = c.require("content", "请输入消息内容");
        int msgType = c.num("msgType", 0);
        String now = Store.now();
        JSONObject msg = c.store.insert("chat_messages", Store.obj("user_id", uid, "targetId", target, "content", content,
                "createTime", now, "postType", 0, "msgType", msgType, "avatarImage", user.optString("avatar"),
                "bizId", 0, "bizExt", msgType == 10 ? Store.obj("url", content, "file_key", c.str("fileKey")) : new JSONObject()));
        JSONObject session = c.store.first("chat_sessions", r -> r.optInt("user_id") == uid && r.optInt("targetId") == target);
        if (session == null) {
            session = c.store.insert("chat_sessions", Store.obj("user_id", uid, "targetId", target,
                    "merchantName", shop.optString("merchant_name"), "merchantLogo", shop.optString("logo"), "unreadCount", 0));
        }
        Store.set(session, "lastContent", msgType == 10 ? "[图片]" : content);
        Store.set(session, "updateTime", now);
        return Store.copy(msg);
    }
}
