/*
 * The wallet area's jobs, from the home screen as a user reaches them, against the stub server:
 * the wallet (balance, living-fee total, its links, the rules), a recharge up to the cashier (and
 * a zero or empty amount refused), recharge records with paging, a record's refund (and one
 * refused for a short balance), consumption records with an order's detail and copied number;
 * the month coupons' tabs and a coupon's release schedule; the home screen's lottery and coupon
 * notice; the message tabs.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.normenex.huibujia.widget.BottomNav;

import java.time.Duration;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.LotteryDialog;
import unnamed.MessageFragment;

/**
 * Every test starts from the seed store with phone 13800000001 signed in, drives the app's
 * activities under Robolectric and then checks both the screen and the server's store. Each read
 * of server.store is wrapped in synchronized on the store, the same lock TestServer.signIn takes,
 * so a read does not overlap the server's handling of a request.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Set by each setUp, but TestServer hands back the same per-JVM server every time, so only the
     * store's contents differ between tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The order matters: reset puts the store back to the seed file, so signing in first would
        // lose the fresh token seedUser writes and leave the prefs holding a token the server no
        // longer has.
        server = TestServer.reset();
        // Writes the "session" prefs on the application context, so every activity built
        // afterwards reads this user's token.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    /** The view under root showing exactly text (null if none). */
    static View find(View root, String text) {
        // Matches the whole text exactly and only on TextView and its subclasses, so "30.00" does
        // not find a view showing "+¥30.00".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // Depth-first in child order: when several views show the same text, the first one met is
        // returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Fails with the missing text rather than a NullPointerException in the parent walk below.
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The loop above climbs to the nearest ancestor that has a listener, so tapping a label
        // inside a list row clicks the row.
        v.performClick();
        // Lets the HTTP calls the click started, and their main-thread callbacks, finish before
        // the caller asserts.
        TestServer.settle();
    }

    /** Opens the screen the last click started, checking it is of type cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Robolectric removes the intent it returns, so each call takes the next started screen in
        // order, and a second call for the same click finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building the activity with the captured intent passes the caller's extras to it; setup
        // runs it up to resumed and visible.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        TestServer.settle();
        return screen;
    }

    /**
     * Row id 1 is the user the tests treat as signed in; the recharge and consumption queries
     * below also filter on user_id 1.
     */
    private JSONObject user() {
        synchronized (server.store) {
            return server.store.byId("users", 1);
        }
    }

    private WalletActivity openWallet() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // Finds the menu entry by its string resource, so the test follows the label rather than a
        // view id.
        tap(home.findViewById(android.R.id.content), home.getString(R.string.home_menu_wallet));
        return next(home, WalletActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndLivingTotalAndOpensItsScreens() {
        WalletActivity wallet = openWallet();
        // Both values come from the seed store; the living-fee total is shown with a currency sign
        // and a thousands separator.
        assertEquals("128.50", text(wallet, R.id.tvBalance));
        assertEquals("¥3,050.00", text(wallet, R.id.tvLivingAmount));

        // Parallel arrays: clicking links[i] must start screens[i].
        int[] links = {R.id.btnRecharge, R.id.tvLinkRecharge, R.id.tvLinkConsume, R.id.cardLiving};
        Class<?>[] screens = {RechargeActivity.class, RechargeRecordsActivity.class, ConsumeRecordsActivity.class,
                LivingFeeSummaryActivity.class};
        for (int i = 0; i < links.length; i++) {
            wallet.findViewById(links[i]).performClick();
            // Each click's intent is taken here, so the next click's check does not see an earlier
            // one; these screens are not built.
            assertEquals(screens[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        }
        wallet.findViewById(R.id.tvLinkRules).performClick();
        RechargeRulesActivity rules = next(wallet, RechargeRulesActivity.class);
        LinearLayout list = rules.findViewById(R.id.llRules);
        // The rules screen is expected to build 8 rows, with the refund notes heading as the
        // seventh (index 6).
        assertEquals(8, list.getChildCount());
        assertEquals("退款说明", ((TextView) list.getChildAt(6)).getText().toString());
    }

    @Test
    public void rechargeChipConfirmCreatesOrderAndOpensCashier() {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.btnRecharge).performClick();
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        assertEquals("128.50", text(recharge, R.id.tvBalance));

        // Tapping the "200元" chip fills the amount field with the bare number and selects the
        // second preset (index 1).
        tap(recharge.findViewById(R.id.llAmount), "200元");
        assertEquals("200", text(recharge, R.id.etAmount));
        assertTrue(recharge.presetViews.get(1).isSelected());
        ((EditText) recharge.findViewById(R.id.etAmount)).setText("88.5");
        // Typing an amount by hand clears the chip selection, which is kept as -1.
        assertEquals(-1, recharge.selectedIndex);

        recharge.findViewById(R.id.btnPay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog formats the typed amount to two decimals: "88.5" becomes "¥88.50".
        assertEquals("¥88.50", ((TextView) confirm.findViewById(R.id.tvPayAmount)).getText().toString());
        confirm.findViewById(R.id.btnConfirm).performClick();
        TestServer.settle();

        JSONObject order;
        synchronized (server.store) {
            // The order is looked up by user, status 0 and the formatted amount, so it has to be
            // the one this confirm created.
            order = server.store.first("recharges", r -> r.optInt("user_id") == 1 && r.optInt("status") == 0
                    && "88.50".equals(r.optString("recharge_amount")));
        }
        assertNotNull(order);
        Intent cashier = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier URL is built on the server's base URL, because huibujia.server points the
        // app at it, followed by the new order's number.
        assertEquals(server.baseUrl() + "/pay/cashier?order_no=" + order.optString("order_no"), cashier.getStringExtra("url"));
        // Creating the order leaves the balance unchanged.
        assertEquals("128.50", user().optString("balance"));
        // The pay button is enabled again once the call has returned.
        assertTrue(recharge.payButton.isEnabled());
    }

    @Test
    public void rechargeRefusesEmptyOrZeroAmount() {
        // Built without an intent from the wallet, so the screen loads on its own.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TestServer.settle();
        for (String amount : new String[]{"", "0"}) {
            // Clearing the dialogs here keeps a dialog from the previous pass from spoiling the
            // null check.
            ShadowDialog.reset();
            ((EditText) recharge.findViewById(R.id.etAmount)).setText(amount);
            recharge.findViewById(R.id.btnPay).performClick();
            // An empty field and "0" are refused with the same toast, before any dialog opens.
            assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        synchronized (server.store) {
            // Only rows with id above 11 are counted, so seed rows up to that id are left out and
            // any hit would be an order made here.
            assertEquals(0, server.store.where("recharges", r -> r.optInt("status") == 0 && r.optInt("id") > 11).size());
        }
    }

    private RechargeRecordDetailActivity openRecord(String amountText) {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tvLinkRecharge).performClick();
        RechargeRecordsActivity records = next(wallet, RechargeRecordsActivity.class);
        // The first page holds 10 records and hasMore is set; loading more brings in the single
        // remaining record and clears it.
        assertEquals(10, records.recordsLayout.getChildCount());
        assertTrue(records.hasMore);
        records.refreshLayout.autoLoadMore();
        TestServer.settle();
        assertEquals(11, records.recordsLayout.getChildCount());
        assertTrue(!records.hasMore);
        // The list shows the amount as "+¥30.00", while the detail screen shows "+30.00".
        tap(records.recordsLayout, amountText);
        return next(records, RechargeRecordDetailActivity.class);
    }

    @Test
    public void rechargeRecordsPageAndRefundOfARecord() {
        RechargeRecordDetailActivity detail = openRecord("+¥30.00");
        // The seed record with this amount is expected to have id 5.
        assertEquals(5, detail.recordId);
        assertEquals("+30.00", detail.tvAmount.getText().toString());
        assertEquals(View.VISIBLE, detail.refundButton.getVisibility());

        detail.refundButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the confirm of the refund prompt; settle then waits for the
        // refund call.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();

        assertEquals("退款申请已提交，退款金额 ¥30.00", ShadowToast.getTextOfLatestToast());
        // The refund takes the recharged amount back out of the balance: 128.50 − 30.00 = 98.50.
        assertEquals("98.50", user().optString("balance"));
        assertEquals(View.VISIBLE, detail.refundSection.getVisibility());
        assertEquals(View.GONE, detail.refundButton.getVisibility());
        // The first refund row's second child shows the refund number the server gave.
        assertEquals("RFRC202602060005", ((TextView) ((ViewGroup) detail.refundContainer.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void refundRefusedWhenBalanceIsShort() {
        // ¥200.00 is more than the 128.50 balance, so the server refuses; the balance stays and
        // the refund button stays visible.
        RechargeRecordDetailActivity detail = openRecord("+¥200.00");
        detail.refundButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("余额不足，无法退款", ShadowToast.getTextOfLatestToast());
        assertEquals("128.50", user().optString("balance"));
        assertEquals(View.VISIBLE, detail.refundButton.getVisibility());
    }

    @Test
    public void consumeRecordsShowPaidOrdersAndCopyAnOrderNumber() {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.tvLinkConsume).performClick();
        ConsumeRecordsActivity consume = next(wallet, ConsumeRecordsActivity.class);
        int paid;
        // TestServer.server() returns the same instance as the server field.
        synchronized (TestServer.server().store) {
            // Expected rows are user 1's orders paid from the balance, with a non-empty pay_time;
            // the screen must list each of them and show the same count in its total.
            paid = TestServer.server().store.where("orders", o -> o.optInt("user_id") == 1
                    && "balance".equals(o.optString("pay_type")) && !o.optString("pay_time").isEmpty()).size();
        }
        assertEquals(paid, consume.recordsLayout.getChildCount());
        assertEquals("共 " + paid + " 笔", consume.totalCountView.getText().toString());
        // Amounts of both signs are expected in the list.
        assertNotNull(find(consume.recordsLayout, "-36.80"));
        assertNotNull(find(consume.recordsLayout, "+12.00"));

        tap(consume.recordsLayout, "街角便利店");
        // Tapping a row opens a dialog rather than a new activity.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotNull(find(detail.findViewById(R.id.llOrderInfo), "SO202603040902"));
        detail.findViewById(R.id.tvOrderCopy).performClick();
        ClipboardManager clip = (ClipboardManager) consume.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action puts the bare order number on the clipboard.
        assertEquals("SO202603040902", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
    }

    private static View homeTab(HomeActivity home, int index) {
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(index).performClick();
        TestServer.settle();
        Fragment tab = home.fragments[index];
        return tab.getView();
    }

    @Test
    public void monthCouponTabsAndAReleaseSchedule() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // Index 1 is the month coupon tab.
        View coupons = homeTab(home, 1);
        assertNotNull(find(coupons, "物业费返还月月券"));
        assertNotNull(find(coupons, "采暖费返还月月券"));
        // Each tab switch replaces the list inside the same fragment view, so find runs on that
        // view again after every tap.
        tap(coupons, "消费记录");
        assertNotNull(find(coupons, "邻里鲜果店"));
        tap(coupons, "已过期");
        assertNotNull(find(coupons, "来源：采暖费缴纳"));
        // Back on the first tab, so the coupon names can be tapped below.
        tap(coupons, "月购券");

        tap(coupons, "物业费返还月月券");
        // The fragment starts the schedule through its host, so the intent is read from home.
        MonthCouponSendActivity schedule = next(home, MonthCouponSendActivity.class);
        // The schedule is expected to list 12 periods, one per month of 2026.
        assertNotNull(find(schedule.contentLayout, "第1期 2026-01"));
        assertNotNull(find(schedule.contentLayout, "第12期 2026-12"));

        // A user without coupons sees the empty text, not a blank tab.
        TestServer.signIn(home, "13800000099");
        View none = homeTab(Robolectric.buildActivity(HomeActivity.class).setup().get(), 1);
        assertEquals(View.VISIBLE, none.findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void homeLotteryDrawsThenCouponNoticeShowsAndIsMarkedRead() {
        // Replaces setUp's session; the store queries below use user_id 3, so this phone is
        // expected to be user 3.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000003");
        // The controller is kept so that pause and resume can be driven later.
        org.robolectric.android.controller.ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = ctl.get();
        TestServer.settle();
        LotteryDialog lottery = home.lotteryDialog;
        // For this user the lottery dialog opens by itself when home starts.
        assertTrue(lottery.isShowing());
        assertEquals("谢谢参与", lottery.cells[1].getText().toString());

        lottery.drawButton.performClick();
        TestServer.settle();
        // After the draw call the clock is moved on 30 s, so the result's delayed steps on the
        // main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        JSONObject drawn;
        synchronized (server.store) {
            drawn = server.store.byId("lotteries", 1);
        }
        assertEquals("drawn", drawn.optString("status"));
        JSONObject result = drawn.optJSONObject("result");
        // The highlighted cell must be the prize index the server stored for the draw.
        assertEquals(result.optInt("prize_index"), lottery.selectedCell);
        assertEquals(View.VISIBLE, lottery.resultLayout.getVisibility());
        int won;
        synchronized (server.store) {
            won = server.store.where("month_coupons", r -> r.optInt("user_id") == 3 && "抽奖月月券".equals(r.optString("name"))).size();
        }
        // A win adds exactly one lottery coupon to user 3, and a loss adds none.
        assertEquals(result.optBoolean("is_win") ? 1 : 0, won);
        lottery.findViewById(R.id.btnLotteryResultClose).performClick();
        assertTrue(!lottery.isShowing());

        // Pausing and resuming home shows the coupon notice once the lottery dialog is closed.
        ctl.pause().resume();
        TestServer.settle();
        assertTrue(home.couponMonthNoticeDialog.isShowing());
        home.couponMonthNoticeDialog.findViewById(R.id.btnNoticeDetail).performClick();
        TestServer.settle();
        MonthCouponActivity coupons = next(home, MonthCouponActivity.class);
        assertNotNull(find(coupons.listLayout, "充值返还月月券"));
        // Released by its plan: a batch a month from 2026-01 up to today.
        int due = (int) Math.min(12, java.time.temporal.ChronoUnit.MONTHS.between(
                java.time.LocalDate.of(2026, 1, 1), java.time.LocalDate.now().withDayOfMonth(1)) + 1);
        synchronized (server.store) {
            // Opening the notice's detail marks the notice read on the server.
            assertEquals(1, server.store.byId("coupon_notices", 1).optInt("read"));
            // One batch is released per month from 2026-01, capped at 12: in 2026-03 that is 2
            // months between the first days, plus 1, which gives 3.
            assertEquals(due, server.store.byId("month_coupons", 901).optInt("receivedCount"));
        }
    }

    @Test
    public void messageTabsWithBadgesOpenChatOrderAndSystemDetail() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // Index 3 is the messages tab.
        View messages = homeTab(home, 3);
        MessageFragment fragment = (MessageFragment) home.fragments[3];
        // The service and system tabs show their unread counts as badges.
        assertEquals("2", ((TextView) messages.findViewById(R.id.tvBadgeService)).getText().toString());
        assertEquals("1", ((TextView) messages.findViewById(R.id.tvBadgeSystem)).getText().toString());

        tap(messages, "邻里鲜果店");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the conversation partner whose id is 1.
        assertEquals(1, chat.getIntExtra("targetId", 0));

        // Switching tabs loads its list from the server, so settle runs before the tap.
        messages.findViewById(R.id.llTabLogistics).performClick();
        TestServer.settle();
        tap(messages, "已发货");
        OrderDetailActivity order = Screens.open(home, OrderDetailActivity.class);
        assertTrue(Screens.shows(order, "SO202603040001"));
        assertTrue(Screens.shows(order, "丹东草莓"));

        messages.findViewById(R.id.llTabSystem).performClick();
        TestServer.settle();
        tap(messages, "欢迎使用");
        // Opening a system message shows it in the fragment's dialog and marks it read on the
        // server.
        assertTrue(fragment.dialog.isShowing());
        synchronized (server.store) {
            assertEquals(1, server.store.byId("system_messages", 1).optInt("isRead"));
        }
    }
}
