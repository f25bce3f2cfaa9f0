/*
 * The promoter's jobs, reached from Mine's promoter entry as a user would, against the stub
 * server: applying (missing fields refused, ID photos through the object store), the audit page by
 * status and re-applying after a rejection, the centre and its entries, the members, QR code and
 * commission lists, a friend signing up through the invitation QR, and withdrawing with the fee preview, the list and its detail dialog.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.normenex.huibujia.widget.BottomNav;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import stubs.StubServer;
import unnamed.MineFragment;

/**
 * Runs each promoter job as a user reaches it: tapMinePromoter opens Mine's promoter entry, follow
 * turns the intent the last screen started into a built screen, and TestServer.settle lets the
 * stub server's answers land before anything is asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoterJobsTest {

    /** Decodes a drawn code as the whole, clean image it is; the reader's photo search misses some. */
    static final java.util.Map<com.google.zxing.DecodeHintType, Object> PURE_CODE =
            java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    /**
     * Base64 image bytes that pickPhoto decodes and registers as the content behind each picked
     * album URI, so the upload reads real bytes.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC";
    private StubServer server;

    /**
     * Resets the stub server before every test so rows one test inserts or changes never reach
     * another; sign-in is left to each test because they use different phones.
     */
    @Before
    public void setUp() {
        server = TestServer.reset();
    }

    /** Signs phone in, opens Home's Mine tab and taps its promoter entry; returns Home. */
    private static HomeActivity tapMinePromoter(String phone) {
        // The phone picks the user, so "13800000001" reaches apply or audit and "13800001301"
        // reaches the centre of an existing promoter.
        TestServer.signIn(RuntimeEnvironment.getApplication(), phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(4).performClick();
        TestServer.settle();
        View row = ((MineFragment) home.fragments[4]).promoterApplyView;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        TestServer.settle();
        return home;
    }

    /** The screen from started next, built as the app starts it. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call sees only the screen started
        // since the last call; a null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume with the app's own intent, so its
        // extras reach it as in the app.
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        TestServer.settle();
        return c;
    }

    /**
     * Clicks an entry on a screen and returns the screen it started, failing if a different class
     * or nothing opened.
     */
    private static <T extends Activity> T open(Activity from, int entryId, Class<T> type) {
        from.findViewById(entryId).performClick();
        return follow(from, type).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers, which is what makes the withdraw form redraw its
     * fee preview without a submit.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Only the latest toast is read, so each check has to follow the action whose message it
     * expects, before another toast replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads under the store's lock because the stub server handles requests on its own thread.
     */
    private JSONObject promoterOf(int userId) {
        synchronized (server.store) {
            return server.store.first("promoters", p -> p.optInt("user_id") == userId);
        }
    }

    /** Picks an album image for an ID side as the chooser and the gallery would answer. */
    private static void pickPhoto(PromoterApplyActivity a, int hintId, String name) {
        a.findViewById(hintId).performClick();
        // The chooser is the latest dialog; item 1 is the album choice, and picking it starts the
        // gallery for a result.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/" + name);
        // Registers the bytes before the result is delivered, so the screen can open the URI when
        // it handles the result.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(Base64.getDecoder().decode(PNG)));
        // Delivers the gallery's answer to the pick request captured above; settle then lets the
        // photo upload finish.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestServer.settle();
    }

    /**
     * The account name is a parameter because the rejection path turns on it not matching the
     * applicant's name.
     */
    private static void fillApplication(PromoterApplyActivity a, String accountName) {
        type(a, R.id.etName, "李四");
        type(a, R.id.etCertNo, "110105198806051237");
        type(a, R.id.etBankName, "中国建设银行");
        type(a, R.id.etBankCardNo, "6217000010001234569");
        type(a, R.id.etAccountName, accountName);
    }

    @Test
    public void applyFromIntroRefusesMissingFieldsAndSendsIdPhotos() {
        HomeActivity home = tapMinePromoter("13800000001");
        PromoterIntroActivity intro = follow(home, PromoterIntroActivity.class).get();
        PromoterApplyActivity apply = open(intro, R.id.tvApply, PromoterApplyActivity.class);

        // The empty form is refused first for the name, so the name is checked before the other
        // fields.
        apply.submitButton.performClick();
        assertEquals(apply.getString(R.string.pp_required_name), toast());
        fillApplication(apply, "李四");
        // The ID number loses its last digit, 17 characters instead of 18, and is refused;
        // restoring it moves the refusal on to the ID photos.
        type(apply, R.id.etCertNo, "11010519880605123");
        apply.submitButton.performClick();
        assertEquals(apply.getString(R.string.pp_invalid_cert_no), toast());
        type(apply, R.id.etCertNo, "110105198806051237");
        apply.submitButton.performClick();
        assertEquals(apply.getString(R.string.pp_required_id_front), toast());

        pickPhoto(apply, R.id.tvIdFrontHint, "front");
        pickPhoto(apply, R.id.tvIdBackHint, "back");
        apply.submitButton.performClick();
        assertEquals(apply.getString(R.string.pp_required_bank_area), toast());
        // The area dialog's positive button accepts its default choice, which shows as the
        // asserted text and is sent as the prov_id checked below.
        apply.bankAreaText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("北京市北京市", text(apply, R.id.tvBankArea));
        type(apply, R.id.etEmail, "lisi@example.com");
        apply.submitButton.performClick();
        TestServer.settle();

        assertEquals(apply.getString(R.string.pp_submit_success), toast());
        assertTrue(apply.isFinishing());
        JSONObject p = promoterOf(1);
        assertEquals(0, p.optInt("audit_status"));
        assertEquals("110000", p.optString("prov_id"));
        assertEquals("lisi@example.com", p.optString("email"));
        // The stored photo field is a full URL; stripping scheme and host leaves the object key
        // the object store row is looked up by.
        String key = p.optString("id_card_back").replaceFirst("^https?://[^/]+/", "");
        synchronized (server.store) {
            assertNotNull("the back photo is in the object store", server.store.first("objects", o -> key.equals(o.optString("key"))));
        }
    }

    @Test
    public void auditShowsPendingThenRejectionAndReapplyFromFilledFormPasses() throws Exception {
        // audit_due at Long.MAX_VALUE keeps the stub's audit pending, so the first visit shows the
        // pending page with no action button.
        synchronized (server.store) {
            server.store.insert("promoters", Store.obj("user_id", 1, "audit_status", 0, "status", 0,
                    "name", "李四", "cert_no", "110105198806051237", "cert_validity_type", "1", "bank_name", "中国建设银行",
                    "bank_card_no", "6217000010001234569", "account_name", "李小四", "prov_id", "110000", "area_id", "110100",
                    "id_card_front", "https://uploads.cos.example/static/defaults/tx.png", "id_card_back", "https://uploads.cos.example/static/defaults/tx.png", "audit_due", Long.MAX_VALUE));
        }
        HomeActivity home = tapMinePromoter("13800000001");
        ActivityController<PromoterAuditActivity> c = follow(home, PromoterAuditActivity.class);
        PromoterAuditActivity audit = c.get();
        assertEquals(audit.getString(R.string.pau_pending_title), audit.heroTitle.getText().toString());
        assertEquals(View.GONE, audit.tvAction.getVisibility());

        synchronized (server.store) {
            // Both values change in one locked block, so the stub's next audit read sees a due
            // time already passed and no delay.
            promoterOf(1).put("audit_due", 0);
            server.store.state.put("promoter_audit_delay", 0);
        }
        // Pausing and resuming makes the screen fetch its status again; the stub then rejects
        // because account_name "李小四" differs from name "李四".
        c.pause().resume();
        TestServer.settle();
        assertEquals(audit.getString(R.string.pau_rejected_title), audit.heroTitle.getText().toString());
        assertEquals("开户名须与申请人姓名一致", audit.tvRejectReason.getText().toString());

        // The action button shown after rejection reopens the form filled with the stored
        // application and its reason.
        PromoterApplyActivity apply = open(audit, R.id.tvAction, PromoterApplyActivity.class);
        assertEquals(View.VISIBLE, apply.rejectReasonText.getVisibility());
        assertEquals("李四", text(apply, R.id.etName));
        assertEquals("李小四", text(apply, R.id.etAccountName));
        assertEquals("北京市北京市", text(apply, R.id.tvBankArea));
        // Making the account name match the name is the change the rejection asked for; with the
        // delay still 0 the next fetch passes.
        type(apply, R.id.etAccountName, "李四");
        type(apply, R.id.etCertNo, "110105198806051237");
        apply.submitButton.performClick();
        TestServer.settle();
        assertEquals(apply.getString(R.string.pp_submit_success), toast());

        c.pause().resume();
        TestServer.settle();
        assertEquals(audit.getString(R.string.pau_passed_title), audit.heroTitle.getText().toString());
        // The code is "HB" followed by 100000 plus the promoter id; an id of 1301 gives HB101301,
        // the code the centre tests expect.
        assertEquals("HB" + (100000 + promoterOf(1).optInt("id")), promoterOf(1).optString("invitation_code"));
        open(audit, R.id.tvAction, PromoterCenterActivity.class);
    }

    @Test
    public void disabledPromoterIsToldSoAndNothingOpens() throws Exception {
        synchronized (server.store) {
            // Status 0 disables the promoter; the entry then only toasts, and no screen is
            // started.
            promoterOf(1301).put("status", 0);
        }
        HomeActivity home = tapMinePromoter("13800001301");
        assertEquals(home.getString(R.string.pp_status_disabled), toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void centreShowsWalletAndMemberStatsAndEachEntryOpensItsScreen() {
        PromoterCenterActivity centre = follow(tapMinePromoter("13800001301"), PromoterCenterActivity.class).get();
        // Balance is available plus withdrawing plus unsettled: 48.00 + 0.00 + 2.40 = 50.40.
        assertEquals("48.00", text(centre, R.id.tvAvailable));
        assertEquals("0.00", text(centre, R.id.tvWithdrawing));
        assertEquals("2.40", text(centre, R.id.tvUnsettled));
        assertEquals("50.40", text(centre, R.id.tvBalance));
        assertEquals("22", text(centre, R.id.tvTotalCount));
        assertEquals("¥350.00", text(centre, R.id.tvTotalRecharge));
        // The entries and screens arrays pair by index, so entry i must open screens[i]; since
        // each check consumes its intent, one iteration never sees another's.
        int[] entries = {R.id.tvHeroWithdraw, R.id.llQrcode, R.id.llMembers, R.id.llRecharge, R.id.llSettle, R.id.llWithdraws};
        Class<?>[] screens = {PromoterWithdrawApplyActivity.class, PromoterQrcodeActivity.class, PromoterMembersActivity.class,
            PromoterRechargeActivity.class, PromoterSettleActivity.class, PromoterWithdrawsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            centre.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void membersPageOnAndQrCodeAndCommissionListsShow() {
        PromoterCenterActivity centre = follow(tapMinePromoter("13800001301"), PromoterCenterActivity.class).get();
        PromoterMembersActivity members = open(centre, R.id.llMembers, PromoterMembersActivity.class);
        assertEquals("22", text(members, R.id.tvTotalCount));
        // The first page shows 20 of the 22 members; a load-more adds the last 2 and switches the
        // footer to the no-more text.
        assertEquals(20, members.llList.getChildCount());
        members.refreshLayout.autoLoadMore();
        TestServer.settle();
        assertEquals(22, members.llList.getChildCount());
        assertEquals(members.getString(R.string.pm_no_more), members.tvFooterText.getText().toString());

        PromoterQrcodeActivity qr = open(centre, R.id.llQrcode, PromoterQrcodeActivity.class);
        assertEquals("HB101301", qr.inviteCode);
        assertNotNull(qr.qrImage.getDrawable());

        PromoterRechargeActivity recharge = open(centre, R.id.llRecharge, PromoterRechargeActivity.class);
        assertEquals(3, recharge.listLayout.getChildCount());
        assertEquals("¥7.00", text(recharge, R.id.tvTotalCommission));
        assertEquals("邻居小李", text(recharge.listLayout.getChildAt(0), R.id.tvName));

        PromoterSettleActivity settle = open(centre, R.id.llSettle, PromoterSettleActivity.class);
        assertEquals(5, settle.listContainer.getChildCount());
        assertEquals("¥2.40", text(settle, R.id.tvPendingAmount));
        assertEquals("1", text(settle, R.id.tvPendingCount));
        // A pull the server refuses (the promoter has been stopped meanwhile) still ends.
        synchronized (server.store) {
            // Stopping the promoter makes the server refuse the next pull; the refresh must still
            // return to RefreshState.None and keep the 3 rows it had.
            Store.set(promoterOf(1301), "status", 0);
        }
        recharge.refreshLayout.autoRefresh();
        TestServer.settle();
        assertEquals(RefreshState.None, recharge.refreshLayout.getState());
        assertEquals(3, recharge.listLayout.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFriendScansTheInvitationQrAndSignsUpAsAMember() throws Exception {
        HomeActivity home = tapMinePromoter("13800001301");
        PromoterCenterActivity centre = follow(home, PromoterCenterActivity.class).get();
        PromoterQrcodeActivity qr = open(centre, R.id.llQrcode, PromoterQrcodeActivity.class);
        assertEquals("邀请码：HB101301", text(qr, R.id.tvInviteCode));
        Bitmap code = ((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The pixels go through a luminance source and binarizer, and PURE_CODE tells the reader
        // the image is only the code.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), PURE_CODE).getText();

        // The friend, signed out, scans it and signs up with a code.
        home.topBar.actionButton.performClick();
        ScanActivity scan = follow(home, ScanActivity.class).get();
        // Clearing the session preferences signs the scanner out, so handling the link has to go
        // through login first.
        scan.getSharedPreferences("session", 0).edit().clear().commit();
        // Hands the decoded link to the scan screen as a scan result; signed out, it starts the
        // login screen.
        ScanCameraStandIn.show(scan, link);
        LoginActivity login = follow(scan, LoginActivity.class).get();
        String phone = "13700001399";
        type(login, R.id.etPhone, phone);
        login.findViewById(R.id.tvSendCode).performClick();
        TestServer.settle();
        // The stub records the last SMS code per phone, so the test types the code the server
        // actually issued.
        type(login, R.id.etCode, TestServer.lastSmsCode(phone));
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.settle();
        JSONObject friend;
        synchronized (server.store) {
            friend = server.store.first("users", u -> phone.equals(u.optString("phone")));
        }
        // The new user row carries the inviter code from the scanned link, which links the friend
        // to promoter HB101301.
        assertEquals("HB101301", friend.optString("inviter_code"));

        // Signing the promoter back in lets the members screen load, now counting 23, one more
        // than the 22 before.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800001301");
        assertEquals("23", text(open(centre, R.id.llMembers, PromoterMembersActivity.class), R.id.tvTotalCount));
    }

    /**
     * Variant for a list row's own view, since rows repeat IDs and the activity lookup finds only
     * the first.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawWithFeePreviewThenListedWithItsDetail() {
        PromoterCenterActivity centre = follow(tapMinePromoter("13800001301"), PromoterCenterActivity.class).get();
        PromoterWithdrawApplyActivity form = open(centre, R.id.tvHeroWithdraw, PromoterWithdrawApplyActivity.class);
        assertEquals("48.00", text(form, R.id.tvAvailable));
        // The fee is 0.60% of the amount, limited to between ¥1.00 and ¥25.00; amounts under
        // ¥10.00 are refused.
        assertEquals("手续费费率 0.60%（最低 ¥1.00，最高 ¥25.00）", text(form, R.id.tvFeeHint));
        type(form, R.id.etAmount, "5");
        form.submitButton.performClick();
        assertEquals("单笔最低提现 ¥10.00", toast());
        type(form, R.id.etAmount, "40");
        assertEquals(View.VISIBLE, form.feeLayout.getVisibility());
        // 40 × 0.60% = 0.24, below the ¥1.00 minimum, so the fee is ¥1.00 and ¥39.00 arrives.
        assertEquals("¥1.00", text(form, R.id.tvFee));
        assertEquals("¥39.00", text(form, R.id.tvActualAmount));
        form.submitButton.performClick();
        TestServer.settle();
        assertEquals(form.getString(R.string.pwa_submit_success), toast());
        assertTrue(form.isFinishing());
        // 48.00 − 40.00 = 8.00; the amount leaves available on apply, before it is paid out.
        assertEquals("8.00", promoterOf(1301).optString("available"));

        form = open(centre, R.id.tvHeroWithdraw, PromoterWithdrawApplyActivity.class);
        type(form, R.id.etAmount, "8");
        form.submitButton.performClick();
        // With the ¥40.00 withdrawal still processing, a second one is refused before any amount
        // rules matter.
        assertEquals("您有一笔提现正在处理中", toast());

        PromoterWithdrawsActivity list = open(centre, R.id.llWithdraws, PromoterWithdrawsActivity.class);
        assertEquals(3, list.listContainer.getChildCount());
        assertEquals("¥40.00", text(list, R.id.tvPayingAmount));
        // The row's third child is its bottom bar and that bar's second child opens the detail
        // dialog; a layout change would move both indexes.
        ViewGroup bottom = (ViewGroup) ((LinearLayout) list.listContainer.getChildAt(0)).getChildAt(2);
        bottom.getChildAt(1).performClick();
        TestServer.settle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        StringBuilder shown = new StringBuilder();
        collect(detail.getWindow().getDecorView(), shown);
        // The collected texts run together with no separators, so the expected string is labels
        // and values joined in view order.
        assertTrue(shown.toString(), shown.toString().contains("提现金额¥40.00实际到账¥39.00手续费¥1.00状态处理中"));
        assertTrue(shown.toString(), shown.toString().contains("采暖费¥900.00  +¥18.00"));
    }

    /**
     * Appends the text of every TextView under v, depth first in child order, which is the order
     * the detail's lines appear on screen.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
