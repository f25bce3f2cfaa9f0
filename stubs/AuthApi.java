/*
 * STAND-IN for the SMS sign-in service and the auth calls of the stub server.
 * /api/auth/send-code {phone}: makes a random 6-digit code for the phone, keeps it (10 minutes)
 * and prints it (no SMS is sent); tests read it with StubServer.lastSmsCode(phone).
 * /api/auth/send-pass-code {phone}: the same, for setting the pay password (MineApi checks it).
 * /api/auth/login {phone, code, inviter_code}: accepts only the phone's last code (once), looks
 * up or creates the user, gives it a fresh token and answers {token, role, property, user}.
 * Table "users": {id, phone, token, role ("user"|"property"), nickname, avatar, balance, ...}.
 */
package stubs;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;

final class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private AuthApi() {
    }

    static void register(StubServer s) {
        s.open("/api/auth/send-code", AuthApi::sendCode);
        s.open("/api/auth/send-pass-code", AuthApi::sendCode);
        s.open("/api/auth/login", AuthApi::login);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object[]> codes(Store store) {
        return (Map<String, Object[]>) store.state.computeIfAbsent("sms_codes", k -> new HashMap<String, Object[]>());
    }

    private static Object sendCode(Call c) throws ApiException {
        String phone = c.str("phone");
        if (phone.isEmpty() && c.user != null) phone = c.user.optString("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiException(400, "请输入正确的手机号");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes(c.store).put(phone, new Object[]{code, System.currentTimeMillis()});
        System.out.println("[stub sms] " + c.path + " phone " + phone + " code " + code);
        return Store.obj("expire_seconds", CODE_LIFETIME_MS / 1000);
    }

    static String lastCode(Store store, String phone) {
        synchronized (store) {
            Object[] entry = codes(store).get(phone);
            return entry == null ? null : (String) entry[0];
        }
    }

    /** Checks the phone's code; a used or expired code is gone. */
    static boolean takeCode(Store store, String phone, String code) {
        Object[] entry = codes(store).get(phone);
        if (entry == null || code.isEmpty() || !entry[0].equals(code)
                || System.currentTimeMillis() - (Long) entry[1] > CODE_LIFETIME_MS) {
            return false;
        }
        codes(store).remove(phone);
        return true;
    }

    private static Object login(Call c) throws ApiException {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiException(400, "请输入正确的手机号");
        if (!takeCode(c.store, phone, c.str("code"))) throw new ApiException(400, "验证码错误或已过期");
        JSONObject user = signIn(c.store, phone, c.str("inviter_code"));
        return Store.obj("token", user.optString("token"), "role", user.optString("role", "user"),
                "property", user.opt("property"),
                "user", Store.obj("id", user.optInt("id"), "phone", phone, "nickname", user.optString("nickname")));
    }

    /** Looks up or creates the user with this phone and gives it a fresh token. */
    static JSONObject signIn(Store store, String phone, String inviterCode) {
        JSONObject user = store.first("users", u -> phone.equals(u.optString("phone")));
        if (user == null) {
            user = store.insert("users", Store.obj("phone", phone, "role", "user",
                    "nickname", "用户" + phone.substring(phone.length() - 4), "avatar", "",
                    "balance", "0.00", "inviter_code", inviterCode, "created_at", Store.now()));
        }
        Store.set(user, "token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    static JSONObject userForToken(Store store, String token) {
        if (token == null || token.isEmpty()) return null;
        return store.first("users", u -> token.equals(u.optString("token")));
    }
}
