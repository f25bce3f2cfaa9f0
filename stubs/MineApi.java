/*
 * STAND-IN "mine" (profile) calls of the stub server, answered from the store:
 * /api/mine/init: the signed-in user's profile, wallet balance, month-coupon balance, merchant and
 * promoter state; /api/mine/change-nickname {nickname}.
 * Reads tables users, month_coupons (CouponApi), merchants {user_id, status ("run"|...)} and
 * promoters {user_id, audit_status, status}.
 */
package stubs;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class MineApi {

    private MineApi() {
    }

    static void register(StubServer s) {
        s.route("/api/mine/init", MineApi::init);
        s.route("/api/mine/change-nickname", MineApi::changeNickname);
    }

    private static Object init(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        int uid = user.optInt("id");
        JSONObject merchant = c.store.first("merchants", m -> m.optInt("user_id") == uid);
        JSONObject promoter = c.store.first("promoters", p -> p.optInt("user_id") == uid);
        return Store.obj(
                "id", uid,
                "nickname", user.optString("nickname"),
                "phone", user.optString("phone"),
                "avatar", user.optString("avatar"),
                "walletAmount", Store.money(user.optDouble("balance", 0)),
                "couponCount", Store.obj("remainingAmount", Store.money(CouponApi.remaining(c.store, uid))),
                "isMerchant", merchant != null,
                "isrun", merchant != null && "run".equals(merchant.optString("status")),
                "promoter", promoter == null
                        ? Store.obj("audit_status", -1, "status", 0)
                        : Store.obj("audit_status", promoter.optInt("audit_status", -1), "status", promoter.optInt("status", 0)));
    }

    private static Object changeNickname(Call c) throws ApiException {
        String nickname = c.require("nickname", "请输入昵称");
        if (nickname.length() > 20) throw new ApiException(400, "昵称不能超过20个字");
        Store.set(c.requireUser(), "nickname", nickname);
        return Store.obj("nickname", nickname);
    }
}
