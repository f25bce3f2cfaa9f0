/*
 * STAND-IN lottery calls of the stub server, answered from the store:
 * /api/lottery/pending: the user's first lottery with status "pending" as {has_pending, lottery_id,
 * config{grid[8], result_stay_seconds, release}}, or {has_pending: false}.
 * Table lotteries {user_id, status ("pending"|"drawn"), config, ...}. The draw call is added with
 * the lottery issue.
 */
package stubs;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class LotteryApi {

    private LotteryApi() {
    }

    static void register(StubServer s) {
        s.route("/api/lottery/pending", LotteryApi::pending);
    }

    private static Object pending(Call c) throws ApiException {
        int uid = c.userId();
        JSONObject l = c.store.first("lotteries", r -> r.optInt("user_id") == uid && "pending".equals(r.optString("status")));
        if (l == null) return Store.obj("has_pending", false);
        JSONObject config = l.optJSONObject("config");
        return Store.obj("has_pending", true, "lottery_id", l.optInt("id"), "id", l.optInt("id"),
                "config", config == null ? new JSONObject() : Store.copy(config));
    }
}
