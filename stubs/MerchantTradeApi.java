/*
 * STAND-IN merchant trade calls of the stub server (the app's backend, not the real service): the
 * running merchant's orders, goods and after-sale, on the same tables buyers use (orders, goods,
 * shops, merchants) and on "after_sales" {id, order_no, order_id, user_id, shop_id, goods_id, type,
 * reason, quantity, amount, status, images, remark, created_at}. Every call needs a running
 * merchant (else 403, see MerchantApi.shop) and touches only rows of the merchant's shop.
 * Orders (status 0 unpaid, 5 to ship / to pick up, 10 shipped, 20 finished, -12 cancelled; the
 * dashboard's words pending_payment, pending_shipment, shipped, completed are read alike):
 * /api/merchant/order/update-price {orderId, totalPrice} (unpaid only),
 * /api/merchant/order/pickup-verify {orderId, pickup_code} (a pickup order to pick up whose
 * verify_code matches: finished), /api/merchant/order/add-remark {orderId, remark},
 * /api/merchant/order/update-address {orderId, receiverName, receiverPhone, address} (not yet
 * shipped), /api/merchant/order/ship {orderId, logisticsCompany, trackingNo, remark} (an express
 * order to ship: shipped), /api/merchant/order/modify-logistics (a shipped order),
 * /api/merchant/order/logistics {orderNo} (the logistics object /api/order/logistics-detail answers,
 * unwrapped, as the merchant mode reads it). The detail screen verifies with pickup_code alone: the
 * code then finds the shop's order.
 * Paths the code never names, chosen here: /api/merchant/order/list {page, pageSize, status (tab
 * index 0..3 of unpaid, to ship, shipped, finished; none = all), keyword (order no or goods name)},
 * /api/merchant/order/detail {orderId}.
 * Goods (rows of "goods" buyers see: name, price, stock, status 1 on sale / 0 off, image, skus
 * [{id, spec, price, stock}], plus what the publish form keeps): /api/merchant/category/list (the
 * category tree), /api/merchant/goods/list {pageNum, pageSize, status "" | on_sale | offline |
 * low_stock (stock at or below warning_stock, 10 when unset), keyword}, goods/detail {id},
 * goods/online|offline|delete {goodsId}, goods/add and goods/update?id= (the publish form),
 * goods/batch-offline and goods/batch-delete (JSON {goodsIds}: paths the code sets in
 * BatchDialogListener).
 * After-sale (type 1 return and refund, 2/3 exchange, 4 refund only; status 0 to audit, 5 agreed:
 * to return, 10 rejected, 15 returning, 20 to receive, 21 received, 22 exchange shipped, 25 done,
 * 30 closed): /api/merchant/after-sale/statistics, after-sale/list {page, pageSize, status
 * "" | wait_audit | wait_return | wait_receive | completed, keyword (after-sale or order no)},
 * after-sale/audit {id, auditResult agree|reject, refundRemark, refundAmount},
 * after-sale/receipt {id}, after-sale/refund {id} (the refund amount back to the buyer's wallet
 * balance when the order was paid from it), after-sale/arrange-pickup and after-sale/ship-exchange
 * {id, logisticsCompany, trackingNo}. Path the code never names, chosen here:
 * /api/merchant/after-sale/detail {id}. Fields added to after_sales rows: refund_amount,
 * audit_remark, audit_time, return_company, return_tracking_no, return_time, receipt_time,
 * exchange_company, exchange_tracking_no, exchange_time.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MerchantTradeApi {

    private static final int[] ORDER_TABS = {0, 5, 10, 20};

    private MerchantTradeApi() {
    }

    static void register(StubServer s) {
        s.route("/api/merchant/order/list", MerchantTradeApi::orderList);
        s.route("/api/merchant/order/detail", c -> view(c, order(c)));
        s.route("/api/merchant/order/update-price", MerchantTradeApi::updatePrice);
        s.route("/api/merchant/order/pickup-verify", MerchantTradeApi::pickupVerify);
        s.route("/api/merchant/order/add-remark", MerchantTradeApi::addRemark);
        s.route("/api/merchant/order/update-address", MerchantTradeApi::updateAddress);
        s.route("/api/merchant/order/ship", c -> ship(c, 5));
        s.route("/api/merchant/order/modify-logistics", c -> ship(c, 10));
        s.route("/api/merchant/order/logistics", MerchantTradeApi::logistics);
        s.route("/api/merchant/category/list", MerchantTradeApi::categories);
        s.route("/api/merchant/goods/list", MerchantTradeApi::goodsList);
        s.route("/api/merchant/goods/detail", c -> goodsDetail(goods(c, c.num("id", 0))));
        s.route("/api/merchant/goods/online", c -> setGoods(c, 1));
        s.route("/api/merchant/goods/offline", c -> setGoods(c, 0));
        s.route("/api/merchant/goods/delete", c -> setGoods(c, -1));
        s.route("/api/merchant/goods/batch-offline", c -> batch(c, false));
        s.route("/api/merchant/goods/batch-delete", c -> batch(c, true));
        s.route("/api/merchant/goods/add", c -> saveGoods(c, null));
        s.route("/api/merchant/goods/update", c -> saveGoods(c, goods(c, c.num("id", 0))));
        s.route("/api/merchant/after-sale/statistics", MerchantTradeApi::afterSaleStats);
        s.route("/api/merchant/after-sale/list", MerchantTradeApi::afterSaleList);
        s.route("/api/merchant/after-sale/detail", c -> afterSaleView(c, afterSale(c)));
        s.route("/api/merchant/after-sale/audit", MerchantTradeApi::audit);
        s.route("/api/merchant/after-sale/receipt", c -> step(c, 20, 21, "receipt_time"));
        s.route("/api/merchant/after-sale/refund", MerchantTradeApi::refund);
        s.route("/api/merchant/after-sale/arrange-pickup", c -> logistics(c, "return"));
        s.route("/api/merchant/after-sale/ship-exchange", c -> logistics(c, "exchange"));
    }

    // ---- orders ----

    /** The order's status as a number, also for the dashboard's status words. */
    static int code(JSONObject o) {
        switch (o.optString("status")) {
            case "unpaid": case "pending_payment": return 0;
            case "take": case "pending_shipment": return 5;
            case "receive": case "shipped": return 10;
            case "finished": case "completed": return 20;
            default: return o.optInt("status", -12);
        }
    }

    private static String statusText(JSONObject o) {
        int code = code(o);
        boolean pickup = o.optInt("delivery_type", 1) == 2;
        return code == 0 ? "待付款" : code == 5 ? (pickup ? "待自提" : "待发货") : code == 10 ? "待收货" : code == 20 ? "已完成" : "已取消";
    }

    private static JSONObject order(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        int id = c.num("orderId", 0);
        JSONObject o = c.store.first("orders", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId);
        if (o == null) throw new ApiException(404, "订单不存在");
        return o;
    }

    private static JSONObject view(Call c, JSONObject o) {
        JSONObject buyer = c.store.byId("users", o.optInt("user_id"));
        JSONArray goods = new JSONArray();
        int count = 0;
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            count += it.optInt("quantity", 1);
            goods.put(Store.obj("goods_id", it.optInt("goods_id"), "name", it.optString("name"), "spec", it.optString("spec"),
                    "price", it.optString("price"), "count", it.optInt("quantity", 1), "image", it.optString("image")));
        }
        JSONObject address = o.optJSONObject("address") == null ? new JSONObject() : o.optJSONObject("address");
        JSONObject pickup = o.optJSONObject("pickup") == null ? new JSONObject() : o.optJSONObject("pickup");
        JSONObject l = o.optJSONObject("logistics");
        int type = o.optInt("delivery_type", 1);
        String remark = o.optString("merchant_remark", o.optString("remark"));
        return Store.obj("id", o.optInt("id"), "orderNo", o.optString("order_no"), "orderStatus", code(o), "status", statusText(o),
                "deliveryType", type, "deliveryTypeLabel", type == 2 ? "到店自提" : "快递配送", "goods", goods, "totalCount", count,
                "totalPrice", o.optString("total_amount"), "payAmount", o.optString("pay_amount"),
                "actualAmount", o.optString("pay_time").isEmpty() ? "0" : o.optString("pay_amount"),
                "cash_amount", o.optString("pay_amount"), "points_amount", "0.00", "monthly_amount", "0.00",
                "shouhuoren", address.optString("name"), "dianhua", address.optString("phone"), "address", address.optString("fullAddress"),
                "pickupContactName", buyer == null ? "" : buyer.optString("nickname"), "pickupContactPhone", buyer == null ? "" : buyer.optString("phone"),
                "pickupAddress", pickup.optString("fullAddress"), "createTime", o.optString("created_at"), "payTime", o.optString("pay_time"),
                "deliveryTime", o.optString("delivery_time"), "remark", remark,
                "logistics", l == null ? JSONObject.NULL : Store.obj("company", l.optString("company"), "trackingNo", l.optString("trackingNo")),
                "logisticsCompany", l == null ? "" : l.optString("company"), "trackingNo", l == null ? "" : l.optString("trackingNo"));
    }

    private static Object orderList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        int tab = c.num("status", -1);
        String kw = c.str("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : c.store.where("orders", r -> r.optInt("shop_id") == shopId)) {
            if (tab >= 0 && tab < ORDER_TABS.length && code(o) != ORDER_TABS[tab]) continue;
            if (!kw.isEmpty() && !o.optString("order_no").contains(kw) && !String.valueOf(o.optJSONArray("items")).contains(kw)) continue;
            rows.add(0, view(c, o));
        }
        return StubServer.page(c, rows, 10);
    }

    private static Object updatePrice(Call c) throws ApiException {
        JSONObject o = order(c);
        if (code(o) != 0) throw new ApiException(400, "只能修改待付款订单的价格");
        double price = c.dbl("totalPrice", -1);
        if (price <= 0) throw new ApiException(400, "请输入正确的金额");
        Store.set(o, "pay_amount", Store.money(price));
        return null;
    }

    private static Object pickupVerify(Call c) throws ApiException {
        String codeText = c.str("pickup_code");
        int shopId = MerchantApi.shop(c).optInt("id");
        JSONObject o = c.params.containsKey("orderId") ? order(c) : c.store.first("orders", r -> r.optInt("shop_id") == shopId
                && !codeText.isEmpty() && codeText.equals(r.optString("verify_code")));
        if (o == null) throw new ApiException(400, "核销码错误");
        if (code(o) != 5 || o.optInt("delivery_type", 1) != 2) throw new ApiException(400, "该订单不是待自提订单");
        if (c.str("pickup_code").isEmpty() || !c.str("pickup_code").equals(o.optString("verify_code"))) {
            throw new ApiException(400, "核销码错误");
        }
        Store.set(o, "status", 20);
        Store.set(o, "delivery_time", Store.now());
        Store.set(o, "finish_time", Store.now());
        return null;
    }

    private static Object addRemark(Call c) throws ApiException {
        Store.set(order(c), "merchant_remark", c.str("remark"));
        return null;
    }

    private static Object updateAddress(Call c) throws ApiException {
        JSONObject o = order(c);
        if (code(o) != 0 && code(o) != 5) throw new ApiException(400, "订单已发货，不能修改地址");
        Store.set(o, "address", Store.obj("name", c.require("receiverName", "请填写完整的收货信息"),
                "phone", c.require("receiverPhone", "请填写完整的收货信息"), "fullAddress", c.require("address", "请填写完整的收货信息")));
        return null;
    }

    private static Object ship(Call c, int from) throws ApiException {
        JSONObject o = order(c);
        if (code(o) != from || o.optInt("delivery_type", 1) == 2) throw new ApiException(400, from == 5 ? "该订单不能发货" : "该订单未发货");
        String company = c.require("logisticsCompany", "请填写物流公司和单号");
        String no = c.require("trackingNo", "请填写物流公司和单号");
        JSONArray traces = new JSONArray().put(Store.obj("context", "商家已发货，" + company + " " + no, "time", Store.now()));
        Store.set(o, "logistics", Store.obj("company", company, "trackingNo", no, "traces", traces));
        if (from == 5) {
            Store.set(o, "status", 10);
            Store.set(o, "delivery_time", Store.now());
        }
        return null;
    }

    private static Object logistics(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String no = c.str("orderNo");
        JSONObject o = c.store.first("orders", r -> r.optInt("shop_id") == shopId && r.optString("order_no").equals(no));
        if (o == null) throw new ApiException(404, "订单不存在");
        JSONObject l = o.optJSONObject("logistics");
        if (l == null) throw new ApiException(400, "暂无物流信息");
        JSONArray traces = l.optJSONArray("traces") == null ? new JSONArray() : l.optJSONArray("traces");
        return Store.obj("statusLabel", code(o) == 20 ? "已签收" : "运输中", "lastTrace", traces.length() > 0 ? traces.opt(0) : JSONObject.NULL,
                "company", l.optString("company"), "trackingNo", l.optString("trackingNo"), "traces", traces);
    }

    // ---- goods ----

    private static JSONObject goods(Call c, int id) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        JSONObject g = c.store.first("goods", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId);
        if (g == null) throw new ApiException(404, "商品不存在");
        return g;
    }

    /** Puts the goods on sale (1), takes it off (0) or deletes it (-1). */
    private static Object setGoods(Call c, int status) throws ApiException {
        JSONObject g = goods(c, c.num("goodsId", 0));
        if (status < 0) c.store.delete("goods", r -> r == g);
        else Store.set(g, "status", status);
        return null;
    }

    private static Object categories(Call c) throws ApiException {
        MerchantApi.shop(c);
        JSONArray list = new JSONArray();
        for (JSONObject top : c.store.where("categories", r -> r.optInt("parent_id") == 0)) {
            JSONObject row = Store.obj("id", top.optInt("id"), "name", top.optString("name"), "children",
                    Store.array(c.store.where("categories", r -> r.optInt("parent_id") == top.optInt("id"))));
            list.put(row);
        }
        return Store.obj("list", list);
    }

    private static boolean lowStock(JSONObject g) {
        int warning = g.optInt("warning_stock", 0);
        return g.optInt("stock") <= (warning > 0 ? warning : 10);
    }

    private static Object goodsList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String status = c.str("status");
        String kw = c.str("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : c.store.where("goods", r -> r.optInt("shop_id") == shopId)) {
            if (status.equals("on_sale") && g.optInt("status") != 1 || status.equals("offline") && g.optInt("status") == 1
                    || status.equals("low_stock") && !lowStock(g) || !g.optString("name").contains(kw)) continue;
            rows.add(0, Store.obj("id", g.optInt("id"), "title", g.optString("name"), "image", g.optString("image"),
                    "status", g.optInt("status"), "price", g.optString("price"), "stock", g.optInt("stock"), "sales", g.optInt("sales")));
        }
        return StubServer.page(c, rows, 10);
    }

    private static Object goodsDetail(JSONObject g) {
        JSONObject out = Store.copy(g);
        Store.set(out, "goods_name", g.optString("name"));
        Store.set(out, "sku_data", out.optJSONArray("skus"));
        return out;
    }

    private static Object batch(Call c, boolean delete) throws ApiException {
        JSONArray ids = c.json.optJSONArray("goodsIds");
        if (ids == null || ids.length() == 0) throw new ApiException(400, "请选择商品");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) rows.add(goods(c, ids.optInt(i)));
        for (JSONObject g : rows) {
            if (delete) c.store.delete("goods", r -> r == g);
            else Store.set(g, "status", 0);
        }
        return null;
    }

    private static JSONArray images(Call c, String key, String... fields) {
        JSONArray out = new JSONArray();
        for (int i = 0; c.params.containsKey(key + "[" + i + "][viewpath]"); i++) {
            JSONObject img = new JSONObject();
            for (String f : fields) Store.set(img, f, c.str(key + "[" + i + "][" + f + "]"));
            out.put(img);
        }
        return out;
    }

    /** The publish form onto a new goods row (g null) or an existing one. */
    private static Object saveGoods(Call c, JSONObject g) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String name = c.require("goods_name", "请输入商品名称");
        JSONObject cat = c.store.byId("categories", c.num("category_id", 0));
        if (cat == null) throw new ApiException(400, "请选择商品分类");
        JSONArray mainImage = images(c, "main_image", "file_key", "viewpath", "name", "size", "uploadTime");
        if (mainImage.length() == 0) throw new ApiException(400, "请上传商品图片");
        JSONArray params = new JSONArray();
        for (int i = 0; c.params.containsKey("params[" + i + "][param_name]"); i++) {
            if (!c.str("params[" + i + "][param_name]").isEmpty()) {
                params.put(Store.obj("param_name", c.str("params[" + i + "][param_name]"), "param_value", c.str("params[" + i + "][param_value]")));
            }
        }
        int next = 0;
        for (JSONObject r : c.store.table("goods")) next = Math.max(next, r.optInt("id") + 1);
        int id = g != null ? g.optInt("id") : next;
        boolean multi = "1".equals(c.str("is_multi_spec"));
        JSONArray specs = new JSONArray(), skus = new JSONArray();
        if (multi) {
            for (int i = 0; c.params.containsKey("spec_names[" + i + "][name]"); i++) {
                JSONArray values = new JSONArray();
                for (int j = 0; c.params.containsKey("spec_names[" + i + "][values][" + j + "]"); j++) values.put(c.str("spec_names[" + i + "][values][" + j + "]"));
                specs.put(Store.obj("name", c.str("spec_names[" + i + "][name]"), "values", values));
            }
            for (int i = 0; c.params.containsKey("skus[" + i + "][price]"); i++) {
                StringBuilder spec = new StringBuilder();
                for (int j = 0; c.params.containsKey("skus[" + i + "][spec_ids][" + j + "]"); j++) {
                    spec.append(j > 0 ? " " : "").append(c.str("skus[" + i + "][spec_ids][" + j + "]"));
                }
                skus.put(sku(c, "skus[" + i + "][", id * 100 + i + 1, spec.toString()));
            }
            if (skus.length() == 0) throw new ApiException(400, "请至少添加一个规格");
        } else {
            skus.put(sku(c, "", id * 100 + 1, c.str("unit").isEmpty() ? "标准" : c.str("unit")));
        }
        double price = Double.MAX_VALUE;
        int stock = 0;
        for (int i = 0; i < skus.length(); i++) {
            price = Math.min(price, skus.optJSONObject(i).optDouble("price"));
            stock += skus.optJSONObject(i).optInt("stock");
        }
        JSONObject row = g != null ? g : c.store.insert("goods", Store.obj("id", id, "shop_id", shopId, "sales", 0, "created_at", Store.now()));
        for (Object[] kv : new Object[][] {{"name", name}, {"category_id", cat.optInt("id")}, {"category_name", cat.optString("name")},
                {"description", c.str("description")}, {"status", c.num("status", 1) == 1 ? 1 : 0}, {"unit", c.str("unit")},
                {"weight", c.str("weight")}, {"main_image", mainImage}, {"image", mainImage.optJSONObject(0).optString("viewpath")},
                {"params", params}, {"is_multi_spec", multi ? 1 : 0}, {"spec_data", specs}, {"skus", skus},
                {"price", Store.money(price)}, {"stock", stock}, {"warning_stock", skus.optJSONObject(0).optInt("warning_stock")}}) {
            Store.set(row, (String) kv[0], kv[1]);
        }
        return Store.obj("id", id);
    }

    private static JSONObject sku(Call c, String prefix, int id, String spec) throws ApiException {
        double price = c.dbl(prefix + "price" + (prefix.isEmpty() ? "" : "]"), -1);
        String stock = c.str(prefix + "stock" + (prefix.isEmpty() ? "" : "]"));
        if (price <= 0) throw new ApiException(400, "请输入正确的价格");
        if (!stock.matches("\\d+")) throw new ApiException(400, "请输入正确的库存");
        JSONObject sku = Store.obj("id", id, "spec", spec, "price", Store.money(price), "stock", Integer.parseInt(stock));
        for (String f : new String[] {"market_price", "cost_price", "warning_stock", "weight"}) {
            Store.set(sku, f, c.str(prefix + f + (prefix.isEmpty() ? "" : "]")));
        }
        Store.set(sku, "warning_stock", c.num(prefix + "warning_stock" + (prefix.isEmpty() ? "" : "]"), 0));
        return sku;
    }

    // ---- after-sale ----

    private static final String[] AS_TABS = {"wait_audit", "wait_return", "wait_receive", "completed"};

    private static String tab(JSONObject a) {
        int st = a.optInt("status");
        return st == 0 ? "wait_audit" : st == 5 || st == 15 ? "wait_return" : st == 20 ? "wait_receive" : st >= 25 ? "completed" : "";
    }

    private static JSONObject afterSale(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        int id = c.num("id", 0);
        JSONObject a = c.store.first("after_sales", r -> r.optInt("id") == id && r.optInt("shop_id") == shopId);
        if (a == null) throw new ApiException(404, "售后单不存在");
        return a;
    }

    private static JSONObject afterSaleView(Call c, JSONObject a) {
        int st = a.optInt("status"), type = a.optInt("type");
        JSONObject o = c.store.byId("orders", a.optInt("order_id"));
        JSONObject buyer = c.store.byId("users", a.optInt("user_id"));
        JSONArray goods = new JSONArray();
        JSONArray items = o == null ? null : o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            if (a.optInt("goods_id") != 0 && it.optInt("goods_id") != a.optInt("goods_id")) continue;
            int n = a.optInt("quantity", it.optInt("quantity", 1));
            goods.put(Store.obj("goodsName", it.optString("name"), "goodsImage", it.optString("image"), "specPath", it.optString("spec"),
                    "specName", it.optString("spec"), "goodsPrice", it.optString("price"), "price", it.optString("price"), "goodsCount", n, "count", n));
        }
        JSONArray images = new JSONArray();
        JSONArray raw = a.optJSONArray("images");
        for (int i = 0; raw != null && i < raw.length(); i++) {
            images.put(raw.optJSONObject(i) != null ? raw.optJSONObject(i) : Store.obj("viewpath", raw.optString(i)));
        }
        int delivery = o == null ? 1 : o.optInt("delivery_type", 1);
        String phone = buyer == null ? "" : buyer.optString("phone");
        return Store.obj("id", a.optInt("id"), "afterSaleNo", "AS" + a.optString("created_at").replaceAll("\\D", "") + a.optInt("id"),
                "orderNo", a.optString("order_no"), "status", st, "type", type,
                "statusText", st == 0 ? "待审核" : st == 5 ? "待退货" : st == 10 ? "已拒绝" : st == 15 ? "退货中" : st == 20 ? "待收货"
                        : st == 21 ? "已收货" : st == 22 ? "换货已发出" : st == 25 ? "已完成" : "已关闭",
                "typeText", type == 1 ? "退货退款" : type == 4 ? "仅退款" : "换货", "goodsList", goods,
                "applyAmount", a.optString("amount"), "refundAmount", a.optString("refund_amount", type == 1 || type == 4 ? a.optString("amount") : ""),
                "reason", a.optString("reason"), "description", a.optString("remark"), "images", images, "applyTime", a.optString("created_at"),
                "auditRemark", a.optString("audit_remark"), "auditTime", a.optString("audit_time"),
                "returnLogistics", a.optString("return_company"), "returnTrackingNo", a.optString("return_tracking_no"), "returnTime", a.optString("return_time"),
                "receiptTime", a.optString("receipt_time"), "exchangeCompany", a.optString("exchange_company"),
                "exchangeLogistics", a.optString("exchange_tracking_no"), "exchangeTime", a.optString("exchange_time"),
                "orderStatusText", o == null ? "" : statusText(o), "deliveryType", delivery, "deliveryTypeText", delivery == 2 ? "到店自提" : "快递配送",
                "orderTime", o == null ? "" : o.optString("created_at"), "userName", buyer == null ? "" : buyer.optString("nickname"),
                "userPhone", phone, "receiver_phone", phone);
    }

    private static Object afterSaleStats(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        int[] n = new int[AS_TABS.length];
        List<JSONObject> rows = c.store.where("after_sales", r -> r.optInt("shop_id") == shopId);
        for (JSONObject a : rows) {
            for (int i = 0; i < AS_TABS.length; i++) if (AS_TABS[i].equals(tab(a))) n[i]++;
        }
        return Store.obj("totalCount", rows.size(), "waitAuditCount", n[0], "waitReturnCount", n[1], "waitReceiveCount", n[2], "completedCount", n[3]);
    }

    private static Object afterSaleList(Call c) throws ApiException {
        int shopId = MerchantApi.shop(c).optInt("id");
        String status = c.str("status"), kw = c.str("keyword");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : c.store.where("after_sales", r -> r.optInt("shop_id") == shopId)) {
            if (!status.isEmpty() && !status.equals(tab(a))) continue;
            JSONObject v = afterSaleView(c, a);
            if (!kw.isEmpty() && !v.optString("afterSaleNo").contains(kw) && !v.optString("orderNo").contains(kw)) continue;
            rows.add(0, v);
        }
        return StubServer.page(c, rows, 10);
    }

    private static Object audit(Call c) throws ApiException {
        JSONObject a = afterSale(c);
        if (a.optInt("status") != 0) throw new ApiException(400, "该售后单已审核");
        boolean agree = "agree".equals(c.str("auditResult"));
        if (!agree && c.str("refundRemark").isEmpty()) throw new ApiException(400, "请填写拒绝原因");
        if (agree && c.params.containsKey("refundAmount")) {
            double amount = c.dbl("refundAmount", -1);
            if (amount <= 0 || amount > a.optDouble("amount")) throw new ApiException(400, "退款金额不能超过申请金额");
            Store.set(a, "refund_amount", Store.money(amount));
        }
        Store.set(a, "status", agree ? 5 : 10);
        Store.set(a, "audit_remark", c.str("refundRemark"));
        Store.set(a, "audit_time", Store.now());
        return null;
    }

    /** Moves a case from status "from" to "to", stamping the time field. */
    private static Object step(Call c, int from, int to, String timeField) throws ApiException {
        JSONObject a = afterSale(c);
        if (a.optInt("status") < 5 || a.optInt("status") > from) throw new ApiException(400, "当前状态不能执行此操作");
        Store.set(a, "status", to);
        Store.set(a, timeField, Store.now());
        return null;
    }

    private static Object refund(Call c) throws ApiException {
        JSONObject a = afterSale(c);
        int st = a.optInt("status"), type = a.optInt("type");
        if (type != 1 && type != 4 || st < 5 || st >= 23) throw new ApiException(400, "当前状态不能退款");
        String amount = a.optString("refund_amount", a.optString("amount"));
        JSONObject o = c.store.byId("orders", a.optInt("order_id"));
        JSONObject buyer = c.store.byId("users", a.optInt("user_id"));
        if (o != null && buyer != null && "balance".equals(o.optString("pay_type"))) {
            Store.set(buyer, "balance", Store.money(buyer.optDouble("balance") + Double.parseDouble(amount)));
        }
        Store.set(a, "refund_amount", amount);
        Store.set(a, "status", 25);
        Store.set(a, "refund_time", Store.now());
        return null;
    }

    private static Object logistics(Call c, String kind) throws ApiException {
        JSONObject a = afterSale(c);
        boolean ret = kind.equals("return");
        int st = a.optInt("status"), type = a.optInt("type");
        if (ret ? st != 5 || type == 4 : st < 5 || st > 21 || type != 2 && type != 3) throw new ApiException(400, "当前状态不能执行此操作");
        Store.set(a, kind + "_company", c.require("logisticsCompany", "请填写物流公司和单号"));
        Store.set(a, kind + "_tracking_no", c.require("trackingNo", "请填写物流公司和单号"));
        Store.set(a, kind + "_time", Store.now());
        Store.set(a, "status", ret ? 20 : 22);
        return null;
    }
}
