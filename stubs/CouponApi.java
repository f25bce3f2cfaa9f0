/*
 * STAND-IN month-coupon calls of the stub server, answered from the store:
 * /api/coupon-month/list (the user's month coupons + stats), /expense (coupon spending records),
 * /expire (expired releases), /notice (the first unread coupon notice) and /notice-read
 * (JSON {coupon_ids}: marks the notices of those coupons read) and /detail {id} (one coupon's release
 * schedule). A coupon with a release plan (release{release_months, total_batches, validity_months},
 * as the lottery and the coupon notice give it) is released by it: batch k+1 (of totalCount,
 * `amount` each) falls due k * release_months months after startDate, and list and detail first
 * release every batch that has fallen due; a coupon without one keeps its stored receivedCount.
 * Paying an order (OrderApi) spends the coupon in use (period covering today): its current issue
 * (the first released one not used up) at most, and max_ratio percent of the order at most.
 * Tables: month_coupons {user_id, name, amount, quota, received, used, receivedCount, totalCount,
 * startDate, endDate, release, order_no, pay_amount, category_label (the source payment), max_ratio
 * (the percentage of an order it may pay)}, coupon_expenses {user_id, coupon_id, order_no, shopName,
 * orderStatus, monthly_amount, orderStatusText, payTypeText, payTime}, coupon_expires {user_id, name, amount, releaseDate,
 * expireDate, source, statusText}, coupon_notices {user_id, read, source_type, order_no,
 * category_label, pay_amount, ratio, coupon_total_amount, first_amount, release, coupon_ids}.
 */
package stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class CouponApi {

    private CouponApi() {
    }

    static void register(StubServer s) {
        s.route("/api/coupon-month/list", CouponApi::list);
        s.route("/api/coupon-month/expense", c -> userPage(c, "coupon_expenses", "payTime"));
        s.route("/api/coupon-month/expire", c -> userPage(c, "coupon_expires", "expireDate"));
        s.route("/api/coupon-month/notice", CouponApi::notice);
        s.route("/api/coupon-month/notice-read", CouponApi::noticeRead);
        s.route("/api/coupon-month/detail", CouponApi::detail);
    }

    /** The user's usable month-coupon balance: received minus used, over all coupons. */
    static double remaining(Store store, int uid) {
        double sum = 0;
        for (JSONObject m : store.where("month_coupons", r -> r.optInt("user_id") == uid)) {
            sum += m.optDouble("received", 0) - m.optDouble("used", 0);
        }
        return Math.max(0, sum);
    }

    /** What the coupon's current issue has left: the first released issue not used up (the use counted from the first on, as detail counts it). */
    static double issueLeft(JSONObject m) {
        double amount = m.optDouble("amount", 0);
        double used = m.optDouble("used", 0);
        for (int i = 0; i < m.optInt("receivedCount"); i++, used -= amount) {
            if (used < amount - 0.005) return Math.round((amount - Math.max(0, used)) * 100) / 100.0;
        }
        return 0;
    }

    /** The most of total the coupon may pay: its max_ratio percent of it (in whole cents), all of it without a ratio. */
    static double shareOf(JSONObject m, double total) {
        int ratio = m.optInt("max_ratio");
        return ratio > 0 ? Math.round(total * 100) * ratio / 100 / 100.0 : total;
    }

    /** The user's month coupon in use (its period covers today): the first whose current issue has something left, else the first; null when none. */
    static JSONObject inUse(Store store, int uid) {
        release(store, uid);
        String today = LocalDate.now().toString();
        List<JSONObject> rows = store.where("month_coupons", r -> r.optInt("user_id") == uid
                && r.optString("startDate").compareTo(today) <= 0 && (r.optString("endDate").isEmpty() || r.optString("endDate").compareTo(today) >= 0));
        for (JSONObject m : rows) if (issueLeft(m) > 0) return m;
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Spends use of the coupon on the paid order (first of the orders paid together) and writes its expense row. */
    static void spend(Store store, JSONObject m, double use, JSONObject order, String shopName) {
        Store.set(m, "used", Store.money(m.optDouble("used", 0) + use));
        store.insert("coupon_expenses", Store.obj("user_id", m.optInt("user_id"), "coupon_id", m.optInt("id"),
                "order_no", order.optString("main_no"), "shopName", shopName, "orderStatus", order.optInt("status"),
                "monthly_amount", Store.money(use), "orderStatusText", OrderApi.statusText(order), "payTypeText", "月月券抵扣",
                "payTime", Store.now()));
    }

    /** The date batch index (0-based) of a coupon falls due. */
    private static LocalDate due(JSONObject m, int index) {
        JSONObject plan = m.optJSONObject("release");
        int every = plan == null ? 1 : Math.max(1, plan.optInt("release_months", 1));
        return LocalDate.parse(m.optString("startDate", LocalDate.now().toString())).plusMonths((long) index * every);
    }

    /** Releases the user's batches that have fallen due (received and receivedCount grow). */
    static void release(Store store, int uid) {
        LocalDate today = LocalDate.now();
        for (JSONObject m : store.where("month_coupons", r -> r.optInt("user_id") == uid && r.has("release"))) {
            int count = m.optInt("receivedCount");
            double received = m.optDouble("received", 0);
            while (count < m.optInt("totalCount") && !due(m, count).isAfter(today)) {
                count++;
                received += m.optDouble("amount", 0);
            }
            Store.set(m, "receivedCount", count);
            Store.set(m, "received", Store.money(Math.min(received, m.optDouble("quota", received))));
        }
    }

    private static Object list(Call c) throws ApiException {
        int uid = c.userId();
        release(c.store, uid);
        List<JSONObject> rows = new ArrayList<>();
        double totalQuota = 0;
        for (JSONObject m : c.store.where("month_coupons", r -> r.optInt("user_id") == uid)) {
            JSONObject row = Store.copy(m);
            double quota = m.optDouble("quota", 0);
            double received = m.optDouble("received", 0);
            totalQuota += quota;
            Store.set(row, "amount", Store.money(m.optDouble("amount", 0)));
            Store.set(row, "quota", Store.money(quota));
            Store.set(row, "received", Store.money(received));
            Store.set(row, "progress", quota <= 0 ? 0 : (int) Math.round(received * 100 / quota));
            rows.add(row);
        }
        rows.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        JSONObject data = StubServer.page(c, rows, 10);
        Store.set(data, "stats", Store.obj("totalRemaining", Store.money(remaining(c.store, uid)),
                "totalCouponAmount", Store.money(totalQuota)));
        return data;
    }

    /** The user's rows of a table, newest (by the date key) first, paged. */
    static JSONObject userPage(Call c, String table, String dateKey) throws ApiException {
        int uid = c.userId();
        List<JSONObject> rows = c.store.where(table, r -> r.optInt("user_id") == uid);
        rows.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        return StubServer.page(c, rows, 10);
    }

    private static Object notice(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject n = c.store.first("coupon_notices", r -> r.optInt("user_id") == uid && r.optInt("read") == 0);
        if (n == null) return Store.obj("has_notice", false);
        JSONObject data = Store.copy(n);
        Store.set(data, "has_notice", true);
        return data;
    }

    private static Object noticeRead(Call c) throws ApiException {
        int uid = c.userId();
        JSONArray ids = c.json.optJSONArray("coupon_ids");
        int marked = 0;
        for (JSONObject n : c.store.where("coupon_notices", r -> r.optInt("user_id") == uid && r.optInt("read") == 0)) {
            JSONArray own = n.optJSONArray("coupon_ids");
            boolean match = ids == null || ids.length() == 0;
            for (int i = 0; !match && own != null && i < own.length(); i++) {
                for (int j = 0; j < ids.length(); j++) if (own.optInt(i) == ids.optInt(j)) match = true;
            }
            if (match) {
                Store.set(n, "read", 1);
                marked++;
            }
        }
        return Store.obj("marked", marked);
    }

    /** Status per batch: 0 not yet due, 1 released, 2 partly used, 3 used up, 4 expired unused. */
    private static Object detail(Call c) throws ApiException {
        int uid = c.userId();
        release(c.store, uid);
        int id = c.num("id", 0);
        JSONObject m = c.store.first("month_coupons", r -> r.optInt("id") == id && r.optInt("user_id") == uid);
        if (m == null) throw new ApiException(404, "月月券不存在");
        double amount = m.optDouble("amount", 0);
        double used = m.optDouble("used", 0);
        boolean ended = !m.optString("endDate").isEmpty() && LocalDate.parse(m.optString("endDate")).isBefore(LocalDate.now());
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < m.optInt("totalCount"); i++) {
            boolean released = i < m.optInt("receivedCount");
            double u = released ? Math.min(amount, used) : 0;
            used -= u;
            int status = !released ? 0 : u >= amount ? 3 : ended ? 4 : u > 0 ? 2 : 1;
            String[] texts = {"待发放", "已发放", "部分使用", "已用完", "已过期"};
            rows.add(Store.obj("period", "第" + (i + 1) + "期 " + due(m, i).toString().substring(0, 7), "amount", Store.money(amount),
                    "usedAmount", Store.money(u), "remainingAmount", Store.money(released && !ended ? amount - u : 0),
                    "status", status, "statusText", texts[status]));
        }
        return Store.obj("id", id, "couponTypeName", m.optString("name"), "totalCount", m.optInt("totalCount"),
                "releasedCount", m.optInt("receivedCount"), "orderNo", m.optString("order_no"),
                "payAmount", m.optString("pay_amount", "0.00"), "categoryLabel", m.optString("category_label"),
                "detailList", Store.array(rows));
    }
}
