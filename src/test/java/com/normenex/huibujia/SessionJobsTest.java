/*
 * The session's jobs: a stored token skips the login screen on the next start, and a 401 from the
 * server (an expired token) clears the session and returns to the login screen.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpApi;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void setUp() {
        // Each test starts signed out: the server is reset, the saved session is emptied with a
        // synchronous commit so the screens built next read it already cleared, and the in-memory
        // token is dropped as well.
        TestServer.reset();
        session().edit().clear().commit();
        HttpApi.authToken = null;
    }

    /**
     * The preferences file the session lives in; this class reads and writes only its token and
     * role keys.
     */
    private static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    @Test
    public void storedTokenSkipsLogin() {
        // With a token saved, building the login screen must start the home screen and finish
        // itself, and the phone field is never bound because the form was never built.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull("the login form was never shown", a.phoneInput);
    }

    @Test
    public void unauthorizedAnswerClearsSessionAndReturnsToLogin() {
        // The token is written straight into the saved session instead of through a sign-in, so
        // the test server does not accept it.
        session().edit().putString("token", "expired-token").putString("role", "user").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The unauthorized answer comes back on an HTTP thread, so this polls until the saved
        // token has been emptied.
        TestServer.await(() -> session().getString("token", "").isEmpty());

        assertEquals("", session().getString("token", ""));
        assertNull(HttpApi.authToken);
        Intent next;
        boolean toLogin = false;
        // The home screen may start other screens first, so started intents are drained until the
        // first login one; if none comes, next ends null and the check below fails.
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                toLogin = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
                break;
            }
        }
        assertNotNull(next);
        assertTrue("LoginActivity opened as a new task", toLogin);
    }
}
