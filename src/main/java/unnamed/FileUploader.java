/*
 * Uploads bytes to the object store. It asks the API for temporary credentials, a signing window
 * and an object key (/api/upload/cos-credential), then CosUploadTask PUTs the bytes under that key
 * on a background thread with a signed Authorization header. The ResultCallback hears, on the
 * main thread, the key and the object's URL, or a failure message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.normenex.huibujia.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class FileUploader {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final OkHttpClient httpClient = HttpApi.client;

    private FileUploader() {
    }

    public static void upload(Context context, byte[] bytes, ResultCallback callback) {
        String contentType = contentType(bytes);
        HttpApi.submitForm("/api/upload/cos-credential",
                HttpApi.mapOf("ext", contentType.substring(contentType.indexOf('/') + 1), "size", String.valueOf(bytes.length)),
                new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String message, JSONObject body) {
                        JSONObject data = HttpApi.getDataObject(body);
                        String key = data == null ? "" : data.optString("key", "");
                        if (code != 200 || key.isEmpty()) {
                            callback.onUploadFailed(message == null || message.isEmpty() ? context.getString(R.string.cos_upload_failed) : message);
                            return;
                        }
                        JSONObject credentials = data.optJSONObject("credentials");
                        HttpApi.executor.execute(new CosUploadTask(context, bytes, key, contentType,
                                credentials == null ? data : credentials, data, callback));
                    }

                    @Override
                    public void onError(String message) {
                        callback.onUploadFailed(message);
                    }
                });
    }

    public static void uploadImage(Context context, byte[] bytes, ResultCallback callback) {
        upload(context, bytes, callback);
    }

    /**
     * The object store's request signature for a PUT of path with no signed headers or query:
     * q-sign-algorithm=sha1&q-ak=...&q-sign-time=...&q-key-time=...&q-header-list=&q-url-param-list=&q-signature=...
     */
    public static String sign(String path, String secretId, String secretKey, String keyTime) {
        try {
            String signKey = hex(hmacSha1(secretKey, keyTime));
            String httpString = "put\n" + path + "\n\n\n";
            String stringToSign = "sha1\n" + keyTime + "\n"
                    + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
            String signature = hex(hmacSha1(signKey, stringToSign));
            return "q-sign-algorithm=sha1&q-ak=" + secretId + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                    + "&q-header-list=&q-url-param-list=&q-signature=" + signature;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** PDF, PNG or (otherwise) JPEG, by the first bytes. */
    private static String contentType(byte[] bytes) {
        if (bytes.length > 3 && bytes[0] == '%' && bytes[1] == 'P' && bytes[2] == 'D' && bytes[3] == 'F') return "application/pdf";
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') return "image/png";
        return "image/jpeg";
    }
}
