/*
 * STAND-IN merchant wallet calls of the stub server, answered from the store (running merchant
 * only, else 403, through MerchantApi.shop).
 * The balance comes from the shop's paid orders (pay_time set): a finished order (status 20) is
 * settled income, a paid one not yet finished (5, 10) is unsettled. Withdrawals are taken from
 * the settled income: status 0 under review and 20 being paid count as withdrawing, 10 paid out,
 * 5 rejected (given back). availableBalance = settled - paid out - withdrawing; balance =
 * settled - paid out.
 * /api/merchant/wallet/info {availableBalance, balance, unsettledAmount, withdrawingAmount,
 * withdrawConfig {min_amount, max_amount, fee_type, fee_value, fee_min, fee_max}};
 * wallet/bank-info (the bound card, {} when none); wallet/update-bank-info {bank_name,
 * bank_card_no, account_name, phone, prov_id, area_id}; wallet/withdraw-pre-check {can_withdraw,
 * message}: a shop with no uploaded receipt (MerchantApi's receipts) may not withdraw;
 * wallet/withdraw {amount, card_no, bank_name, account_name, phone, prov_id, area_id}: the amount
 * is checked against the rules and the available balance, the fee is worked out as the app shows it;
 * the bound card is used, or the card sent when none is bound.
 * Paths the code never names, chosen here: /api/merchant/wallet/withdraw-list {page, pageSize,
 * status, start_date, end_date} -> StubServer.page's {list, total, ...} + statistics {total_amount
 * (paid out), pending_amount (withdrawing)}; /api/merchant/wallet/withdraw-detail {id} (the record,
 * apply_time, pay_amount paid to the card); /api/merchant/wallet/settlement-list {page, pageSize,
 * tab settled|unsettled, type ""|order_settlement|withdraw|refund, start_date, end_date}: settled =
 * the finished orders (+pay_amount, id = the order's) and the withdrawals not rejected (-amount, id
 * = the withdrawal's), unsettled = the paid orders not yet finished; newest first, {list: [{id,
 * amount, name, type, time, order_no, status_text}], total, ...} (no refund rows: refunds do not
 * touch the balance here); /api/merchant/wallet/settlement-detail {id} (an order of the shop: name,
 * amount, type_desc, merchant_name, time, order_no, pay_amount, platform_fee 0, merchant_amount).
 * Merchant messages (the shop's side of the buyers' chats in MessageApi's chat_sessions and
 * chat_messages, targetId = the shop id): /api/merchant/message/chat-list {userId, page, pageSize}
 * (page 1 = newest, oldest first), send-chat {userId, content} (postType 1; the buyer's session
 * gets the text and one more unread), mark-user-read {userId} (the buyer's messages read by the
 * shop: chat_messages.shopRead). Paths the code never names, chosen here:
 * /api/merchant/message/session-list -> {list: [{userId, userName, avatar, lastMessage, lastTime,
 * unreadCount}]}, /api/merchant/message/unread-count -> {unreadCount} and
 * /api/merchant/message/order-list {type pending_shipment|completed|after_sale, page, pageSize}:
 * the shop's paid orders to ship / finished orders (id = the order's) or its after-sale requests
 * (order_id), newest first, as {list: [{id|order_id, orderNo, title, time}], total, ...}. The
 * merchant's system messages are the user's (MessageApi's system-list and mark-read).
 * Tables: merchant_bank_cards {shop_id, bank_name, card_no, account_name, phone, prov_id, area_id},
 * merchant_withdrawals {shop_id, amount, fee, actual_amount, bank_name, bank_card_no, account_name,
 * phone, prov_id, area_id, status, created_at, remark}.
 */
package stubs;

