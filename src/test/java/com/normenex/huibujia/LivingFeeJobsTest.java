/*
 * Living fees for residents, from the home menu: fee categories and the payment-proxy agreement,
 * adding a house, property / heating / meter / rent fee orders that open the cashier (a payment
 * stand-in), records with the order detail (cancel, refund), and the invoice centre.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import unnamed.BaseActivity2;

@RunWith(RobolectricTestRunner.class)
public class LivingFeeJobsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    /** The view showing exactly text under root (depth first), or null. */
    static View find(View root, String text) {
        // Searches depth first in child order and returns the first view whose whole text equals
        // text exactly, so a partial match never counts and, when two views show the same text,
        // the one earlier in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text in tree order, one per line; EditText and Button are
     * TextViews, so typed input and button labels are included. The result feeds assertion
     * messages and contains() checks.
     */
    static String allText(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(allText(((ViewGroup) root).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the view showing text (or its nearest clickable parent) and lets the calls finish. */
    static void tap(Activity a, String text) {
        // The failure message dumps all visible text, so a renamed or missing label shows up in
        // the test output.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in\n" + allText(a.getWindow().getDecorView()), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Without settling, the server call the click starts would not have finished, and the next
        // assertion would read the screen before it updates.
        TestServer.settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.settle();
    }

    /**
     * Sets the text directly rather than sending key events; text watchers still run, so screens
     * that enable a button or recompute a total as the user types react the same way.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the screen a started last (it must be of class cls) and lets its calls finish. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call of next
        // returns the following start. The categories test relies on this when it taps two
        // categories on one screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the captured intent, so the new screen gets
        // the same extras the app passed.
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        TestServer.settle();
        return screen;
    }

    /**
     * Holds the store's lock while reading, because the stub server may be writing from its own
     * thread. It returns Store.copy of the row instead of the stored object, or null when no row
     * matches, so callers can assert absence.
     */
    static JSONObject row(String table, java.util.function.Predicate<JSONObject> test) {
        Store store = TestServer.server().store;
        synchronized (store) {
            JSONObject r = store.first(table, test);
            return r == null ? null : Store.copy(r);
        }
    }

    /** Taps a home menu entry and opens the screen it starts. */
    static <T extends Activity> T fromHome(int label, Class<T> cls) {
        // The home screen's first fragment is the menu. The label is found by its string resource,
        // so the lookup follows the app's wording.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        BaseActivity2 menu = (BaseActivity2) home.fragments[0];
        View cell = find(menu.getView(), home.getString(label));
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        // Called on home, next checks that the menu cell started cls and builds that screen.
        return next(home, cls);
    }

    static LivingFeeActivity openLivingFee() {
        return fromHome(R.string.home_menu_living_fee, LivingFeeActivity.class);
    }

    /** The house choice of a signed category, from the living-fee grid. */
    static SelectHouseActivity houses(String category) {
        // This goes through the grid, so it suits only categories already signed. An unsigned one
        // starts ProxyAgreementActivity first, and the class check in next fails.
        LivingFeeActivity fees = openLivingFee();
        tap(fees, category);
        return next(fees, SelectHouseActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The cashier stand-in opened for the newest fee order of this category; returns that order. */
    static JSONObject cashierOpened(Activity a, String category) {
        // Every fee_orders row is scanned and the last match in table order is kept, so "newest"
        // means the row inserted last. The caller must have created an order of this category
        // before calling.
        JSONObject order = null;
        Store store = TestServer.server().store;
        synchronized (store) {
            for (JSONObject r : store.table("fee_orders")) {
                if (category.equals(r.optString("category_code"))) order = Store.copy(r);
            }
        }
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The assertion message is the URL itself. The cashier URL must end with the order_no of
        // the order just found, which ties the started page to the newly created order.
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").endsWith("/pay/cashier?order_no=" + order.optString("order_no")));
        // A freshly created order must still be at status 0 when the cashier opens.
        assertEquals(0, order.optInt("order_status"));
        return order;
    }

    @Test
    public void categoriesAskForTheAgreementThenTheHouse() {
        LivingFeeActivity fees = openLivingFee();
        // The grid text is read from the feeGrid field, so labels elsewhere on the screen cannot
        // satisfy the check.
        String grid = allText(fees.feeGrid);
        for (String name : new String[]{"物业费", "取暖费", "水费", "电费", "燃气费", "代缴房租"}) assertTrue(grid, grid.contains(name));

        // Water is signed already: straight to the house choice.
        tap(fees, "水费");
        SelectHouseActivity houses = next(fees, SelectHouseActivity.class);
        assertEquals("water", houses.category);
        // The seeded community must already be listed as one of the user's houses.
        assertTrue(allText(houses.housesLayout).contains("幸福里小区"));

        // Gas is not: the agreement first, then the house choice.
        tap(fees, "燃气费");
        ProxyAgreementActivity agreement = next(fees, ProxyAgreementActivity.class);
        // The actions layout holds the agree button; it is expected visible when the agreement is
        // opened for signing.
        assertEquals(View.VISIBLE, agreement.actionsLayout.getVisibility());
        assertTrue(((TextView) agreement.findViewById(R.id.tvAgreementText)).getText().toString().contains("燃气费代缴服务协议"));
        click(agreement, R.id.tvAgree);
        assertEquals(agreement.getString(R.string.proxy_agreement_agreed), ShadowToast.getTextOfLatestToast());
        // Agreeing must write a proxy_agreements row for user 1 and the gas category before the
        // house choice starts.
        assertNotNull(row("proxy_agreements", r -> r.optInt("user_id") == 1 && "gas".equals(r.optString("category"))));
        houses = next(agreement, SelectHouseActivity.class);
        assertEquals("gas", houses.category);
        // The agreement finishes itself after starting the house choice, so Back from the houses
        // does not return to it.
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void houseIsTypedOrPickedFromASignedCommunity() {
        // Built directly with a category extra, skipping the grid and agreement, since only adding
        // a house is under test here.
        SelectHouseActivity houses = Robolectric.buildActivity(SelectHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectHouseActivity.class).putExtra("category", "property")).setup().get();
        TestServer.settle();
        click(houses, R.id.llAddHouse);
        // The for-result intent is kept: it is used to build AddHouseActivity twice, and it is the
        // request that receiveResult answers later.
        Intent forResult = shadowOf(houses).getNextStartedActivityForResult().intent;
        AddHouseActivity add = Robolectric.buildActivity(AddHouseActivity.class, forResult).setup().get();
        TestServer.settle();
        // The seed has exactly one signed community, so one chip.
        assertEquals(1, add.signedChipGroup.getChildCount());

        // The manual link switches to typing a community name that is not in the signed list.
        click(add, R.id.tvManualLink);
        type(add, R.id.etManualName, "青年公寓");
        click(add, R.id.btnNext);
        type(add, R.id.etBuilding, "5");
        type(add, R.id.etRoomNo, "502");
        click(add, R.id.btnSubmit);
        // With no amount, submit is refused with a message naming the category's display name, and
        // the screen stays open.
        assertEquals(add.getString(R.string.add_house_need_amount, "物业费"), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Three decimals are typed; the stored fee_amount is checked below as 960.01, so the
        // amount is rounded to two places.
        type(add, R.id.etAmount, "960.005");
        click(add, R.id.btnSubmit);
        assertTrue(add.isFinishing());

        JSONObject community = row("communities", r -> "青年公寓".equals(r.optString("name")));
        // A typed community is created unsigned (is_signed 0), unlike the chip path below.
        assertEquals(0, community.optInt("is_signed"));
        JSONObject room = row("rooms", r -> r.optInt("community_id") == community.optInt("id"));
        assertEquals("502", room.optString("name"));
        assertEquals(960.01, room.optDouble("fee_amount"), 0.0001);
        assertNotNull(row("user_houses", r -> r.optInt("user_id") == 1 && r.optInt("room_id") == room.optInt("id")));

        // The house comes back to the choice, which goes on to the property fee for it.
        shadowOf(houses).receiveResult(forResult, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        PropertyFeeActivity fee = next(houses, PropertyFeeActivity.class);
        assertEquals(room.optInt("id"), fee.feeInfo.roomId);
        // A fresh house choice lists the typed community, which shows the house was saved
        // server-side in user_houses and not only passed in the result.
        SelectHouseActivity again = Robolectric.buildActivity(SelectHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectHouseActivity.class).putExtra("category", "property")).setup().get();
        TestServer.settle();
        assertTrue(allText(again.housesLayout).contains("青年公寓"));

        // A signed community: building, unit and room from its rooms.
        AddHouseActivity signed = Robolectric.buildActivity(AddHouseActivity.class, forResult).setup().get();
        TestServer.settle();
        signed.signedChipGroup.getChildAt(0).performClick();
        click(signed, R.id.btnNext);
        click(signed, R.id.llRoomBox);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.npRoom)).setValue(1);
        picker.findViewById(R.id.tvPickerOk).performClick();
        assertEquals("1号楼 1单元 102", signed.roomLabelText.getText().toString());
        click(signed, R.id.btnSubmit);
        Intent picked = shadowOf(signed).getResultIntent();
        // For a signed community the result carries the existing room's id, a signed flag of 1 and
        // the community name, not a newly created room.
        assertEquals(2, picked.getLongExtra("room_id", 0));
        assertEquals(1, picked.getIntExtra("is_signed", 0));
        assertEquals("幸福里小区", picked.getStringExtra("community_name"));
    }

    @Test
    public void propertyAndHeatingFeesByYearOpenTheCashier() {
        // The current year comes from the device clock, so the seed must have an unpaid property
        // bill for whatever year the test runs in.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SelectHouseActivity houses = houses("物业费");
        tap(houses, "幸福里小区");
        PropertyFeeActivity property = next(houses, PropertyFeeActivity.class);
        // Before any year is picked, the bill amount shown is 1200.00.
        assertEquals("¥1200.00", text(property, R.id.tvBillAmount));
        tap(property, "2025年");
        // An earlier year the seed marks as paid shows the paid tag and disables paying.
        assertEquals(property.getString(R.string.heat_fee_paid), text(property, R.id.tvBillTag));
        assertFalse(property.payButton.isEnabled());
        tap(property, year + "年");
        assertTrue(property.payButton.isEnabled());
        click(property, R.id.btnPay);
        // The order records the chosen year, the amount with two decimals and the seeded room 1.
        JSONObject order = cashierOpened(property, "property");
        assertEquals(year, order.optInt("pay_year"));
        assertEquals("1200.00", order.optString("pay_amount"));
        assertEquals(1, order.optInt("room_id"));

        houses = houses("取暖费");
        tap(houses, "幸福里小区");
        HeatFeeActivity heating = next(houses, HeatFeeActivity.class);
        // The heating screen shows its amount and accepts pay without a year being picked first.
        assertEquals("¥1800.00", text(heating, R.id.tvBillAmount));
        click(heating, R.id.btnPay);
        assertEquals("1800.00", cashierOpened(heating, "heating").optString("pay_amount"));
    }

    @Test
    public void meterAndRentFeesRefuseBadFieldsThenOpenTheCashier() {
        SelectHouseActivity houses = houses("水费");
        tap(houses, "幸福里小区");
        MeterFeeActivity meter = next(houses, MeterFeeActivity.class);
        // The meter number is prefilled from the user's saved preference for water.
        assertEquals("W2026001", meter.meterNoInput.getText().toString());
        click(meter, R.id.btnPay);
        // With no amount typed, paying is refused with fee_incomplete and no cashier starts.
        assertEquals(meter.getString(R.string.fee_incomplete), ShadowToast.getTextOfLatestToast());
        type(meter, R.id.etMeterNo, "W2026009");
        type(meter, R.id.etAmount, "35.5");
        click(meter, R.id.btnPay);
        // The typed 35.5 is stored as 35.50, and the new meter number goes into the order's extra
        // as water_no.
        JSONObject order = cashierOpened(meter, "water");
        assertEquals("35.50", order.optString("pay_amount"));
        assertEquals("W2026009", order.optJSONObject("extra").optString("water_no"));
        // Paying also saves the form back as the water preference, so the next visit prefills the
        // new meter number.
        assertEquals("W2026009", row("user_fee_preferences", r -> r.optInt("user_id") == 1
                && "water".equals(r.optString("category_code"))).optJSONObject("form").optString("meterNo"));

        // Rent is not signed yet: agreement, house, then the form.
        LivingFeeActivity fees = openLivingFee();
        tap(fees, "代缴房租");
        ProxyAgreementActivity agreement = next(fees, ProxyAgreementActivity.class);
        click(agreement, R.id.tvAgree);
        houses = next(agreement, SelectHouseActivity.class);
        tap(houses, "幸福里小区");
        RentFeeActivity rent = next(houses, RentFeeActivity.class);
        // The pay button stays disabled until the rent form is filled.
        assertFalse(rent.payButton.isEnabled());
        type(rent, R.id.etLandlord, "张三");
        type(rent, R.id.etBankName, "工商银行");
        type(rent, R.id.etBankCard, "6222");
        type(rent, R.id.etMonthRent, "2000");
        type(rent, R.id.etMonths, "3");
        // The total is the monthly rent times the months: 2000 × 3 = 6000.00, recomputed as the
        // fields change.
        assertEquals("合计：¥6000.00", text(rent, R.id.tvRentTotal));
        click(rent, R.id.btnPay);
        // A four-digit bank card is rejected at submit with this message, even though the button
        // was enabled.
        assertEquals("房租代缴信息不完整", ShadowToast.getTextOfLatestToast());
        assertTrue(rent.payButton.isEnabled());
        // The rejected submit must not leave a rent order behind.
        assertNull(row("fee_orders", r -> "rent".equals(r.optString("category_code"))));
        // A full-length card number passes the same check.
        type(rent, R.id.etBankCard, "6222020200112233445");
        click(rent, R.id.btnPay);
        order = cashierOpened(rent, "rent");
        assertEquals("6000.00", order.optString("pay_amount"));
        // The landlord name is saved into the rent preference's form, the same way the water
        // screen saves its meter number.
        assertEquals("张三", row("user_fee_preferences", r -> "rent".equals(r.optString("category_code")))
                .optJSONObject("form").optString("landlordName"));
    }

    /** Picks item index of the single-choice dialog showing now. */
    static void choose(int index) {
        // The list click is performed with a null view, so the screen's listener may use only the
        // position.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        TestServer.settle();
    }

    @Test
    public void summaryCategoryAndDetailRefund() {
        // The summary is reached as a user reaches it, from the wallet's living-fee card.
        WalletActivity wallet = fromHome(R.string.home_menu_wallet, WalletActivity.class);
        click(wallet, R.id.cardLiving);
        LivingFeeSummaryActivity summary = next(wallet, LivingFeeSummaryActivity.class);
        // The summed total is shown with a thousands separator and two decimals.
        assertEquals("¥3,050.00", summary.totalView.getText().toString());
        String rows = allText(summary.categoriesLayout);
        // Categories with no paid orders, such as electricity here, are not listed.
        assertTrue(rows, rows.contains("物业费") && rows.contains("¥1,800.00") && !rows.contains("电费"));
        tap(summary, "水费");
        LivingFeeCategoryActivity water = next(summary, LivingFeeCategoryActivity.class);
        assertEquals("50.00", water.statAmount.getText().toString());
        tap(water, "2026年 水费");
        PayOrderDetailActivity detail = next(water, PayOrderDetailActivity.class);
        // payStatus is expected to hold the seeded order's number string.
        assertEquals("LF202603020003", detail.payStatus);
        // The refund button shows for this paid water order.
        assertEquals(View.VISIBLE, detail.refundButton.getVisibility());

        click(detail, R.id.btnRefund);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRefundReason)).setText("重复缴费");
        dialog.findViewById(R.id.btnSubmitRefund).performClick();
        TestServer.settle();
        // Submitting closes the dialog, shows the submitted toast, swaps the refund button for the
        // refund block and stores a fee_refunds row for order 3.
        assertFalse(dialog.isShowing());
        assertEquals(detail.getString(R.string.pay_detail_refund_submitted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.refundLayout.getVisibility());
        assertEquals(View.GONE, detail.refundButton.getVisibility());
        assertEquals("重复缴费", row("fee_refunds", r -> r.optInt("order_id") == 3).optString("reason"));

        // Pay again: the water form for the same room.
        click(detail, R.id.btnPayAgain);
        MeterFeeActivity meter = next(detail, MeterFeeActivity.class);
        // Pay again reopens the water form for the order's room (room 1) rather than the house
        // choice.
        assertEquals(1, meter.feeParams.roomId);
    }

    @Test
    public void recordsFilterThenCancelAndPayNow() {
        PaymentRecordsActivity records = fromHome(R.string.home_menu_payment_records, PaymentRecordsActivity.class);
        // The seed has four records for this user.
        assertEquals(4, records.recordsContainer.getChildCount());
        click(records, R.id.llFilterStatus);
        choose(1);
        // The status filter keeps one record, and the filter row shows the pending label.
        assertEquals(1, records.recordsContainer.getChildCount());
        assertEquals(records.getString(R.string.pay_detail_pending), records.statusFilterText.getText().toString());
        click(records, R.id.llFilterCategory);
        choose(3);
        // The category filter is applied on top of the status filter: index 3 leaves none, and
        // index 4 leaves one.
        assertEquals(0, records.recordsContainer.getChildCount());
        click(records, R.id.llFilterCategory);
        choose(4);
        assertEquals(1, records.recordsContainer.getChildCount());

        records.recordsContainer.getChildAt(0).performClick();
        PayOrderDetailActivity detail = next(records, PayOrderDetailActivity.class);
        // For this pending record the detail shows the row with pay and cancel.
        assertEquals(View.VISIBLE, detail.payRowLayout.getVisibility());
        click(detail, R.id.btnPayNow);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // Pay now reuses the seeded order's number in the cashier URL; no new order is made.
        assertTrue(pay.getStringExtra("url").endsWith("/pay/cashier?order_no=LF202604100004"));

        click(detail, R.id.btnCancelPay);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        // Confirming the cancel sets order 4's status to 3 and closes the detail.
        assertEquals(3, row("fee_orders", r -> r.optInt("id") == 4).optInt("order_status"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void invoiceCentreTabsAndFiles() {
        InvoiceActivity invoices = fromHome(R.string.home_menu_invoice, InvoiceActivity.class);
        // The tabs show three invoices, then two done and one pending; a category filter then
        // narrows the done tab to one.
        assertEquals(3, invoices.invoiceList.getChildCount());
        click(invoices, R.id.tvTabDone);
        assertEquals(2, invoices.invoiceList.getChildCount());
        click(invoices, R.id.tvTabPending);
        assertEquals(1, invoices.invoiceList.getChildCount());
        click(invoices, R.id.tvTabDone);
        click(invoices, R.id.tvFilterCategory);
        choose(1);
        assertEquals(1, invoices.invoiceList.getChildCount());

        tap(invoices, invoices.getString(R.string.invoice_center_action_view));
        InvoiceViewActivity view = next(invoices, InvoiceViewActivity.class);
        // An image invoice opens in the app's own viewer, which receives the file path.
        assertTrue(view.invoiceFile.endsWith("/invoices/fee-1.png"));

        click(invoices, R.id.tvFilterCategory);
        choose(2);
        tap(invoices, invoices.getString(R.string.invoice_center_action_view));
        Intent pdf = shadowOf(invoices).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // A PDF invoice is handed to another app through ACTION_VIEW; the URL asks the storage for
        // inline display.
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/invoices/fee-2.pdf?response-content-disposition=inline"));
    }
}
