/*
 * Buyer after-sale through the real screens against the stub server (seed-aftersale.json: user 3's
 * orders 801 finished, 802 paid and not shipped, 803 finished with an exchange the merchant has
 * shipped (801) and a refund awaiting the merchant (802)).
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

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
 * Each test drives the real screens with Robolectric. Every helper below that acts (follow, click,
 * confirm, mine, order) calls TestServer.settle() afterwards, so the caller can assert on the
 * result straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    /**
     * The stub server returned by TestServer.reset() in setUp. The tests read its store to check
     * which after-sale rows the screens wrote.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        // Signs in as user 3, the owner of orders 801 to 803 in the seed. The order list, the
        // after-sale list and the detail screens all show this user's data.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000003");
    }

    private JSONObject afterSale(java.util.function.Predicate<JSONObject> test) {
        // Holds the store's monitor while looking up a row, the same lock the HTTP test takes when
        // it reads the store.
        synchronized (server.store) {
            // Returns the first row of the "after_sales" collection that the predicate accepts.
            return server.store.first("after_sales", test);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore consumes exactly
     * one screen start, and the next call sees the one after it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the target screen from the very intent the previous screen sent, so its extras
        // (an order or after-sale id) reach it as in the app.
        T a = Robolectric.buildActivity(cls, next).setup().get();
        TestServer.settle();
        return a;
    }

    private static void click(View v) {
        v.performClick();
        TestServer.settle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
    }

    /**
     * Searches the tree depth-first for a TextView whose whole text equals the given string, and
     * returns the first one found. It returns null when no view matches.
     */
    private static TextView byText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView tv = byText(((ViewGroup) root).getChildAt(i), text);
                if (tv != null) return tv;
            }
        }
        return null;
    }

    /**
     * Opens the profile screen and taps the menu row with the given label. It returns the profile
     * screen itself, because follow() must read the next started intent from that screen.
     */
    private static Activity mine(int menu) {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.settle();
        View row = byText(mine.getWindow().getDecorView(), mine.getString(menu));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        click(row);
        return mine;
    }

    /** Mine → my orders → the order card at index (803, 802, 801: newest first). */
    private static OrderDetailActivity order(int index) {
        // The list is built from the intent the profile screen started. Its order cards are then
        // addressed by child index, newest first.
        OrderListActivity list = follow(mine(R.string.mine_menu_orders), OrderListActivity.class);
        click(list.ordersLayout.getChildAt(index));
        return follow(list, OrderDetailActivity.class);
    }

    @Test
    public void applyForAfterSaleOnAnOrderItemWithPhoto() throws Exception {
        // Index 2 is order 801, the finished order.
        OrderDetailActivity detail = order(2);
        click(byText(detail.contentLayout, detail.getString(R.string.asa_apply_entry)));
        AfterSaleApplyActivity apply = follow(detail, AfterSaleApplyActivity.class);
        assertEquals("海南香蕉 3斤", apply.goodsName.getText().toString());
        // The screen opens with type 1 already selected, and the stored row later has type 1.
        assertEquals(1, apply.selectedType);
        assertEquals(1, apply.typesLayout.getChildCount()); // the goods takes return and refund only

        // Submitting without a reason only shows a toast. The screen stays open and no row is
        // written.
        click(apply.findViewById(R.id.asaSubmit)); // no reason yet
        assertEquals(apply.getString(R.string.asa_required_reason), ShadowToast.getTextOfLatestToast());

        // The label for reason 1 is stored as "quality_issue", as checked below.
        click(byText(apply.reasonsLayout, apply.getString(R.string.rfa_reason_1)));
        ((TextView) apply.findViewById(R.id.asaDesc)).setText("有两根坏了");
        // After this tap the quantity is 1, which is also the quantity the server row records.
        click(apply.findViewById(R.id.asaMinus));
        assertEquals(1, apply.purchaseCount);

        click(apply.findViewById(R.id.asaAddImage)); // album
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses the second entry (position 1) of the picker dialog. The screen then asks for an
        // image through an ACTION_PICK intent.
        pick.getListView().performItemClick(null, 1, 1);
        Intent request = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File photo = File.createTempFile("after-sale", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Hands the temp file's URI back to the screen as a successful pick result.
        shadowOf(apply).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits for the picked image to appear in the screen's image list. Its file_key is
        // compared below with the one saved on the row.
        TestServer.await(() -> apply.images.size() == 1);

        click(apply.findViewById(R.id.asaSubmit));
        // Submitting asks for confirmation first. The row only reaches the store after the
        // dialog's positive button is pressed.
        confirm();
        JSONObject row = afterSale(r -> r.optInt("order_goods_id") == 80101);
        assertEquals(1, row.optInt("type"));
        assertEquals(0, row.optInt("status"));
        assertEquals("quality_issue", row.optString("reason"));
        assertEquals(1, row.optInt("quantity"));
        // The refund amount is stored as a two-decimal string.
        assertEquals("12.50", row.optString("refund_amount"));
        assertEquals(apply.images.get(0).optString("file_key"), row.optJSONArray("images").optJSONObject(0).optString("file_key"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void refundGoodsOfAPaidOrder() {
        // Index 1 is order 802, which is paid but not yet shipped.
        OrderDetailActivity detail = order(1);
        // The refund entry inside the goods content opens the refund form. The whole-order refund
        // in the actions bar, used in the last test, does not.
        click(byText(detail.contentLayout, detail.getString(R.string.order_action_refund)));
        RefundApplyActivity refund = follow(detail, RefundApplyActivity.class);
        assertEquals(1, refund.orderItems.size());
        assertEquals("59.00", refund.refundAmountView.getText().toString());

        click(refund.findViewById(R.id.rfaSubmit)); // no reason yet
        assertEquals(refund.getString(R.string.rfa_required_reason), ShadowToast.getTextOfLatestToast());
        click(byText(refund.reasonsLayout, refund.getString(R.string.rfa_reason_0)));
        ((TextView) refund.findViewById(R.id.rfaDesc)).setText("拍错了");
        click(refund.findViewById(R.id.rfaSubmit));
        confirm();
        JSONObject row = afterSale(r -> r.optInt("order_goods_id") == 80201);
        assertEquals(4, row.optInt("type")); // not shipped yet: the order is cancelled
        assertEquals("59.00", row.optString("refund_amount"));
        assertEquals("拍错了", row.optString("description"));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void afterSaleListFiltersCancelsAndOpensDetail() {
        AfterSaleListActivity list = follow(mine(R.string.mine_menu_after_sale), AfterSaleListActivity.class);
        // The two seeded after-sales of order 803 are listed at first: the shipped exchange 801
        // and the pending refund 802.
        assertEquals(2, list.afterSaleItems.size());
        click(list.tabLayout.getChildAt(2)); // finished: none yet
        assertEquals(0, list.afterSaleItems.size());
        click(list.tabLayout.getChildAt(1)); // in progress
        assertEquals(2, list.afterSaleItems.size());

        click(list.listLayout.getChildAt(0).findViewById(R.id.btnCancelApply)); // the refund awaiting the merchant
        confirm();
        // Cancelling sets the refund's status to 3 and removes it from the in-progress list,
        // leaving one entry.
        assertEquals(3, afterSale(r -> r.optInt("id") == 802).optInt("status"));
        assertEquals(1, list.afterSaleItems.size());

        // The only card left is exchange 801, so its detail screen receives id 801.
        click(list.listLayout.getChildAt(0));
        AfterSaleDetailActivity detail = follow(list, AfterSaleDetailActivity.class);
        assertEquals(801, detail.afterSaleId);
        assertNotNull(byText(detail.contentLayout, "商品破损"));
    }

    @Test
    public void detailConfirmsExchangeReceiptAndOrderPageRefundsWholeOrder() {
        // Opens the detail screen directly with the afterSaleId extra, without going through the
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSaleDetailActivity.class).putExtra("afterSaleId", 801);
        AfterSaleDetailActivity detail = Robolectric.buildActivity(AfterSaleDetailActivity.class, intent).setup().get();
        TestServer.settle();
        assertNotNull(byText(detail.contentLayout, "SF8030100001"));
        assertEquals(View.VISIBLE, detail.bottomBar.getVisibility());
        click(detail.findViewById(R.id.aadConfirmReceipt));
        confirm();
        // Confirming receipt of the shipped exchange moves it to status 25, and the bottom bar
        // with its action is hidden.
        assertEquals(25, afterSale(r -> r.optInt("id") == 801).optInt("status"));
        assertEquals(View.GONE, detail.bottomBar.getVisibility());

        OrderDetailActivity order = order(1);
        // The actions-bar refund skips the form. After the confirmation it writes a type 4 row for
        // the whole order, with a default reason text.
        click(byText(order.actionsLayout, order.getString(R.string.order_action_refund)));
        confirm();
        JSONObject row = afterSale(r -> r.optInt("order_id") == 802);
        assertEquals(4, row.optInt("type"));
        assertEquals("用户申请退款", row.optString("reason"));
        click(byText(order.actionsLayout, order.getString(R.string.order_action_refund))); // a second time is refused
        confirm();
        // The server refuses a second refund while the first one is still in progress, and the
        // screen shows its message as a toast.
        assertEquals("该订单已有进行中的退款申请", ShadowToast.getTextOfLatestToast());
    }
}
