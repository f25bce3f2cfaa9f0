/*
 * STAND-IN property-staff calls of the stub server, answered from the store:
 * /api/property/message-list {page, pageSize}: the staff member's property's messages, newest
 * first, with data.pagination{currentPage, pageCount, totalPages}; /api/property/read-message {id}.
 * Table property_messages {property_id, title, address, time, amount, is_read, order_sn}; a
 * message's status is its fee order's (order_sn) status text, as the living-fee records give it.
 * a staff user's row in users has property{id, ...}.
 * The staff's side of the living-fee tables (LivingFeeApi: communities with property_id, buildings,
 * units, rooms, user_houses, fee_orders), limited to the communities of the staff's property:
 * /api/property/community-list -> data.list[]{id, name}; /api/property/pay-overview {community_id
 * (0 = all), pay_year}: property and heating fees of each room for the year (a room's receivable is
 * its fee_amount / heat_amount, received what residents paid in fee_orders) with the paid orders and
 * the rooms still owing; /api/property/save-house (id = edit); set-invoice (JSON {order_no,
 * invoice_file[]}; an empty list deletes the invoice).
 * Chosen paths (the code names none): /api/property/overview {pay_year (default this year)} ->
 * total_receivable, total_received, total_unreceived of all the property's communities;
 * /api/property/house-tree {community_id} -> data.tree[] building{id, name, children[] unit{id,
 * name, children[] room}}; /api/property/delete-building, /delete-unit, /delete-house {id} (refused
 * while a room below has fee orders); /api/property/pay-order-detail {order_sn};
 * /api/property/qrcode -> the community's payment link {community_id, community_name, content}.
 * Rooms get the optional fields house_type, resident_name, contact_phone, remark, area.
 */
