/*
 * STAND-IN after-sale calls of the stub server (the app's backend, not the real service), on table
 * "after_sales" {id, after_sale_no, user_id, order_id, order_no, shop_id, order_goods_id, type
 * (1 return and refund, 2 exchange, 4 cancel an unshipped order), status (0 awaiting the merchant,
 * 5 approved, 10 rejected, 15 to return, 20 returned, 21 received, 22 exchange shipped, 23 refund
 * submitted, 25 done, 30 closed, 3 withdrawn by the user), reason, description, quantity,
 * refund_amount, images [{file_key, viewpath, name, size, uploadTime}], goods [{goods_id, sku_id,
 * name, spec, price, quantity, image}], apply_time, audit_time, audit_remark, exchange_company,
 * exchange_logistics, exchange_time, receipt_time, complete_time, close_time, close_reason}.
 * A request links to an order item of table "orders" (OrderApi): order_goods_id is the order's
 * id * 100 + the item's position (1-based), as /api/order/detail hands it out.
 * /api/after-sale/apply-info {orderGoodsId} (a path the code never names: AfterSaleApplyActivity's
 * item load; the types offered are those of the item's goods, GoodsApi.afterSaleTypes),
 * /api/after-sale/apply {orderGoodsId, type, reason, description, quantity,
 * refundAmount, images[i][...]} (type 4 takes the whole sub-order of an order paid and not yet
 * shipped), /api/after-sale/cancel-order {orderNo, reason} (type 4 for each paid, unshipped order
 * of that number), /api/after-sale/index {page, pageSize, status ("all" | a list of codes)},
 * /api/after-sale/detail (a reason code answered by the name the list shows for it),
 * /api/after-sale/cancel (status 0 only), /api/after-sale/confirm-receipt (an exchange at 22)
 * {afterSaleId}. One request in progress per order item. The merchant's audit
 * and the refund of the money are the merchant after-sale calls, not here.
 */
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class AfterSaleApi {

    private static final List<Integer> ENDED = Arrays.asList(3, 10, 25, 30);
    private static final List<Integer> PROGRESS = Arrays.asList(0, 5, 15, 20, 21, 22);
    /** The reason codes the app sends, with the names its after-sale list shows for them. */
    private static final String[] REASONS = {"not_wanted", "不想要了", "quality_issue", "质量问题", "does_not_match", "与描述不符",
            "wrong_or_missing", "商品错漏/发错", "damaged", "商品破损", "others", "其他原因"};

    private AfterSaleApi() {
    }

    static void register(StubServer s) {
        s.route("/api/after-sale/apply-info", AfterSaleApi::applyInfo);
        s.route("/api/after-sale/apply", AfterSaleApi::apply);
        s.route("/api/after-sale/cancel-order", AfterSaleApi::cancelOrder);
        s.route("/api/after-sale/index", AfterSaleApi::index);
        s.route("/api/after-sale/detail", AfterSaleApi::detail);
        s.route("/api/after-sale/cancel", AfterSaleApi::cancel);
        s.route("/api/after-sale/confirm-receipt", AfterSaleApi::confirmReceipt);
    }

    /** The user's order holding order item id ogid, or a refusal. */
    private static JSONObject order(Call c, int ogid) throws ApiException {
        int uid = c.userId();
        JSONObject o = c.store.first("orders", r -> r.optInt("id") == ogid / 100 && r.optInt("user_id") == uid);
        JSONArray items = o == null ? null : o.optJSONArray("items");
        int i = ogid % 100 - 1;
        if (items == null || i < 0 || i >= items.length()) throw new ApiException(404, "订单商品不存在");
        return o;
    }

    private static JSONObject item(JSONObject order, int ogid) {
        return order.optJSONArray("items").optJSONObject(ogid % 100 - 1);
    }

    private static JSONObject pending(Call c, int ogid) {
        return c.store.first("after_sales", r -> r.optInt("order_goods_id") == ogid && !ENDED.contains(r.optInt("status")));
    }

    private static Object applyInfo(Call c) throws ApiException {
        int ogid = c.num("orderGoodsId", 0);
        JSONObject o = order(c, ogid);
        JSONObject it = item(o, ogid);
        double price = Double.parseDouble(it.optString("price", "0"));
        JSONArray offered = new JSONArray();
        for (int t : types(c, it)) offered.put(Store.obj("type", t, "name", typeText(t)));
        return Store.obj("hasPendingAfterSale", pending(c, ogid) != null, "goodsName", it.optString("name"),
                "specPath", it.optString("spec"), "goodsCount", it.optInt("quantity"), "unitPrice", it.optString("price"),
                "goodsPrice", it.optString("price"), "payAmount", Store.money(price * it.optInt("quantity")),
                "goodsImage", it.optString("image"),
                "availableAfterSaleTypes", offered);
    }

    /** The after-sale types the item's goods takes. */
    private static List<Integer> types(Call c, JSONObject item) {
        JSONArray a = GoodsApi.afterSaleTypes(c.store.byId("goods", item.optInt("goods_id")));
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) types.add(a.optInt(i));
        return types;
    }

    private static JSONObject insert(Call c, JSONObject o, int ogid, int type, String reason, String description,
                                     int quantity, String refund, JSONArray goods) {
        JSONObject row = c.store.insert("after_sales", Store.obj("user_id", o.optInt("user_id"), "order_id", o.optInt("id"),
                "order_no", o.optString("order_no"), "shop_id", o.optInt("shop_id"), "order_goods_id", ogid, "type", type,
                "status", 0, "reason", reason, "description", description, "quantity", quantity, "refund_amount", refund,
                "images", new JSONArray(), "goods", goods, "apply_time", Store.now(),
                // the names the merchant's side (MerchantTradeApi) reads
                "goods_id", ogid > 0 ? item(o, ogid).optInt("goods_id") : 0, "amount", refund, "remark", description,
                "created_at", Store.now()));
        Store.set(row, "after_sale_no", "AS" + Store.now().replaceAll("\\D", "").substring(0, 8) + row.optInt("id"));
        return row;
    }

    private static Object apply(Call c) throws ApiException {
        int ogid = c.num("orderGoodsId", 0);
        JSONObject o = order(c, ogid);
        JSONObject it = item(o, ogid);
        int type = c.num("type", 0);
        String reason = c.require("reason", "请选择售后原因");
        if (pending(c, ogid) != null) throw new ApiException(400, "该商品已有进行中的售后申请");
        int status = o.optInt("status");
        if (type == 4) {
            if (status != 5) throw new ApiException(400, "订单已发货，请申请退货退款");
            return Store.obj("afterSaleId", insert(c, o, ogid, 4, reason, c.str("description"), 0,
                    o.optString("pay_amount"), o.optJSONArray("items")).optInt("id"));
        }
        if (!types(c, it).contains(type)) throw new ApiException(400, "该商品不支持此售后类型");
        if (status != 10 && status != 20) throw new ApiException(400, "订单当前状态不能申请售后");
        int quantity = c.num("quantity", 0);
        if (quantity < 1 || quantity > it.optInt("quantity")) throw new ApiException(400, "申请数量不正确");
        double max = Double.parseDouble(it.optString("price", "0")) * quantity;
        double refund = type == 1 ? c.dbl("refundAmount", max) : 0;
        if (refund < 0 || refund > max + 0.001) throw new ApiException(400, "退款金额不能超过商品实付金额");
        JSONObject line = Store.copy(it);
        Store.set(line, "quantity", quantity);
        JSONObject row = insert(c, o, ogid, type, reason, c.str("description"), quantity, Store.money(refund), new JSONArray().put(line));
        for (int i = 0; !c.str("images[" + i + "][viewpath]").isEmpty(); i++) {
            String p = "images[" + i + "]";
            row.optJSONArray("images").put(Store.obj("file_key", c.str(p + "[file_key]"), "viewpath", c.str(p + "[viewpath]"),
                    "name", c.str(p + "[name]"), "size", c.num(p + "[size]", 0), "uploadTime", c.str(p + "[uploadTime]")));
        }
        return Store.obj("afterSaleId", row.optInt("id"));
    }

    private static Object cancelOrder(Call c) throws ApiException {
        String no = c.require("orderNo", "缺少订单号");
        int uid = c.userId();
        List<JSONObject> rows = c.store.where("orders", r -> r.optInt("user_id") == uid
                && (no.equals(r.optString("order_no")) || no.equals(r.optString("main_no"))));
        if (rows.isEmpty()) throw new ApiException(404, "订单不存在");
        for (JSONObject o : rows) {
            if (o.optInt("status") != 5) throw new ApiException(400, "订单当前状态不能申请退款");
            if (pending(c, o.optInt("id") * 100 + 1) != null) throw new ApiException(400, "该订单已有进行中的退款申请");
        }
        for (JSONObject o : rows) {
            insert(c, o, o.optInt("id") * 100 + 1, 4, c.str("reason"), "", 0, o.optString("pay_amount"), o.optJSONArray("items"));
        }
        return null;
    }

    static String statusText(JSONObject r) {
        int type = r.optInt("type");
        switch (r.optInt("status")) {
            case 0: return "等待商家确认";
            case 5: return "审核通过";
            case 10: return "审核拒绝";
            case 15: return "待退货";
            case 20: return "待商家收货";
            case 21: return "商家已收到货";
            case 22: return "商家已发货";
            case 23: return "商家已提交退款";
            case 25: return type == 1 ? "已退货" : type == 4 ? "已取消" : "已完成";
            case 30: return "已关闭";
            default: return "用户已取消";
        }
    }

    private static String typeText(int type) {
        return type == 1 ? "退货退款" : type == 2 ? "换货" : type == 4 ? "取消订单" : "售后";
    }

    private static JSONArray goodsList(JSONObject r) {
        JSONArray out = new JSONArray();
        JSONArray goods = r.optJSONArray("goods");
        for (int i = 0; goods != null && i < goods.length(); i++) {
            JSONObject g = goods.optJSONObject(i);
            double price = Double.parseDouble(g.optString("price", "0"));
            out.put(Store.obj("goodsImage", g.optString("image"), "goodsName", g.optString("name"), "specPath", g.optString("spec"),
                    "goodsPrice", g.optString("price"), "payAmount", Store.money(price * g.optInt("quantity")),
                    "goodsCount", g.optInt("quantity")));
        }
        return out;
    }

    private static JSONObject card(Call c, JSONObject r) {
        JSONObject shop = c.store.byId("shops", r.optInt("shop_id"));
        return Store.obj("afterSaleId", r.optInt("id"), "afterSaleNo", r.optString("after_sale_no"), "type", r.optInt("type"),
                "status", r.optInt("status"), "statusText", statusText(r), "typeText", typeText(r.optInt("type")),
                "reason", r.optString("reason"), "applyTime", r.optString("apply_time"), "refundAmount", r.optString("refund_amount"),
                "merchantInfo", Store.obj("merchantName", shop == null ? "" : shop.optString("merchant_name"),
                        "shopLogo", shop == null ? "" : shop.optString("logo")),
                "goodsList", goodsList(r));
    }

    private static Object index(Call c) throws ApiException {
        int uid = c.userId();
        String tab = c.str("status");
        List<String> codes = Arrays.asList(tab.split(","));
        List<JSONObject> mine = c.store.where("after_sales", r -> r.optInt("user_id") == uid);
        List<JSONObject> cards = new ArrayList<>();
        int progress = 0;
        int finished = 0;
        for (JSONObject r : mine) {
            int s = r.optInt("status");
            if (PROGRESS.contains(s)) progress++;
            if (s == 10 || s == 25 || s == 30) finished++;
            if (tab.isEmpty() || "all".equals(tab) || codes.contains(String.valueOf(s))) cards.add(card(c, r));
        }
        cards.sort((a, b) -> b.optInt("afterSaleId") - a.optInt("afterSaleId"));
        JSONObject page = StubServer.page(c, cards, 10);
        JSONObject info = page.optJSONObject("pageInfo");
        return Store.obj("items", page.optJSONArray("list"),
                "pagination", Store.obj("currentPage", info.optInt("page"), "pageCount", info.optInt("totalPages"), "total", cards.size()),
                "statistics", Store.obj("total", mine.size(), "progress", progress, "finished", finished));
    }

    private static JSONObject own(Call c) throws ApiException {
        int uid = c.userId();
        int id = c.num("afterSaleId", 0);
        JSONObject r = c.store.first("after_sales", x -> x.optInt("id") == id && x.optInt("user_id") == uid);
        if (r == null) throw new ApiException(404, "售后申请不存在");
        return r;
    }

    private static Object detail(Call c) throws ApiException {
        JSONObject r = own(c);
        JSONObject o = c.store.byId("orders", r.optInt("order_id"));
        JSONObject d = card(c, r);
        for (String k : new String[]{"description", "audit_time", "audit_remark", "exchange_company", "exchange_logistics",
                "exchange_time", "receipt_time", "complete_time", "close_time", "close_reason"}) {
            String camel = k.contains("_") ? k.substring(0, k.indexOf('_')) + Character.toUpperCase(k.charAt(k.indexOf('_') + 1))
                    + k.substring(k.indexOf('_') + 2) : k;
            Store.set(d, camel, r.optString(k, ""));
        }
        String reason = r.optString("reason");
        for (int i = 0; i < REASONS.length; i += 2) if (REASONS[i].equals(reason)) Store.set(d, "reason", REASONS[i + 1]);
        Store.set(d, "quantity", r.optInt("quantity"));
        Store.set(d, "images", r.optJSONArray("images") == null ? new JSONArray() : r.optJSONArray("images"));
        Store.set(d, "orderInfo", o == null ? JSONObject.NULL : Store.obj("orderNo", o.optString("order_no"),
                "orderStatusText", OrderApi.statusText(o), "deliveryTypeText", o.optInt("delivery_type") == 2 ? "到店自提" : "快递配送"));
        return d;
    }

    private static Object cancel(Call c) throws ApiException {
        JSONObject r = own(c);
        if (r.optInt("status") != 0) throw new ApiException(400, "商家已处理，不能撤销");
        Store.set(r, "status", 3);
        Store.set(r, "close_time", Store.now());
        Store.set(r, "close_reason", "用户撤销申请");
        return null;
    }

    private static Object confirmReceipt(Call c) throws ApiException {
        JSONObject r = own(c);
        if (r.optInt("status") != 22) throw new ApiException(400, "商家尚未发出换货商品");
        Store.set(r, "status", 25);
        Store.set(r, "complete_time", Store.now());
        return null;
    }
}
