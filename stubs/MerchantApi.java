/*
 * STAND-IN merchant (shop owner) calls of the stub server, answered from the store.
 * Application: /api/merchant/register/info (the user's application: its fields, images and status
 * 0 under review, 1 approved, 2 rejected); /api/merchant/register/register (checks the form as the
 * app does, keeps the application under review); /api/merchant/register/agreement {title, content}.
 * The stub is the reviewer: an application under review is approved when its owner next reads
 * register/info; approval opens the shop (a row of "shops", ids 100+, seen by buyers) and makes the
 * merchant running (merchants.status "run", which /api/mine/init reports as isrun).
 * Running merchant only (else 403): shop/info, shop/shop-view, shop/shop-update,
 * shop/update-status {is_open}, shop/delivery-settings, shop/update-delivery-type {deliveryType},
 * shop/update-delivery-settings {freeShippingThreshold, defaultFreight}, dashboard/stats,
 * dashboard/order-count, data-center/stats {days (default 7)}: the last days up to today, each
 * metric's change in per cent against the days before them, data-center/trend {type, days} (from
 * the shop's orders: paid = pay_time set; OrderApi's statuses 0 unpaid, 5 to ship, 20 finished;
 * after_sales rows of the shop that are still open; refunds by refund_time), pickup-point list/detail/save/update/delete/
 * set-default/update-status {id, status}, receipt/list {month} and receipt/delete {id}.
 * Paths the code never names, chosen here: /api/merchant/receipt/list and /api/merchant/receipt/save
 * {month, files: JSON array of {name, file_key, viewpath, size, type}}; shop/info's "qrcode" (the
 * text the shop's QR code carries: <server>/shop/detail?id=<shop id>); its "status" is the shop's
 * (shops.status open / closed as 营业中 / 休息中).
 * Tables: merchants {user_id, status "pending"|"run"|"rejected", audit_status, shop_id, the
 * application's fields}, shops, pickup_points {shop_id, ...}, receipts {shop_id, month, ...}.
 */
