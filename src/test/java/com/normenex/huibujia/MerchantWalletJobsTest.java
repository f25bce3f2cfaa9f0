/*
 * The merchant wallet's jobs, reached from the merchant dashboard as the app reaches them (the
 * seeded running merchant 13900000100, shop 100): balances from the shop's paid orders, the bound
 * card, recent withdrawals and the rules page.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.widget.BottomNav;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantWalletJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
    }

    @Test
    public void walletShowsBalancesCardRecentWithdrawalsAndRules() {
        MerchantWalletActivity w = wallet();
        // Finished order 300 - paid-out withdrawal 100; the paid order not yet finished is unsettled.
        assertEquals("¥200.00", w.availableView.getText().toString());
        assertTrue(shows(w.breakdownLayout, "50.00"));
        assertEquals(View.VISIBLE, w.withdrawButton.getVisibility());
        assertTrue(shows(w.bankContentLayout, "中国工商银行"));
        assertTrue(shows(w.bankContentLayout, "**** **** **** 1234"));
        assertTrue(shows(w.recordsLayout, "已到账"));
        assertTrue(shows(w.recordsLayout, "-¥100.00"));

        tap(w, str(R.string.mw_link_rules));
        MerchantWalletRuleActivity rules = open(w, MerchantWalletRuleActivity.class);
        assertTrue(shows(rules.getWindow().getDecorView(), str(R.string.mw_rules_content)));
    }

    // ---- helpers ----

    private static MerchantWalletActivity wallet() {
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13900000100");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(4).performClick();
        TestServer.settle();
        tap(home, str(R.string.mine_menu_my_shop));
        MerchantDashboardActivity d = open(home, MerchantDashboardActivity.class);
        tap(d, str(R.string.md_wallet));
        return open(d, MerchantWalletActivity.class);
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The screen from started (the next one it started), created and settled. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestServer.settle();
        return screen;
    }

    private static boolean shows(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return !found.isEmpty();
    }

    private static void tap(Activity in, String text) {
        tap(in.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing exactly text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        View target = found.get(0);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        TestServer.settle();
    }

    private static void find(View v, String text, List<View> out) {
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }
}
