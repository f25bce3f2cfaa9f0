/*
 * STAND-IN living-fee calls of the stub server (the residents' side), answered from the store:
 * /api/site/fee-categories; /api/proxy-agreement/status {category} and /agree {category};
 * /api/user-fee-preference {kind, category_code} (GET reads the saved form, a POST with more
 * fields saves them); /api/community/list, /rooms {community_id}, /my-houses, /save-house;
 * /api/property-pay/create-order, /hosting-pre-order, /records, /detail?id=, /cancel, /apply-refund;
 * feeTotals gives WalletApi's /api/wallet/info its living-fee totals.
 * Chosen paths (the code names none): /api/property-pay/create-order {category_code, room_id,
 * community_id, pay_year, pay_amount, extra (JSON text)} -> {id, order_no}.
 * Paying: hosting-pre-order answers jump_url = <server base>/pay/cashier?order_no=<no> (the
 * payment providers' stand-in, which answers unpaid); selected_type "balance" pays from
 * users.balance for real.
 * Tables (plain names, shared with the property staff's side): fee_categories {code, name, icon,
 * icon_color, icon_text_color, sort}; communities {name, property_id, property_phone, is_signed};
 * buildings {community_id, name}; units {building_id, name}; rooms {community_id, building_id,
 * unit_id, name, fee_amount, heat_amount}; user_houses {user_id, room_id, property_phone,
 * created_at}; proxy_agreements {user_id, category, category_name, signed_at};
 * user_fee_preferences {user_id, category_code, kind, form{}}; fee_orders {order_no, user_id,
 * room_id, community_id, category_code, pay_year, pay_amount, extra{}, order_status (0 unpaid,
 * 1 paid, 2 refunded, 3 cancelled), pay_type, pay_time, created_at, refund_status (0 none,
 * 1 applied, 2 refunded, 3 refused), invoice_status (0/1), invoice_file}; fee_refunds {order_id,
 * refund_no, refund_amount, reason, status, created_at, audit_opinion, refund_time}.
 */
package stubs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

public final class LivingFeeApi {

    private static final String[] CODES = {"property", "heating", "water", "electric", "gas", "rent"};
    private static final String[] NAMES = {"物业费", "取暖费", "水费", "电费", "燃气费", "代缴房租"};

    private LivingFeeApi() {
    }

    static void register(StubServer s) {
        s.route("/api/site/fee-categories", c -> {
            List<JSONObject> rows = c.store.table("fee_categories");
            rows.sort((a, b) -> a.optInt("sort") - b.optInt("sort"));
            return Store.array(rows);
        });
        s.route("/api/proxy-agreement/status", c -> Store.obj("category", category(c), "agreed", agreement(c, category(c)) != null));
        s.route("/api/proxy-agreement/agree", LivingFeeApi::agree);
        s.route("/api/user-fee-preference", LivingFeeApi::preference);
        s.route("/api/community/list", LivingFeeApi::communities);
        s.route("/api/community/rooms", LivingFeeApi::rooms);
        s.route("/api/community/my-houses", LivingFeeApi::myHouses);
        s.route("/api/community/save-house", LivingFeeApi::saveHouse);
        s.route("/api/property-pay/create-order", LivingFeeApi::createOrder);
        s.route("/api/property-pay/hosting-pre-order", LivingFeeApi::preOrder);
        s.route("/api/property-pay/records", LivingFeeApi::records);
        s.route("/api/property-pay/detail", c -> detail(c, order(c)));
        s.route("/api/property-pay/cancel", LivingFeeApi::cancel);
        s.route("/api/property-pay/apply-refund", LivingFeeApi::applyRefund);
    }

    static String categoryName(String code) {
        for (int i = 0; i < CODES.length; i++) if (CODES[i].equals(code)) return NAMES[i];
        return "";
    }

    private static String category(Call c) throws ApiException {
        String code = c.str("category").isEmpty() ? c.str("category_code") : c.str("category");
        if (categoryName(code).isEmpty()) throw new ApiException(400, "缴费类别不正确");
        return code;
    }

    private static JSONObject agreement(Call c, String code) throws ApiException {
        int uid = c.userId();
        return c.store.first("proxy_agreements", r -> r.optInt("user_id") == uid && code.equals(r.optString("category")));
    }

    private static Object agree(Call c) throws ApiException {
        String code = category(c);
        JSONObject row = agreement(c, code);
        if (row == null) {
            row = c.store.insert("proxy_agreements", Store.obj("user_id", c.userId(), "category", code,
                    "category_name", categoryName(code), "signed_at", Store.now()));
        }
        return Store.copy(row);
    }