package stubs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MerchantApi {

    private static final String[] IMAGES = {"dp_logo_image", "yyzz_image", "sfza_image", "sfzb_image"};
    private static final String[] FIELDS = {"merchant_name", "category_id", "delivery_type", "address_detail",
            "location_address", "location_title", "longitude", "latitude", "business_hours", "contact_person",
            "contact_phone", "cert_type", "cert_no", "cert_validity_type", "cert_begin_date", "cert_end_date"};

    private MerchantApi() {
    }

    static void register(StubServer s) {
        s.route("/api/merchant/register/info", MerchantApi::info);
        s.route("/api/merchant/register/register", MerchantApi::apply);
        s.open("/api/merchant/register/agreement", c -> Store.obj("title", "商户入驻协议",
                "content", "一、商户应保证所提交的店铺、证照信息真实有效。\n二、平台审核通过后开通店铺，商户应遵守平台经营规范。\n三、商户对所售商品的质量与售后负责。"));
        s.route("/api/merchant/shop/info", MerchantApi::shopInfo);
        s.route("/api/merchant/shop/shop-view", MerchantApi::shopView);
        s.route("/api/merchant/shop/shop-update", MerchantApi::shopUpdate);
        s.route("/api/merchant/shop/update-status", MerchantApi::updateStatus);
        s.route("/api/merchant/shop/delivery-settings", MerchantApi::deliverySettings);
        s.route("/api/merchant/shop/update-delivery-type", MerchantApi::updateDeliveryType);
        s.route("/api/merchant/shop/update-delivery-settings", MerchantApi::updateDeliverySettings);
        s.route("/api/merchant/dashboard/stats", c -> stats(c, false));
        s.route("/api/merchant/dashboard/order-count", MerchantApi::orderCount);
        s.route("/api/merchant/data-center/stats", c -> stats(c, true));
        s.route("/api/merchant/data-center/trend", MerchantApi::trend);
        s.route("/api/merchant/pickup-point/list", MerchantApi::pointList);
        s.route("/api/merchant/pickup-point/detail", c -> Store.copy(point(c)));
        s.route("/api/merchant/pickup-point/save", c -> savePoint(c, null));
        s.route("/api/merchant/pickup-point/update", c -> savePoint(c, point(c)));
        s.route("/api/merchant/pickup-point/delete", MerchantApi::deletePoint);
        s.route("/api/merchant/pickup-point/set-default", MerchantApi::setDefault);
        s.route("/api/merchant/pickup-point/update-status", MerchantApi::pointStatus);
        s.route("/api/merchant/receipt/list", MerchantApi::receipts);
        s.route("/api/merchant/receipt/save", MerchantApi::saveReceipts);
        s.route("/api/merchant/receipt/delete", MerchantApi::deleteReceipt);
    }

    // ---- application ----

    private static Object info(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject m = c.store.first("merchants", r -> r.optInt("user_id") == uid);
        if (m == null) return new JSONObject();
        if ("pending".equals(m.optString("status"))) approve(c.store, m);
        JSONObject out = Store.copy(m);
        Store.set(out, "status", m.optInt("audit_status"));
        return out;
    }

    private static Object apply(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject old = c.store.first("merchants", r -> r.optInt("user_id") == uid);
        if (old != null && !"rejected".equals(old.optString("status"))) {
            throw new ApiException(400, "run".equals(old.optString("status")) ? "您已是商户" : "入驻申请审核中，请勿重复提交");
        }
        JSONObject m = Store.obj("user_id", uid, "status", "pending", "audit_status", 0, "created_at", Store.now());
        if (old != null) Store.set(m, "id", old.optInt("id"));
        for (String f : FIELDS) Store.set(m, f, c.str(f));
        for (String img : IMAGES) {
            if (c.str(img + "[0][file_key]").isEmpty()) throw new ApiException(400, "请上传店铺照片、营业执照和身份证正反面");
            Store.set(m, img, new JSONArray().put(Store.obj("name", c.str(img + "[0][name]"), "file_key", c.str(img + "[0][file_key]"),
                    "size", c.num(img + "[0][size]", 0), "viewpath", c.str(img + "[0][viewpath]"), "uploadTime", c.str(img + "[0][uploadTime]"))));
        }
        c.require("merchant_name", "请输入店铺名称");
        c.require("category_id", "请选择经营类目");
        c.require("location_address", "请选择店铺位置");
        c.require("address_detail", "请输入详细地址");
        c.require("business_hours", "请选择营业时间");
        c.require("contact_person", "请输入联系人");
        if (!c.str("delivery_type").matches("[123]")) throw new ApiException(400, "请选择配送方式");
        if (!c.str("contact_phone").matches("1[3-9]\\d{9}")) throw new ApiException(400, "请输入正确的手机号");
        if (!c.str("cert_no").matches("\\d{17}[\\dXx]")) throw new ApiException(400, "请输入正确的身份证号");
        c.require("cert_begin_date", "请选择证件开始日期");
        if ("0".equals(c.str("cert_validity_type"))) c.require("cert_end_date", "请选择证件结束日期");
        JSONObject cat = c.store.byId("categories", c.num("category_id", 0));
        Store.set(m, "category_name", cat == null ? "" : cat.optString("name"));
        if (old != null) c.store.delete("merchants", r -> r == old);
        c.store.insert("merchants", m);
        return Store.obj("id", m.optInt("id"), "status", 0);
    }

    /** The stub's review: the application passes and its shop opens (shops id 100+). */
    static void approve(Store store, JSONObject m) {
        int id = 100;
        for (JSONObject s : store.table("shops")) id = Math.max(id, s.optInt("id") + 1);
        String[] hours = m.optString("business_hours").split("-", 2);
        JSONObject shop = Store.obj("id", id, "user_id", m.optInt("user_id"), "merchant_name", m.optString("merchant_name"),
                "logo", first(m, "dp_logo_image"), "address", m.optString("location_address") + m.optString("address_detail"),
                "category_id", m.optInt("category_id"), "category_name", m.optString("category_name"),
                "latitude", m.optDouble("latitude", 0), "longitude", m.optDouble("longitude", 0),
                "business_hours", m.optString("business_hours"), "status", "open", "is_open", 1,
                "delivery_type", m.optInt("delivery_type", 1), "free_shipping_threshold", "0", "default_freight", "0",
                "contact_person", m.optString("contact_person"), "contact_phone", m.optString("contact_phone"), "shop_phone", "",
                "business_hours_start", hours[0].trim(), "business_hours_end", hours.length > 1 ? hours[1].trim() : "",
                "location_title", m.optString("location_title"), "location_address", m.optString("location_address"),
                "address_detail", m.optString("address_detail"));
        for (String img : IMAGES) Store.set(shop, img, m.optJSONArray(img) == null ? new JSONArray() : m.optJSONArray(img));
        store.insert("shops", shop);
        Store.set(m, "status", "run");
        Store.set(m, "audit_status", 1);
        Store.set(m, "shop_id", id);
    }

    private static String first(JSONObject row, String images) {
        JSONArray a = row.optJSONArray(images);
        JSONObject o = a == null ? null : a.optJSONObject(0);
        return o == null ? "" : o.optString("viewpath");
    }

    // ---- shop ----

    /** The signed-in user's shop; 403 unless the user is a running merchant. */
    static JSONObject shop(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject m = c.store.first("merchants", r -> r.optInt("user_id") == uid && "run".equals(r.optString("status")));
        JSONObject shop = m == null ? null : c.store.byId("shops", m.optInt("shop_id"));
        if (shop == null) throw new ApiException(403, "您还不是商户，请先申请入驻");
        return shop;
    }

    private static Object shopInfo(Call c) throws ApiException {
        JSONObject shop = shop(c);
        int open = shop.optInt("is_open", 1);
        return Store.obj("id", shop.optInt("id"), "name", shop.optString("merchant_name"),
                "avatar", new JSONArray().put(Store.obj("viewpath", shop.optString("logo"))),
                "status", "open".equals(shop.optString("status")) ? "营业中" : "休息中", "is_open", open,
                "deliveryType", shop.optInt("delivery_type", 1),
                "qrcode", "http://" + c.headers.getOrDefault("host", "127.0.0.1") + "/shop/detail?id=" + shop.optInt("id"));
    }

    private static Object shopView(Call c) throws ApiException {
        JSONObject out = Store.copy(shop(c));
        Store.set(out, "full_address", out.optString("location_address", out.optString("address")));
        Store.set(out, "dp_sfz_a", out.optJSONArray("sfza_image"));
        Store.set(out, "dp_sfz_b", out.optJSONArray("sfzb_image"));
        return out;
    }

    private static Object shopUpdate(Call c) throws ApiException {
        JSONObject shop = shop(c);
        String name = c.require("merchant_name", "请输入店铺名称");
        if (!c.str("contact_phone").isEmpty() && !c.str("contact_phone").matches("1[3-9]\\d{9}")) {
            throw new ApiException(400, "请输入正确的手机号");
        }
        for (String f : new String[] {"contact_person", "contact_phone", "shop_phone", "address_detail", "business_hours_start",
                "business_hours_end", "location_title", "location_address"}) {
            if (c.params.containsKey(f)) Store.set(shop, f, c.str(f));
        }
        Store.set(shop, "merchant_name", name);
        String full = c.params.containsKey("full_address") ? c.str("full_address") : shop.optString("address");
        Store.set(shop, "address", full.endsWith(c.str("address_detail")) ? full : full + c.str("address_detail"));
        if (c.params.containsKey("latitude")) Store.set(shop, "latitude", c.dbl("latitude", 0));
        if (c.params.containsKey("longitude")) Store.set(shop, "longitude", c.dbl("longitude", 0));
        Store.set(shop, "business_hours", shop.optString("business_hours_start") + "-" + shop.optString("business_hours_end"));
        JSONObject cat = c.store.byId("categories", c.num("category_id", -1));
        if (cat != null) {
            Store.set(shop, "category_id", cat.optInt("id"));
            Store.set(shop, "category_name", cat.optString("name"));
        }
        String key = c.str("dp_logo_image[0][file_key]");
        if (!key.isEmpty()) {
            Store.set(shop, "dp_logo_image", new JSONArray().put(Store.obj("file_key", key, "name", c.str("dp_logo_image[0][name]"),
                    "viewpath", c.str("dp_logo_image[0][viewpath]"), "size", c.num("dp_logo_image[0][size]", 0))));
            Store.set(shop, "logo", c.str("dp_logo_image[0][viewpath]"));
        }
        return null;
    }

    private static Object updateStatus(Call c) throws ApiException {
        JSONObject shop = shop(c);
        if (!c.str("is_open").matches("[01]")) throw new ApiException(400, "参数错误");
        Store.set(shop, "is_open", c.num("is_open", 1));
        Store.set(shop, "status", c.num("is_open", 1) == 1 ? "open" : "closed");
        return null;
    }

    private static Object deliverySettings(Call c) throws ApiException {
        JSONObject shop = shop(c);
        return Store.obj("deliveryType", shop.optInt("delivery_type", 1),
                "freeShippingThreshold", shop.optString("free_shipping_threshold", "0"), "defaultFreight", shop.optString("default_freight", "0"));
    }

    private static Object updateDeliveryType(Call c) throws ApiException {
        JSONObject shop = shop(c);
        if (!c.str("deliveryType").matches("[123]")) throw new ApiException(400, "请选择配送方式");
        Store.set(shop, "delivery_type", c.num("deliveryType", 1));
        return null;
    }

    private static Object updateDeliverySettings(Call c) throws ApiException {
        JSONObject shop = shop(c);
        double threshold = c.dbl("freeShippingThreshold", -1), freight = c.dbl("defaultFreight", -1);
        if (threshold < 0 || freight < 0) throw new ApiException(400, "请输入正确的金额");
        Store.set(shop, "free_shipping_threshold", Store.money(threshold));
        Store.set(shop, "default_freight", Store.money(freight));
        return null;
    }

    // ---- dashboard and data centre ----

    private static List<JSONObject> orders(Call c, int shopId) {
        return c.store.where("orders", o -> o.optInt("shop_id") == shopId);
    }

    private static boolean paid(JSONObject o) {
        return !o.optString("pay_time").isEmpty();
    }

    /** The shop's paid amount, paid orders and customers, and the refunds paid out, with a time in [from, until). */
    private static double[] totals(Call c, int shopId, String from, String until) {
        double amount = 0;
        int count = 0;
        Set<Integer> customers = new HashSet<>();
        for (JSONObject o : orders(c, shopId)) {
            String t = o.optString("pay_time");
            if (!paid(o) || t.compareTo(from) < 0 || t.compareTo(until) >= 0) continue;
            amount += o.optDouble("pay_amount", 0);
            count++;
            customers.add(o.optInt("user_id"));
        }
        double refund = 0;
        for (JSONObject a : c.store.where("after_sales", r -> r.optInt("shop_id") == shopId && !r.optString("refund_time").isEmpty()
                && r.optString("refund_time").compareTo(from) >= 0 && r.optString("refund_time").compareTo(until) < 0)) {
            refund += a.optDouble("refund_amount", 0);
        }
        return new double[] {amount, count, customers.size(), refund};
    }

    private static Object stats(Call c, boolean dataCentre) throws ApiException {
        int shopId = shop(c).optInt("id");
        if (!dataCentre) {
            double[] all = totals(c, shopId, "", "~");
            return Store.obj("transactionAmount", Store.money(all[0]), "orderCount", String.valueOf((int) all[1]),
                    "customerCount", String.valueOf((int) all[2]));
        }
        int days = Math.max(1, c.num("days", 7));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        String until = String.format(Locale.ROOT, "%tF", day);
        day.add(Calendar.DAY_OF_MONTH, -days);
        String from = String.format(Locale.ROOT, "%tF", day);
        day.add(Calendar.DAY_OF_MONTH, -days);
        double[] now = totals(c, shopId, from, until), before = totals(c, shopId, String.format(Locale.ROOT, "%tF", day), from);
        return Store.obj("transactionAmount", metric("¥" + Store.money(now[0]), now[0], before[0]),
                "orderCount", metric(String.valueOf((int) now[1]), now[1], before[1]),
                "customerCount", metric(String.valueOf((int) now[2]), now[2], before[2]),
                "refundAmount", metric("¥" + Store.money(now[3]), now[3], before[3]));
    }

    /** A metric with its change against the period before ("" when that had none, "0" when equal). */
    private static JSONObject metric(String formatted, double value, double before) {
        String change = before == 0 ? "" : value == before ? "0"
                : String.format(Locale.ROOT, "%.1f%%", (value - before) * 100 / before);
        return Store.obj("formatted", formatted, "value", value, "change", change);
    }

    private static Object orderCount(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        int unpaid = 0, shipment = 0, completed = 0;
        for (JSONObject o : orders(c, shopId)) {
            int s = o.optInt("status", -1);
            if (s == 0) unpaid++;
            else if (s == 5) shipment++;
            else if (s == 20) completed++;
        }
        int afterSale = c.store.where("after_sales", r -> r.optInt("shop_id") == shopId
                && !java.util.Arrays.asList(3, 10, 25, 30).contains(r.optInt("status"))).size();
        return Store.obj("pendingPayment", unpaid, "pendingShipment", shipment, "afterSale", afterSale, "completed", completed);
    }

    private static Object trend(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        String type = c.str("type");
        int days = Math.max(1, Math.min(31, c.num("days", 7)));
        JSONArray labels = new JSONArray(), values = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -(days - 1));
        for (int i = 0; i < days; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = String.format(Locale.ROOT, "%tF", day);
            double v = 0;
            Set<Integer> customers = new HashSet<>();
            if (type.equals("refundAmount")) {
                for (JSONObject a : c.store.where("after_sales", r -> r.optInt("shop_id") == shopId && r.optString("refund_time").startsWith(date))) {
                    v += a.optDouble("refund_amount", 0);
                }
            } else {
                for (JSONObject o : orders(c, shopId)) {
                    if (!paid(o) || !o.optString("pay_time").startsWith(date)) continue;
                    v += type.equals("transactionAmount") ? o.optDouble("pay_amount", 0) : 1;
                    customers.add(o.optInt("user_id"));
                }
                if (type.equals("customerCount")) v = customers.size();
            }
            labels.put(date.substring(5));
            values.put((Object) (Math.round(v * 100) / 100.0));
        }
        return Store.obj("categories", labels, "data", values);
    }

    // ---- pickup points ----

    private static Object pointList(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        return Store.obj("items", Store.array(c.store.where("pickup_points", p -> p.optInt("shop_id") == shopId)));
    }

    private static JSONObject point(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        int id = c.num("id", 0);
        JSONObject p = c.store.first("pickup_points", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId);
        if (p == null) throw new ApiException(404, "自提点不存在");
        return p;
    }

    private static Object savePoint(Call c, JSONObject p) throws ApiException {
        int shopId = shop(c).optInt("id");
        String name = c.require("point_name", "请输入自提点名称");
        c.require("contact_person", "请输入联系人");
        if (!c.str("contact_phone").matches("1[3-9]\\d{9}")) throw new ApiException(400, "请输入正确的手机号");
        c.require("address", "请输入详细地址");
        if (p == null) p = c.store.insert("pickup_points", Store.obj("shop_id", shopId, "status", 1, "created_at", Store.now()));
        for (String f : new String[] {"contact_person", "contact_phone", "province", "city", "district", "address",
                "business_hours_start", "business_hours_end", "location_title", "location_address", "longitude", "latitude"}) {
            Store.set(p, f, c.str(f));
        }
        Store.set(p, "point_name", name);
        Store.set(p, "sort_order", c.num("sort_order", 0));
        String city = c.str("city").equals(c.str("province")) ? "" : c.str("city");
        Store.set(p, "full_address", c.str("province") + city + c.str("district") + c.str("address"));
        if ("1".equals(c.str("is_default"))) makeDefault(c.store, p);
        else Store.set(p, "is_default", 0);
        return Store.obj("id", p.optInt("id"));
    }

    private static void makeDefault(Store store, JSONObject p) {
        for (JSONObject o : store.where("pickup_points", r -> r.optInt("shop_id") == p.optInt("shop_id"))) Store.set(o, "is_default", 0);
        Store.set(p, "is_default", 1);
    }

    private static Object deletePoint(Call c) throws ApiException {
        JSONObject p = point(c);
        c.store.delete("pickup_points", r -> r == p);
        return null;
    }

    private static Object setDefault(Call c) throws ApiException {
        JSONObject p = point(c);
        if (p.optInt("status", 1) != 1) throw new ApiException(400, "已停用的自提点不能设为默认");
        makeDefault(c.store, p);
        return null;
    }

    private static Object pointStatus(Call c) throws ApiException {
        JSONObject p = point(c);
        if (!c.str("status").matches("[01]")) throw new ApiException(400, "参数错误");
        Store.set(p, "status", c.num("status", 1));
        if (c.num("status", 1) == 0) Store.set(p, "is_default", 0);
        return null;
    }

    // ---- receipts ----

    private static Object receipts(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        String month = c.str("month");
        List<JSONObject> rows = new ArrayList<>(c.store.where("receipts",
                r -> r.optInt("shop_id") == shopId && (month.isEmpty() || month.equals(r.optString("month")))));
        java.util.Collections.reverse(rows);
        return Store.obj("list", Store.array(rows));
    }

    private static Object saveReceipts(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        String month = c.require("month", "请选择月份");
        JSONArray files;
        try {
            files = new JSONArray(c.require("files", "请选择要上传的票据"));
        } catch (org.json.JSONException e) {
            throw new ApiException(400, "票据文件格式错误");
        }
        if (files.length() == 0) throw new ApiException(400, "请选择要上传的票据");
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.optJSONObject(i);
            if (f == null || f.optString("file_key").isEmpty()) throw new ApiException(400, "票据文件格式错误");
            c.store.insert("receipts", Store.obj("shop_id", shopId, "month", month, "name", f.optString("name"),
                    "file_key", f.optString("file_key"), "viewpath", f.optString("viewpath"), "size", f.optLong("size"),
                    "type", f.optString("type", "image"), "created_at", Store.now()));
        }
        return Store.obj("count", files.length());
    }

    private static Object deleteReceipt(Call c) throws ApiException {
        int shopId = shop(c).optInt("id");
        int id = c.num("id", 0);
        if (!c.store.delete("receipts", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId)) {
            throw new ApiException(404, "票据不存在");
        }
        return null;
    }
}
