/*
 * STAND-IN for the payment providers' cashier (the HuiFu hosted cashier behind a pre-order's
 * jump_url; Alipay, WeChat Pay and UnionPay are reached only from it): GET /pay/cashier?order_no=<no>
 * answers a plain HTML page showing the order and the amount to pay (table orders by order_no or
 * main_no, less the part a pending payment takes from the balance and the month coupon
 * (pending_pay); else recharges or fee_orders by order_no) and that payment is not available here, with links to the providers' apps (alipays://, weixin://,
 * upwrp://), which the app hands to its payment bridge. It never marks anything paid: every order
 * stays unpaid. The path is the one the pre-order families build (<server base>/pay/cashier); the
 * app's code names no provider call to this server. Open (a WebView load sends no token).
 */
package stubs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

import stubs.StubServer.Call;
import stubs.StubServer.Raw;

final class PayApi {

    private PayApi() {
    }

    static void register(StubServer s) {
        s.open("/pay/cashier", PayApi::cashier);
    }

    private static Object cashier(Call c) {
        String no = c.str("order_no");
        List<JSONObject> orders = c.store.where("orders", o -> !no.isEmpty() && no.equals(o.optString("order_no")));
        if (orders.isEmpty()) orders = c.store.where("orders", o -> !no.isEmpty() && no.equals(o.optString("main_no")));
        JSONObject recharge = c.store.first("recharges", r -> !no.isEmpty() && no.equals(r.optString("order_no")));
        JSONObject fee = c.store.first("fee_orders", r -> !no.isEmpty() && no.equals(r.optString("order_no")));
        String title = null;
        double due = 0;
        for (JSONObject o : orders) {
            title = title == null ? o.optString("shop_name") : title + "、" + o.optString("shop_name");
            due += o.optDouble("pay_amount", o.optDouble("total_amount", 0));
        }
        JSONObject pending = orders.isEmpty() ? null : orders.get(0).optJSONObject("pending_pay");
        if (pending != null) due -= pending.optDouble("balance_use", 0) + pending.optDouble("coupon_use", 0);
        if (title == null && recharge != null) {
            title = "余额充值";
            due = recharge.optDouble("recharge_amount", 0);
        } else if (title == null && fee != null) {
            title = LivingFeeApi.categoryName(fee.optString("category_code"));
            due = fee.optDouble("pay_amount", 0);
        }
        String q = URLEncoder.encode(no, StandardCharsets.UTF_8);
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>收银台</title></head><body>")
                .append("<h3>收银台</h3><p id=\"order\">订单号：").append(esc(no)).append("</p>");
        if (title != null) {
            html.append("<p>").append(esc(title)).append("</p>")
                    .append("<p id=\"amount\">应付金额：¥").append(Store.money(due)).append("</p>");
        }
        html.append("<p id=\"status\">支付状态：未支付</p>")
                .append("<p id=\"message\">本环境未接入第三方支付，暂时无法付款，订单仍为待支付。</p>")
                .append("<p><a id=\"alipay\" href=\"alipays://platformapi/startapp?order_no=").append(q).append("\">支付宝</a></p>")
                .append("<p><a id=\"wechat\" href=\"weixin://wap/pay?order_no=").append(q).append("\">微信支付</a></p>")
                .append("<p><a id=\"unionpay\" href=\"upwrp://pay?order_no=").append(q).append("\">云闪付</a></p>")
                .append("</body></html>");
        return new Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