    private static Object preference(Call c) throws ApiException {
        int uid = c.userId();
        String code = c.require("category_code", "缴费类别不能为空");
        String kind = c.str("kind").isEmpty() ? "form" : c.str("kind");
        JSONObject row = c.store.first("user_fee_preferences", r -> r.optInt("user_id") == uid
                && code.equals(r.optString("category_code")) && kind.equals(r.optString("kind")));
        JSONObject form = new JSONObject();
        for (String k : c.params.keySet()) {
            if (!k.equals("kind") && !k.equals("category_code") && !k.equals("token")) Store.set(form, k, c.params.get(k));
        }
        if ("POST".equals(c.method) && form.length() > 0) {
            if (row == null) {
                row = c.store.insert("user_fee_preferences", Store.obj("user_id", uid, "category_code", code, "kind", kind, "form", form));
            } else {
                Store.set(row, "form", form);
            }
        }
        return row == null ? new JSONObject() : Store.copy(row.optJSONObject("form"));
    }

    private static Object communities(Call c) {
        JSONArray signed = new JSONArray();
        JSONArray unsigned = new JSONArray();
        for (JSONObject r : c.store.table("communities")) {
            JSONObject item = Store.obj("id", r.optInt("id"), "name", r.optString("name"),
                    "property_phone", r.optString("property_phone"), "is_signed", r.optInt("is_signed"));
            (r.optInt("is_signed") == 1 ? signed : unsigned).put(item);
        }
        return Store.obj("signed", signed, "unsigned", unsigned);
    }

    /** One room with its names, amounts and the years paid for it (property and heating). */
    static JSONObject roomRow(Store store, JSONObject room) {
        JSONObject building = store.byId("buildings", room.optInt("building_id"));
        JSONObject unit = store.byId("units", room.optInt("unit_id"));
        JSONArray property = new JSONArray();
        JSONArray heating = new JSONArray();
        for (JSONObject o : store.table("fee_orders")) {
            if (o.optInt("room_id") != room.optInt("id") || o.optInt("order_status") != 1) continue;
            if ("property".equals(o.optString("category_code"))) property.put(o.optInt("pay_year"));
            if ("heating".equals(o.optString("category_code"))) heating.put(o.optInt("pay_year"));
        }
        return Store.obj("id", room.optInt("id"), "community_id", room.optInt("community_id"),
                "building_name", building == null ? "" : building.optString("name"),
                "unit_name", unit == null ? "" : unit.optString("name"),
                "name", room.optString("name"), "room_name", room.optString("name"),
                "fee_amount", room.optDouble("fee_amount", 0), "fee_total", room.optDouble("fee_amount", 0),
                "heat_amount", room.optDouble("heat_amount", 0),
                "paid_years", Store.obj("property", property, "heating", heating));
    }

    private static Object rooms(Call c) throws ApiException {
        int cid = c.num("community_id", 0);
        if (c.store.byId("communities", cid) == null) throw new ApiException(404, "小区不存在");
        JSONArray out = new JSONArray();
        for (JSONObject r : c.store.where("rooms", r -> r.optInt("community_id") == cid)) out.put(roomRow(c.store, r));
        return out;
    }

    /** The house of a room as the fee screens carry it (id = the room id). */
    static JSONObject house(Store store, JSONObject room, String propertyPhone) {
        JSONObject row = roomRow(store, room);
        JSONObject community = store.byId("communities", room.optInt("community_id"));
        String phone = propertyPhone == null || propertyPhone.isEmpty() ? community.optString("property_phone") : propertyPhone;
        return Store.obj("id", room.optInt("id"), "community_id", community.optInt("id"),
                "community_name", community.optString("name"), "building_name", row.optString("building_name"),
                "unit_name", row.optString("unit_name"), "room_name", row.optString("room_name"),
                "is_signed", community.optInt("is_signed"), "property_phone", phone);
    }

    private static Object myHouses(Call c) throws ApiException {
        int uid = c.userId();
        JSONArray out = new JSONArray();
        for (JSONObject h : c.store.where("user_houses", r -> r.optInt("user_id") == uid)) {
            JSONObject room = c.store.byId("rooms", h.optInt("room_id"));
            if (room != null) out.put(house(c.store, room, h.optString("property_phone")));
        }
        return out;
    }

