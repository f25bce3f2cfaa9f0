/*
 * The cart, checkout, buy now, paying an order (month coupon 1 of seed.json and the balance), the
 * orders and logistics, and quick pay, through the real screens against the stub server
 * (seed-order.json: user 1's cart, address, an unpaid and two shipped orders; goods 101-104, shop
 * 2's pickup point; seed-wallet.json: user 1's orders paid from the balance, 901-903).
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.regex.Pattern;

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

/**
 * Places, pays and manages a shopper's orders through the real screens under Robolectric, with the
 * stub server reset and user 1 signed in before each test. Each test builds a screen from an
 * intent, acts on its views, calls TestServer.settle so the screen's server calls finish, and then
 * checks both the views and the rows in the stub store, read through row and orders under the
 * store's lock. follow builds whatever screen the last action started, and the dialog helpers take
 * the latest dialog to read its message, press its buttons, pick a list item or type on the
 * pay-password keypad. Some tests first write into the store through setUser or Store.set to reach
 * a state before opening a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Reset in setUp; the tests both read and seed its store directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        // Every test runs as the account the helpers treat as user 1: orders filters on user_id 1
        // and setUser writes users row 1.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    // ---- helpers ----

    private JSONObject row(String table, int id) {
        // Returns the live row rather than a copy; it is null for a deleted row, which several
        // tests assert.
        synchronized (server.store) {
            return server.store.byId(table, id);
        }
    }

    private List<JSONObject> orders() {
        synchronized (server.store) {
            // All of user 1's orders in store order; the tests take the last one as the order just
            // placed.
            return server.store.where("orders", o -> o.optInt("user_id") == 1);
        }
    }

    /** Opens the screen the activity started last (checked to be of cls) and lets its calls finish. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume, and settle then lets its loading
        // calls finish.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        TestServer.settle();
        return a;
    }

    private static void click(View v) {
        v.performClick();
        TestServer.settle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        // A dialog without a message view yields an empty string, so callers can use startsWith or
        // contains without a null check.
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? "" : tv.getText().toString();
    }

    private static void press(Dialog d, int which) {
        // The screens show both platform and AndroidX AlertDialogs, so the button is fetched
        // through whichever class the dialog is.
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else ((AlertDialog) d).getButton(which).performClick();
        TestServer.settle();
    }

    private static void choose(Dialog d, int index) {
        // Only AndroidX list dialogs are handled; the row view is built from the adapter and
        // passed to performItemClick so the dialog's item listener gets that position.
        android.widget.ListView lv = ((AlertDialog) d).getListView();
        lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        TestServer.settle();
    }

    private static OrderPayActivity openPay(String orderNo) {
        // The pay screen reads the order number from the order_no extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("order_no", orderNo);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        TestServer.settle();
        return pay;
    }

    /** Taps the digits on the pay-password keypad dialog d. */
    private static void typePassword(Dialog d, String digits) {
        // Each digit causes a click on every key in every keypad row whose label equals it, and a
        // digit with no key is skipped; for "2468100" that is seven taps, and settle runs once
        // after the last.
        ViewGroup keyboard = d.findViewById(R.id.llKeyboard);
        for (char ch : digits.toCharArray()) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    View key = keys.getChildAt(k);
                    if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(ch))) key.performClick();
                }
            }
        }
        TestServer.settle();
    }

    private void setUser(String field, String value) {
        synchronized (server.store) {
            // Writes one field of user 1's row directly, as the pay tests do for the balance and
            // the pay password.
            stubs.Store.set(server.store.byId("users", 1), field, value);
        }
    }

    /** The first view under root showing exactly this text. */
    private static TextView byText(View root, String text) {
        // Depth-first in child order, matching the whole text exactly, so the first match wins and
        // a partial match never counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView tv = byText(((ViewGroup) root).getChildAt(i), text);
                if (tv != null) return tv;
            }
        }
        return null;
    }

    private static CartActivity openCart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // The home toolbar's second action opens the cart.
        click(home.findViewById(R.id.tb_action2));
        return follow(home, CartActivity.class);
    }

    /**
     * Taps the cart's checkout until the cart goes on (a screen starts or a dialog other than the
     * off-shelf notice shows): the off-shelf check unchecks on the server while the cart reloads,
     * so the list it reloads may still show the old state once.
     */
    private static void checkout(CartActivity cart) {
        // Three tries bound the loop; if the off-shelf notice still shows after the third, the
        // method returns and the caller's next assertion fails.
        for (int i = 0; i < 3; i++) {
            click(cart.btnAction);
            // A started screen or a dialog with another message means the cart moved on; the
            // notice is recognised by the prefix its format string gives with an empty argument.
            if (shadowOf(cart).peekNextStartedActivity() != null
                    || !message(dialog()).startsWith(cart.getString(R.string.cart_offline_message, ""))) return;
        }
    }

    /** The item row k (0-based) of shop card s in the cart list. */
    private static ViewGroup cartItem(CartActivity cart, int s, int k) {
        // Child 0 of a shop card is its header, so item k sits at child k + 1.
        return (ViewGroup) ((ViewGroup) cart.llCartList.getChildAt(s)).getChildAt(k + 1);
    }

    // ---- 1. cart ----

    @Test
    public void cartSelectsChangesDeletesAndChecksOutByTheRules() {
        CartActivity cart = openCart();
        // Two shop cards, and the checked items total 59.80 before anything changes.
        assertEquals(2, cart.llCartList.getChildCount());
        assertEquals(cart.getString(R.string.gd_price_format, "59.80"), cart.tvTotal.getText().toString());

        // quantity + on item 101 (shop 1), check item 103 (shop 2)
        ViewGroup apples = cartItem(cart, 0, 0);
        ViewGroup info = (ViewGroup) apples.getChildAt(2);
        // The stepper is the second child of the info column's last row, and its third child is
        // the plus button, which takes item 101 from 2 to 3.
        ViewGroup qty = (ViewGroup) ((ViewGroup) info.getChildAt(info.getChildCount() - 1)).getChildAt(1);
        click(qty.getChildAt(2));
        assertEquals(3, row("cart_items", 101).optInt("quantity"));
        // Child 0 of an item row is its check circle, which checks item 103 of shop 2.
        click(cartItem(cart, 1, 0).getChildAt(0));
        assertTrue(row("cart_items", 103).optBoolean("checked"));

        // checkout: the off-shelf item 104 is unchecked first, then mixed delivery types are refused
        click(cart.btnAction);
        assertFalse(row("cart_items", 102).optBoolean("checked"));
        assertTrue(message(dialog()), message(dialog()).contains("进口车厘子"));
        // With shop 1's express item and shop 2's pickup item both checked, checkout is refused
        // with the delivery conflict message.
        checkout(cart);
        assertEquals(cart.getString(R.string.cart_delivery_conflict), message(dialog()));

        // a shop's circle unchecks the shop; select all checks everything again
        click(((ViewGroup) ((ViewGroup) cart.llCartList.getChildAt(0)).getChildAt(0)).getChildAt(0));
        assertFalse(row("cart_items", 101).optBoolean("checked"));
        click(cart.findViewById(R.id.btnSelectAll));
        assertTrue(row("cart_items", 101).optBoolean("checked") && row("cart_items", 103).optBoolean("checked"));

        // manage mode deletes the checked items, counted on its button
        click(cart.tvManage);
        // After select all, manage mode turns the action button into delete and counts the four
        // checked items on it.
        assertEquals(cart.getString(R.string.cart_delete_n, 4), cart.btnAction.getText().toString());
        click(cart.btnAction);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Items 101 and 103 are gone from the store while 102 stays.
        assertEquals(null, row("cart_items", 101));
        assertEquals(null, row("cart_items", 103));
        assertNotNull(row("cart_items", 102));
    }

    // ---- 2. checkout from the cart ----

    @Test
    public void cartCheckoutPicksAddressAndPlacesOrderThenOpensPay() {
        CartActivity cart = openCart();
        checkout(cart); // the off-shelf item is unchecked first
        CartCheckoutActivity checkout = follow(cart, CartCheckoutActivity.class);
        assertEquals(cart.getString(R.string.gd_price_format, "59.80"), checkout.totalView.getText().toString());
        // Only shop 1's express item is left checked, so checkout runs in express mode with the
        // default address shown.
        assertEquals("express", checkout.deliveryType);
        assertTrue(checkout.addressView.getText().toString().contains("幸福里小区 3 号楼"));

        click(checkout.addressView);
        // Choosing the first address in the dialog leaves selectedIndex at 101.
        choose(dialog(), 0);
        assertEquals(101, checkout.selectedIndex);
        ((TextView) checkout.findViewById(R.id.etRemark)).setText("放门口");
        // Pay first shows a confirm dialog repeating the address; only its positive button places
        // the order and starts the pay screen.
        click(checkout.payButton);
        assertTrue(message(dialog()).contains("幸福里小区 3 号楼"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        OrderPayActivity pay = follow(checkout, OrderPayActivity.class);
        JSONObject order = orders().get(orders().size() - 1);
        assertEquals(order.optString("main_no"), pay.orderNo);
        // Placing the order already takes stock and removes the checked cart item, while the order
        // itself stays unpaid at status 0 with delivery type 1.
        assertEquals(0, order.optInt("status"));
        assertEquals("59.80", order.optString("pay_amount"));
        assertEquals("放门口", order.optString("remark"));
        assertEquals(1, order.optInt("delivery_type"));
        assertEquals(48, row("goods", 101).optInt("stock"));
        assertEquals(null, row("cart_items", 101));
        // The pay screen receives the same 59.80 the checkout showed.
        assertEquals(59.80, pay.payAmount, 0.001);
    }

    @Test
    public void cartCheckoutForPickupTakesPointAndTimePerShop() {
        // Unchecks 101 and checks 103 before the cart opens, so checkout goes into the pickup flow
        // for shop 2.
        synchronized (server.store) {
            stubs.Store.set(server.store.byId("cart_items", 101), "checked", false);
            stubs.Store.set(server.store.byId("cart_items", 103), "checked", true);
        }
        CartActivity cart = openCart();
        checkout(cart);
        CartCheckoutActivity checkout = follow(cart, CartCheckoutActivity.class);
        assertEquals("pickup", checkout.deliveryType);
        // Shop 2's pickup point starts at 150, keyed by the shop id as a string.
        assertEquals(Integer.valueOf(150), checkout.selectedPickupIds.get("2"));
        // Pay without a pickup time is refused with a toast and no dialog.
        click(checkout.payButton);
        assertEquals(checkout.getString(R.string.bn_required_time), ShadowToast.getTextOfLatestToast());

        // The shop's pickup-point line opens a picker; choosing the first point, then accepting
        // the date and time dialogs, fills pickupTimes for shop 2.
        click(byText(checkout.shopListLayout, checkout.getString(R.string.ck_pickup_point_line, "幸福里东门自提点")));
        choose(dialog(), 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the date
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the time
        click(checkout.payButton);
        // The confirm message must hold a line naming the shop, the point and the chosen time;
        // Pattern.quote keeps characters in the time from acting as regex syntax, and (?s) lets .*
        // cross the other lines.
        assertTrue(message(dialog()), message(dialog()).matches(
                "(?s).*\n自提点：[^\n]*街角便利店 幸福里东门自提点 " + Pattern.quote(checkout.pickupTimes.get("2")) + "\n.*"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        follow(checkout, OrderPayActivity.class);
        JSONObject order = orders().get(orders().size() - 1);
        // Delivery type 2 marks a pickup order, and the chosen time is stored under the order's
        // pickup object.
        assertEquals(2, order.optInt("delivery_type"));
        assertEquals(checkout.pickupTimes.get("2"), order.optJSONObject("pickup").optString("time"));
        assertEquals(9, row("goods", 103).optInt("stock"));
    }

    // ---- 3. buy now ----

    @Test
    public void buyNowForPickupNeedsTimeThenPlacesOrderAndOpensPay() {
        // Buy now takes the shop, goods, sku, quantity 2 and display price from the intent rather
        // than loading them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowActivity.class)
                .putExtra("shopId", 2).putExtra("goodsId", 103).putExtra("skuId", 1031).putExtra("quantity", 2)
                .putExtra("goodsName", "东北大米 10kg").putExtra("goodsPrice", "59.00").putExtra("specText", "10kg")
                .putExtra("goodsImage", "");
        BuyNowActivity buy = Robolectric.buildActivity(BuyNowActivity.class, intent).setup().get();
        TestServer.settle();
        // For shop 2 the screen starts in pickup mode with point 150 already chosen.
        assertEquals("pickup", buy.deliveryMode);
        assertEquals(150, buy.pickupPointId);

        click(buy.payButton);
        assertEquals(buy.getString(R.string.bn_required_time), ShadowToast.getTextOfLatestToast());
        click(buy.findViewById(R.id.rowPickupTime));
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the date
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // the time
        // Choosing the time writes it into remark, which the confirm line and the order's pickup
        // time must both match.
        assertFalse(buy.remark.isEmpty());
        click(buy.payButton);
        assertTrue(message(dialog()), message(dialog()).matches("(?s).*\n自提点：[^\n]*" + Pattern.quote(buy.remark) + "\n.*"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        OrderPayActivity pay = follow(buy, OrderPayActivity.class);
        JSONObject order = orders().get(orders().size() - 1);
        assertEquals(order.optString("main_no"), pay.orderNo);
        assertEquals(2, order.optInt("delivery_type"));
        assertEquals(buy.remark, order.optJSONObject("pickup").optString("time"));
        // 2 x 59.00 = 118.00, and goods 103's stock is taken by the two ordered.
        assertEquals("118.00", order.optString("pay_amount"));
        assertEquals(8, row("goods", 103).optInt("stock"));
    }

    // ---- 4. paying an order ----

    @Test
    public void payWithMonthCouponAndBalanceAsksToSetPasswordRefusesWrongOneAndPays() {
        OrderPayActivity pay = openPay("MO202612050002");
        // The coupon's current issue has 15.00 left, 50% of the order is 12.50; the balance pays the rest.
        assertEquals("monthCoupon", pay.balanceItems.get(0).title);
        // 12.50 from the coupon plus 12.50 from the balance cover the 25.00 order, so nothing
        // remains to pay by another channel.
        assertEquals(12.5, pay.balanceItems.get(0).marketPrice, 0.001);
        assertEquals("本单最多可用月购券抵扣 50%", pay.balanceViews.get(0).couponRule.getText().toString());
        assertEquals(12.5, pay.balanceItems.get(1).marketPrice, 0.001);
        assertEquals(0.0, pay.getRemainingAmount(), 0.001);

        // Confirm opens a summary dialog whose final-pay button opens the pay-password keypad.
        click(pay.confirmButton);
        click(dialog().findViewById(R.id.btnFinalPay));
        Dialog keypad = dialog();
        // User 1 has no pay password yet, so six digits bring a prompt to set one, and its
        // positive button starts the change-pay-password screen.
        typePassword(keypad, "123456");
        assertEquals(pay.getString(R.string.pay_password_set_prompt), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ChangePayPasswordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        setUser("pay_password", "246810"); // set on the change-pay-password screen
        click(pay.confirmButton);
        click(dialog().findViewById(R.id.btnFinalPay));
        keypad = dialog();
        // A wrong password shows the error on the keypad itself and leaves the balance at 128.50.
        typePassword(keypad, "111111");
        assertEquals("支付密码错误", ((TextView) keypad.findViewById(R.id.tvPasswordError)).getText().toString());
        assertEquals("128.50", row("users", 1).optString("balance"));
        typePassword(keypad, "2468100"); // a seventh tap before the keypad closes pays no second time
        assertFalse(dialog().isShowing());

        assertEquals(pay.getString(R.string.order_pay_success), ShadowToast.getTextOfLatestToast());
        // 128.50 - 12.50 = 116.00, taken once, which shows the seventh tap paid no second time.
        assertEquals("116.00", row("users", 1).optString("balance"));
        JSONObject order = row("orders", 102);
        // The order is paid at status 5 with pay_type balance, although the coupon paid half.
        assertEquals(5, order.optInt("status"));
        assertEquals("balance", order.optString("pay_type"));
        // Advances the main looper by 1.3 seconds so the screen's delayed finish after the success
        // toast runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        assertTrue(pay.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", "SO202612050002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        // Each amount is found by its label text and read from the label's sibling in the same
        // row; the coupon part and the paid part are both 12.50.
        ViewGroup couponRow = (ViewGroup) byText(detail.contentLayout, detail.getString(R.string.order_detail_coupon)).getParent();
        assertEquals("¥12.50", ((TextView) couponRow.getChildAt(1)).getText().toString());
        ViewGroup paidRow = (ViewGroup) byText(detail.contentLayout, detail.getString(R.string.order_detail_paid)).getParent();
        assertEquals("¥12.50", ((TextView) paidRow.getChildAt(1)).getText().toString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // The coupon page shows 52.50, which is 65.00 minus the 12.50 used on this order.
        Screens.tap(home, "优惠券");
        assertTrue(Screens.shows(home, "52.50")); // 65.00 before
        Screens.tap(home, "消费记录");
        assertTrue(Screens.shows(home, "-¥12.50"));
    }

    @Test
    public void payByProviderOpensItsCashierAndLeavesOrderUnpaid() {
        // With a zero balance the coupon pays a part and the rest falls to the default alipay
        // channel.
        setUser("balance", "0.00");
        setUser("pay_password", "246810");
        OrderPayActivity pay = openPay("MO202612050002");
        assertEquals("alipay", pay.selectedChannel);
        click(pay.confirmButton);
        click(dialog().findViewById(R.id.btnFinalPay));
        typePassword(dialog(), "246810"); // the month coupon pays a part

        // After the password the screen starts the web cashier for the main order number instead
        // of paying in place.
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/pay/cashier?order_no=MO202612050002", web.getStringExtra("url"));
        // The order stays unpaid while the coupon's used amount already reads 10.00 once the
        // cashier opens.
        assertEquals(0, row("orders", 102).optInt("status"));
        assertEquals("10.00", row("month_coupons", 1).optString("used"));
    }

    // ---- 5. orders ----

    @Test
    public void orderListTabsSearchCancelBuyAgainAndDelete() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestServer.settle();
        assertEquals(6, list.ordersLayout.getChildCount()); // 101-103 and the wallet's 901-903
        // Tab 1 lists only unpaid orders, here the single order 102.
        click(list.tabViews.get(1)); // unpaid
        assertEquals(1, list.ordersLayout.getChildCount());
        click(list.tabViews.get(0));
        // onSearch filters by order number, and the empty search restores the full list.
        list.onSearch("SO202612010001");
        TestServer.settle();
        assertEquals(1, list.ordersLayout.getChildCount());
        list.onSearch("");
        TestServer.settle();

        // cancel the unpaid order: its stock goes back
        click(list.tabViews.get(1));
        // The unpaid order's first action cancels it after a confirm: status becomes -12 and goods
        // 102's stock is restored to 22.
        click(list.ordersLayout.getChildAt(0).findViewById(R.id.btnAction1));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-12, row("orders", 102).optInt("status"));
        assertEquals(22, row("goods", 102).optInt("stock"));

        // a cancelled order is bought again: its goods go back into the cart, then the cart opens
        click(list.tabViews.get(0));
        list.onSearch("SO202612050002");
        TestServer.settle();
        // Buy again writes the goods into the cart before its dialog shows; the positive button
        // then opens the cart.
        click(byText(list.ordersLayout.getChildAt(0), list.getString(R.string.order_action_buy_again)));
        synchronized (server.store) {
            assertNotNull(server.store.first("cart_items", r -> r.optInt("user_id") == 1 && r.optInt("goods_id") == 102));
        }
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(CartActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // With the search still on the cancelled order, deleting it removes the row and empties
        // the list.
        click(list.ordersLayout.getChildAt(0).findViewById(R.id.btnAction3)); // delete the cancelled order
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, row("orders", 102));
        assertEquals(0, list.ordersLayout.getChildCount());
    }

    @Test
    public void orderDetailPaysCopiesAndConfirmsReceipt() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        TestServer.settle();
        click(list.tabViews.get(1));
        click(list.ordersLayout.getChildAt(0)); // the unpaid order
        OrderDetailActivity unpaid = follow(list, OrderDetailActivity.class);
        click(byText(unpaid.actionsLayout, unpaid.getString(R.string.order_action_pay)));
        assertEquals("MO202612050002", follow(unpaid, OrderPayActivity.class).orderNo);

        click(list.tabViews.get(3));
        click(list.ordersLayout.getChildAt(2)); // the shipped ones, newest first: 902, 103, 101
        OrderDetailActivity shipped = follow(list, OrderDetailActivity.class);
        assertEquals("SO202612010001", shipped.orderNo);
        // The copy link puts the order number on the system clipboard, read back through
        // ClipboardManager.
        click(byText(shipped.contentLayout, shipped.getString(R.string.order_detail_copy)));
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                shipped.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("SO202612010001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Confirming receipt moves order 101 to status 20, and the actions are redrawn to offer
        // buying again.
        click(byText(shipped.actionsLayout, shipped.getString(R.string.order_action_confirm)));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, row("orders", 101).optInt("status"));
        assertNotNull(byText(shipped.actionsLayout, shipped.getString(R.string.order_action_buy_again)));
    }

    // ---- 6. logistics ----

    @Test
    public void logisticsShowsTrackingCopiesNumberAndRefreshes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", "SO202612010001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        click(byText(detail.actionsLayout, detail.getString(R.string.order_action_logistics)));
        LogisticsActivity logistics = follow(detail, LogisticsActivity.class);
        // The tracking view shows the carrier name and the latest tracking line.
        assertNotNull(byText(logistics.contentLayout, "顺丰速运"));
        assertNotNull(byText(logistics.contentLayout, "快件已到达【北京东城营业点】"));

        click(byText(logistics.contentLayout, logistics.getString(R.string.order_logistics_copy)));
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                logistics.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Refresh stamps refreshed_at on the order's logistics object, and the refresh link is
        // drawn again after the reload.
        click(byText(logistics.contentLayout, logistics.getString(R.string.order_logistics_refresh)));
        assertFalse(row("orders", 101).optJSONObject("logistics").optString("refreshed_at").isEmpty());
        assertNotNull(byText(logistics.contentLayout, logistics.getString(R.string.order_logistics_refresh)));
    }

    // ---- 7. quick pay ----

    @Test
    public void quickPayRefusesEmptyOrZeroAmountThenCreatesOrderAndOpensPay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickPayActivity.class)
                .putExtra("merchant_id", 1).putExtra("merchant_name", "邻里鲜果店").putExtra("merchant_logo", "");
        QuickPayActivity quick = Robolectric.buildActivity(QuickPayActivity.class, intent).setup().get();
        int before = orders().size();
        // An empty amount is refused with a toast.
        click(quick.payButton);
        assertEquals(quick.getString(R.string.quick_pay_amount_required), ShadowToast.getTextOfLatestToast());
        // 0 disables the pay button, so the click creates no order and the count stays as before.
        quick.amountInput.setText("0");
        assertFalse(quick.payButton.isEnabled());
        click(quick.payButton);
        assertEquals(before, orders().size());

        // The input drops the letter and keeps 88.5.
        quick.amountInput.setText("88.5a");
        assertEquals("88.5", quick.amountInput.getText().toString());
        quick.remarkInput.setText("午餐");
        click(quick.payButton);
        OrderPayActivity pay = follow(quick, OrderPayActivity.class);
        JSONObject order = orders().get(orders().size() - 1);
        assertEquals(order.optString("main_no"), pay.orderNo);
        // The amount is stored with two decimals and the order typed quick_pay, and the pay screen
        // gets 88.5.
        assertEquals("88.50", order.optString("pay_amount"));
        assertEquals("quick_pay", order.optString("order_type"));
        assertEquals(88.5, pay.payAmount, 0.001);
    }

    @Test
    public void paidPickupOrderRefreshesItsPickupCode() {
        // Seeds order 102 as a paid pickup order with a fixed code, so its detail shows the code
        // section with 135790.
        synchronized (server.store) {
            JSONObject o = server.store.byId("orders", 102);
            stubs.Store.set(o, "status", 5);
            stubs.Store.set(o, "delivery_type", 2);
            stubs.Store.set(o, "verify_code", "135790");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", "SO202612050002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TestServer.settle();
        assertNotNull(byText(detail.contentLayout, "135790"));
        // Refreshing the code toasts and writes a non-empty verify_token on the order.
        click(byText(detail.contentLayout, detail.getString(R.string.order_detail_verify_refresh)));
        assertEquals(detail.getString(R.string.order_detail_verify_refreshed), ShadowToast.getTextOfLatestToast());
        assertFalse(row("orders", 102).optString("verify_token").isEmpty());
    }

    // ---- refusals ----

    @Test
    public void cartQuantityAboveStockIsRefusedWithServerMessage() {
        // Item 103's quantity is raised to 10 first, so plus asks the server for more than it
        // allows.
        synchronized (server.store) {
            stubs.Store.set(server.store.byId("cart_items", 103), "quantity", 10);
        }
        CartActivity cart = openCart();
        ViewGroup info = (ViewGroup) cartItem(cart, 1, 0).getChildAt(2);
        ViewGroup qty = (ViewGroup) ((ViewGroup) info.getChildAt(info.getChildCount() - 1)).getChildAt(1);
        click(qty.getChildAt(2));
        // The server's own message comes back as the toast, and the stored quantity stays 10.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(10, row("cart_items", 103).optInt("quantity"));
    }

    @Test
    public void usedUpMonthCouponIsOfferedDisabledAndTheBalancePaysAll() {
        synchronized (server.store) {
            // A used amount of 75.00 leaves nothing in the coupon's current issue, so it is shown
            // disabled offering 0 and the balance takes the whole 25.00.
            stubs.Store.set(server.store.byId("month_coupons", 1), "used", "75.00");
        }
        OrderPayActivity pay = openPay("MO202612050002");
        assertEquals("本期月购券已用完", pay.balanceViews.get(0).disabledTip.getText().toString());
        assertEquals(0.0, pay.balanceItems.get(0).marketPrice, 0.001);
        assertEquals(25.0, pay.balanceItems.get(1).marketPrice, 0.001);
    }

    @Test
    public void payingAPaidOrderShowsTheErrorView() {
        synchronized (server.store) {
            // An order already at status 5 makes the pay screen show its error layout and hide the
            // submit bar.
            stubs.Store.set(server.store.byId("orders", 102), "status", 5);
        }
        OrderPayActivity pay = openPay("MO202612050002");
        assertEquals(View.VISIBLE, pay.errorLayout.getVisibility());
        assertEquals(View.GONE, pay.submitLayout.getVisibility());
    }
}
