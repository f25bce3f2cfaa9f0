/*
 * The home tab's grid, the Mine tab (profile, menu, nickname, avatar, log out), settings with the
 * phone and pay-password changes, my agreements and the scanner's result routing, each reached from
 * the main screen of a signed-in user as the app reaches it.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import unnamed.MineFragment;

/**
 * Robolectric tests that drive a signed-in user's account screens through their real views,
 * starting each time from the main screen. Before each test the shared TestServer is reset and
 * PHONE is signed in; tests then build HomeActivity, click views, and call TestServer.settle after
 * each action so queued work has finished before anything is asserted. A screen change is checked
 * by taking the next started intent from the Robolectric shadow and, where the flow goes on,
 * building the target activity from that intent with open. Effects on the server are read back
 * from its Store under the store's lock, as user() does for row 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * The signed-in number: settings shows it masked, and the phone and pay-password tests compare
     * user 1's stored phone against it.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.signIn(RuntimeEnvironment.getApplication(), PHONE);
    }

    private static JSONObject user() {
        Store store = TestServer.server().store;
        // Every store access in this class holds the store's lock; row 1 of users is the signed-in
        // user whose nickname, phone and balance the Mine tab shows.
        synchronized (store) {
            return store.byId("users", 1);
        }
    }

    private static HomeActivity home() {
        // setup() runs create, start and resume, and settle then lets the home screen's loading
        // finish before a test reads its fragments.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        return home;
    }

    /** The home screen on the Mine tab, its profile loaded. */
    private static MineFragment mine(HomeActivity home) {
        // Child 4 of the bottom bar is the Mine tab; fragments[4] is the same object on every
        // call, so a reference kept from an earlier call still sees later refreshes.
        home.bottomNav.getChildAt(4).performClick();
        TestServer.settle();
        return (MineFragment) home.fragments[4];
    }

    private static TextView findText(View v, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly;
        // gives null when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the clickable view showing text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        // Fails with the missing text in the message; the loop then climbs from a label to its
        // first clickable ancestor, such as the row or grid cell that owns the click listener.
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        TestServer.settle();
    }

    private static String started(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next start,
        // and null means nothing was started since the last read.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started screen is of the expected class; the new activity is then
        // built from that exact intent, extras included.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestServer.settle();
        return screen;
    }

    private static String toast() {
        // Only the latest toast is read, so each assertion checks the message of the most recent
        // action.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeGridOpensEntriesAndSwitchesTabs() {
        // Located already: the nearby tab asks the system for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home();
        View grid = home.fragments[0].getView();
        // Parallel arrays: the grid label at index i must start the screen at the same index.
        Class<?>[] screens = {LivingFeeActivity.class, WalletActivity.class, RechargeActivity.class,
                PaymentRecordsActivity.class, InvoiceActivity.class};
        int[] labels = {R.string.home_menu_living_fee, R.string.home_menu_wallet, R.string.home_menu_recharge,
                R.string.home_menu_payment_records, R.string.home_menu_invoice};
        for (int i = 0; i < screens.length; i++) {
            tap(grid, home.getString(labels[i]));
            assertEquals(screens[i].getName(), started(home));
        }
        // These three labels switch tabs instead of starting screens: the chosen index must become
        // current and its fragment be shown.
        int[] tabLabels = {R.string.nav_coupon, R.string.nav_nearby, R.string.nav_message};
        int[] tabs = {1, 2, 3};
        for (int i = 0; i < tabs.length; i++) {
            tap(grid, home.getString(tabLabels[i]));
            assertEquals(tabs[i], home.currentTabIndex);
            assertFalse(home.fragments[tabs[i]].isHidden());
        }
        // The last grid entry only shows a notice; started(home) being null confirms no screen was
        // started.
        tap(grid, home.getString(R.string.home_menu_more));
        assertEquals(home.getString(R.string.tip_coming_soon), toast());
        assertNull(started(home));
    }

    @Test
    public void mineShowsProfileOnEveryShowAndMenuOpensScreens() {
        HomeActivity home = home();
        MineFragment mine = mine(home);
        assertEquals("测试用户", mine.nicknameView.getText().toString());
        assertEquals(PHONE, mine.phoneView.getText().toString());
        // The stored balance appears with two decimals here, and later 1234.50 appears as
        // "1,234.50", so thousands are grouped.
        assertEquals("128.50", mine.walletAmountView.getText().toString());
        assertEquals(home.getString(R.string.mine_menu_merchant_apply), mine.merchantApplyView.getText().toString());
        View root = mine.getView();
        // Label and expected screen pairs for the Mine menu, checked one after another through
        // tap.
        Object[][] entries = {
                {R.string.mine_menu_records, PaymentRecordsActivity.class},
                {R.string.mine_menu_orders, OrderListActivity.class},
                {R.string.mine_menu_after_sale, AfterSaleListActivity.class},
                {R.string.mine_menu_merchant_apply, MerchantApplyActivity.class},
                {R.string.mine_menu_agreement, MyAgreementActivity.class},
                {R.string.mine_menu_settings, SettingsActivity.class}};
        for (Object[] entry : entries) {
            tap(root, home.getString((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), started(home));
        }
        root.findViewById(R.id.llAssetWallet).performClick();
        assertEquals(WalletActivity.class.getName(), started(home));

        // The user's shop is running now: the next show of the tab reads it.
        Store store = TestServer.server().store;
        synchronized (store) {
            // A running merchant row for user 1 and a new balance; the tab only picks them up when
            // shown again, hence the switch to tab 0 and back.
            store.insert("merchants", Store.obj("user_id", 1, "status", "run"));
            Store.set(store.byId("users", 1), "balance", "1234.50");
        }
        home.bottomNav.getChildAt(0).performClick();
        mine(home);
        assertEquals("1,234.50", mine.walletAmountView.getText().toString());
        // With a running shop the merchant-apply entry changes its label to My shop and then opens
        // the dashboard instead of the application.
        assertEquals(home.getString(R.string.mine_menu_my_shop), mine.merchantApplyView.getText().toString());
        tap(root, home.getString(R.string.mine_menu_my_shop));
        assertEquals(MerchantDashboardActivity.class.getName(), started(home));

        // The coupon asset card switches the home screen to tab 1 rather than starting an
        // activity.
        root.findViewById(R.id.llAssetCoupon).performClick();
        assertEquals(1, home.currentTabIndex);
    }

    private static AlertDialog nicknameDialog(MineFragment mine, String name) {
        mine.getView().findViewById(R.id.llNickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input is found by its prefilled text, the current nickname, so this helper needs the
        // seeded nickname still in place; the dialog is returned so callers can check whether it
        // closed.
        EditText input = (EditText) findText(dialog.getWindow().getDecorView(), "测试用户");
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        return dialog;
    }

    @Test
    public void nicknameChangesAndShowsAfterReload() {
        HomeActivity home = home();
        MineFragment mine = mine(home);
        // Surrounding spaces are trimmed before saving: "  邻居小王 " is stored and shown as "邻居小王".
        AlertDialog dialog = nicknameDialog(mine, "  邻居小王 ");
        assertFalse(dialog.isShowing());
        assertEquals("邻居小王", user().optString("nickname"));
        home.bottomNav.getChildAt(0).performClick();
        mine(home);
        assertEquals("邻居小王", mine.nicknameView.getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() {
        MineFragment mine = mine(home());
        // A name of spaces only is refused: a toast, the dialog stays open and the stored nickname
        // is unchanged.
        AlertDialog dialog = nicknameDialog(mine, "   ");
        assertEquals(mine.getString(R.string.mine_nickname_empty), toast());
        assertTrue(dialog.isShowing());
        assertEquals("测试用户", user().optString("nickname"));
    }

    @Test
    public void avatarPickedCroppedUploadedAndShownOnMine() throws Exception {
        HomeActivity home = home();
        MineFragment mine = mine(home);
        mine.getView().findViewById(R.id.cardAvatar).performClick();
        AvatarActivity avatar = open(home, AvatarActivity.class);

        avatar.findViewById(R.id.btnChangeAvatar).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choose.getListView();
        // Item 1 of the source chooser is the album, which must ask for a document through
        // ACTION_OPEN_DOCUMENT.
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

        // The album hands back a picture.
        File picture = new File(avatar.getCacheDir(), "album.png");
        // A 64 by 48 PNG is written to the cache and handed back as the album's result through a
        // file URI.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(20, 160, 90));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop screen starts only after the picked image is handled, so the test polls for the
        // started-for-result intent instead of reading it at once.
        TestServer.await(() -> shadowOf(avatar).peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadowOf(avatar).getNextStartedActivityForResult().intent;
        AvatarCropActivity crop = Robolectric.buildActivity(AvatarCropActivity.class, cropIntent).setup().get();
        // Rotate, then done; the crop screen must finish with RESULT_OK and a result intent.
        crop.findViewById(R.id.btnCropRotate).performClick();
        crop.findViewById(R.id.btnCropDone).performClick();
        TestServer.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Handing the crop result back to the avatar screen starts the upload that stores the new
        // avatar URL on user 1.
        shadowOf(avatar).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        TestServer.settle();
        String url = user().optString("avatar");
        // The URL must name the loopback host on any port, an uploads path and a .jpg file.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/uploads/.+\\.jpg"));
        Store store = TestServer.server().store;
        synchronized (store) {
            // The object key is the URL from "uploads/" on, e.g. a URL ending "/uploads/a.jpg"
            // gives "uploads/a.jpg"; that object must exist with a size above zero.
            String key = url.substring(url.indexOf("/uploads/") + 1);
            assertNotNull(store.first("objects", o -> o.optString("key").equals(key) && o.optInt("size") > 0));
        }

        home.bottomNav.getChildAt(0).performClick();
        mine(home);
        // The avatar view keeps the URL it was asked to load as a tag, which is how the shown
        // picture is checked.
        assertEquals(url, mine.avatarView.getTag(R.id.image_loader_url));
    }

    private static SettingsActivity settings(HomeActivity home) {
        tap(mine(home).getView(), home.getString(R.string.mine_menu_settings));
        return open(home, SettingsActivity.class);
    }

    @Test
    public void settingsChangesPhoneWithSmsCode() {
        HomeActivity home = home();
        SettingsActivity settings = settings(home);
        // Masking keeps the first three and last four digits with four stars between.
        assertEquals("138****0001", settings.phoneView.getText().toString());
        tap(settings.getWindow().getDecorView(), settings.getString(R.string.settings_change_phone));
        ChangePhoneActivity change = open(settings, ChangePhoneActivity.class);

        change.phoneInput.setText("13912345678");
        change.sendCodeButton.performClick();
        TestServer.settle();
        assertEquals(change.getString(R.string.cp_code_sent), toast());
        // After the code is sent the send button stays disabled.
        assertFalse(change.sendCodeButton.isEnabled());
        // lastSmsCode reads the code the server issued for this number, so the correct code is
        // entered.
        change.codeInput.setText(TestServer.lastSmsCode("13912345678"));
        change.submitButton.performClick();
        TestServer.settle();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13912345678", user().optString("phone"));

        // A fresh settings screen must read the new number from the server, masked the same way.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestServer.settle();
        assertEquals("139****5678", again.phoneView.getText().toString());
    }

    @Test
    public void wrongSmsCodeKeepsThePhone() {
        SettingsActivity settings = settings(home());
        tap(settings.getWindow().getDecorView(), settings.getString(R.string.settings_change_phone));
        ChangePhoneActivity change = open(settings, ChangePhoneActivity.class);
        change.phoneInput.setText("13912345678");
        change.sendCodeButton.performClick();
        TestServer.settle();
        String code = TestServer.lastSmsCode("13912345678");
        // Chooses a code that cannot equal the issued one: 000000 unless that was issued, then
        // 111111.
        change.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        change.submitButton.performClick();
        TestServer.settle();
        // A wrong code leaves the screen open with submit enabled again and the stored phone
        // unchanged.
        assertEquals("验证码错误或已过期", toast());
        assertFalse(change.isFinishing());
        assertTrue(change.submitButton.isEnabled());
        assertEquals(PHONE, user().optString("phone"));
    }

    @Test
    public void settingsSetsSixDigitPayPasswordWithCode() {
        SettingsActivity settings = settings(home());
        tap(settings.getWindow().getDecorView(), settings.getString(R.string.settings_pay_password));
        ChangePayPasswordActivity pay = open(settings, ChangePayPasswordActivity.class);
        // The pay-password screen arrives prefilled with the signed-in phone.
        assertEquals(PHONE, pay.phoneInput.getText().toString());

        pay.sendCodeButton.performClick();
        TestServer.settle();
        pay.codeInput.setText(TestServer.lastSmsCode(PHONE));
        pay.passwordInput.setText("123456");
        pay.confirmPasswordInput.setText("123456");
        pay.submitButton.performClick();
        TestServer.settle();
        assertEquals(pay.getString(R.string.cpp_success), toast());
        assertTrue(pay.isFinishing());
        assertEquals("123456", user().optString("pay_password"));
    }

    @Test
    public void shortOrMismatchedPayPasswordIsRefused() {
        SettingsActivity settings = settings(home());
        tap(settings.getWindow().getDecorView(), settings.getString(R.string.settings_pay_password));
        ChangePayPasswordActivity pay = open(settings, ChangePayPasswordActivity.class);
        // Both refusals come before any request: five digits give the invalid-password toast,
        // unequal entries the mismatch toast.
        pay.codeInput.setText("123456");
        pay.passwordInput.setText("12345");
        pay.confirmPasswordInput.setText("12345");
        pay.submitButton.performClick();
        assertEquals(pay.getString(R.string.cpp_invalid_password), toast());
        pay.passwordInput.setText("123456");
        pay.confirmPasswordInput.setText("654321");
        pay.submitButton.performClick();
        assertEquals(pay.getString(R.string.cpp_password_mismatch), toast());
        TestServer.settle();
        assertFalse(pay.isFinishing());
        // optString gives "" for an absent field, so this proves no pay password was stored.
        assertEquals("", user().optString("pay_password"));
    }

    @Test
    public void myAgreementsListsSignedAndOpensDeclaration() {
        HomeActivity home = home();
        tap(mine(home).getView(), home.getString(R.string.mine_menu_agreement));
        MyAgreementActivity list = open(home, MyAgreementActivity.class);
        Store store = TestServer.server().store;
        int signed;
        synchronized (store) {
            signed = store.where("proxy_agreements", r -> r.optInt("user_id") == 1).size();
        }
        assertTrue(signed > 0);
        assertEquals(View.VISIBLE, list.listLayout.getVisibility());
        // One child per signed agreement plus one between each pair: e.g. 3 agreements give 5
        // children.
        assertEquals(2 * signed - 1, list.listLayout.getChildCount());

        tap(list.listLayout, list.getString(R.string.my_agreement_item_name, "取暖费"));
        Intent next = shadowOf(list).getNextStartedActivity();
        // The heating item opens the detail with category "heating", whose title and signing time
        // come from the seeded data.
        assertEquals("heating", next.getStringExtra("category"));
        AgreementDetailActivity detail = Robolectric.buildActivity(AgreementDetailActivity.class, next).setup().get();
        assertEquals("取暖费代缴声明", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(detail.getString(R.string.agreement_detail_signed, "2026-01-06 09:05:00"),
                ((TextView) detail.findViewById(R.id.tvSigned)).getText().toString());
    }

    private static ScanActivity scan(HomeActivity home, String text) {
        // The top bar's action button opens the scanner; the helper then shows it text and returns
        // it for routing checks.
        home.topBar.actionButton.performClick();
        ScanActivity scan = open(home, ScanActivity.class);
        ScanCameraStandIn.show(scan, text);
        return scan;
    }

    @Test
    public void scanRoutesEachKindOfCode() {
        HomeActivity home = home();
        // A living-fee link starts that screen and closes the scanner.
        ScanActivity scan = scan(home, "https://app.example/living-fee?community_id=7");
        assertEquals(LivingFeeActivity.class.getName(), started(scan));
        assertTrue(scan.isFinishing());

        scan = scan(home, "https://app.example/quick-pay?merchant_id=12&merchant_name=%E9%B2%9C%E6%9E%9C");
        Intent pay = shadowOf(scan).getNextStartedActivity();
        assertEquals(QuickPayActivity.class.getName(), pay.getComponent().getClassName());
        // The quick-pay link's merchant id arrives as an int extra and its percent-encoded name
        // decoded, as "鲜果".
        assertEquals(12, pay.getIntExtra("merchant_id", 0));
        assertEquals("鲜果", pay.getStringExtra("merchant_name"));

        scan = scan(home, "https://app.example/register?inviter_code=AB12");
        // For a signed-in user an inviter code opens a dialog with the code and the scanned text;
        // its neutral button opens the link for viewing and decoding is off again afterwards.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "邀请码：AB12\n\nhttps://app.example/register?inviter_code=AB12"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestServer.settle();
        Intent browse = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertFalse(scan.decoding);

        // Plain text also opens a dialog, but without the neutral button since there is nothing to
        // open.
        ScanCameraStandIn.show(scan, "plain words");
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(plain.getWindow().getDecorView(), "plain words"));
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void inviterCodeScannedSignedOutGoesToLogin() {
        HomeActivity home = home();
        home.topBar.actionButton.performClick();
        ScanActivity scan = open(home, ScanActivity.class);
        // Clearing the session preferences signs the user out, so the same inviter link now starts
        // login carrying the code as an extra.
        scan.getSharedPreferences("session", 0).edit().clear().commit();
        ScanCameraStandIn.show(scan, "https://app.example/register?inviter_code=AB12");
        Intent login = shadowOf(scan).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("AB12", login.getStringExtra("inviter_code"));
    }

    @Test
    public void logoutConfirmedClearsSessionAndOpensLogin() {
        HomeActivity home = home();
        MineFragment mine = mine(home);
        mine.getView().findViewById(R.id.tvLogout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming log out empties the stored token and starts login.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("", home.getSharedPreferences("session", 0).getString("token", ""));
        assertEquals(LoginActivity.class.getName(), started(home));
    }
}
