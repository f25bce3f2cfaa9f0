/*
 * The agreement links on the login screen open the agreement screen with the user agreement or the
 * privacy policy text.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts signed out, so the login screen with its agreement links is the entry point.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementJobsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        // Clears the "session" preferences, the place where the token is kept, so nothing from an
        // earlier test signs the user in.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Appends the text of every TextView in the tree, depth-first, one per line. The assertions
     * can then search the whole screen text at once.
     */
    private static void collectText(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the link with this title and opens the screen it starts; returns the screen's text. */
    private static String openLink(String title, String type, String barTitle) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.tvAgreement);
        Spanned text = (Spanned) agreement.getText();
        // Finds where the link title sits in the agreement text, so only the span covering that
        // title is taken.
        int at = text.toString().indexOf(title);
        ClickableSpan[] spans = text.getSpans(at, at + title.length(), ClickableSpan.class);
        // Exactly one clickable span must cover the title. Otherwise the wrong link, or none,
        // would be tapped.
        assertEquals(1, spans.length);
        // Calls the span's click handler directly, with the agreement view as the widget, instead
        // of simulating a touch.
        spans[0].onClick(agreement);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // The "type" extra decides which text the agreement screen shows: "user" or "privacy".
        assertEquals(type, next.getStringExtra("type"));
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        // The top bar's title is checked as well, so it must match the chosen document.
        TopBar bar = screen.findViewById(R.id.topBar);
        assertEquals(barTitle, bar.getTitleText().toString());
        StringBuilder out = new StringBuilder();
        collectText(screen.findViewById(R.id.llAgreementContent), out);
        return out.toString();
    }

    @Test
    public void agreementLinksOpenTheirTexts() {
        String user = openLink("《用户协议》", "user", "用户协议");
        assertTrue(user, user.contains("惠补家用户协议") && user.contains("账号注册与使用"));
        String privacy = openLink("《隐私政策》", "privacy", "隐私政策");
        assertTrue(privacy, privacy.contains("惠补家隐私政策") && privacy.contains("我们收集的信息"));
    }
}