    private static JSONObject named(Store store, String table, String parentKey, int parentId, String name) {
        JSONObject row = store.first(table, r -> r.optInt(parentKey) == parentId && name.equals(r.optString("name")));
        return row != null ? row : store.insert(table, Store.obj(parentKey, parentId, "name", name));
    }

    /** Binds the room to the user (once); the phone, when given, replaces the saved one. */
    static void bind(Store store, int uid, int roomId, String propertyPhone) {
        JSONObject h = store.first("user_houses", r -> r.optInt("user_id") == uid && r.optInt("room_id") == roomId);
        if (h == null) {
            store.insert("user_houses", Store.obj("user_id", uid, "room_id", roomId, "property_phone", propertyPhone, "created_at", Store.now()));
        } else if (!propertyPhone.isEmpty()) {
            Store.set(h, "property_phone", propertyPhone);
        }
    }

    private static Object saveHouse(Call c) throws ApiException {
        int uid = c.userId();
        int cid = c.num("community_id", 0);
        String name = c.str("community_name");
        String buildingName = c.require("building_name", "请输入楼栋");
        String roomName = c.require("room_suffix", "请输入房号");
        String unitName = c.str("unit_name").isEmpty() ? "1单元" : c.str("unit_name");
        double fee = c.dbl("fee_amount", 0);
        double heat = c.dbl("heat_amount", 0);
        if (fee < 0 || heat < 0) throw new ApiException(400, "金额不正确");
        JSONObject community;
        if (cid > 0) {
            community = c.store.byId("communities", cid);
            if (community == null) throw new ApiException(404, "小区不存在");
            if (community.optInt("is_signed") == 1) throw new ApiException(400, "签约小区请选择已有房间");
        } else {
            if (name.isEmpty()) throw new ApiException(400, "请选择小区");
            community = c.store.first("communities", r -> name.equals(r.optString("name")));
            if (community == null) {
                community = c.store.insert("communities", Store.obj("name", name, "property_id", 0, "property_phone", "", "is_signed", 0));
            }
        }
        int communityId = community.optInt("id");
        JSONObject building = named(c.store, "buildings", "community_id", communityId, buildingName);
        JSONObject unit = named(c.store, "units", "building_id", building.optInt("id"), unitName);
        JSONObject room = c.store.first("rooms", r -> r.optInt("unit_id") == unit.optInt("id") && roomName.equals(r.optString("name")));
        if (room == null) {
            room = c.store.insert("rooms", Store.obj("community_id", communityId, "building_id", building.optInt("id"),
                    "unit_id", unit.optInt("id"), "name", roomName, "fee_amount", 0, "heat_amount", 0));
        }
        if (fee > 0) Store.set(room, "fee_amount", fee);
        if (heat > 0) Store.set(room, "heat_amount", heat);
        bind(c.store, uid, room.optInt("id"), c.str("property_phone"));
        return Store.obj("room_id", room.optInt("id"), "community_id", communityId);
    }

    private static Object createOrder(Call c) throws ApiException {
        int uid = c.userId();
        String code = category(c);
        JSONObject room = c.store.byId("rooms", c.num("room_id", 0));
        if (room == null) throw new ApiException(400, "请先选择房屋");
        if (agreement(c, code) == null) throw new ApiException(400, "请先签署代缴协议");
        double amount = c.dbl("pay_amount", 0);
        if (!(amount > 0)) throw new ApiException(400, "缴费金额不正确");
        int year = c.num("pay_year", 0);
        if (year < 2000 || year > 2100) throw new ApiException(400, "缴费年度不正确");
        JSONObject extra;
        try {
            extra = new JSONObject(c.str("extra").isEmpty() ? "{}" : c.str("extra"));
        } catch (Exception e) {
            throw new ApiException(400, "缴费信息格式不正确");
        }
        if (("property".equals(code) || "heating".equals(code)) && roomRow(c.store, room).optJSONObject("paid_years").optJSONArray(code).toString().matches(".*\\b" + year + "\\b.*")) {
            throw new ApiException(400, year + "年度已缴纳");
        }
        if (("water".equals(code) || "electric".equals(code) || "gas".equals(code)) && extra.optString(code + "_no").trim().isEmpty()) {
            throw new ApiException(400, "请输入表号");
        }
        if ("rent".equals(code) && (extra.optString("landlord_name").trim().isEmpty() || extra.optString("bank_name").trim().isEmpty()
                || !extra.optString("bank_card").matches("\\d{12,19}") || extra.optInt("months") <= 0 || !(extra.optDouble("month_rent", 0) > 0))) {
            throw new ApiException(400, "房租代缴信息不完整");
        }
        bind(c.store, uid, room.optInt("id"), "");
        String orderNo = "LF" + System.currentTimeMillis() + (c.store.table("fee_orders").size() + 1);
        JSONObject order = c.store.insert("fee_orders", Store.obj("order_no", orderNo, "user_id", uid, "room_id", room.optInt("id"),
                "community_id", room.optInt("community_id"), "category_code", code, "pay_year", year,
                "pay_amount", Store.money(amount), "extra", extra, "order_status", 0, "pay_type", "", "pay_time", "",
                "created_at", Store.now(), "refund_status", 0, "invoice_status", 0, "invoice_file", ""));
        return Store.obj("id", order.optInt("id"), "order_no", orderNo);
    }