package stubs;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class PropertyApi {

    private PropertyApi() {
    }

    static void register(StubServer s) {
        s.route("/api/property/message-list", PropertyApi::messageList);
        s.route("/api/property/read-message", PropertyApi::readMessage);
        s.route("/api/property/community-list", PropertyApi::communityList);
        s.route("/api/property/pay-overview", PropertyApi::payOverview);
        s.route("/api/property/overview", c -> {
            int year = c.num("pay_year", Calendar.getInstance().get(Calendar.YEAR));
            int pid = propertyId(c);
            JSONObject o = fees(c, c.store.where("rooms", r -> own(c.store, pid, r.optInt("community_id"))), year, null, null);
            return Store.obj("total_receivable", o.opt("total_receivable"), "total_received", o.opt("total_received"),
                    "total_unreceived", o.opt("total_unreceived"), "pay_year", year);
        });
        s.route("/api/property/house-tree", PropertyApi::houseTree);
        s.route("/api/property/save-house", PropertyApi::saveHouse);
        s.route("/api/property/delete-building", c -> delete(c, "buildings"));
        s.route("/api/property/delete-unit", c -> delete(c, "units"));
        s.route("/api/property/delete-house", c -> delete(c, "rooms"));
        s.route("/api/property/pay-order-detail", PropertyApi::payOrderDetail);
        s.route("/api/property/set-invoice", PropertyApi::setInvoice);
        s.route("/api/property/qrcode", c -> {
            JSONObject community = community(c, 0);
            return Store.obj("community_id", community.optInt("id"), "community_name", community.optString("name"),
                    "content", "http://" + c.headers.getOrDefault("host", "127.0.0.1") + "/pay/property?community_id=" + community.optInt("id"));
        });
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
        for (int i = 0; i < rows.size(); i++) {
            JSONObject m = Store.copy(rows.get(i));
            JSONObject o = c.store.first("fee_orders", r -> r.optString("order_no").equals(m.optString("order_sn")));
            Store.set(m, "status", o == null ? "" : LivingFeeApi.record(c.store, o).optString("status_text"));
            rows.set(i, m);
        }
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

    private static boolean own(Store store, int pid, int communityId) {
        JSONObject community = store.byId("communities", communityId);
        return community != null && community.optInt("property_id") == pid;
    }

    /** The property's community of that id; id 0 gives its first community. */
    private static JSONObject community(Call c, int id) throws ApiException {
        int pid = propertyId(c);
        JSONObject row = c.store.first("communities", r -> r.optInt("property_id") == pid && (id == 0 || r.optInt("id") == id));
        if (row == null) throw new ApiException(404, "小区不存在");
        return row;
    }

    private static Object communityList(Call c) throws ApiException {
        int pid = propertyId(c);
        JSONArray list = new JSONArray();
        for (JSONObject r : c.store.where("communities", r -> r.optInt("property_id") == pid)) {
            list.put(Store.obj("id", r.optInt("id"), "name", r.optString("name"), "property_phone", r.optString("property_phone")));
        }
        return Store.obj("list", list);
    }

    /** The resident of a room: the user who bound it, else the name typed on the room. */
    private static JSONObject resident(Store store, JSONObject room) {
        JSONObject house = store.first("user_houses", h -> h.optInt("room_id") == room.optInt("id"));
        JSONObject user = house == null ? null : store.byId("users", house.optInt("user_id"));
        if (user != null) {
            return Store.obj("id", user.optInt("id"), "name", user.optString("nickname"), "mobile", user.optString("phone"),
                    "avatar", user.optString("avatar"), "bind_time", house.optString("created_at"));
        }
        return Store.obj("id", 0, "name", room.optString("resident_name"), "mobile", room.optString("contact_phone"), "avatar", "", "bind_time", "");
    }

    private static String address(Store store, JSONObject room) {
        JSONObject h = LivingFeeApi.house(store, room, "");
        return (h.optString("community_name") + " " + h.optString("building_name") + " " + h.optString("unit_name") + " " + h.optString("room_name")).trim();
    }

    /** The property and heating fees of the rooms for the year: totals, by_category, paid orders and owing rooms. */
    private static JSONObject fees(Call c, List<JSONObject> rooms, int year, JSONArray paidList, JSONArray unpaidList) {
        String[] codes = {"property", "heating"};
        String[] keys = {"fee_amount", "heat_amount"};
        double[] receivable = new double[2], received = new double[2];
        int[] paidCount = new int[2], unpaidCount = new int[2];
        int paidHouses = 0, unpaidHouses = 0;
        for (JSONObject room : rooms) {
            boolean owes = false, paidAny = false;
            JSONObject res = resident(c.store, room);
            JSONObject unpaid = Store.obj("avatar", res.optString("avatar"), "resident_name", res.optString("name"),
                    "address", address(c.store, room), "mobile", res.optString("mobile"));
            for (int k = 0; k < 2; k++) {
                String code = codes[k];
                double amount = room.optDouble(keys[k], 0);
                List<JSONObject> orders = c.store.where("fee_orders", o -> o.optInt("room_id") == room.optInt("id")
                        && code.equals(o.optString("category_code")) && o.optInt("pay_year") == year);
                JSONObject paid = null;
                boolean pending = false;
                for (JSONObject o : orders) {
                    if (o.optInt("order_status") == 1) paid = o;
                    if (o.optInt("order_status") == 0) pending = true;
                }
                double got = paid == null ? 0 : paid.optDouble("pay_amount", 0);
                receivable[k] += Math.max(amount, got);
                received[k] += got;
                if (paid != null) {
                    paidCount[k]++;
                    paidAny = true;
                    JSONObject payer = c.store.byId("users", paid.optInt("user_id"));
                    if (paidList != null) paidList.put(Store.obj("category_code", code, "category_name", LivingFeeApi.categoryName(code),
                            "avatar", payer == null ? "" : payer.optString("avatar"), "resident_name", payer == null ? res.optString("name") : payer.optString("nickname"),
                            "address", unpaid.optString("address"), "pay_time", paid.optString("pay_time"),
                            "amount", paid.optString("pay_amount"), "order_no", paid.optString("order_no")));
                } else if (amount > 0) {
                    unpaidCount[k]++;
                    owes = true;
                }
                Store.set(unpaid, code + "_paid", paid != null || amount <= 0);
                Store.set(unpaid, code + "_settled_pending", paid == null && pending);
                Store.set(unpaid, code + "_amount", Store.money(amount));
            }
            if (owes) {
                unpaidHouses++;
                if (unpaidList != null) unpaidList.put(unpaid);
            } else if (paidAny) {
                paidHouses++;
            }
        }
        JSONObject by = new JSONObject();
        for (int k = 0; k < 2; k++) {
            Store.set(by, codes[k], Store.obj("paid_count", paidCount[k], "unpaid_count", unpaidCount[k], "receivable", Store.money(receivable[k]),
                    "received", Store.money(received[k]), "unreceived", Store.money(receivable[k] - received[k])));
        }
        double total = receivable[0] + receivable[1], got = received[0] + received[1];
        return Store.obj("paid_household_count", paidHouses, "unpaid_household_count", unpaidHouses, "total_receivable", Store.money(total),
                "total_received", Store.money(got), "total_unreceived", Store.money(total - got), "by_category", by);
    }

    private static Object payOverview(Call c) throws ApiException {
        int pid = propertyId(c);
        int cid = c.num("community_id", 0);
        if (cid > 0) community(c, cid);
        int year = c.num("pay_year", Calendar.getInstance().get(Calendar.YEAR));
        List<JSONObject> rooms = c.store.where("rooms", r -> own(c.store, pid, r.optInt("community_id")) && (cid <= 0 || r.optInt("community_id") == cid));
        JSONArray paid = new JSONArray(), unpaid = new JSONArray();
        JSONObject overview = fees(c, rooms, year, paid, unpaid);
        return Store.obj("overview", overview, "paid_list", paid, "unpaid_list", unpaid, "pay_year", year);
    }

    private static Object houseTree(Call c) throws ApiException {
        JSONObject community = community(c, c.num("community_id", 0));
        JSONArray tree = new JSONArray();
        for (JSONObject b : c.store.where("buildings", r -> r.optInt("community_id") == community.optInt("id"))) {
            JSONArray units = new JSONArray();
            for (JSONObject u : c.store.where("units", r -> r.optInt("building_id") == b.optInt("id"))) {
                JSONArray rooms = new JSONArray();
                for (JSONObject r : c.store.where("rooms", r -> r.optInt("unit_id") == u.optInt("id"))) {
                    JSONObject res = resident(c.store, r);
                    rooms.put(Store.obj("id", r.optInt("id"), "name", r.optString("name"), "fee_amount", r.optDouble("fee_amount", 0),
                            "heat_amount", r.optDouble("heat_amount", 0), "resident_user_id", res.optInt("id"),
                            "resident_name", res.optString("name"), "contact_phone", res.optString("mobile"),
                            "house_type", r.optString("house_type"), "area", r.optString("area"), "remark", r.optString("remark")));
                }
                units.put(Store.obj("id", u.optInt("id"), "name", u.optString("name"), "children", rooms));
            }
            tree.put(Store.obj("id", b.optInt("id"), "name", b.optString("name"), "children", units));
        }
        return Store.obj("community_id", community.optInt("id"), "tree", tree);
    }

    private static JSONObject named(Store store, String table, String parentKey, int parentId, String name) {
        JSONObject row = store.first(table, r -> r.optInt(parentKey) == parentId && name.equals(r.optString("name")));
        return row != null ? row : store.insert(table, Store.obj(parentKey, parentId, "name", name));
    }

    private static Object saveHouse(Call c) throws ApiException {
        JSONObject community = community(c, c.num("community_id", -1));
        String buildingName = c.require("building_name", "请输入楼栋");
        String roomName = c.require("room_suffix", "请输入房号");
        String unitName = c.str("unit_name").isEmpty() ? "1单元" : c.str("unit_name");
        double fee = c.dbl("fee_amount", 0), heat = c.dbl("heat_amount", 0);
        if (fee < 0 || heat < 0) throw new ApiException(400, "金额不正确");
        int id = c.num("id", 0);
        JSONObject room = null;
        if (id > 0) {
            room = c.store.first("rooms", r -> r.optInt("id") == id && r.optInt("community_id") == community.optInt("id"));
            if (room == null) throw new ApiException(404, "房屋不存在");
        }
        JSONObject building = named(c.store, "buildings", "community_id", community.optInt("id"), buildingName);
        JSONObject unit = named(c.store, "units", "building_id", building.optInt("id"), unitName);
        JSONObject same = c.store.first("rooms", r -> r.optInt("unit_id") == unit.optInt("id") && roomName.equals(r.optString("name")) && r.optInt("id") != id);
        if (same != null) throw new ApiException(400, "该房间已存在");
        if (room == null) room = c.store.insert("rooms", Store.obj("community_id", community.optInt("id")));
        Store.set(room, "building_id", building.optInt("id"));
        Store.set(room, "unit_id", unit.optInt("id"));
        Store.set(room, "name", roomName);
        Store.set(room, "fee_amount", fee);
        Store.set(room, "heat_amount", heat);
        for (String k : new String[]{"house_type", "resident_name", "contact_phone", "remark", "area"}) Store.set(room, k, c.str(k));
        return Store.obj("id", room.optInt("id"), "community_id", community.optInt("id"));
    }

    /** Deletes a building, unit or room of the property with what lies below; refused while a room has fee orders. */
    private static Object delete(Call c, String table) throws ApiException {
        int pid = propertyId(c);
        int id = c.num("id", 0);
        JSONObject row = c.store.byId(table, id);
        String key = table.equals("buildings") ? "building_id" : table.equals("units") ? "unit_id" : "id";
        int cid = row == null ? 0 : table.equals("buildings") ? row.optInt("community_id")
                : table.equals("rooms") ? row.optInt("community_id") : c.store.byId("buildings", row.optInt("building_id")).optInt("community_id");
        if (row == null || !own(c.store, pid, cid)) throw new ApiException(404, "记录不存在");
        List<JSONObject> rooms = c.store.where("rooms", r -> r.optInt(key) == id);
        for (JSONObject r : rooms) {
            if (c.store.first("fee_orders", o -> o.optInt("room_id") == r.optInt("id")) != null) {
                throw new ApiException(400, table.equals("rooms") ? "该房屋已有缴费记录，不能删除" : "其下的房屋已有缴费记录，不能删除");
            }
        }
        for (JSONObject r : rooms) c.store.delete("user_houses", h -> h.optInt("room_id") == r.optInt("id"));
        c.store.delete("rooms", r -> r.optInt(key) == id);
        if (table.equals("buildings")) c.store.delete("units", u -> u.optInt("building_id") == id);
        if (!table.equals("rooms")) c.store.delete(table, r -> r.optInt("id") == id);
        return Store.obj("id", id);
    }

    private static JSONObject feeOrder(Call c, String orderNo) throws ApiException {
        int pid = propertyId(c);
        JSONObject o = c.store.first("fee_orders", r -> orderNo.equals(r.optString("order_no")) && own(c.store, pid, r.optInt("community_id")));
        if (o == null) throw new ApiException(404, "缴费记录不存在");
        return o;
    }

    private static Object payOrderDetail(Call c) throws ApiException {
        JSONObject o = feeOrder(c, c.require("order_sn", "订单号不能为空"));
        JSONObject room = c.store.byId("rooms", o.optInt("room_id"));
        JSONObject payer = c.store.byId("users", o.optInt("user_id"));
        JSONObject house = c.store.first("user_houses", h -> h.optInt("room_id") == o.optInt("room_id") && h.optInt("user_id") == o.optInt("user_id"));
        String file = o.optString("invoice_file");
        JSONObject fileObj = file.isEmpty() ? null : Store.obj("file_key", file, "viewpath", file, "name", o.optString("invoice_name", file.replaceAll(".*/", "")),
                "type_files", file.toLowerCase().endsWith(".pdf") ? 2 : 1);
        String payType = o.optString("pay_type");
        JSONObject property = c.user.optJSONObject("property");
        return Store.obj("resident_name", payer == null ? "" : payer.optString("nickname"), "avatar", payer == null ? "" : payer.optString("avatar"),
                "mobile", payer == null ? "" : payer.optString("phone"), "address", room == null ? "" : address(c.store, room),
                "bind_time", house == null ? "" : house.optString("created_at"), "property_name", property.optString("name"),
                "fee_type", LivingFeeApi.categoryName(o.optString("category_code")), "category_code", o.optString("category_code"),
                "amount", o.optString("pay_amount"), "pay_type", "balance".equals(payType) ? "余额支付" : payType.isEmpty() ? "" : "在线支付",
                "order_no", o.optString("order_no"), "pay_time", o.optString("pay_time"), "payment_period", o.optInt("pay_year") + "年度",
                "receive_account", property.optString("name"), "operator", "", "invoice_status", o.optInt("invoice_status"),
                "pay_status", o.optInt("order_status") == 1 ? 1 : 0, "refund_status", o.optInt("refund_status"),
                "invoice_file", file, "invoice_file_obj", fileObj == null ? JSONObject.NULL : fileObj);
    }

    private static Object setInvoice(Call c) throws ApiException {
        String no = c.json.optString("order_no", c.str("order_no"));
        JSONObject o = feeOrder(c, no);
        if (o.optInt("refund_status") > 0) throw new ApiException(400, "订单已退款");
        JSONArray files = c.json.optJSONArray("invoice_file");
        JSONObject f = files == null ? null : files.optJSONObject(0);
        if (f == null) {
            Store.set(o, "invoice_status", 0);
            Store.set(o, "invoice_file", "");
            Store.set(o, "invoice_name", "");
            return Store.obj("order_no", no, "invoice_status", 0);
        }
        if (o.optInt("order_status") != 1) throw new ApiException(400, "订单未支付，不能上传发票");
        String key = f.optString("file_key");
        if (key.isEmpty() || c.store.first("objects", r -> key.equals(r.optString("key"))) == null) throw new ApiException(400, "发票文件不存在");
        Store.set(o, "invoice_status", 1);
        Store.set(o, "invoice_file", key);
        Store.set(o, "invoice_name", f.optString("name"));
        return Store.obj("order_no", no, "invoice_status", 1, "invoice_file", key);
    }
}
