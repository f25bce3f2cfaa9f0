/*
 * STAND-IN order calls of the stub server (the app's backend, not the real service), on table
 * "orders" {id, order_no, main_no (orders placed together share it), user_id, shop_id, shop_name,
 * status (0 unpaid, 5 paid: to ship / to pick up, 10 shipped, 20 finished, -12 cancelled),
 * delivery_type (1 express, 2 pickup, 0 quick pay), order_type ("goods" | "quick_pay"),
 * total_amount, pay_amount, coupon_use (the month coupon's part), pay_type, pay_time, created_at,
 * finish_time, remark, address
 * {name, phone, fullAddress}, pickup {point_id, pointName, fullAddress, time}, verify_code,
 * logistics {company, trackingNo, traces[{context, time}]}, items [{goods_id, sku_id, name, spec,
 * price, quantity, image}]}.
 * Placing: /api/order/create-from-cart (the checked cart rows, one order per shop),
 * /api/order/buy-now-init, /api/order/buy-now-create, /api/order/quick-pay-create {merchant_id
 * (a shop id), amount, remark}; creating takes the stock off, cancelling puts it back.
 * Paying: /api/order/pay-init {orderNo}, /api/order/verify-pay-password {payPassword} (against
 * users.pay_password; none set answers data.needSetPassword), /api/order/submit-payment: the part
 * paid from the wallet balance (balanceList type "balance", after a verified password) and by the
 * month coupon in use (type "monthCoupon", CouponApi: its current issue's rest and max_ratio
 * percent of the amount at most) is the backend's own logic and works: the balance and the coupon
 * drop (a coupon expense row is written) and the orders are paid. A rest paid by a provider
 * answers jump_url = <server base>/pay/cashier?order_no=<no> (the payment stand-in, which answers
 * unpaid) and changes nothing but the order's pending_pay {pay_type, balance_use, coupon_use}.
 * After: /api/order/list {page, pageSize, status ("" | unpaid | take | receive | finished),
 * keyword}, /api/order/detail {orderNo}, /api/order/cancel, /api/order/confirm,
 * /api/order/delete-order {orderNo}, /api/order/refresh-code {id (sub-order id)}: a new token in
 * the pickup QR text (the 6-digit verify code stays),
 * /api/order/logistics-detail {orderNo, forceRefresh} (answers the order's stored tracking).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;
import stubs.StubServer.Raw;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StubServer s) {
        s.route("/api/order/create-from-cart", OrderApi::createFromCart);
        s.route("/api/order/buy-now-init", OrderApi::buyNowInit);
        s.route("/api/order/buy-now-create", OrderApi::buyNowCreate);
        s.route("/api/order/quick-pay-create", OrderApi::quickPayCreate);
        s.route("/api/order/pay-init", OrderApi::payInit);
        s.route("/api/order/verify-pay-password", OrderApi::verifyPayPassword);
        s.route("/api/order/submit-payment", OrderApi::submitPayment);
        s.route("/api/order/list", OrderApi::list);
        s.route("/api/order/detail", OrderApi::detail);
        s.route("/api/order/cancel", OrderApi::cancel);
        s.route("/api/order/confirm", OrderApi::confirm);
        s.route("/api/order/delete-order", OrderApi::deleteOrder);
        s.route("/api/order/refresh-code", OrderApi::refreshCode);
        s.route("/api/order/logistics-detail", OrderApi::logistics);
    }

    private static final long PAY_MINUTES = 30;

    // ---- placing ----

    private static String newNo(Store store, String prefix) {
        int n = store.table("orders").size() + 1;
        Object seq = store.state.get("order_seq");
        int next = Math.max(n, seq == null ? 0 : (Integer) seq) + 1;
        store.state.put("order_seq", next);
        return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.ROOT).format(new java.util.Date())
                + String.format(java.util.Locale.ROOT, "%04d", next);
    }

    /** Where the goods go: {"address": ...} for express, {"pickup": ...} for pickup, checked for shopId. */
    private static JSONObject delivery(Call c, int shopId, String type, int addressId, int pointId, String time)
            throws ApiException {
        if ("express".equals(type)) {
            if (addressId <= 0) throw new ApiException(400, "请选择收货地址");
            JSONObject a = AddressApi.find(c, addressId);
            return Store.obj("delivery_type", 1, "address", Store.obj("name", a.optString("name"),
                    "phone", a.optString("phone"), "fullAddress", AddressApi.fullAddress(a)));
        }
        if (!"pickup".equals(type)) throw new ApiException(400, "请选择收货方式");
        JSONObject point = null;
        for (JSONObject p : CartApi.pickupPoints(c.store, shopId)) if (p.optInt("id") == pointId) point = p;
        if (point == null) throw new ApiException(400, "请选择自提点");
        if (time == null || time.trim().isEmpty()) throw new ApiException(400, "请选择自提时间");
        // The six-digit verify code is drawn at random with no check against other orders, so two
        // pickup orders can share the same code.
        return Store.obj("delivery_type", 2, "pickup", Store.obj("point_id", pointId, "pointName", point.optString("pointName"),
                "fullAddress", point.optString("fullAddress"), "time", time.trim()),
                "verify_code", String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000)));
    }

    /** One order of one shop from lines {goods, sku, quantity}; checks and takes the stock. */
    private static JSONObject place(Call c, String mainNo, int shopId, List<Object[]> lines, JSONObject delivery, String remark)
            throws ApiException {
        for (Object[] l : lines) {
            JSONObject goods = (JSONObject) l[0];
            if (!CartApi.onSale(goods)) throw new ApiException(400, "「" + goods.optString("name") + "」已下架");
            if ((Integer) l[2] > CartApi.stock(goods, (JSONObject) l[1])) {
                throw new ApiException(400, "「" + goods.optString("name") + "」库存不足");
            }
        }
        JSONArray items = new JSONArray();
        double total = 0;
        for (Object[] l : lines) {
            JSONObject goods = (JSONObject) l[0];
            JSONObject sku = (JSONObject) l[1];
            int quantity = (Integer) l[2];
            String price = CartApi.price(goods, sku);
            total += Double.parseDouble(price) * quantity;
            items.put(Store.obj("goods_id", goods.optInt("id"), "sku_id", sku == null ? 0 : sku.optInt("id"),
                    "name", goods.optString("name"), "spec", sku == null ? "" : sku.optString("spec"),
                    "price", price, "quantity", quantity, "image", goods.optString("image")));
            CartApi.changeStock(goods, sku, quantity);
        }
        return insert(c, mainNo, shopId, "goods", total, items, delivery, remark);
    }

    private static JSONObject insert(Call c, String mainNo, int shopId, String type, double total, JSONArray items,
                                     JSONObject delivery, String remark) throws ApiException {
        JSONObject row = Store.obj("order_no", newNo(c.store, "SO"), "main_no", mainNo, "user_id", c.userId(),
                "shop_id", shopId, "shop_name", CartApi.shopName(c.store.byId("shops", shopId)), "status", 0,
                "order_type", type, "total_amount", Store.money(total), "pay_amount", Store.money(total),
                "pay_type", "", "pay_time", "", "created_at", Store.now(), "finish_time", "", "remark", remark,
                "items", items);
        for (java.util.Iterator<String> it = delivery.keys(); it.hasNext(); ) {
            String k = it.next();
            Store.set(row, k, delivery.opt(k));
        }
        return c.store.insert("orders", row);
    }

    private static Object createFromCart(Call c) throws ApiException {
        List<JSONObject> rows = CartApi.selected(c);
        if (rows.isEmpty()) throw new ApiException(400, "请选择要结算的商品");
        String type = c.str("deliveryType");
        String mainNo = newNo(c.store, "MO");
        java.util.LinkedHashMap<Integer, List<Object[]>> byShop = new java.util.LinkedHashMap<>();
        for (JSONObject r : rows) {
            JSONObject goods = CartApi.goods(c.store, r.optInt("goods_id"));
            byShop.computeIfAbsent(r.optInt("shop_id"), k -> new ArrayList<>())
                    .add(new Object[]{goods, GoodsApi.sku(goods, r.optInt("sku_id")), r.optInt("quantity")});
        }
        List<JSONObject> deliveries = new ArrayList<>();
        for (int sid : byShop.keySet()) {
            deliveries.add(delivery(c, sid, type, c.num("addressId", 0),
                    c.num("pickupPoints[" + sid + "]", 0), c.str("expectedPickupTime[" + sid + "]")));
        }
        int i = 0;
        for (Map.Entry<Integer, List<Object[]>> e : byShop.entrySet()) {
            place(c, mainNo, e.getKey(), e.getValue(), deliveries.get(i++), c.str("remark"));
        }
        c.store.delete("cart_items", rows::contains);
        return Store.obj("orderNo", mainNo, "order_no", mainNo);
    }

    private static Object[] buyNowLine(Call c) throws ApiException {
        JSONObject goods = CartApi.goods(c.store, c.num("goodsId", 0));
        if (goods == null) throw new ApiException(404, "商品不存在");
        if (!CartApi.onSale(goods)) throw new ApiException(400, "商品已下架");
        int quantity = c.num("quantity", 1);
        if (quantity < 1) throw new ApiException(400, "数量不正确");
        return new Object[]{goods, GoodsApi.sku(goods, c.num("skuId", 0)), quantity};
    }

    private static Object buyNowInit(Call c) throws ApiException {
        Object[] line = buyNowLine(c);
        int sid = ((JSONObject) line[0]).optInt("shop_id");
        JSONObject shop = c.store.byId("shops", sid);
        return Store.obj("shopInfo", Store.obj("logo", shop == null ? "" : shop.optString("logo"),
                        "shopName", CartApi.shopName(shop), "businessHours", CartApi.businessHours(shop),
                        "delivery_type", CartApi.deliveryType(c.store, sid)),
                "pickupPoints", Store.array(CartApi.pickupPoints(c.store, sid)),
                "addressInfo", AddressApi.defaultOf(c.store, c.userId()));
    }

    private static Object buyNowCreate(Call c) throws ApiException {
        Object[] line = buyNowLine(c);
        int sid = ((JSONObject) line[0]).optInt("shop_id");
        JSONObject delivery = delivery(c, sid, c.str("deliveryType"), c.num("addressId", 0),
                c.num("pickupPointId", 0), c.str("pickupTime"));
        List<Object[]> lines = new ArrayList<>();
        lines.add(line);
        String mainNo = newNo(c.store, "MO");
        place(c, mainNo, sid, lines, delivery, c.str("remark"));
        return Store.obj("orderNo", mainNo);
    }

    private static Object quickPayCreate(Call c) throws ApiException {
        int sid = c.num("merchant_id", 0);
        if (c.store.byId("shops", sid) == null) throw new ApiException(404, "商户不存在");
        double amount = c.dbl("amount", 0);
        if (amount <= 0) throw new ApiException(400, "请输入付款金额");
        if (amount > 999999.99) throw new ApiException(400, "付款金额过大");
        JSONArray items = new JSONArray().put(Store.obj("goods_id", 0, "sku_id", 0, "name", "一键买单",
                "spec", c.str("remark"), "price", Store.money(amount), "quantity", 1, "image", "", "goodsCode", "QUICK_PAY_M" + sid));
        String mainNo = newNo(c.store, "MO");
        insert(c, mainNo, sid, "quick_pay", amount, items, Store.obj("delivery_type", 0), c.str("remark"));
        return Store.obj("order_no", mainNo);
    }

    // ---- paying ----

    /** The user's orders under this number: the order with that order_no, else those with that main_no. */
    static List<JSONObject> resolve(Call c, String no) throws ApiException {
        int uid = c.userId();
        List<JSONObject> rows = c.store.where("orders", o -> o.optInt("user_id") == uid && no.equals(o.optString("order_no")));
        if (rows.isEmpty()) rows = c.store.where("orders", o -> o.optInt("user_id") == uid && no.equals(o.optString("main_no")));
        if (no.isEmpty() || rows.isEmpty()) throw new ApiException(404, "订单不存在");
        return rows;
    }

    private static List<JSONObject> unpaid(Call c) throws ApiException {
        List<JSONObject> rows = resolve(c, c.require("orderNo", "缺少订单号"));
        for (JSONObject o : rows) {
            if (o.optInt("status") != 0) throw new ApiException(400, "订单已支付或已关闭");
        }
        return rows;
    }

    private static double sum(List<JSONObject> rows) {
        double total = 0;
        for (JSONObject o : rows) total += o.optDouble("pay_amount", 0);
        return Math.round(total * 100) / 100.0;
    }

    private static String expireTime(JSONObject order) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
            return f.format(new java.util.Date(f.parse(order.optString("created_at")).getTime() + PAY_MINUTES * 60_000));
        } catch (Exception e) {
            return "";
        }
    }

    private static String deliveryName(int type) {
        return type == 1 ? "快递配送" : type == 2 ? "到店自提" : "到店付款";
    }

    private static Object payInit(Call c) throws ApiException {
        List<JSONObject> rows = unpaid(c);
        double total = sum(rows);
        JSONArray subs = new JSONArray();
        for (JSONObject o : rows) {
            subs.put(Store.obj("merchantName", o.optString("shop_name"), "deliveryTypeName", deliveryName(o.optInt("delivery_type")),
                    "payAmount", o.optString("pay_amount"), "goodsList", Store.copy(Store.obj("l", o.optJSONArray("items"))).optJSONArray("l")));
        }
        double balance = c.requireUser().optDouble("balance", 0);
        JSONArray balances = new JSONArray().put(Store.obj("type", "balance", "name", "账户余额", "available", Store.money(balance),
                "enabled", balance > 0, "disabled_reason", balance > 0 ? "" : "余额不足"));
        JSONObject coupon = CouponApi.inUse(c.store, c.userId());
        if (coupon != null) {
            double left = CouponApi.issueLeft(coupon);
            balances.put(Store.obj("type", "monthCoupon", "name", "月购券", "available", Store.money(left),
                    "max_ratio", coupon.optInt("max_ratio"), "max_use_by_ratio", Store.money(CouponApi.shareOf(coupon, total)),
                    "enabled", left > 0, "disabled_reason", left > 0 ? "" : "本期月购券已用完"));
        }
        // The pay channels are a fixed pair with alipay preselected. They are not read from any
        // table or user setting.
        JSONArray channels = new JSONArray()
                .put(Store.obj("type", "alipay", "name", "支付宝", "tip", "", "selected", true))
                .put(Store.obj("type", "wechat", "name", "微信支付", "tip", "", "selected", false));
        return Store.obj("orderInfo", Store.obj("orderNo", c.str("orderNo"), "payAmount", Store.money(total),
                        "totalAmount", Store.money(total), "payExpireTime", expireTime(rows.get(0))),
                "subOrders", subs, "balanceList", balances, "payChannels", channels);
    }

    /** A failure answer that still carries data (the envelope written here, outside the server's). */
    private static Raw refuse(int code, String msg, JSONObject data) {
        JSONObject env = Store.obj("code", code, "msg", msg, "message", msg, "data", data);
        return new Raw(code, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object verifyPayPassword(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        String set = user.optString("pay_password", "");
        if (set.isEmpty()) return refuse(400, "请先设置支付密码", Store.obj("needSetPassword", true));
        if (!set.equals(c.str("payPassword"))) return refuse(400, "支付密码错误", Store.obj("needSetPassword", false));
        c.store.state.put("pay_verified:" + user.optInt("id"), System.currentTimeMillis());
        return null;
    }

    private static Object submitPayment(Call c) throws ApiException {
        List<JSONObject> rows = unpaid(c);
        JSONObject user = c.requireUser();
        double total = sum(rows);
        double use = 0;
        double couponUse = 0;
        for (int i = 0; c.params.containsKey("balanceList[" + i + "][type]"); i++) {
            String type = c.str("balanceList[" + i + "][type]");
            if ("monthCoupon".equals(type)) couponUse += c.dbl("balanceList[" + i + "][use]", 0);
            else if ("balance".equals(type)) use += c.dbl("balanceList[" + i + "][use]", 0);
            else throw new ApiException(400, "抵扣方式不可用");
        }
        use = Math.round(use * 100) / 100.0;
        couponUse = Math.round(couponUse * 100) / 100.0;
        if (use < 0 || couponUse < 0 || use + couponUse > total + 0.005) throw new ApiException(400, "抵扣金额有误");
        JSONObject coupon = CouponApi.inUse(c.store, user.optInt("id"));
        if (couponUse > 0 && (coupon == null || couponUse > CouponApi.issueLeft(coupon) + 0.005
                || couponUse > CouponApi.shareOf(coupon, total) + 0.005)) throw new ApiException(400, "月购券抵扣金额超出可用额度");
        double rest = Math.round((total - use - couponUse) * 100) / 100.0;
        if (Math.abs(rest - c.dbl("actualPayAmount", rest)) > 0.005) throw new ApiException(400, "支付金额有误，请刷新后重试");
        if (use + couponUse > 0) {
            Object at = c.store.state.get("pay_verified:" + user.optInt("id"));
            // Password verification is kept only in the in-memory store state for 300 seconds. It
            // is removed only on a payment that completes without a provider, so a pending
            // provider payment leaves it in place.
            if (!(at instanceof Long) || System.currentTimeMillis() - (Long) at > 300_000) {
                throw new ApiException(400, "请先验证支付密码");
            }
            if (use > user.optDouble("balance", 0) + 0.005) throw new ApiException(400, "余额不足");
        }
        // When a rest is left to pay, this stub only records pending_pay on each order and answers
        // a cashier link on the stub server itself, built from the request's Host header or
        // 127.0.0.1. Status, balance and coupon stay unchanged, so these orders become paid only
        // through the branch below, which runs when balance and coupon cover the whole total.
        if (rest > 0) {
            String payType = c.require("payType", "请选择支付方式");
            for (JSONObject o : rows) {
                Store.set(o, "pending_pay", Store.obj("pay_type", payType, "balance_use", Store.money(use), "coupon_use", Store.money(couponUse)));
            }
            String base = "http://" + c.headers.getOrDefault("host", "127.0.0.1");
            return Store.obj("jump_url", base + "/pay/cashier?order_no=" + c.str("orderNo"), "payStatus", "WAITING");
        }
        c.store.state.remove("pay_verified:" + user.optInt("id"));
        Store.set(user, "balance", Store.money(user.optDouble("balance", 0) - use));
        List<String> shops = new ArrayList<>();
        double couponLeft = couponUse;
        for (JSONObject o : rows) {
            double part = Math.min(couponLeft, o.optDouble("pay_amount", 0));
            if (part > 0) Store.set(o, "coupon_use", Store.money(part));
            couponLeft -= part;
            Store.set(o, "status", "quick_pay".equals(o.optString("order_type")) ? 20 : 5);
            Store.set(o, "pay_type", "balance");
            Store.set(o, "pay_time", Store.now());
            if (o.optInt("status") == 20) Store.set(o, "finish_time", Store.now());
            if (!shops.contains(o.optString("shop_name"))) shops.add(o.optString("shop_name"));
        }
        if (couponUse > 0) CouponApi.spend(c.store, coupon, couponUse, rows.get(0), String.join("、", shops));
        return Store.obj("payStatus", "SUCCESS", "payMessage", "支付成功");
    }

    // ---- after ----

    static String statusText(JSONObject o) {
        switch (o.optInt("status")) {
            case 0: return "待付款";
            case 5: return o.optInt("delivery_type") == 2 ? "待自提" : "待发货";
            case 10: return "待收货";
            case 20: return "已完成";
            default: return "已取消";
        }
    }

    private static JSONArray goodsList(JSONObject o) {
        JSONArray out = new JSONArray();
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            out.put(Store.obj("image", it.optString("image"), "name", it.optString("name"), "goodsId", it.optInt("goods_id"),
                    "skuId", it.optInt("sku_id"), "quantity", it.optInt("quantity"), "merchant_id", String.valueOf(o.optInt("shop_id"))));
        }
        return out;
    }

    private static int count(JSONObject o) {
        int n = 0;
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) n += items.optJSONObject(i).optInt("quantity");
        return n;
    }

    /** A list card: one per unpaid order group (paid together), else one per shop's order. */
    private static JSONObject card(List<JSONObject> group, boolean whole) {
        JSONObject first = group.get(0);
        JSONArray goods = new JSONArray();
        JSONArray shops = new JSONArray();
        int n = 0;
        for (JSONObject o : group) {
            JSONArray g = goodsList(o);
            for (int i = 0; i < g.length(); i++) goods.put(g.opt(i));
            shops.put(Store.obj("shopName", o.optString("shop_name")));
            n += count(o);
        }
        return Store.obj("statusCode", first.optInt("status"), "status", statusText(first), "statusText", statusText(first),
                "deliveryType", first.optInt("delivery_type"), "orderType", "quick_pay".equals(first.optString("order_type")) ? 1 : 0,
                "orderNo", whole ? first.optString("main_no") : first.optString("order_no"), "orderMainNo", first.optString("main_no"),
                "price", Store.money(sum(group)), "count", n, "shopName", first.optString("shop_name"),
                "shopId", String.valueOf(first.optInt("shop_id")), "orderShop", shops, "goodsList", goods,
                "createTime", first.optString("created_at"));
    }

    private static boolean matches(String tab, JSONObject o) {
        int s = o.optInt("status");
        switch (tab) {
            case "unpaid": return s == 0;
            case "take": return s == 5;
            case "receive": return s == 10;
            case "finished": return s == 20;
            default: return true;
        }
    }

    private static boolean hasKeyword(JSONObject o, String keyword) {
        if (keyword.isEmpty() || o.optString("order_no").contains(keyword) || o.optString("main_no").contains(keyword)
                || o.optString("shop_name").contains(keyword)) return true;
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optString("name").contains(keyword)) return true;
        }
        return false;
    }

    private static Object list(Call c) throws ApiException {
        int uid = c.userId();
        String tab = c.str("status");
        String keyword = c.str("keyword");
        List<JSONObject> rows = c.store.where("orders", o -> o.optInt("user_id") == uid && matches(tab, o) && hasKeyword(o, keyword));
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        List<JSONObject> cards = new ArrayList<>();
        List<String> grouped = new ArrayList<>();
        for (JSONObject o : rows) {
            if (o.optInt("status") != 0) {
                cards.add(card(java.util.Collections.singletonList(o), false));
            } else if (!grouped.contains(o.optString("main_no"))) {
                grouped.add(o.optString("main_no"));
                List<JSONObject> group = new ArrayList<>();
                for (JSONObject g : rows) if (g.optString("main_no").equals(o.optString("main_no")) && g.optInt("status") == 0) group.add(0, g);
                cards.add(card(group, true));
            }
        }
        return StubServer.page(c, cards, 10);
    }

    private static JSONObject merchantOrder(Call c, JSONObject o) {
        JSONObject shop = c.store.byId("shops", o.optInt("shop_id"));
        JSONObject pickup = o.optJSONObject("pickup");
        JSONArray goods = new JSONArray();
        JSONArray items = o.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.optJSONObject(i);
            goods.put(Store.obj("id", it.optInt("goods_id"), "skuId", it.optInt("sku_id"), "count", it.optInt("quantity"),
                    "image", it.optString("image"), "name", it.optString("name"), "spec", it.optString("spec"),
                    "currentPrice", it.optString("price"), "goodsCode", it.optString("goodsCode", ""),
                    "order_goods_id", o.optInt("id") * 100 + i + 1));
            int ogid = o.optInt("id") * 100 + i + 1;
            JSONObject request = c.store.first("after_sales", r -> r.optInt("order_goods_id") == ogid && r.optInt("status") != 3);
            if (request != null) Store.set(goods.optJSONObject(i), "afterSale", Store.obj("statusText", AfterSaleApi.statusText(request)));
        }
        String code = o.optString("verify_code", "");
        return Store.obj("shopInfo", Store.obj("shopId", String.valueOf(o.optInt("shop_id")), "shopName", o.optString("shop_name"),
                        "contactName", o.optString("shop_name"), "contactPhone", shop == null ? "" : shop.optString("phone", ""),
                        "fullAddress", pickup != null ? pickup.optString("fullAddress") : shop == null ? "" : shop.optString("address")),
                "orderStatus", statusText(o), "statusCode", o.optInt("status"), "deliveryTypeCode", o.optInt("delivery_type"),
                "verifyCode", code, "verifyCodeUrl", code.isEmpty() ? "" : "huibujia-pickup:" + o.optString("order_no") + ":" + code + ":" + o.optString("verify_token", ""),
                "subOrderId", o.optInt("id"), "subOrderNo", o.optString("order_no"),
                "expectedPickupTime", pickup == null ? "" : pickup.optString("time"), "actualPickupTime", o.optString("pickup_at", ""),
                "deliveryAddress", o.opt("address") == null ? JSONObject.NULL : o.opt("address"),
                "payAmount", o.optString("pay_amount"), "goodsList", goods);
    }

    private static Object detail(Call c) throws ApiException {
        String no = c.require("orderNo", "缺少订单号");
        List<JSONObject> rows = resolve(c, no);
        JSONObject first = rows.get(0);
        JSONArray mos = new JSONArray();
        double goodsTotal = 0;
        for (JSONObject o : rows) {
            mos.put(merchantOrder(c, o));
            goodsTotal += o.optDouble("total_amount", 0);
        }
        boolean paid = !first.optString("pay_time").isEmpty();
        double couponUsed = 0;
        for (JSONObject o : rows) couponUsed += o.optDouble("coupon_use", 0);
        // This stub always answers discountAmount and freightAmount as "0.00". The real pay amount
        // is the orders' pay_amount sum minus the coupon share, shown only once pay_time is set.
        return Store.obj("orderMainNo", first.optString("main_no"), "orderNo", no, "statusCode", first.optInt("status"),
                "orderStatus", statusText(first), "createTime", first.optString("created_at"), "payTime", first.optString("pay_time"),
                "finishTime", first.optString("finish_time", ""), "merchantOrders", mos,
                "paymentInfo", Store.obj("realPayAmount", paid ? Store.money(sum(rows) - couponUsed) : "0.00", "totalGoodsAmount", Store.money(goodsTotal),
                        "discountAmount", "0.00", "couponUsedAmount", Store.money(couponUsed), "freightAmount", "0.00",
                        "payChannel", "balance".equals(first.optString("pay_type")) ? "余额支付" : first.optString("pay_type")));
    }

    private static Object cancel(Call c) throws ApiException {
        List<JSONObject> rows = unpaid(c);
        for (JSONObject o : rows) {
            JSONArray items = o.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject it = items.optJSONObject(i);
                JSONObject goods = CartApi.goods(c.store, it.optInt("goods_id"));
                if (goods != null) CartApi.changeStock(goods, GoodsApi.sku(goods, it.optInt("sku_id")), -it.optInt("quantity"));
            }
            Store.set(o, "status", -12);
            Store.set(o, "cancel_reason", c.str("reason"));
        }
        return null;
    }

    private static Object confirm(Call c) throws ApiException {
        List<JSONObject> rows = resolve(c, c.require("orderNo", "缺少订单号"));
        for (JSONObject o : rows) if (o.optInt("status") != 10) throw new ApiException(400, "订单当前状态不能确认收货");
        for (JSONObject o : rows) {
            Store.set(o, "status", 20);
            Store.set(o, "finish_time", Store.now());
        }
        return null;
    }

    private static Object deleteOrder(Call c) throws ApiException {
        List<JSONObject> rows = resolve(c, c.require("orderNo", "缺少订单号"));
        for (JSONObject o : rows) {
            if (o.optInt("status") != -12 && o.optInt("status") != 20) throw new ApiException(400, "只能删除已完成或已取消的订单");
        }
        c.store.delete("orders", rows::contains);
        return null;
    }

    private static Object refreshCode(Call c) throws ApiException {
        int uid = c.userId();
        int id = c.num("id", 0);
        JSONObject o = c.store.first("orders", r -> r.optInt("id") == id && r.optInt("user_id") == uid);
        if (o == null) throw new ApiException(404, "订单不存在");
        if (o.optInt("delivery_type") != 2 || o.optInt("status") != 5) throw new ApiException(400, "该订单无需核销");
        Store.set(o, "verify_token", Long.toString(new java.util.Random().nextLong() & Long.MAX_VALUE, 36));
        return Store.obj("verifyCodeUrl", merchantOrder(c, o).optString("verifyCodeUrl"));
    }

    private static Object logistics(Call c) throws ApiException {
        JSONObject o = resolve(c, c.require("orderNo", "缺少订单号")).get(0);
        JSONObject l = o.optJSONObject("logistics");
        if (l == null) return Store.obj("logistics", JSONObject.NULL, "logisticsMsg", "暂无物流信息");
        // A forced refresh in this stub only stamps refreshed_at on the stored logistics object.
        // No carrier is asked, and the traces answered are the ones already saved on the order.
        if (c.num("forceRefresh", 0) == 1) Store.set(l, "refreshed_at", Store.now());
        JSONArray traces = l.optJSONArray("traces");
        JSONObject last = traces != null && traces.length() > 0 ? traces.optJSONObject(0) : null;
        // The status label has just two fixed values here: finished orders (status 20) read as
        // signed for, and every other status reads as in transit, whatever the traces say.
        return Store.obj("logistics", Store.obj("statusLabel", o.optInt("status") == 20 ? "已签收" : "运输中",
                        "lastTrace", last == null ? JSONObject.NULL : Store.copy(last), "company", l.optString("company"),
                        "trackingNo", l.optString("trackingNo"), "traces", traces == null ? new JSONArray() : Store.copy(Store.obj("l", traces)).optJSONArray("l")),
                "logisticsMsg", "");
    }
}