    private static Object preOrder(Call c) throws ApiException {
        int uid = c.userId();
        String no = c.require("order_no", "订单号不能为空");
        JSONObject order = c.store.first("fee_orders", r -> r.optInt("user_id") == uid && no.equals(r.optString("order_no")));
        if (order == null) throw new ApiException(404, "订单不存在");
        if (order.optInt("order_status") != 0) throw new ApiException(400, "订单不是待支付状态");
        if ("balance".equals(c.str("selected_type"))) {
            double balance = c.user.optDouble("balance", 0);
            double amount = order.optDouble("pay_amount", 0);
            if (balance + 1e-9 < amount) throw new ApiException(400, "余额不足");
            Store.set(c.user, "balance", Store.money(balance - amount));
            Store.set(order, "order_status", 1);
            Store.set(order, "pay_type", "balance");
            Store.set(order, "pay_time", Store.now());
            return Store.obj("order_no", no, "paid", true);
        }
        return Store.obj("order_no", no, "jump_url", "http://" + c.headers.getOrDefault("host", "127.0.0.1") + "/pay/cashier?order_no=" + no);
    }

    private static final String[] STATUS = {"pending", "success", "refunded", "cancelled"};
    private static final String[] STATUS_TEXT = {"待支付", "缴费成功", "已退款", "已取消"};
    private static final String[] REFUND_TEXT = {"", "退款审核中", "已退款", "退款被拒绝"};

    private static String roomLabel(JSONObject house) {
        return (house.optString("community_name") + " " + house.optString("building_name") + " "
                + house.optString("unit_name") + " " + house.optString("room_name")).trim().replaceAll(" +", " ");
    }

    /** One fee order as a record row. */
    static JSONObject record(Store store, JSONObject o) {
        JSONObject room = store.byId("rooms", o.optInt("room_id"));
        int st = Math.max(0, Math.min(3, o.optInt("order_status")));
        String code = o.optString("category_code");
        String time = o.optString("pay_time").isEmpty() ? o.optString("created_at") : o.optString("pay_time");
        return Store.obj("id", o.optInt("id"), "order_no", o.optString("order_no"), "fee_type", categoryName(code),
                "category_code", code, "pay_year", o.optInt("pay_year"),
                "room_label", room == null ? "" : roomLabel(house(store, room, "")), "pay_amount", o.optString("pay_amount"),
                "pay_time", o.optString("pay_time"), "pay_date", time.length() >= 10 ? time.substring(0, 10) : time,
                "order_status", st, "status_text", STATUS_TEXT[st], "refund_status", o.optInt("refund_status"),
                "refund_status_text", REFUND_TEXT[Math.max(0, Math.min(3, o.optInt("refund_status")))],
                "invoice_status", o.optInt("invoice_status"), "invoice_file", o.optString("invoice_file"));
    }

    private static Object records(Call c) throws ApiException {
        int uid = c.userId();
        String code = c.str("category_code");
        int cid = c.num("community_id", 0);
        int status = c.num("order_status", -1);
        List<JSONObject> rows = c.store.where("fee_orders", o -> o.optInt("user_id") == uid
                && (code.isEmpty() || code.equals(o.optString("category_code")))
                && (cid <= 0 || o.optInt("community_id") == cid)
                && (status < 0 || o.optInt("order_status") == status));
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        JSONArray list = new JSONArray();
        double total = 0;
        int pending = 0;
        for (JSONObject o : rows) {
            list.put(record(c.store, o));
            if (o.optInt("order_status") == 1) total += o.optDouble("pay_amount", 0);
            if (o.optInt("order_status") == 0) pending++;
        }
        JSONArray communities = new JSONArray();
        List<Integer> seen = new ArrayList<>();
        JSONArray houses = (JSONArray) myHouses(c);
        for (int i = 0; i < houses.length(); i++) {
            JSONObject house = houses.optJSONObject(i);
            if (seen.contains(house.optInt("community_id"))) continue;
            seen.add(house.optInt("community_id"));
            communities.put(Store.obj("community_id", house.optInt("community_id"), "community_name", house.optString("community_name"),
                    "room_label", roomLabel(house).substring(house.optString("community_name").length()).trim(), "is_signed", house.optInt("is_signed")));
        }
        return Store.obj("list", list, "total_amount", Store.money(total), "total_count", rows.size(), "pending_count", pending,
                "communities", communities);
    }

