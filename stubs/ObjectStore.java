/*
 * STAND-IN for the object store and the file/asset hosts (every non-/api/ path of the stub
 * server), plus the upload-credential call.
 * /api/upload/cos-credential {ext}: issues an object key and temporary credentials
 * {key, startTime, expiredTime, credentials{tmpSecretId, tmpSecretKey, sessionToken}} (table
 * upload_credentials). PUT /<key>: with a valid x-cos-security-token for that key and a correctly
 * signed Authorization (q-sign, sha1), keeps the bytes under the key (table objects {key,
 * content_type, size, base64}). GET /<key>: serves the bytes kept (seed files included), else 404.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import stubs.StubServer.ApiException;
import stubs.StubServer.Call;
import stubs.StubServer.Raw;

final class ObjectStore {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ObjectStore() {
    }

    static void register(StubServer s) {
        s.route("/api/upload/cos-credential", ObjectStore::credential);
        s.fallback(ObjectStore::object);
    }

    private static Object credential(Call c) throws ApiException {
        int uid = c.userId();
        String ext = c.str("ext").replaceAll("[^a-z0-9]", "");
        if (ext.isEmpty()) ext = "jpg";
        if (ext.equals("jpeg")) ext = "jpg";
        String key = "uploads/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        long now = System.currentTimeMillis() / 1000;
        JSONObject cred = Store.obj("tmpSecretId", "AKID" + hex(12), "tmpSecretKey", hex(20), "sessionToken", hex(24));
        c.store.insert("upload_credentials", Store.obj("user_id", uid, "key", key, "expiredTime", now + 1800,
                "tmpSecretId", cred.optString("tmpSecretId"), "tmpSecretKey", cred.optString("tmpSecretKey"),
                "sessionToken", cred.optString("sessionToken")));
        return Store.obj("key", key, "startTime", now - 60, "expiredTime", now + 1800, "credentials", cred);
    }

    private static Object object(Call c) throws ApiException {
        String key = c.path.replaceFirst("^/+", "");
        if (c.method.equals("PUT") || c.method.equals("POST")) {
            String token = c.headers.getOrDefault("x-cos-security-token", "");
            JSONObject cred = c.store.first("upload_credentials", r -> r.optString("key").equals(key)
                    && r.optString("sessionToken").equals(token));
            if (cred == null || cred.optLong("expiredTime") < System.currentTimeMillis() / 1000) {
                return xml(403, "AccessDenied", "no valid security token for this key");
            }
            if (!signatureOk(c.headers.getOrDefault("authorization", ""), c.method, c.path, cred)) {
                return xml(403, "SignatureDoesNotMatch", "bad signature");
            }
            c.store.delete("objects", r -> r.optString("key").equals(key));
            c.store.insert("objects", Store.obj("key", key, "content_type", c.headers.getOrDefault("content-type", "application/octet-stream"),
                    "size", c.body.length, "base64", Base64.getEncoder().encodeToString(c.body), "uploaded_at", Store.now()));
            return new Raw(200, "text/plain", new byte[0]);
        }
        JSONObject obj = c.store.first("objects", r -> r.optString("key").equals(key));
        if (obj == null) return xml(404, "NoSuchKey", "no object " + key);
        return new Raw(200, obj.optString("content_type", "application/octet-stream"), Base64.getDecoder().decode(obj.optString("base64")));
    }

    /** The q-sign check: HMAC-SHA1 over "sha1\n<keyTime>\n<sha1(method\npath\n\n\n)>\n" with HMAC(secretKey, keyTime). */
    private static boolean signatureOk(String auth, String method, String path, JSONObject cred) {
        String keyTime = null, signature = null, ak = null;
        for (String part : auth.split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String k = part.substring(0, eq), v = part.substring(eq + 1);
            if (k.equals("q-key-time")) keyTime = v;
            if (k.equals("q-signature")) signature = v;
            if (k.equals("q-ak")) ak = v;
        }
        if (keyTime == null || signature == null || !cred.optString("tmpSecretId").equals(ak)) return false;
        try {
            String signKey = hex(hmac(cred.optString("tmpSecretKey"), keyTime));
            // Unlike COS, which signs with q-sign-time and builds this string from the method, the
            // path, the parameters named in q-url-param-list and the headers named in
            // q-header-list, this stub signs with q-key-time, always leaves the parameter and
            // header parts empty, and never checks either time window against the clock or the
            // q-sign-algorithm value.
            String httpString = method.toLowerCase(Locale.ROOT) + "\n" + path + "\n\n\n";
            String stringToSign = "sha1\n" + keyTime + "\n"
                    + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
            return hex(hmac(signKey, stringToSign)).equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] hmac(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static Raw xml(int status, String code, String message) {
        return new Raw(status, "application/xml", ("<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
