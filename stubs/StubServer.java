/*
 * STAND-IN for the app's backend (not the real service): a small HTTP server on 127.0.0.1 for
 * tests and the Run command. Every API path answers GET and POST alike with the envelope
 * {code, msg, message, data} (the HTTP status equals code; a success's msg and message are empty,
 * a failure's say why); query, form and JSON params are merged.
 * A path needs a valid token (Authorization: Bearer <t>, Authorization: <t>, token / X-Token
 * headers or a token param) unless its family registers it as open; without one the answer is
 * HTTP 401 + code 401. All state lives in an in-memory Store seeded from stubs/seed.json, so what
 * one call writes the next reads. Each path family (AuthApi, MineApi, ...) registers its routes
 * in register(StubServer); later families are added the same way in start().
 *
 * Run: java -cp <classes>:<org.json> stubs.StubServer [port] [seed.json]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {

    /** Answers one call; returns the envelope's data (JSONObject, JSONArray, null) or a Raw body. */
    public interface Handler {
        Object handle(Call call) throws ApiException;
    }

    /** A failure answer: code (also the HTTP status) and a message. */
    public static final class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body written as is, outside the envelope (object store files, raw JSON trees). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: method, path, merged params, the JSON body (if any), the body bytes and the user. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JSONObject json = new JSONObject();
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new HashMap<>();
        /** The signed-in user (a row of table "users"), or null on an open path without a token. */
        public JSONObject user;
        public final Store store;

        Call(String method, String path, Store store) {
            this.method = method;
            this.path = path;
            this.store = store;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int num(String name, int fallback) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double dbl(String name, double fallback) {
            try {
                return Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String require(String name, String message) throws ApiException {
            String v = str(name);
            if (v.isEmpty()) throw new ApiException(400, message);
            return v;
        }

        public JSONObject requireUser() throws ApiException {
            if (user == null) throw new ApiException(401, "登录已过期，请重新登录");
            return user;
        }

        public int userId() throws ApiException {
            return requireUser().optInt("id");
        }
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    public final Store store;
    private final Path seedFile;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Map.Entry<String, Route>> prefixRoutes = new ArrayList<>();
    private Route fallback;

    private StubServer(Store store, Path seedFile, int port) throws IOException {
        this.store = store;
        this.seedFile = seedFile;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/", this::serve);
        this.http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the store seeded from seedFile. */
    public static StubServer start(int port, Path seedFile) throws IOException {
        StubServer s = new StubServer(Store.load(seedFile), seedFile, port);
        AuthApi.register(s);
        MineApi.register(s);
        AgreementApi.register(s);
        CouponApi.register(s);
        LotteryApi.register(s);
        MessageApi.register(s);
        WalletApi.register(s);
        ShopApi.register(s);
        GoodsApi.register(s);
        CartApi.register(s);
        ChatApi.register(s);
        PropertyApi.register(s);
        LivingFeeApi.register(s);
        PromoterApi.register(s);
        MerchantApi.register(s);
        MerchantTradeApi.register(s);
        MapApi.register(s);
        CartApi.register(s);
        OrderApi.register(s);
        AfterSaleApi.register(s);
        MerchantWalletApi.register(s);
        AddressApi.register(s);
        ObjectStore.register(s);
        PayApi.register(s);
        s.http.start();
        return s;
    }

    /** Starts with the default seed file (see Store.defaultSeed). */
    public static StubServer start(int port) throws IOException {
        return start(port, Store.defaultSeed());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT: the value for the app's huibujia.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Puts the store back to the seed file's state (tokens issued since are gone). */
    public void reset() throws IOException {
        Store fresh = Store.load(seedFile);
        synchronized (store) {
            store.replaceWith(fresh);
        }
    }

    /** The last SMS code sent to phone (null if none). */
    public String lastSmsCode(String phone) {
        return AuthApi.lastCode(store, phone);
    }

    /** Looks up or creates the user with this phone, gives it a fresh token and returns the token. */
    public String seedUser(String phone) {
        synchronized (store) {
            return AuthApi.signIn(store, phone, "").optString("token");
        }
    }

    /** A path that needs a signed-in user. */
    public void route(String path, Handler handler) {
        routes.put(path, new Route(handler, false));
    }

    /** A path open without a token (the user is still filled in when a valid token comes along). */
    public void open(String path, Handler handler) {
        routes.put(path, new Route(handler, true));
    }

    /** Every path that starts with prefix (e.g. "/api/message/service-list/"), after exact paths. */
    public void prefix(String prefix, Handler handler, boolean open) {
        prefixRoutes.add(new java.util.AbstractMap.SimpleEntry<>(prefix, new Route(handler, open)));
    }

    /** Every path no route takes (the object store and asset hosts). Open. */
    public void fallback(Handler handler) {
        fallback = new Route(handler, true);
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) return r;
        String best = null;
        for (Map.Entry<String, Route> e : prefixRoutes) {
            if (path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                best = e.getKey();
                r = e.getValue();
            }
        }
        return r != null ? r : (path.startsWith("/api/") ? null : fallback);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Call call = new Call(ex.getRequestMethod().toUpperCase(), path, store);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseParams(call, ex.getRequestURI().getRawQuery(), readAll(ex.getRequestBody()));
            Route route = find(path);
            Object result;
            int status = 200;
            String message = "";
            byte[] bytes;
            synchronized (store) {
                try {
                    call.user = AuthApi.userForToken(store, token(call));
                    if (route == null) throw new ApiException(404, "接口不存在：" + path);
                    if (!route.open) call.requireUser();
                    result = route.handler.handle(call);
                } catch (ApiException e) {
                    result = null;
                    status = e.code;
                    message = e.getMessage();
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    send(ex, raw.status, raw.contentType, raw.bytes);
                    return;
                }
                // Written while the lock is held, so no other call changes a row half-way.
                JSONObject envelope = new JSONObject();
                envelope.put("code", status);
                envelope.put("msg", message);
                envelope.put("message", message);
                envelope.put("data", result == null ? JSONObject.NULL : result);
                bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            }
            send(ex, status, "application/json; charset=utf-8", bytes);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject envelope = new JSONObject();
            try {
                envelope.put("code", 500).put("msg", String.valueOf(e)).put("message", String.valueOf(e)).put("data", JSONObject.NULL);
            } catch (Exception ignored) {
            }
            send(ex, 500, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String token(Call call) {
        String auth = call.headers.get("authorization");
        if (auth != null && !auth.trim().isEmpty()) {
            auth = auth.trim();
            return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
        }
        String t = call.headers.get("token");
        if (t == null || t.isEmpty()) t = call.headers.get("x-token");
        if (t == null || t.isEmpty()) t = call.params.get("token");
        return t;
    }

    private static void parseParams(Call call, String rawQuery, byte[] body) {
        parseForm(call.params, rawQuery);
        call.body = body;
        String type = call.headers.getOrDefault("content-type", "").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("application/x-www-form-urlencoded")) {
            parseForm(call.params, text);
        } else if (type.contains("json") || (!type.startsWith("image/") && text.startsWith("{"))) {
            try {
                call.json = new JSONObject(text);
                for (Iterator<String> it = call.json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    Object v = call.json.opt(k);
                    if (v != null && v != JSONObject.NULL) call.params.put(k, String.valueOf(v));
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void parseForm(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Paged answer {list, pageInfo{page,pageSize,total,totalPages}, total, hasMore} of rows. */
    public static JSONObject page(Call call, List<JSONObject> rows, int defaultPageSize) {
        int page = Math.max(1, call.num("page", call.num("pageNum", 1)));
        int size = Math.max(1, call.num("pageSize", defaultPageSize));
        int total = rows.size();
        int totalPages = (total + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) list.put(rows.get(i));
        JSONObject info = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            info.put("page", page).put("pageSize", size).put("total", total).put("totalPages", totalPages);
            data.put("list", list).put("pageInfo", info).put("total", total).put("hasMore", page < totalPages);
        } catch (Exception ignored) {
        }
        return data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = args.length > 1 ? Paths.get(args[1]) : Store.defaultSeed();
        StubServer s = start(port, seed);
        System.out.println("stub server on " + s.baseUrl() + " (seed " + seed + "); set -Dhuibujia.server=" + s.baseUrl());
        Thread.currentThread().join();
    }

    static String readFile(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