import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MerchantWalletApi {

    static final int MIN = 10, MAX = 50000;
    static final double FEE_RATE = 0.6, FEE_MIN = 1, FEE_MAX = 50;

    private MerchantWalletApi() {
    }

    static void register(StubServer s) {
        s.route("/api/merchant/wallet/info", MerchantWalletApi::info);
        s.route("/api/merchant/wallet/bank-info", c -> {
            JSONObject card = card(c, MerchantApi.shop(c).optInt("id"));
            return card == null ? new JSONObject() : masked(card);
        });
        s.route("/api/merchant/wallet/update-bank-info", MerchantWalletApi::updateBank);
        s.route("/api/merchant/wallet/withdraw-pre-check", MerchantWalletApi::preCheck);
        s.route("/api/merchant/wallet/withdraw", MerchantWalletApi::withdraw);
        s.route("/api/merchant/wallet/withdraw-list", MerchantWalletApi::withdrawList);
        s.route("/api/merchant/wallet/withdraw-detail", MerchantWalletApi::withdrawDetail);
        s.route("/api/merchant/wallet/settlement-list", MerchantWalletApi::settlementList);
        s.route("/api/merchant/wallet/settlement-detail", MerchantWalletApi::settlementDetail);
        s.route("/api/merchant/message/session-list", MerchantWalletApi::sessions);
        s.route("/api/merchant/message/unread-count", c -> {
            int shopId = MerchantApi.shop(c).optInt("id");
            return Store.obj("unreadCount", c.store.where("chat_messages", r -> r.optInt("targetId") == shopId
                    && r.optInt("postType") == 0 && !r.optBoolean("shopRead")).size());
        });
        s.route("/api/merchant/message/order-list", MerchantWalletApi::orderMessages);
        s.route("/api/merchant/message/chat-list", MerchantWalletApi::chatList);
        s.route("/api/merchant/message/send-chat", MerchantWalletApi::sendChat);
        s.route("/api/merchant/message/mark-user-read", c -> {
            int shopId = MerchantApi.shop(c).optInt("id"), uid = c.num("userId", 0);
            for (JSONObject m : c.store.where("chat_messages", r -> r.optInt("targetId") == shopId && r.optInt("user_id") == uid)) {
                Store.set(m, "shopRead", true);
            }
            return new JSONObject();
        });
    }

    /** [settled, unsettled, paid out, withdrawing] of a shop. */
    static double[] sums(Store store, int shopId) {
        double[] v = new double[4];
        for (JSONObject o : store.where("orders", r -> r.optInt("shop_id") == shopId && !r.optString("pay_time").isEmpty())) {
            int st = o.optInt("status");
            if (st == 20) v[0] += o.optDouble("pay_amount", 0);
            else if (st == 5 || st == 10) v[1] += o.optDouble("pay_amount", 0);
        }
        for (JSONObject w : store.where("merchant_withdrawals", r -> r.optInt("shop_id") == shopId)) {
            int st = w.optInt("status");
            if (st == 10) v[2] += w.optDouble("amount", 0);
            else if (st == 0 || st == 20) v[3] += w.optDouble("amount", 0);
        }
        return v;
    }

    private static Object info(Call c) throws ApiException {
        double[] v = sums(c.store, MerchantApi.shop(c).optInt("id"));
        return Store.obj("availableBalance", Store.money(v[0] - v[2] - v[3]), "balance", Store.money(v[0] - v[2]),
                "unsettledAmount", Store.money(v[1]), "withdrawingAmount", Store.money(v[3]),
                "withdrawConfig", Store.obj("min_amount", MIN, "max_amount", MAX, "fee_type", "percent",
                        "fee_value", FEE_RATE, "fee_min", FEE_MIN, "fee_max", FEE_MAX));
    }

    private static JSONObject card(Call c, int shopId) {
        return c.store.first("merchant_bank_cards", r -> r.optInt("shop_id") == shopId);
    }

    private static String tail(String no) {
        return no.length() > 4 ? "**** **** **** " + no.substring(no.length() - 4) : no;
    }

    private static JSONObject masked(JSONObject card) {
        JSONObject out = Store.copy(card);
        Store.set(out, "masked_card_no", tail(card.optString("card_no")));
        return out;
    }

    private static Object updateBank(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String bank = c.require("bank_name", "请输入开户银行");
        String no = c.require("bank_card_no", "请输入银行卡号");
        if (!no.matches("\\d{12,19}")) throw new ApiException(400, "请输入正确的银行卡号");
        String name = c.require("account_name", "请输入开户人姓名");
        if (!c.str("phone").matches("1\\d{10}")) throw new ApiException(400, "请输入正确的手机号");
        String prov = c.require("prov_id", "请选择开户地区"), area = c.require("area_id", "请选择开户地区");
        JSONObject card = card(c, shopId);
        if (card == null) card = c.store.insert("merchant_bank_cards", Store.obj("shop_id", shopId));
        Store.set(card, "bank_name", bank);
        Store.set(card, "card_no", no);
        Store.set(card, "account_name", name);
        Store.set(card, "phone", c.str("phone"));
        Store.set(card, "prov_id", prov);
        Store.set(card, "area_id", area);
        return masked(card);
    }

    private static Object preCheck(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        boolean receipts = c.store.first("receipts", r -> r.optInt("shop_id") == shopId) != null;
        return Store.obj("can_withdraw", receipts, "message", receipts ? "" : "提现前请先在店铺中心上传发票");
    }

    private static Object withdraw(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        JSONObject card = card(c, shopId);
        if (card == null) {
            c.require("card_no", "请输入银行卡号");
            card = Store.obj("bank_name", c.require("bank_name", "请输入开户银行"), "card_no", c.str("card_no"),
                    "account_name", c.str("account_name"), "phone", c.str("phone"), "prov_id", c.str("prov_id"), "area_id", c.str("area_id"));
        }
        double amount = c.dbl("amount", 0);
        if (amount <= 0) throw new ApiException(400, "请输入正确的提现金额");
        if (amount < MIN) throw new ApiException(400, "单笔最低提现" + MIN + "元");
        if (amount > MAX) throw new ApiException(400, "单笔最高提现" + MAX + "元");
        double[] v = sums(c.store, shopId);
        if (amount > v[0] - v[2] - v[3] + 1e-9) throw new ApiException(400, "可提现余额不足");
        double fee = Math.min(FEE_MAX, Math.max(FEE_MIN, amount * FEE_RATE / 100));
        fee = Math.round(fee * 100) / 100.0;
        JSONObject w = c.store.insert("merchant_withdrawals", Store.obj("shop_id", shopId, "amount", Store.money(amount),
                "fee", Store.money(fee), "actual_amount", Store.money(Math.max(0, amount - fee)),
                "bank_name", card.optString("bank_name"), "bank_card_no", tail(card.optString("card_no")),
                "account_name", card.optString("account_name"), "phone", card.optString("phone"),
                "prov_id", card.optString("prov_id"), "area_id", card.optString("area_id"),
                "status", 0, "created_at", Store.now(), "remark", ""));
        return Store.obj("id", w.optInt("id"));
    }

    static final String[] STATUS_TEXT = {"0", "待审核", "20", "打款中", "10", "已到账", "5", "已驳回"};

    static JSONObject row(JSONObject w) {
        JSONObject out = Store.copy(w);
        String st = String.valueOf(w.optInt("status"));
        for (int i = 0; i < STATUS_TEXT.length; i += 2) if (STATUS_TEXT[i].equals(st)) Store.set(out, "status_text", STATUS_TEXT[i + 1]);
        Store.set(out, "time", w.optString("created_at"));
        Store.set(out, "amount", "-" + w.optString("amount"));
        Store.set(out, "amount_value", "-¥" + w.optString("amount"));
        return out;
    }

    private static Object withdrawList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String status = c.str("status"), from = c.str("start_date"), to = c.str("end_date");
        List<JSONObject> rows = c.store.where("merchant_withdrawals", r -> r.optInt("shop_id") == shopId
                && (status.isEmpty() || status.equals(String.valueOf(r.optInt("status"))))
                && (from.isEmpty() || r.optString("created_at").compareTo(from) >= 0)
                && (to.isEmpty() || r.optString("created_at").substring(0, 10).compareTo(to) <= 0));
        rows.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, row(rows.get(i)));
        }
        JSONObject out = StubServer.page(c, rows, 10);
        double[] v = sums(c.store, shopId);
        Store.set(out, "statistics", Store.obj("total_amount", Store.money(v[2]), "pending_amount", Store.money(v[3])));
        return out;
    }

    private static Object settlementList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        boolean settled = !"unsettled".equals(c.str("tab"));
        String type = c.str("type"), from = c.str("start_date"), to = c.str("end_date");
        List<JSONObject> rows = new java.util.ArrayList<>();
        if (type.isEmpty() || "order_settlement".equals(type)) {
            for (JSONObject o : c.store.where("orders", r -> r.optInt("shop_id") == shopId && !r.optString("pay_time").isEmpty()
                    && (settled ? r.optInt("status") == 20 : r.optInt("status") == 5 || r.optInt("status") == 10))) {
                rows.add(Store.obj("id", o.optInt("id"), "amount", o.optString("pay_amount"), "name", "", "type", "order_settlement",
                        "time", o.optString("pay_time"), "order_no", o.optString("order_no"), "status_text", settled ? "已结算" : "待结算"));
            }
        }
        if (settled && (type.isEmpty() || "withdraw".equals(type))) {
            for (JSONObject w : c.store.where("merchant_withdrawals", r -> r.optInt("shop_id") == shopId && r.optInt("status") != 5)) {
                rows.add(Store.obj("id", w.optInt("id"), "amount", "-" + w.optString("amount"), "name", "", "type", "withdraw",
                        "time", w.optString("created_at"), "order_no", "", "status_text", row(w).optString("status_text")));
            }
        }
        rows.removeIf(r -> !from.isEmpty() && r.optString("time").compareTo(from) < 0
                || !to.isEmpty() && r.optString("time").substring(0, 10).compareTo(to) > 0);
        rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return StubServer.page(c, rows, 10);
    }

    private static Object settlementDetail(Call c) throws ApiException {
        JSONObject shop = MerchantApi.shop(c);
        int shopId = shop.optInt("id"), id = c.num("id", 0);
        JSONObject o = c.store.first("orders", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId && !r.optString("pay_time").isEmpty());
        if (o == null) throw new ApiException(404, "结算记录不存在");
        boolean settled = o.optInt("status") == 20;
        return Store.obj("name", "", "amount", o.optString("pay_amount"), "type_desc", "订单结算", "merchant_name", shop.optString("merchant_name"),
                "time", o.optString("pay_time"), "order_no", o.optString("order_no"), "pay_amount", o.optString("pay_amount"),
                "platform_fee", "0.00", "merchant_amount", o.optString("pay_amount"), "status_text", settled ? "已结算" : "待结算");
    }

    private static Object withdrawDetail(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id"), id = c.num("id", 0);
        JSONObject w = c.store.first("merchant_withdrawals", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId);
        if (w == null) throw new ApiException(404, "提现记录不存在");
        JSONObject out = Store.copy(w);
        Store.set(out, "status_text", row(w).optString("status_text"));
        Store.set(out, "apply_time", w.optString("created_at"));
        Store.set(out, "pay_amount", w.optString("actual_amount"));
        return out;
    }

    // ---- messages ----

    private static Object sessions(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        List<JSONObject> rows = c.store.where("chat_sessions", r -> r.optInt("targetId") == shopId);
        rows.sort((a, b) -> b.optString("updateTime").compareTo(a.optString("updateTime")));
        org.json.JSONArray list = new org.json.JSONArray();
        for (JSONObject s : rows) {
            int uid = s.optInt("user_id");
            JSONObject u = c.store.byId("users", uid);
            list.put(Store.obj("userId", uid, "userName", u == null ? "" : u.optString("nickname"), "avatar", u == null ? "" : u.optString("avatar"),
                    "lastMessage", s.optString("lastContent"), "lastTime", s.optString("updateTime"),
                    "unreadCount", c.store.where("chat_messages", r -> r.optInt("targetId") == shopId && r.optInt("user_id") == uid
                            && r.optInt("postType") == 0 && !r.optBoolean("shopRead")).size()));
        }
        return Store.obj("list", list);
    }

    private static Object orderMessages(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String type = c.str("type");
        List<JSONObject> rows = new java.util.ArrayList<>();
        if ("after_sale".equals(type)) {
            for (JSONObject a : c.store.where("after_sales", r -> r.optInt("shop_id") == shopId)) {
                rows.add(Store.obj("order_id", a.optInt("order_id"), "orderNo", a.optString("order_no"), "time", a.optString("created_at"),
                        "title", "售后申请  " + a.optString("order_no") + "  ¥" + a.optString("amount")));
            }
        } else {
            int code = "completed".equals(type) ? 20 : 5;
            for (JSONObject o : c.store.where("orders", r -> r.optInt("shop_id") == shopId && !r.optString("pay_time").isEmpty()
                    && MerchantTradeApi.code(r) == code)) {
                rows.add(Store.obj("id", o.optInt("id"), "orderNo", o.optString("order_no"), "time", o.optString("created_at"),
                        "title", (code == 20 ? "订单已完成  " : "新订单待发货  ") + o.optString("order_no") + "  ¥" + o.optString("pay_amount")));
            }
        }
        rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return StubServer.page(c, rows, 20);
    }

    private static Object chatList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id"), uid = c.num("userId", 0);
        List<JSONObject> rows = c.store.where("chat_messages", r -> r.optInt("targetId") == shopId && r.optInt("user_id") == uid);
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        JSONObject data = StubServer.page(c, rows, 50);
        List<JSONObject> page = new java.util.ArrayList<>();
        for (int i = 0; i < data.optJSONArray("list").length(); i++) page.add(0, data.optJSONArray("list").optJSONObject(i));
        Store.set(data, "list", Store.array(page));
        return data;
    }

    private static Object sendChat(Call c) throws ApiException {
        JSONObject shop = MerchantApi.shop(c);
        int shopId = shop.optInt("id"), uid = c.num("userId", 0);
        if (c.store.byId("users", uid) == null) throw new ApiException(404, "会话对象不存在");
        String content = c.require("content", "请输入消息内容");
        String now = Store.now();
        JSONObject msg = c.store.insert("chat_messages", Store.obj("user_id", uid, "targetId", shopId, "content", content,
                "createTime", now, "postType", 1, "msgType", 0, "avatarImage", shop.optString("logo"), "bizId", 0, "bizExt", new JSONObject()));
        JSONObject session = c.store.first("chat_sessions", r -> r.optInt("user_id") == uid && r.optInt("targetId") == shopId);
        if (session == null) {
            session = c.store.insert("chat_sessions", Store.obj("user_id", uid, "targetId", shopId,
                    "merchantName", shop.optString("merchant_name"), "merchantLogo", shop.optString("logo"), "unreadCount", 0));
        }
        Store.set(session, "lastContent", content);
        Store.set(session, "updateTime", now);
        Store.set(session, "unreadCount", session.optInt("unreadCount") + 1);
        return Store.copy(msg);
    }
}
