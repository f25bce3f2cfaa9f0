/*
 * The HTTP layer against the stub server: answers arrive on the main thread with the envelope's
 * code and message, the token goes out as a Bearer header (401 without it), form, query and JSON
 * params reach the server, an object-store upload is signed and kept, and a raw GET hands the
 * body text on.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import unnamed.ApiRequest;
import unnamed.FileUploader;
import unnamed.HttpApi;
import unnamed.LoadListener2;
import unnamed.ResponseCallback;
import unnamed.ResultCallback;

/**
 * Every request is asynchronous, so each test blocks in TestServer.await until the callback has
 * run and then checks what it recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    private StubServer server;

    /** Records one answer and the thread it came on. */
    private static final class Answer implements ResponseCallback {
        /**
         * Stays at -1 until onResponse runs, which tells a network error apart from a server
         * answer.
         */
        int code = -1;
        String message;
        JSONObject body;
        String error;
        Thread thread;
        /**
         * Set by both callbacks, so the wait ends whether the request succeeded or failed.
         */
        boolean done;

        @Override
        public void onResponse(int code, String message, JSONObject body) {
            this.code = code;
            this.message = message;
            this.body = body;
            // Only an actual answer records its thread; the test checks that it is the test's own
            // main thread.
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onError(String message) {
            error = message;
            done = true;
        }
    }

    @Before
    public void setUp() {
        server = TestServer.reset();
    }

    /**
     * Sends the params as a form, with mapOf pairing the varargs as key and value. It then waits
     * for either callback.
     */
    private static Answer form(String path, String... params) {
        Answer a = new Answer();
        HttpApi.submitParams(path, HttpApi.mapOf(params), a);
        TestServer.await(() -> a.done);
        return a;
    }

    @Test
    public void signInWithTheSmsCodeThenReadAndWriteTheProfile() {
        Context ctx = RuntimeEnvironment.getApplication();
        Answer sent = form("/api/auth/send-code", "phone", "13811112222");
        assertEquals(sent.error, 200, sent.code);
        assertEquals(Thread.currentThread(), sent.thread);
        // Reads the SMS code the stub server generated for this phone number.
        String code = TestServer.lastSmsCode("13811112222");
        assertNotNull(code);

        // Picks a code that is surely wrong: if the real code were "000000" it sends "111111",
        // otherwise "000000".
        Answer wrong = form("/api/auth/login", "phone", "13811112222", "code", "000000".equals(code) ? "111111" : "000000");
        assertEquals(400, wrong.code);
        assertEquals("验证码错误或已过期", wrong.message);

        Answer login = form("/api/auth/login", "phone", "13811112222", "code", code);
        assertEquals(200, login.code);
        String token = HttpApi.getDataObject(login.body).optString("token");
        assertTrue(!token.isEmpty());

        Answer anonymous = new Answer();
        HttpApi.submitForm("/api/mine/init", null, anonymous);
        TestServer.await(() -> anonymous.done);
        // The login token has not yet been saved to the session preferences, so this request
        // carries no Bearer header and the server answers 401.
        assertEquals(401, anonymous.code);

        // Saving the token under "session"/"token" is what makes the requests that follow
        // authorized.
        ctx.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // A nickname with a space and an ampersand checks that form encoding carries it through
        // unchanged. The read-back below must return it exactly.
        assertEquals(200, form("/api/mine/change-nickname", "nickname", "小明 & 朋友").code);
        Answer mine = new Answer();
        // An extra parameter with reserved characters must not disturb the request.
        HttpApi.submitForm("/api/mine/init", HttpApi.mapOf("unused", "a b&c"), mine);
        TestServer.await(() -> mine.done);
        assertEquals(200, mine.code);
        assertEquals("小明 & 朋友", HttpApi.optStringOrEmpty(HttpApi.getDataObject(mine.body), "nickname"));
        assertEquals("13811112222", HttpApi.optStringOrEmpty(HttpApi.getDataObject(mine.body), "phone"));
    }

    @Test
    public void jsonPostUploadAndRawGet() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // User 3 is seeded with a monthly coupon notice that has not been read.
        TestServer.signIn(ctx, "13800000003");
        Answer notice = new Answer();
        HttpApi.submitForm("/api/coupon-month/notice", null, notice);
        TestServer.await(() -> notice.done);
        assertTrue(HttpApi.getDataObject(notice.body).optBoolean("has_notice"));
        Answer read = new Answer();
        HttpApi.submitJson("/api/coupon-month/notice-read",
                new JSONObject().put("coupon_ids", HttpApi.getDataObject(notice.body).optJSONArray("coupon_ids")), read);
        TestServer.await(() -> read.done);
        assertEquals(200, read.code);
        Answer again = new Answer();
        HttpApi.submitForm("/api/coupon-month/notice", null, again);
        TestServer.await(() -> again.done);
        assertTrue(!HttpApi.getDataObject(again.body).optBoolean("has_notice"));

        // Slot 0 receives the key, slot 1 the URL and slot 2 a failure message. The wait ends on
        // either outcome.
        String[] upload = new String[3];
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        FileUploader.upload(ctx, bytes, new ResultCallback() {
            @Override
            public void onUploaded(String key, String url) {
                upload[0] = key;
                upload[1] = url;
            }

            @Override
            public void onUploadFailed(String message) {
                upload[2] = message;
            }
        });
        TestServer.await(() -> upload[0] != null || upload[2] != null);
        assertNull(upload[2], upload[2]);
        // The returned URL is the server base URL, then "/", then the object key.
        assertEquals(server.baseUrl() + "/" + upload[0], upload[1]);
        synchronized (server.store) {
            JSONObject kept = server.store.first("objects", o -> o.optString("key").equals(upload[0]));
            assertNotNull(kept);
            // The stored object records the uploaded size, here the 5 bytes that were sent.
            assertEquals(bytes.length, kept.optInt("size"));
        }

        String[] tree = new String[2];
        // A raw ApiRequest runs on HttpApi's executor, and this listener receives the body text
        // through onFailure.
        HttpApi.executor.execute(new ApiRequest("/api/category/tree", new LoadListener2() {
            @Override
            public void onStart() {
                tree[1] = "failed";
            }

            @Override
            public void onFailure(String text) {
                tree[0] = text;
            }
        }));
        TestServer.await(() -> tree[0] != null || tree[1] != null);
        // The category tree must arrive as raw text that starts with a JSON array of objects.
        assertTrue(String.valueOf(tree[0]), tree[0] != null && tree[0].startsWith("[{"));
        TestServer.settle();
    }
}
