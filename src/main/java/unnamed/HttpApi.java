/*
 * The app's one HTTP entry, on okhttp. submitForm sends a GET with the params as query,
 * submitParams a form POST, submitJson a JSON POST; each runs on the shared executor and answers
 * on the main thread through a ResponseCallback with the envelope's code and message (the HTTP
 * status and its text where the body has none) and the whole envelope {code, msg, message, data}.
 * The stored session token goes out as "Authorization: Bearer <token>". The system property
 * huibujia.server (e.g. http://127.0.0.1:8080), when set, replaces the host of every URL the app
 * names.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpApi {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /** Background threads for every request (daemon threads, so they never keep the process alive). */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "http");
                t.setDaemon(true);
                return t;
            });
    public static final ThreadPoolExecutor HTTP_EXECUTOR = executor;

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /** The session token in memory; sent when the "session" preferences hold none. */
    public static volatile String authToken;

    private HttpApi() {
    }

    /** Points a URL the app names at the server of the huibujia.server setting, when it is set. */
    public static String url(String url) {
        String server = System.getProperty("huibujia.server");
        return server == null || server.isEmpty() || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    /** GET: non-null params go out as the query. */
    public static void submitForm(String path, Map<String, ?> params, ResponseCallback cb) {
        executor.execute(new ApiRequestTask(path, stringMap(params), cb));
    }

    /** POST form-encoded: null values are skipped. */
    public static void submitParams(String path, Map<String, ?> params, ResponseCallback cb) {
        executor.execute(new ApiRequestTask(stringMap(params), path, cb));
    }

    /** POST application/json. */
    public static void submitJson(String path, JSONObject body, ResponseCallback cb) {
        executor.execute(new UploadSuccessTask(body == null ? new JSONObject() : body, path, cb, (byte) 2));
    }

    /** Key/value pairs in order; an odd last key is dropped. */
    public static LinkedHashMap<String, String> mapOf(String... keyValuePairs) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            map.put(keyValuePairs[i], keyValuePairs[i + 1]);
        }
        return map;
    }

    public static JSONObject getDataObject(JSONObject body) {
        return body == null ? null : body.optJSONObject("data");
    }

    public static JSONArray getDataArray(JSONObject body) {
        return body == null ? null : body.optJSONArray("data");
    }

    /** The string under key, or "" when the object or the value is missing or null. */
    public static String optStringOrEmpty(JSONObject obj, String key) {
        if (obj == null || obj.isNull(key)) return "";
        return obj.optString(key, "");
    }

    /** The token to send: the one saved in the "session" preferences, else the in-memory one. */
    public static String token() {
        Context ctx = BitmapUtil.appContext;
        String t = ctx == null ? null : ctx.getSharedPreferences("session", Context.MODE_PRIVATE).getString("token", "");
        if (t == null || t.isEmpty()) t = authToken;
        return t == null ? "" : t;
    }

    /**
     * Runs a built request on the calling (background) thread with the session token attached,
     * reads the envelope and hands the answer to the callback on the main thread.
     */
    public static void sendRequest(String method, String path, Request request, ResponseCallback cb) {
        String t = token();
        if (!t.isEmpty()) {
            request = request.newBuilder().header("Authorization", "Bearer " + t).build();
        }
        int code;
        String message;
        JSONObject body;
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            code = response.code();
            message = response.message();
            try {
                body = new JSONObject(text);
            } catch (Exception e) {
                body = new JSONObject();
            }
            // The envelope's code wins over the HTTP status; the server sends them equal.
            code = body.optInt("code", code);
            String m = body.optString("message", "");
            if (m.isEmpty()) m = body.optString("msg", "");
            if (!m.isEmpty() || body.has("code")) message = m;
        } catch (IOException e) {
            String error = e.getMessage() == null ? e.toString() : e.getMessage();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cb != null) cb.onError(error);
            });
            return;
        }
        final int c = code;
        final String m = message;
        final JSONObject b = body;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb != null) cb.onResponse(c, m, b);
        });
    }

    /** Params as strings (null values kept, so the tasks can skip them); a null map is empty. */
    private static LinkedHashMap<String, String> stringMap(Map<String, ?> params) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }
}
