/*
 * The merchant wallet's jobs, reached from the merchant dashboard as the app reaches them (the
 * running merchant 13900001201 of seed-merchantwallet.json, shop 1201): balances from the shop's
 * paid orders, the bound card, recent withdrawals (a record's detail) and the rules page; withdrawing (pre-check,
 * changing the card in the bank dialog with its region picker, the fee preview, an amount over
 * the balance refused, confirm); the message centre's sessions and a chat with a buyer, whose
 * reply the buyer sees in their chat.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.normenex.huibujia.Screens.open;
import static com.normenex.huibujia.Screens.shows;
import static com.normenex.huibujia.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.normenex.huibujia.widget.BottomNav;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Drives the merchant's wallet and message screens under Robolectric against the stub server,
 * reaching each screen the way a user would and then checking both the views and the stub store's
 * rows. setUp takes a freshly reset server before every test. dashboard signs the merchant in and
 * walks from the home screen's bottom navigation into the shop dashboard. wallet builds the wallet
 * screen from the intent the dashboard started and keeps its controller in walletScreen, so a test
 * can pause and resume it to make it reload. After each action that calls the server the tests
 * call TestServer.settle so the requests finish before asserting, and row reads a matching store
 * row under the store's lock and hands back a copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantWalletJobsTest {

    /**
     * The server from setUp; row reads its store to check what the screens wrote.
     */
    private StubServer server;
    /**
     * Set by wallet; the withdrawal test pauses and resumes this controller so the wallet screen
     * reloads its balance and records after a withdrawal.
     */
    private ActivityController<MerchantWalletActivity> walletScreen;

    @Before
    public void setUp() {
        // Each test starts from the server TestServer.reset returns, and every store row checked
        // later is read from this instance.
        server = TestServer.reset();
    }

    /**
     * The record's detail shows 99.00 for the 100.00 withdrawal, the same 100 to 99 split that the
     * withdraw screen previews after its 1.00 fee.
     */
    @Test
    public void walletShowsBalancesCardRecentWithdrawalsTheirDetailAndRules() {
        MerchantWalletActivity w = wallet();
        // Finished order 300 - paid-out withdrawal 100; the paid order not yet finished is unsettled.
        assertEquals("¥200.00", w.availableView.getText().toString());
        // The paid but unfinished order's 50.00 shows in the breakdown while staying out of the
        // 200.00 available.
        assertTrue(shows(w.breakdownLayout, "50.00"));
        assertEquals(View.VISIBLE, w.withdrawButton.getVisibility());
        assertTrue(shows(w.bankContentLayout, "中国工商银行"));
        // The bound card 6222020200001234 is shown masked down to its last four digits.
        assertTrue(shows(w.bankContentLayout, "**** **** **** 1234"));
        assertTrue(shows(w.recordsLayout, "已到账"));
        assertTrue(shows(w.recordsLayout, "-¥100.00"));

        // Tapping the paid-out record's status text opens its detail, which carries the amount
        // after the fee and the withdrawal number.
        tap(w.recordsLayout, "已到账");
        MerchantWithdrawDetailActivity detail = open(w, MerchantWithdrawDetailActivity.class);
        assertTrue(shows(detail.contentLayout, "¥99.00"));
        assertTrue(shows(detail.contentLayout, "WD202612041201"));

        // The rules link is found by its string resource text, and the rules screen must show the
        // whole rules string.
        tap(w, str(R.string.mw_link_rules));
        MerchantWalletRuleActivity rules = open(w, MerchantWalletRuleActivity.class);
        assertTrue(shows(rules.getWindow().getDecorView(), str(R.string.mw_rules_content)));
    }

    /**
     * Order matters here: the card is changed first so the new withdrawal row carries the masked
     * 5678 card, and 300 is tried before 100 so the refusal is judged against the untouched 200
     * balance.
     */
    @Test
    public void withdrawChangesTheCardRefusesTooMuchAndTakesTheAmountFromTheBalance() {
        MerchantWalletActivity w = wallet();
        tap(w, str(R.string.mw_withdraw_button));
        MerchantWithdrawActivity a = open(w, MerchantWithdrawActivity.class);
        // The tip is built from a format string with 200.00 as its first argument, so the expected
        // text swaps the placeholder by hand.
        assertEquals(str(R.string.mw_withdraw_balance_tip).replace("%1$s", "200.00"), a.balanceTipView.getText().toString());
        assertEquals("6222020200001234", a.cardNoInput.getText().toString());

        // The bank dialog is the latest dialog, and its fields are looked up in its window's decor
        // view.
        a.editBankView.performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.etDlgBankName)).setText("招商银行");
        ((EditText) sheet.findViewById(R.id.etDlgCardNo)).setText("6225880100005678");
        // Saving without a region is refused with a toast, so this first save changes neither the
        // input nor the stored card.
        sheet.findViewById(R.id.tvDlgSave).performClick();
        assertEquals(str(R.string.mw_withdraw_region_hint), ShadowToast.getTextOfLatestToast());
        // Opening the region picker and pressing its positive button accepts the picker's current
        // choice, which lets the second save go through.
        sheet.findViewById(R.id.tvDlgRegion).performClick();
        positive();
        sheet.findViewById(R.id.tvDlgSave).performClick();
        // Lets the save request finish before the card input and the stored card row are checked.
        TestServer.settle();
        assertEquals("6225880100005678", a.cardNoInput.getText().toString());
        assertEquals("招商银行", row("merchant_bank_cards", r -> r.optInt("shop_id") == 1201).optString("bank_name"));

        // 300 is above the 200 balance, so submit is refused with a toast before any confirm
        // dialog shows.
        a.amountInput.setText("300");
        a.findViewById(R.id.tvMwdSubmit).performClick();
        assertEquals(str(R.string.mw_withdraw_amount_exceed), ShadowToast.getTextOfLatestToast());

        // The preview follows the text as it changes: 100 entered shows a 1.00 fee and 99.00 to
        // arrive.
        a.amountInput.setText("100");
        assertEquals("¥1.00", a.feeText.getText().toString());
        assertEquals("¥99.00", a.actualAmountText.getText().toString());
        // Submit opens a confirm dialog; positive presses its button and settles, after which the
        // screen toasts success and finishes.
        a.findViewById(R.id.tvMwdSubmit).performClick();
        positive();
        assertEquals(str(R.string.mw_withdraw_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The new withdrawal is looked up by status 0; it stores the amount as entered rather than
        // the 99.00 after the fee, and the card number masked.
        JSONObject taken = row("merchant_withdrawals", r -> r.optInt("status") == 0);
        assertEquals("100.00", taken.optString("amount"));
        assertEquals("**** **** **** 5678", taken.optString("bank_card_no"));

        // Pausing and resuming makes the wallet screen load again, so after settling the balance
        // has fallen from 200.00 to 100.00 and the pending record shows.
        walletScreen.pause().resume();
        TestServer.settle();
        assertEquals("¥100.00", w.availableView.getText().toString());
        assertTrue(shows(w.recordsLayout, "待审核"));
    }

    @Test
    public void withdrawRecordsAndSettlementsListByTabAndOpenTheirDetails() {
        MerchantWalletActivity w = wallet();
        tap(w, str(R.string.mw_link_withdraw_records));
        MerchantWithdrawRecordsActivity records = open(w, MerchantWithdrawRecordsActivity.class);
        assertTrue(shows(records.statsContainer, "¥100.00"));
        assertTrue(shows(records.listContainer, "-100.00"));
        // The seed holds only the paid-out withdrawal, so the pending tab lists no rows and shows
        // its empty view.
        tap(records, "待审核");
        assertEquals(0, records.listContainer.getChildCount());
        assertEquals(View.VISIBLE, records.emptyView.getVisibility());
        // Back on the all tab the paid-out record is listed again and can be tapped for its
        // detail.
        tap(records, "全部");
        tap(records.listContainer, "已到账");
        assertTrue(shows(open(records, MerchantWithdrawDetailActivity.class).contentLayout, "WD202612041201"));

        tap(w, str(R.string.mw_link_settlements));
        MerchantSettlementListActivity settlements = open(w, MerchantSettlementListActivity.class);
        assertTrue(shows(settlements.listContainer, "-100.00"));
        // The settlement list mixes the finished 300.00 order as +300.00 with the withdrawal as
        // -100.00.
        tap(settlements.listContainer, "+300.00");
        MerchantSettlementDetailActivity detail = open(settlements, MerchantSettlementDetailActivity.class);
        assertTrue(shows(detail.infoContainer, "SO202612031201"));
        assertTrue(shows(detail.infoContainer, "¥300.00"));
        // The unsettled tab holds just the one paid but unfinished 50.00 order.
        tap(settlements, str(R.string.msl_tab_unsettled));
        assertEquals(1, settlements.listContainer.getChildCount());
        assertTrue(shows(settlements.listContainer, "+50.00"));
    }

    @Test
    public void messageCentreOpensABuyersChatAndTheReplyReachesTheBuyer() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_message));
        MerchantMessageCenterActivity centre = open(d, MerchantMessageCenterActivity.class);
        // One session has an unread buyer message, so the badge reads 1.
        assertEquals("1", centre.unreadBadge.getText().toString());
        assertTrue(shows(centre.sessionsLayout, "赵女士  老板，今天有鸡蛋吗？"));
        tap(centre, str(R.string.mmc_sessions));
        MerchantSessionListActivity sessions = open(centre, MerchantSessionListActivity.class);
        tap(sessions.listLayout, "赵女士  老板，今天有鸡蛋吗？");
        // The session row starts the chat with the buyer's id 1202 as the userId extra, and the
        // chat is then built from that intent.
        Intent next = shadowOf(sessions).getNextStartedActivity();
        assertEquals(1202, next.getIntExtra("userId", 0));
        ActivityController<MerchantChatActivity> chatScreen = Robolectric.buildActivity(MerchantChatActivity.class, next).setup();
        TestServer.settle();
        MerchantChatActivity chat = chatScreen.get();
        assertTrue(shows(chat.messagesLayout, "老板，今天有鸡蛋吗？"));
        chat.inputEdit.setText("有的，土鸡蛋 15 元一斤");
        chat.sendButton.performClick();
        TestServer.settle();
        // The reply is stored with postType 1 and the shop 1201 as its target, and opening the
        // chat has marked the buyer's seeded message 1201 read by the shop.
        assertEquals(1201, row("chat_messages", r -> r.optInt("postType") == 1 && r.optInt("user_id") == 1202).optInt("targetId"));
        assertTrue(row("chat_messages", r -> r.optInt("id") == 1201).optBoolean("shopRead"));

        // Signing in as the buyer switches the session, so the user chat loads the same
        // conversation from the buyer's side.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800001202");
        Intent buyer = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class).putExtra("targetId", 1201).putExtra("merchantName", "李记杂货铺");
        UserChatActivity userChat = Robolectric.buildActivity(UserChatActivity.class, buyer).setup().get();
        TestServer.settle();
        assertTrue(shows(userChat.messageContainer, "有的，土鸡蛋 15 元一斤"));
    }

    @Test
    public void messageCentreListsOrderMessagesByTypeAndMarksSystemMessagesRead() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_message));
        MerchantMessageCenterActivity centre = open(d, MerchantMessageCenterActivity.class);
        tap(centre, str(R.string.mmc_pending_shipment));
        MerchantOrderMessageActivity toShip = open(centre, MerchantOrderMessageActivity.class);
        assertEquals(1, toShip.listLayout.getChildCount());
        // Tapping the pending-shipment row starts the order screen with orderId 1202.
        tap(toShip.listLayout, "新订单待发货  SO202612051202  ¥50.00");
        assertEquals(1202, shadowOf(toShip).getNextStartedActivity().getIntExtra("orderId", 0));
        // The same message screen class is reused for the completed list, opened afresh from the
        // centre.
        tap(centre, str(R.string.mmc_completed));
        assertTrue(shows(open(centre, MerchantOrderMessageActivity.class).listLayout, "订单已完成  SO202612031201  ¥300.00"));

        tap(centre, str(R.string.mmc_system));
        MerchantSystemMessageActivity system = open(centre, MerchantSystemMessageActivity.class);
        assertEquals(1, system.listLayout.getChildCount());
        // Clicking the unread system message marks it read in the store, after which its row no
        // longer has a click listener.
        system.listLayout.getChildAt(0).performClick();
        TestServer.settle();
        assertEquals(1, row("system_messages", r -> r.optInt("id") == 1201).optInt("isRead"));
        assertFalse(system.listLayout.getChildAt(0).hasOnClickListeners());
    }

    // ---- helpers ----

    private JSONObject row(String table, java.util.function.Predicate<JSONObject> test) {
        // Searches and copies under the store's lock; the copy keeps the returned row from
        // changing with later store writes, and assertNotNull fails naming the table when nothing
        // matches.
        synchronized (server.store) {
            JSONObject r = server.store.first(table, test);
            assertNotNull(table, r);
            return stubs.Store.copy(r);
        }
    }

    /** Presses the latest dialog's positive button. */
    private static void positive() {
        // Handles both the AndroidX and the platform AlertDialog, since the screens here may show
        // either, then settles so the button's request finishes.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        TestServer.settle();
    }

    /** The running merchant 13900001201's dashboard, opened from Mine. */
    private static MerchantDashboardActivity dashboard() {
        // Signs in before the home screen is built, so it loads with the merchant's session.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13900001201");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(4).performClick();
        TestServer.settle();
        tap(home, str(R.string.mine_menu_my_shop));
        return open(home, MerchantDashboardActivity.class);
    }

    private MerchantWalletActivity wallet() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_wallet));
        // The dashboard's tap only records the started intent; the wallet is built from it here so
        // its controller can be kept in walletScreen.
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(MerchantWalletActivity.class.getName(), next.getComponent().getClassName());
        walletScreen = Robolectric.buildActivity(MerchantWalletActivity.class, next).setup();
        TestServer.settle();
        return walletScreen.get();
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
