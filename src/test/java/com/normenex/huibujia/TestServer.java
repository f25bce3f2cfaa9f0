/*
 * Test helper: starts the stub server (stubs/StubServer, a STAND-IN backend) once per JVM on a
 * free 127.0.0.1 port and points the app at it through the system property huibujia.server, which
 * HttpApi.url applies to every host the app names. Also signs a user in without the UI and waits
 * for the app's HTTP calls and their main-thread callbacks.
 *
 *   StubServer server = TestServer.start();          // in @Before or a static initializer
 *   TestServer.reset();                              // in @Before: store back to stubs/seed.json
 *   String code = TestServer.lastSmsCode("13812345678");
 *   TestServer.signIn(context, "13800000001");       // session prefs hold the user's token
 *   TestServer.settle();                             // HTTP done, main looper idle
 *   TestServer.await(() -> view.getText().length() > 0);
 */
package com.normenex.huibujia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubs.StubServer;
import unnamed.HttpApi;

public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /**
     * Starts the server on first use (later calls return the same one), sets huibujia.server and
     * forgets the app's in-memory token of an earlier test. Call it in @Before.
     */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        System.setProperty("huibujia.server", server.baseUrl());
        HttpApi.authToken = null;
        return server;
    }

    /** Starts the server if needed and puts its store back to the seed file's state. */
    public static StubServer reset() {
        StubServer s = start();
        try {
            s.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public static StubServer server() {
        return start();
    }

    /** The last SMS sign-in code the server made for phone (null if none). */
    public static String lastSmsCode(String phone) {
        return start().lastSmsCode(phone);
    }

    /**
     * Looks up or creates the user with this phone on the server, gives it a fresh token and stores
     * the session as the app's login does (prefs "session": token, role, property). Returns the token.
     */
    public static String signIn(Context context, String phone) {
        StubServer s = start();
        String token = s.seedUser(phone);
        JSONObject user;
        synchronized (s.store) {
            user = s.store.first("users", u -> token.equals(u.optString("token")));
        }
        JSONObject property = user == null ? null : user.optJSONObject("property");
        context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("role", user == null ? "user" : user.optString("role", "user"))
                .putString("property", property == null ? "" : property.toString())
                .commit();
        HttpApi.authToken = null;
        return token;
    }

    /** Runs the main looper until the app's HTTP executor is idle and no callback is pending (10 s at most). */
    public static void settle() {
        settle(10_000);
    }

    public static void settle(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean httpIdle = HttpApi.executor.getActiveCount() == 0 && HttpApi.executor.getQueue().isEmpty();
            quiet = httpIdle && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) throw new AssertionError("HTTP calls still running after " + timeoutMs + " ms");
            sleep();
        }
    }

    /** Runs the main looper until condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
