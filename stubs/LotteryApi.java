/*
 * STAND-IN lottery calls of the stub server, answered from the store:
 * /api/lottery/pending: the user's first lottery with status "pending" as {has_pending, lottery_id,
 * config{grid[8], result_stay_seconds, release}}, or {has_pending: false}.
 * /api/lottery/draw {lottery_id} (a path the code does not name): draws one of the eight cells at
 * random; a cell whose type is not "none" wins prize_percent of the lottery's pay_amount (without
 * one: of the pay_amount of the user's latest coupon notice, the payment that granted the draw),
 * given as a month coupon (month_coupons row) released by the config's plan. A lottery draws once.
 * Table lotteries {user_id, status ("pending"|"drawn"), config, pay_amount, order_id, result}; the
 * id may also be the fee order's id (order_id), as the pay-order detail opens the board with it.
 */
package stubs;

import java.time.LocalDate;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class LotteryApi {

    private static final Random RANDOM = new Random();

    private LotteryApi() {
    }

    static void register(StubServer s) {
        s.route("/api/lottery/pending", LotteryApi::pending);
        s.route("/api/lottery/draw", LotteryApi::draw);
    }

    private static Object pending(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject l = c.store.first("lotteries", r -> r.optInt("user_id") == uid && "pending".equals(r.optString("status")));
        if (l == null) return Store.obj("has_pending", false);
        JSONObject config = l.optJSONObject("config");
        return Store.obj("has_pending", true, "lottery_id", l.optInt("id"), "id", l.optInt("id"),
                "config", config == null ? new JSONObject() : Store.copy(config));
    }

    private static Object draw(Call c) throws ApiException {
        int uid = c.userId();
        int id = c.num("lottery_id", 0);
        JSONObject l = c.store.first("lotteries", r -> r.optInt("user_id") == uid && r.optInt("id") == id);
        if (l == null) l = c.store.first("lotteries", r -> r.optInt("user_id") == uid && r.optInt("order_id") == id);
        if (l == null) throw new ApiException(404, "抽奖不存在");
        if (!"pending".equals(l.optString("status"))) throw new ApiException(400, "该抽奖已参与");
        JSONObject config = l.optJSONObject("config") == null ? new JSONObject() : l.optJSONObject("config");
        JSONArray grid = config.optJSONArray("grid");
        int index = RANDOM.nextInt(8);
        JSONObject cell = grid == null || grid.optJSONObject(index) == null ? new JSONObject() : grid.optJSONObject(index);
        boolean win = !"none".equals(cell.optString("type", "none"));
        double percent = win ? cell.optDouble("percent", 0) : 0;
        double base = l.has("pay_amount") ? l.optDouble("pay_amount", 0) : lastPayment(c.store, uid);
        double prize = Math.round(base * percent) / 100.0;
        JSONObject release = config.optJSONObject("release") == null ? Store.obj("release_months", 1, "total_batches", 12,
                "validity_months", 12) : config.optJSONObject("release");
        if (win) {
            int batches = Math.max(1, release.optInt("total_batches", 12));
            LocalDate start = LocalDate.now().withDayOfMonth(1);
            c.store.insert("month_coupons", Store.obj("user_id", uid, "name", "抽奖月月券", "amount", Store.money(prize / batches),
                    "quota", Store.money(prize), "received", "0.00", "used", "0.00", "receivedCount", 0, "totalCount", batches,
                    "startDate", start.toString(), "endDate", start.plusMonths(Math.max(batches, release.optInt("validity_months", 12))).minusDays(1).toString(),
                    "order_no", l.optString("order_no"), "pay_amount", Store.money(base), "category_label", "抽奖", "release", Store.copy(release)));
        }
        JSONObject result = Store.obj("lottery_id", l.optInt("id"), "prize_index", index, "is_win", win,
                "prize_name", win ? cell.optString("name") : "", "prize_percent", percent, "prize_amount", Store.money(prize),
                "release", Store.copy(release), "draw_time", Store.now());
        Store.set(l, "status", "drawn");
        Store.set(l, "result", result);
        return Store.copy(result);
    }

    private static double lastPayment(Store store, int uid) {
        double amount = 0;
        for (JSONObject n : store.where("coupon_notices", r -> r.optInt("user_id") == uid)) amount = n.optDouble("pay_amount", 0);
        return amount;
    }
}
