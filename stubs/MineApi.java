/*
 * STAND-IN "mine" (profile) calls of the stub server, answered from the store:
 * /api/mine/init: the signed-in user's profile, wallet balance, month-coupon balance, merchant and
 * promoter state; /api/mine/change-nickname {nickname}; /api/mine/change-avatar {avatar[file_key],
 * avatar[viewpath], ...}: the key must be an object the user uploaded (table objects), and users.avatar
 * becomes the viewpath; /api/mine/change-phone {mobile, code}: the code the SMS stand-in sent to the new
 * number (AuthApi), a number no other user has; /api/mine/change-pay-password {mobile, code,
 * payPassword}: the account's own phone, its code (send-pass-code) and 6 digits into users.pay_password.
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
        s.route("/api/mine/change-avatar", MineApi::changeAvatar);
        s.route("/api/mine/change-phone", MineApi::changePhone);
        s.route("/api/mine/change-pay-password", MineApi::changePayPassword);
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

    private static Object changeAvatar(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        String key = c.require("avatar[file_key]", "请先上传头像");
        String url = c.require("avatar[viewpath]", "请先上传头像");
        if (c.store.first("upload_credentials", r -> r.optString("key").equals(key) && r.optInt("user_id") == user.optInt("id")) == null
                || c.store.first("objects", o -> o.optString("key").equals(key)) == null) {
            throw new ApiException(400, "头像文件不存在，请重新上传");
        }
        Store.set(user, "avatar", url);
        return Store.obj("avatar", url);
    }

    private static Object changePhone(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        String phone = c.str("mobile");
        if (!phone.matches("1[3-9]\\d{9}")) throw new ApiException(400, "请输入正确的手机号");
        if (!AuthApi.takeCode(c.store, phone, c.str("code"))) throw new ApiException(400, "验证码错误或已过期");
        if (c.store.first("users", u -> phone.equals(u.optString("phone")) && u != user) != null) {
            throw new ApiException(400, "该手机号已被其他账号绑定");
        }
        Store.set(user, "phone", phone);
        return Store.obj("phone", phone);
    }

    private static Object changePayPassword(Call c) throws ApiException {
        JSONObject user = c.requireUser();
        String phone = c.str("mobile");
        if (!phone.equals(user.optString("phone"))) throw new ApiException(400, "请输入账号绑定的手机号");
        if (!c.str("payPassword").matches("\\d{6}")) throw new ApiException(400, "支付密码须为6位数字");
        if (!AuthApi.takeCode(c.store, phone, c.str("code"))) throw new ApiException(400, "验证码错误或已过期");
        Store.set(user, "pay_password", c.str("payPassword"));
        return Store.obj();
    }
}
