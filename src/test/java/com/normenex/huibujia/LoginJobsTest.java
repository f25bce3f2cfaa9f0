/*
 * The login screen's jobs, driven as a user would against the stub server: what the screen shows
 * at start, asking for an SMS code (and refusing a bad phone), signing in with the code (and
 * failing with a wrong one), the login button's enabling, and the session on the next start.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Each test starts with a fresh stub server and an empty session, then drives LoginActivity
 * through its real views.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Kept from reset so tests can read the users table the sign-in wrote to.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        // Clearing the session makes each test start signed out; the wrong-code test checks that
        // no token appears.
        session().edit().clear().commit();
    }

    private static SharedPreferences session() {
        // This must be the preferences file the app itself writes the token and role into.
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A phone no other test uses, so the server's codes and users don't mix between tests. */
    private static String freshPhone() {
        // Builds an 11-digit number: "137" plus the microsecond clock modulo 10^8, zero-padded to
        // eight digits. For nanoTime 123456789012345: /1000 gives 123456789012, % 10^8 gives
        // 56789012, so the result is "13756789012".
        return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000L);
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void sendCode(LoginActivity a, String phone) {
        type(a, R.id.etPhone, phone);
        a.findViewById(R.id.tvSendCode).performClick();
        // The code request goes to the stub server, so the test settles before reading the result.
        TestServer.settle();
    }

    @Test
    public void startShowsPhoneCodeButtonsAndAgreementLinks() {
        LoginActivity a = openLogin();
        assertEquals(View.VISIBLE, a.findViewById(R.id.etPhone).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.etCode).getVisibility());
        TextView send = a.findViewById(R.id.tvSendCode);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        TextView login = a.findViewById(R.id.btnLogin);
        assertEquals("登录", login.getText().toString());
        TextView agreement = a.findViewById(R.id.tvAgreement);
        String text = agreement.getText().toString();
        assertTrue(text.contains("《用户协议》") && text.contains("《隐私政策》"));
        // Exactly two clickable spans are expected, one for each bracketed document title.
        assertEquals(2, ((Spanned) agreement.getText()).getSpans(0, text.length(), ClickableSpan.class).length);
    }

    @Test
    public void validPhoneGetsCodeAndStartsCountdown() {
        LoginActivity a = openLogin();
        String phone = freshPhone();
        sendCode(a, phone);
        // The stub keeps the last code it made per phone, so the test can read it back as the SMS.
        assertNotNull("the server made a code", TestServer.lastSmsCode(phone));
        TextView send = a.findViewById(R.id.tvSendCode);
        assertFalse(send.isEnabled());
        // The message is the button text; during the countdown it reads a number of seconds
        // followed by the resend wording, and the button is disabled.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+秒后重发"));
        assertTrue(a.resendDeadline > System.currentTimeMillis());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badPhoneIsRefusedAndNothingSent() {
        LoginActivity a = openLogin();
        // A 10-digit number and an 11-digit number whose second digit is 2 are both refused on the
        // device; no code is made and the button stays enabled.
        for (String phone : new String[]{"1381234567", "12812345678"}) {
            sendCode(a, phone);
            assertEquals(a.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
            assertNull(TestServer.lastSmsCode(phone));
            assertTrue(a.findViewById(R.id.tvSendCode).isEnabled());
        }
    }

    @Test
    public void phoneAndCodeSignInStoresSessionAndOpensHome() throws Exception {
        LoginActivity a = openLogin();
        String phone = freshPhone();
        sendCode(a, phone);
        // The code the server made is typed back, so the sign-in succeeds.
        type(a, R.id.etCode, TestServer.lastSmsCode(phone));
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
        a.findViewById(R.id.btnLogin).performClick();
        TestServer.settle();

        String token = session().getString("token", "");
        assertFalse(token.isEmpty());
        assertEquals("user", session().getString("role", ""));
        JSONObject user;
        synchronized (server.store) {
            user = server.store.first("users", u -> phone.equals(u.optString("phone")));
        }
        // The stored token must be the exact token the server gave the user row for this phone.
        assertEquals(user.optString("token"), token);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home must be started with NEW_TASK and CLEAR_TASK, so Back cannot return to the login
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        LoginActivity a = openLogin();
        String phone = freshPhone();
        sendCode(a, phone);
        String code = TestServer.lastSmsCode(phone);
        // Only the first character is flipped between 1 and 2, keeping six characters so the
        // button stays enabled. For example, 583920 becomes 183920, and 123456 becomes 223456.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        type(a, R.id.etCode, wrong);
        a.findViewById(R.id.btnLogin).performClick();
        TestServer.settle();

        // The toast shows the server's own error text, not a local string.
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("", session().getString("token", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginButtonWaitsFor11DigitsAnd6CodeChars() {
        LoginActivity a = openLogin();
        View login = a.findViewById(R.id.btnLogin);
        // The button is checked after each change, because every edit re-evaluates its state.
        assertFalse(login.isEnabled());
        type(a, R.id.etPhone, "1381234567");
        type(a, R.id.etCode, "123456");
        // Six code characters with a 10-digit phone still leave it disabled; an 11-digit phone
        // with five code characters does too; only both together enable it.
        assertFalse(login.isEnabled());
        type(a, R.id.etPhone, "13812345678");
        type(a, R.id.etCode, "12345");
        assertFalse(login.isEnabled());
        type(a, R.id.etCode, "123456");
        assertTrue(login.isEnabled());
    }
}
