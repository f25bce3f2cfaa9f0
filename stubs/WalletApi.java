/*
 * STAND-IN wallet calls of the stub server, answered from the store:
 * /api/wallet/info: the user's balance and living-fee totals (LivingFeeApi.feeTotals);
 * /api/recharge/create-hosting-order {recharge_amount, payment_method}: a pending recharge order;
 * /api/recharge/hosting-pre-order {order_no, selected_type, recharge_amount}: the cashier's
 * jump_url = <server base>/pay/cashier?order_no=<no> (the payment stand-in: it answers unpaid, so
 * the order stays pending and the balance unchanged);
 * /api/wallet/recharge-detail?id=, /api/wallet/apply-refund {id, reason, refund_method}: a paid
 * recharge is refunded once, its amount taken from the balance (refused when the balance is short).
 * Paths the code does not name, chosen here: /api/wallet/recharge-records {page, pageSize} (the
 * user's recharges), /api/wallet/consume-records {page, pageSize} (the user's orders paid from the
 * balance, + statistics{monthTotal, totalCount}), /api/wallet/recharge-rules (rows of table
 * recharge_rules {title, content}).
 * Tables: recharges {user_id, order_no, recharge_amount, fee_amount, status (0 pending, 1 paid),
 * payment_method, transaction_id, pay_time, created_at, refund{refundNo, refundAmount, status,
 * statusText, reason, createdAt}}; reads users.balance, orders (pay_type "balance",
 * pay_time, status, pay_amount less the month coupon's coupon_use, total_amount, shop_name, order_no).
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class WalletApi {

    private WalletApi() {
    }

    static void register(StubServer s) {
        s.route("/api/wallet/info", WalletApi::info);
        s.route("/api/recharge/create-hosting-order", WalletApi::createOrder);
        s.route("/api/recharge/hosting-pre-order", WalletApi::preOrder);
        s.route("/api/wallet/recharge-records", WalletApi::records);
        s.route("/api/wallet/recharge-detail", WalletApi::detail);
        s.route("/api/wallet/apply-refund", WalletApi::applyRefund);
        s.route("/api/wallet/consume-records", WalletApi::consume);
        s.route("/api/wallet/recharge-rules", c -> Store.obj("list", Store.array(c.store.table("recharge_rules"))));
    }

    private static Object info(Call c) throws ApiException {
        JSONObject data = LivingFeeApi.feeTotals(c.store, c.userId());
        Store.set(data, "balance", Store.money(c.requireUser().optDouble("balance", 0)));
        return data;
    }

    private static Object createOrder(Call c) throws ApiException {
        int uid = c.userId();
        double amount = c.dbl("recharge_amount", 0);
        if (amount <= 0) throw new ApiException(400, "充值金额必须大于0");
        String no = "RC" + System.currentTimeMillis() + uid;
        c.store.insert("recharges", Store.obj("user_id", uid, "order_no", no, "recharge_amount", Store.money(amount),
                "fee_amount", "0.00", "status", 0, "payment_method", c.num("payment_method", 2), "transaction_id", "",
                "pay_time", "", "created_at", Store.now()));
        return Store.obj("order_no", no);
    }

    private static JSONObject own(Call c, String key, Object value) throws ApiException {
        int uid = c.userId();
        JSONObject r = c.store.first("recharges", x -> x.optInt("user_id") == uid && String.valueOf(value).equals(x.optString(key)));
        if (r == null) throw new ApiException(404, "充值记录不存在");
        return r;
    }

    private static Object preOrder(Call c) throws ApiException {
        JSONObject r = own(c, "order_no", c.require("order_no", "缺少订单号"));
        if (r.optInt("status") != 0) throw new ApiException(400, "订单已支付");
        return Store.obj("order_no", r.optString("order_no"),
                "jump_url", "http://" + c.headers.get("host") + "/pay/cashier?order_no=" + r.optString("order_no"));
    }

    private static String statusText(JSONObject r) {
        JSONObject refund = r.optJSONObject("refund");
        if (refund != null) return refund.optString("statusText");
        return r.optInt("status") == 1 ? "充值成功" : "待支付";
    }

    private static Object records(Call c) throws ApiException {
        int uid = c.userId();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : c.store.where("recharges", x -> x.optInt("user_id") == uid)) {
            rows.add(Store.obj("id", r.optInt("id"), "title", "余额充值", "created_at", r.optString("created_at"),
                    "amount", r.optString("recharge_amount"), "status", r.optInt("status") == 1 ? "success" : "pending",
                    "status_text", statusText(r)));
        }
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return StubServer.page(c, rows, 10);
    }

    private static Object detail(Call c) throws ApiException {
        JSONObject r = own(c, "id", c.num("id", 0));
        double amount = r.optDouble("recharge_amount", 0);
        double fee = r.optDouble("fee_amount", 0);
        return Store.obj("id", r.optInt("id"), "rechargeAmount", Store.money(amount), "status", r.optInt("status"),
                "statusText", statusText(r), "actualAmount", Store.money(amount - fee), "feeAmount", Store.money(fee),
                "paymentMethodText", "汇付收银台", "orderNo", r.optString("order_no"),
                "transactionId", r.optString("transaction_id"), "payTime", r.optString("pay_time"),
                "createdAt", r.optString("created_at"), "refundInfo", r.optJSONObject("refund"));
    }

    private static Object applyRefund(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        JSONObject r = own(c, "id", c.num("id", 0));
        if (r.optInt("status") != 1) throw new ApiException(400, "该充值未支付，无法退款");
        if (r.optJSONObject("refund") != null) throw new ApiException(400, "该充值已申请退款");
        double amount = r.optDouble("recharge_amount", 0) - r.optDouble("fee_amount", 0);
        double balance = user.optDouble("balance", 0);
        if (balance + 1e-9 < amount) throw new ApiException(400, "余额不足，无法退款");
        Store.set(user, "balance", Store.money(balance - amount));
        Store.set(r, "refund", Store.obj("refundNo", "RF" + r.optString("order_no"), "refundAmount", Store.money(amount),
                "status", "processing", "statusText", "退款处理中", "reason", c.str("reason"),
                "refund_method", c.num("refund_method", 1), "createdAt", Store.now()));
        return Store.obj("refund_amount", Store.money(amount));
    }

    private static Object consume(Call c) throws ApiException {
        int uid = c.userId();
        List<JSONObject> paid = c.store.where("orders", o -> o.optInt("user_id") == uid
                && "balance".equals(o.optString("pay_type")) && !o.optString("pay_time").isEmpty());
        paid.sort((a, b) -> b.optString("pay_time").compareTo(a.optString("pay_time")));
        String month = Store.now().substring(0, 7);
        double monthTotal = 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : paid) {
            int code = o.optInt("status");
            double spent = o.optDouble("pay_amount", 0) - o.optDouble("coupon_use", 0);
            if (o.optString("pay_time").startsWith(month) && code != -12) monthTotal += spent;
            String text = o.optString("status_text", "");
            if (text.isEmpty()) text = code == 10 ? "待收货" : code == 20 ? "已完成" : code == -12 ? "已退款" : "待发货";
            rows.add(Store.obj("id", o.optInt("id"), "orderNo", o.optString("order_no"), "shopName", o.optString("shop_name"),
                    "orderStatus", code, "orderStatusText", text, "payTypeText", "余额支付", "payTime", o.optString("pay_time"),
                    "points_amount", Store.money(spent), "totalAmount", Store.money(o.optDouble("total_amount", 0))));
        }
        JSONObject data = StubServer.page(c, rows, 10);
        Store.set(data, "statistics", Store.obj("monthTotal", Store.money(monthTotal), "totalCount", rows.size()));
        return data;
    }
}
