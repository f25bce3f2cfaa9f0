/*
 * Property staff, from the login as the seeded staff member: the home with its tabs, the overview
 * totals, the fee collection lists, the house tree (edit, add, delete), messages, the payment
 * detail with its invoice, the community QR code and logout. The seeded payments are moved to this
 * year so the lists show them whatever year the tests run in.
 */
package com.normenex.huibujia;

import static com.normenex.huibujia.LivingFeeJobsTest.allText;
import static com.normenex.huibujia.LivingFeeJobsTest.find;
import static com.normenex.huibujia.LivingFeeJobsTest.row;
import static com.normenex.huibujia.LivingFeeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Calendar;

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

import stubs.Store;
import unnamed.MessageFragment2;
import unnamed.PropertyFinanceFragment;
import unnamed.PropertyHouseFragment;
import unnamed.PropertyOverviewFragment;

/**
 * Each test starts from a fresh stub server whose seeded payments are moved to the current year,
 * then signs in as staff. The static helpers drive the screens and call TestServer.settle() after
 * each action, so the assertions read views and store rows only after the app's requests have been
 * answered.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyJobsTest {

    /**
     * Read once from the JVM clock when the class loads, so every test in a run uses the same
     * year.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        // The reset comes first, so the pay_year edits below land on the data this test will use
        // rather than being undone by it.
        TestServer.reset();
        Store store = TestServer.server().store;
        // Edits to the store are made while holding its monitor, the same lock the other tests
        // take before changing rows.
        synchronized (store) {
            // Only orders with an id above 1500 are moved. For example, order 1501 gets pay_year =
            // YEAR, so the finance lists, which show this year's payments, include it.
            for (JSONObject o : store.where("fee_orders", o -> o.optInt("id") > 1500)) Store.set(o, "pay_year", YEAR);
        }
        // The sign-in comes after the data changes, so each screen built later loads the moved
        // orders.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13900000002");
    }

    /**
     * setup() takes the activity through create, start and resume. The settle then lets the first
     * tab's requests finish before a test reads its views.
     */
    static PropertyHomeActivity home() {
        PropertyHomeActivity home = Robolectric.buildActivity(PropertyHomeActivity.class).setup().get();
        TestServer.settle();
        return home;
    }

    /** Taps a bottom tab and returns its fragment's view. */
    static View tab(PropertyHomeActivity home, int label, int index) {
        tap(home, home.getString(label));
        // Checks the tab index before anything reads home.fragments[index], so a mismatched label
        // and index fails here instead of at a later cast.
        assertEquals(index, home.currentTabIndex);
        TestServer.settle();
        // Settled first, so the fragment's loaded rows are already in this view when it is
        // returned.
        return home.fragments[index].getView();
    }

    static void tapIn(View root, String text) {
        View v = find(root, text);
        // On failure, the message lists every text under root, which shows what the screen held
        // instead.
        assertNotNull("no view shows " + text + " in\n" + allText(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        TestServer.settle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
    }

    static String message() {
        // Reads the latest dialog's body through the platform's android.R.id.message view.
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void staffLoginOpensThePropertyHomeWithTheOverviewTotals() {
        // Clears the session that setUp stored, so the login screen runs from a signed-out state.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13900000002");
        login.findViewById(R.id.tvSendCode).performClick();
        // Settled so the stub server has recorded the SMS code before lastSmsCode reads it.
        TestServer.settle();
        ((EditText) login.findViewById(R.id.etCode)).setText(TestServer.lastSmsCode("13900000002"));
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.settle();
        // The started home screen is not opened automatically. The test builds it itself from this
        // intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PropertyHomeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PropertyHomeActivity> screen = Robolectric.buildActivity(PropertyHomeActivity.class, next).setup();
        PropertyHomeActivity home = screen.get();
        TestServer.settle();
        PropertyOverviewFragment overview = (PropertyOverviewFragment) home.fragments[0];
        // Rooms of 幸福里小区 owe 16800.00 this year (property + heating); residents paid 3550.00.
        assertEquals("1.68万", overview.receivableView.getText().toString());
        assertEquals("0.36万", overview.receivedView.getText().toString());
        // 16800 − 3550 = 13250, which is 1.325万 and is shown as 1.33.
        assertEquals("1.33万", overview.unreceivedView.getText().toString());
        // Index 0 of the label array is a placeholder the loop never reads. Each later tab becomes
        // visible and hides the overview.
        for (int i = 1; i < 5; i++) {
            tap(home, home.getString(new int[]{0, R.string.prop_nav_finance, R.string.prop_nav_house,
                    R.string.prop_nav_message, R.string.prop_nav_mine}[i]));
            assertTrue(home.fragments[i].isVisible());
            assertFalse(home.fragments[0].isVisible());
        }

        // A rotation recreates the screen: five tabs again, the overview alone shown.
        home = screen.recreate().get();
        TestServer.settle();
        // Exactly five fragments after recreation means the restored tabs are reused, not added a
        // second time.
        assertEquals(5, home.getSupportFragmentManager().getFragments().size());
        assertTrue(home.fragments[0].isVisible());
        for (int i = 1; i < 5; i++) assertFalse(home.fragments[i].isVisible());
    }

    @Test
    public void financeFiltersListTheResidentsPaymentsAndAPaidCardOpensTheDetail() {
        PropertyHomeActivity home = home();
        View finance = tab(home, R.string.prop_nav_finance, 1);
        PropertyFinanceFragment f = (PropertyFinanceFragment) home.fragments[1];
        assertEquals("幸福里小区", f.filterCommunityText.getText().toString());
        assertNotNull(find(finance, "幸福里小区 3号楼 2单元 501"));
        assertNotNull(find(finance, "幸福里小区 5号楼 1单元 302"));
        f.catPropertyText.performClick();
        TestServer.settle();
        // After the property category filter, the 5号楼 room's entry disappears, while the 3号楼
        // room's stays.
        assertNull(find(finance, "幸福里小区 5号楼 1单元 302"));
        // Both filter changes are made before a single settle, so the unpaid list loads with the
        // category already reset to all.
        f.catAllText.performClick();
        f.unpaidTabText.performClick();
        TestServer.settle();
        assertNotNull(find(finance, "李四"));
        f.paidTabText.performClick();
        tapIn(finance, "幸福里小区 5号楼 1单元 302");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PropertyPayOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HF202602200007", detail.getStringExtra("order_sn"));
    }

    @Test
    public void housesTreeSearchEditAndAddAHouse() {
        PropertyHomeActivity home = home();
        View houses = tab(home, R.string.prop_nav_house, 2);
        PropertyHouseFragment f = (PropertyHouseFragment) home.fragments[2];
        assertEquals("幸福里小区", f.communityNameView.getText().toString());
        // No settle follows, so the tree is filtered locally as the text changes, without waiting
        // for a server reply.
        f.searchInput.setText("李四");
        assertNotNull(find(houses, "303"));
        assertNull(find(houses, "302"));
        // Clearing the search brings the full tree back before room 303 is tapped.
        f.searchInput.setText("");

        tapIn(houses, "303");
        View sheet = f.secondaryDialog.getWindow().getDecorView();
        assertNotNull(find(sheet, "303室"));
        assertNotNull(find(sheet, "¥900.00"));
        tapIn(sheet, home.getString(R.string.prop_edit));
        View editor = f.sheetDialog.getWindow().getDecorView();
        // The fee field is found by the text it already holds, the current fee of 900.
        EditText fee = (EditText) find(editor, "900");
        fee.setText("950");
        tapIn(editor, home.getString(R.string.prop_form_save));
        // The new fee is stored as the integer 950, and the room's resident is left as it was.
        assertEquals(950, row("rooms", r -> r.optInt("id") == 1503).optInt("fee_amount"));
        assertEquals("李四", row("rooms", r -> r.optInt("id") == 1503).optString("resident_name"));
        // After a successful save the fragment drops its reference to the editor sheet.
        assertNull(f.sheetDialog);

        // 5号楼's unit: add room 304.
        View card = (View) find(houses, "▾ 5号楼").getParent().getParent();
        tapIn(card, home.getString(R.string.prop_house_add_room));
        editor = f.sheetDialog.getWindow().getDecorView();
        assertNotNull(find(editor, "5号楼"));
        ((EditText) find(editor, "")).setText("304");
        tapIn(editor, home.getString(R.string.prop_form_save));
        JSONObject added = row("rooms", r -> "304".equals(r.optString("name")));
        // The new room belongs to unit 1502, the unit of 5号楼.
        assertEquals(1502, added.optInt("unit_id"));
        card = (View) find(houses, "▾ 5号楼").getParent().getParent();
        // The unit shows ▸ (collapsed) after the save, so it is expanded before room 304 can be
        // found.
        tapIn(card, "▸ 1单元");
        assertNotNull(find(houses, "304"));
    }

    @Test
    public void aBuildingIsDeletedAfterConfirmingUnlessItsRoomsHavePayments() {
        PropertyHomeActivity home = home();
        View houses = tab(home, R.string.prop_nav_house, 2);
        PropertyHouseFragment f = (PropertyHouseFragment) home.fragments[2];
        View building = (View) find(houses, "▾ 3号楼").getParent();
        tapIn(building, home.getString(R.string.prop_house_delete));
        // The first confirmation is refused, because room 1501 still has fee orders. The building
        // row remains and the refusal is shown in a dialog.
        confirm();
        assertNotNull(row("buildings", b -> b.optInt("id") == 1501));
        assertEquals("其下的房屋已有缴费记录，不能删除", message());
        ShadowDialog.getLatestDialog().dismiss();

        Store store = TestServer.server().store;
        synchronized (store) {
            // Removing the room's orders, under the store's lock, lifts that block.
            store.delete("fee_orders", o -> o.optInt("room_id") == 1501);
        }
        tapIn(building, home.getString(R.string.prop_house_delete));
        // The confirmation counts what will go with the building: one unit and one room.
        assertEquals("该楼栋下有 1 个单元、1 个房间，确定一并删除吗？", message());
        confirm();
        assertNull(row("buildings", b -> b.optInt("id") == 1501));
        // Deleting the building also removes its rooms from the store.
        assertNull(row("rooms", r -> r.optInt("id") == 1501));
        assertNull(find(f.getView(), "▾ 3号楼"));
    }

    @Test
    public void aMessageIsMarkedReadAndOpensThePaymentDetailWhereTheInvoiceIsUploadedAndDeleted() {
        PropertyHomeActivity home = home();
        View messages = tab(home, R.string.prop_nav_message, 3);
        // At least two message rows, since the list may also hold other seeded messages.
        assertTrue(((MessageFragment2) home.fragments[3]).messageList.getChildCount() >= 2);
        assertNotNull(find(messages, "缴费成功"));
        tapIn(messages, "物业费缴纳成功");
        // Tapping the message sets is_read to 1 on the server before the detail screen opens.
        assertEquals(1, row("property_messages", m -> m.optInt("id") == 1).optInt("is_read"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("PF202603030001", intent.getStringExtra("order_sn"));

        PropertyPayOrderDetailActivity detail = Robolectric.buildActivity(PropertyPayOrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals("抽奖用户", detail.nameView.getText().toString());
        assertEquals("幸福里小区 3号楼 2单元 501", detail.addressView.getText().toString());
        assertNotNull(find(detail.podRows, "¥1200.00"));

        // The picked Uri never reaches a real provider. The shadow resolver serves the fixed bytes
        // registered for it.
        Uri picked = Uri.parse("content://invoices.test/picked/15");
        shadowOf(detail.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC")));
        tap(detail, detail.getString(R.string.prop_invoice_upload));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // Answers the picker request with RESULT_OK and the registered Uri, as a user's choice
        // would.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Polls the store until invoice_status becomes 1, because the upload finishes apart from
        // the main looper. The settle afterwards runs the screen's refresh.
        TestServer.await(() -> row("fee_orders", o -> o.optInt("id") == 1501).optInt("invoice_status") == 1);
        TestServer.settle();
        String key = row("fee_orders", o -> o.optInt("id") == 1501).optString("invoice_file");
        // The order's invoice_file key must name an object the server stored, so the file was
        // actually uploaded.
        assertNotNull(row("objects", o -> key.equals(o.optString("key"))));
        assertNotNull(find(detail.invoiceBody, detail.getString(R.string.prop_invoice_preview)));

        tap(detail, detail.getString(R.string.prop_invoice_preview));
        assertEquals(InvoiceViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        tap(detail, detail.getString(R.string.prop_invoice_delete));
        confirm();
        // Deleting the invoice resets invoice_status to 0, and the screen shows the uninvoiced
        // label.
        assertEquals(0, row("fee_orders", o -> o.optInt("id") == 1501).optInt("invoice_status"));
        assertEquals(detail.getString(R.string.prop_invoice_uninvoiced), detail.invoiceStatusView.getText().toString());
    }

    @Test
    public void theCommunityQrCodeShowsAndSavesAndProfileLogsOut() {
        PropertyHomeActivity home = home();
        tap(home, home.getString(R.string.prop_qr_entry));
        Intent intent = shadowOf(home).getNextStartedActivity();
        PropertyQrCodeActivity qr = Robolectric.buildActivity(PropertyQrCodeActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals("幸福里小区", qr.communityView.getText().toString());
        assertNotNull(qr.qrBitmap);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The save writes through the content resolver. Registering an output stream at this
        // MediaStore Uri captures the written bytes.
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        qr.findViewById(R.id.btnPqrSave).performClick();
        assertEquals(qr.getString(R.string.pqr_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.size() > 0);

        View profile = tab(home, R.string.prop_nav_mine, 4);
        tapIn(profile, home.getString(R.string.mine_logout));
        confirm();
        // After logout the session no longer holds a token, so reading it falls back to the empty
        // default.
        assertEquals("", home.getSharedPreferences("session", 0).getString("token", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvoiceCannotBeUploadedForAnUnpaidOrder() {
        Store store = TestServer.server().store;
        synchronized (store) {
            // Setting order_status to 0 makes order 1501 unpaid before its detail screen is built.
            Store.set(store.byId("fee_orders", 1501), "order_status", 0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyPayOrderDetailActivity.class).putExtra("order_sn", "PF202603030001");
        PropertyPayOrderDetailActivity detail = Robolectric.buildActivity(PropertyPayOrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        // For an unpaid order, the invoice area shows the not-settled text in place of the upload
        // action.
        assertNull(find(detail.invoiceBody, detail.getString(R.string.prop_invoice_upload)));
        assertNotNull(find(detail.invoiceBody, detail.getString(R.string.prop_invoice_not_settled)));
    }
}