    private static JSONObject order(Call c) throws ApiException {
        int uid = c.userId();
        int id = c.num("id", 0);
        JSONObject o = c.store.first("fee_orders", r -> r.optInt("id") == id && r.optInt("user_id") == uid);
        if (o == null) throw new ApiException(404, "缴费记录不存在");
        return o;
    }

    private static Object detail(Call c, JSONObject o) {
        JSONObject d = record(c.store, o);
        JSONObject room = c.store.byId("rooms", o.optInt("room_id"));
        if (room != null) {
            JSONObject h = house(c.store, room, "");
            for (Iterator<String> it = h.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals("id")) Store.set(d, k, h.opt(k));
            }
            Store.set(d, "payee_name", c.store.byId("communities", room.optInt("community_id")).optString("name") + "物业");
        }
        int st = Math.max(0, Math.min(3, o.optInt("order_status")));
        Store.set(d, "room_id", o.optInt("room_id"));
        Store.set(d, "status", STATUS[st]);
        Store.set(d, "pay_status", 0);
        Store.set(d, "pay_year_text", o.optInt("pay_year") + "年度");
        Store.set(d, "payment_method_text", "balance".equals(o.optString("pay_type")) ? "余额支付" : o.optString("pay_type").isEmpty() ? "" : "在线支付");
        JSONObject extra = o.optJSONObject("extra");
        Store.set(d, "extra", extra == null ? new JSONObject() : Store.copy(extra));
        JSONObject refund = c.store.first("fee_refunds", r -> r.optInt("order_id") == o.optInt("id"));
        if (refund != null) {
            JSONObject info = Store.copy(refund);
            Store.set(info, "status_text", REFUND_TEXT[Math.max(0, Math.min(3, refund.optInt("status")))]);
            Store.set(d, "refund_info", info);
        }
        return d;
    }

    private static Object cancel(Call c) throws ApiException {
        JSONObject o = order(c);
        if (o.optInt("order_status") != 0) throw new ApiException(400, "只有待支付的订单可以取消");
        Store.set(o, "order_status", 3);
        return Store.obj("id", o.optInt("id"), "order_status", 3);
    }

    private static Object applyRefund(Call c) throws ApiException {
        JSONObject o = order(c);
        String reason = c.require("reason", "请填写退款原因");
        if (o.optInt("order_status") != 1) throw new ApiException(400, "只有已缴费的订单可以退款");
        if (o.optInt("refund_status") != 0) throw new ApiException(400, "已申请过退款");
        Store.set(o, "refund_status", 1);
        JSONObject refund = c.store.insert("fee_refunds", Store.obj("order_id", o.optInt("id"), "refund_no", "RF" + o.optString("order_no"),
                "refund_amount", o.optString("pay_amount"), "coupon_amount", "0.00", "reason", reason, "status", 1,
                "created_at", Store.now(), "audit_opinion", "", "refund_time", ""));
        return Store.copy(refund);
    }

    /** property_total and property_by_category[] of a user's paid fee orders (for /api/wallet/info). */
    public static JSONObject feeTotals(Store store, int uid) {
        JSONArray by = new JSONArray();
        double total = 0;
        for (JSONObject cat : store.table("fee_categories")) {
            String code = cat.optString("code");
            double sum = 0;
            for (JSONObject o : store.where("fee_orders", r -> r.optInt("user_id") == uid && r.optInt("order_status") == 1
                    && code.equals(r.optString("category_code")))) sum += o.optDouble("pay_amount", 0);
            total += sum;
            if (sum > 0) {
                by.put(Store.obj("category_code", code, "name", cat.optString("name"), "icon_color", cat.optString("icon_color"),
                        "icon_text_color", cat.optString("icon_text_color"), "amount", Store.money(sum)));
            }
        }
        return Store.obj("property_total", Store.money(total), "property_by_category", by);
    }
}
