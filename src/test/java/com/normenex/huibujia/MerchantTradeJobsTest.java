/*
 * The merchant's trade jobs, reached from the dashboard as the app reaches them: the orders buyers
 * placed in the shop (tabs, price, pickup verification, remark, address, shipping, logistics), the
 * goods (tabs, search, on / off sale, delete, batch mode), publishing goods buyers then see, and
 * after-sale requests.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.normenex.huibujia.Screens.open;
import static com.normenex.huibujia.Screens.shows;
import static com.normenex.huibujia.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.normenex.huibujia.widget.BottomNav;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import stubs.StubServer;

/**
 * Each test starts from a freshly seeded stub server, reaches the merchant dashboard through the
 * app's own navigation, and drives the screens with the tap, fill, choose and positive helpers. It
 * then checks the server's stored rows through row() as well as the visible text, so a screen that
 * only looks right but never reached the server still fails.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTradeJobsTest {

    /**
     * Replaced before every test by setUp; row() reads its store under the store's own lock.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Tests change rows and expect seeded ids such as orders 1101 to 1103 and a new goods id
        // of 1104, so each test needs the reset store or results would depend on test order.
        server = TestServer.reset();
    }

    @Test
    public void ordersByTabRepricedShippedAndTracked() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_order_manage));
        MerchantOrderListActivity list = open(d, MerchantOrderListActivity.class);
        assertTrue(shows(list, "订单号：SO202612100001"));
        assertTrue(shows(list, "订单号：SO202612080005"));

        // The pending payment tab hides SO202612100002, and the price edit lands on order 1101,
        // whose pay_amount and shown paid amount both become 20.00.
        tap(list, str(R.string.mo_tab_pending_payment));
        assertFalse(shows(list, "订单号：SO202612100002"));
        tap(list, str(R.string.mo_action_edit_price));
        fill("20.00");
        assertEquals("20.00", row(1101).optString("pay_amount"));
        assertTrue(shows(list, "实付：¥20.00"));

        tap(list, str(R.string.mo_tab_pending_shipment));
        tap(list, str(R.string.mo_action_ship));
        // The ship dialog has three inputs: company, tracking number and an empty third value, and
        // the shipment still goes through with the third left blank.
        fill("顺丰速运", "SF0001112223", "");
        assertEquals(10, row(1102).optInt("status"));
        // Logistics are stored as a nested object under the key trackingNo, not as flat order
        // fields.
        assertEquals("SF0001112223", row(1102).optJSONObject("logistics").optString("trackingNo"));

        tap(list, str(R.string.mo_tab_shipped));
        tap(list, str(R.string.mo_action_edit_logistics));
        // The edit replaces the earlier SF number, since the tracking screen opened next shows the
        // ZT number.
        fill("中通快递", "ZT0000000001");
        tap(list, str(R.string.mo_action_logistics));
        LogisticsActivity track = open(list, LogisticsActivity.class);
        assertTrue(shows(track, "ZT0000000001"));
    }

    @Test
    public void detailRemarkAddressAndPickupCodeWrongThenRight() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_pending_payment));
        MerchantOrderListActivity list = open(d, MerchantOrderListActivity.class);
        // Rows are opened by tapping their visible order number text.
        tap(list, "订单号：SO202612100001");
        MerchantOrderDetailActivity detail = open(list, MerchantOrderDetailActivity.class);
        assertTrue(shows(detail, "北京市东城区阳光花园 2 号楼 302"));
        tap(detail, str(R.string.mo_action_remark));
        // The remark is checked only after the address edit, so both changes must still show once
        // the detail screen refreshes.
        fill("周末送达");
        tap(detail, str(R.string.mo_action_edit_address));
        fill("王五", "13800000009", "北京市朝阳区望京 1 号");
        assertEquals("王五", row(1101).optJSONObject("address").optString("name"));
        assertTrue(shows(detail, "周末送达"));
        assertTrue(shows(detail, "北京市朝阳区望京 1 号"));

        // Goes back to the list activity from the pending payment shortcut, which stays alive
        // after the first detail screen opens.
        tap(list, str(R.string.mo_tab_pending_shipment));
        tap(list, "订单号：SO202612100003");
        detail = open(list, MerchantOrderDetailActivity.class);
        tap(detail, str(R.string.mo_action_verify));
        // A wrong code only shows a toast and leaves order 1103 at status 5; the right code moves
        // it to 20 and the screen shows it as finished.
        fill("111111");
        assertEquals("核销码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(5, row(1103).optInt("status"));
        tap(detail, str(R.string.mo_action_verify));
        fill("483920");
        assertEquals(20, row(1103).optInt("status"));
        assertTrue(shows(detail, "已完成"));
    }

    @Test
    public void goodsByTabSearchOnOffDeleteAndBatch() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_goods_manage));
        MerchantGoodsListActivity g = open(d, MerchantGoodsListActivity.class);
        assertTrue(shows(g, "幸福里鲜牛奶 1L") && shows(g, "全麦面包") && shows(g, "矿泉水 550ml"));
        // The low stock tab keeps the bread and drops the milk.
        tap(g, str(R.string.mg_tab_low_stock));
        assertTrue(shows(g, "全麦面包"));
        assertFalse(shows(g, "幸福里鲜牛奶 1L"));
        tap(g, str(R.string.mg_tab_offline));
        // Putting goods 1103 on sale sets its status to 1 and removes it from the offline tab.
        tap(g, str(R.string.mg_action_online));
        assertEquals(1, row("goods", 1103).optInt("status"));
        assertFalse(shows(g, "矿泉水 550ml"));

        tap(g, str(R.string.mg_tab_all));
        g.keywordInput.setText("面包");
        g.findViewById(R.id.btnSearch).performClick(); // a second search while this one is out
        // The earlier search for bread was never settled. This search settles, and the next
        // assertion shows the milk result replaced it; had the bread reply arrived last, the bread
        // would still be listed.
        search(g, "牛奶");
        assertFalse(shows(g, "全麦面包"));
        // Only the milk row is listed, so goods 1101 is the one taken off sale.
        tap(g, str(R.string.mg_action_offline));
        assertEquals(0, row("goods", 1101).optInt("status"));
        search(g, "矿泉水");
        tap(g, str(R.string.mg_action_delete));
        // Delete asks for confirmation first; once it is confirmed the row is gone and row()
        // returns null.
        positive();
        assertEquals(null, row("goods", 1103));

        // An empty keyword lists all goods again, here 1101 and 1102, the two left after the
        // deletion.
        search(g, "");
        tap(g, "批量管理");
        // Batch mode is entered and everything selected before each batch action, each confirmed
        // by positive().
        tap(g, str(R.string.mg_batch_select_all));
        tap(g, "批量下架");
        positive();
        assertEquals(0, row("goods", 1102).optInt("status"));
        tap(g, "批量管理");
        tap(g, str(R.string.mg_batch_select_all));
        tap(g, "批量删除");
        positive();
        assertEquals(null, row("goods", 1101));
        assertEquals(null, row("goods", 1102));
        // Once both remaining goods are deleted the list shows its empty message.
        assertTrue(shows(g, str(R.string.mg_empty)));
    }

    @Test
    public void publishMultiSpecGoodsWithPhotoThenEditIt() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_publish_goods));
        MerchantGoodsPublishActivity p = open(d, MerchantGoodsPublishActivity.class);
        p.nameInput.setText("丹东草莓");
        // The category picker is a dialog with two levels, a top category then a sub category,
        // confirmed with the shared confirm label.
        p.categoryView.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(picker, "便利超市");
        tap(picker, "零食饮料");
        tap(picker, str(R.string.mine_confirm));
        p.unitInput.setText("盒");
        p.weightInput.setText("0.5");
        p.descriptionInput.setText("当季鲜摘");
        // The last child of the image container opens a chooser; item 1 of that list then starts
        // an activity for a result.
        p.imageContainer.getChildAt(p.imageContainer.getChildCount() - 1).performClick();
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        // The picker result carries the registered content URI; the photo is handled
        // asynchronously, so the test waits until imageList has an entry.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image()));
        TestServer.await(() -> !p.imageList.isEmpty());
        p.statusView.performClick();
        choose(0);
        // Turning on specs creates the first spec group, whose name is set next.
        p.specToggleView.performClick();
        unnamed.AddressFormHolder spec = (unnamed.AddressFormHolder) p.specGroups.get(0);
        spec.input.setText("重量");
        for (String value : new String[] {"250g", "500g"}) {
            // Each time, the last child of the spec value container opens a dialog with one input
            // for the new value.
            spec.container.getChildAt(spec.container.getChildCount() - 1).performClick();
            fill(value);
        }
        // One spec with two values gives two SKU rows.
        assertEquals(2, p.skuRows.size());
        for (int i = 0; i < 2; i++) {
            unnamed.FormFieldsHolder sku = (unnamed.FormFieldsHolder) p.skuRows.get(i);
            sku.priceInput.setText(i == 0 ? "19.90" : "35.00");
            sku.stockInput.setText("20");
        }
        p.addParamButton.performClick();
        unnamed.FormFields param = (unnamed.FormFields) p.paramRows.get(0);
        param.first.setText("产地");
        param.second.setText("丹东");
        p.submitButton.performClick();
        TestServer.settle();
        // The latest toast is the failure message, so a rejected submit says why the screen stayed
        // open.
        assertTrue(ShadowToast.getTextOfLatestToast(), p.isFinishing());
        JSONObject added = row("goods", 1104);
        // The new goods belongs to shop 1101, the signed-in merchant's shop.
        assertEquals(1101, added.optInt("shop_id"));
        assertEquals(1, added.optInt("status"));
        // The stored price is 19.90, the first and lower SKU price, and the stock 40 is 20 + 20
        // from the two rows.
        assertEquals("19.90", added.optString("price"));
        assertEquals(40, added.optInt("stock"));
        assertEquals("500g", added.optJSONArray("skus").optJSONObject(1).optString("spec"));
        // The stored image is an http URL, not the local content URI that was picked.
        assertTrue(added.optString("image").startsWith("http"));

        tap(d, str(R.string.md_goods_manage));
        MerchantGoodsListActivity g = open(d, MerchantGoodsListActivity.class);
        tap(g, str(R.string.mg_action_edit));
        // Edit opens the publish screen again, filled from goods 1104 with both SKU rows.
        MerchantGoodsPublishActivity edit = open(g, MerchantGoodsPublishActivity.class);
        assertEquals("丹东草莓", edit.nameInput.getText().toString());
        assertEquals(2, edit.skuRows.size());
        edit.nameInput.setText("丹东红颜草莓");
        edit.submitButton.performClick();
        TestServer.settle();
        assertEquals("丹东红颜草莓", row("goods", 1104).optString("name"));
        // Renaming alone keeps both SKUs on the stored goods.
        assertEquals(2, row("goods", 1104).optJSONArray("skus").length());

        // buyers see it on the shop's page
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", 1101);
        // The shop page is built directly for shop 1101, as a buyer would see it, not through the
        // merchant screens.
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, page).setup().get();
        TestServer.settle();
        assertTrue(shows(shop, "丹东红颜草莓"));
    }

    @Test
    public void afterSaleAuditedReceivedPickedUpRefundedAndExchanged() {
        MerchantDashboardActivity d = dashboard();
        tap(d, str(R.string.md_after_sale_manage));
        MerchantAfterSaleListActivity a = open(d, MerchantAfterSaleListActivity.class);
        a.keywordInput.setText("SO202612080005");
        a.findViewById(R.id.btnSearch).performClick(); // a second search while this one is out
        a.keywordInput.setText("");
        a.findViewById(R.id.btnSearch).performClick();
        // As in the goods test, the search left unsettled is overtaken; the empty keyword search
        // wins, so an order outside the first keyword's results shows.
        TestServer.settle();
        assertTrue(shows(a, "订单号：SO202612090004"));
        // Tab labels end with their count, so the text matched here has a space and the number
        // after it.
        tap(a, str(R.string.ma_tab_wait_audit) + " 2");
        tap(a, str(R.string.ma_action_reject));
        fill("已发货，不支持仅退款");
        assertEquals(10, row("after_sales", 1102).optInt("status"));
        tap(a, str(R.string.ma_action_agree));
        // 99.00 is refused with a toast and request 1101 stays at status 0; 10.00 is then accepted
        // and moves it to 5.
        fill("99.00", "同意退货");
        assertEquals("退款金额不能超过申请金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row("after_sales", 1101).optInt("status"));
        tap(a, str(R.string.ma_action_agree));
        fill("10.00", "同意退货");
        assertEquals(5, row("after_sales", 1101).optInt("status"));

        tap(a, str(R.string.ma_tab_wait_receive) + " 1");
        tap(a, str(R.string.ma_action_confirm_receipt));
        positive();
        // Confirming receipt moves request 1103 to 21, and shipping the exchange later moves it to
        // 22.
        assertEquals(21, row("after_sales", 1103).optInt("status"));
        tap(a, str(R.string.ma_tab_all) + " 3");
        tap(a, "订单号：SO202612080005");
        MerchantAfterSaleDetailActivity exchange = open(a, MerchantAfterSaleDetailActivity.class);
        tap(exchange, str(R.string.mad_action_ship));
        fill("顺丰速运", "SF2026121300");
        assertEquals(22, row("after_sales", 1103).optInt("status"));
        assertTrue(shows(exchange, "SF2026121300"));

        tap(a, str(R.string.ma_tab_wait_return) + " 1");
        tap(a, "订单号：SO202612080005");
        MerchantAfterSaleDetailActivity refund = open(a, MerchantAfterSaleDetailActivity.class);
        tap(refund, str(R.string.mad_action_pickup));
        fill("京东快递", "JD0001");
        // Arranging pickup moves request 1101 to 20; the refund then moves it to 25 and the
        // balance of user row 1102 reads 60.00.
        assertEquals(20, row("after_sales", 1101).optInt("status"));
        tap(refund, str(R.string.mad_action_refund));
        positive();
        assertEquals(25, row("after_sales", 1101).optInt("status"));
        assertEquals("60.00", row("users", 1102).optString("balance"));
    }

    // ---- helpers ----

    private static android.net.Uri image() {
        // Registers the URI with the shadow content resolver so reads through it return the bytes
        // decoded from the Base64 literal.
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/strawberry");
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC",
                android.util.Base64.DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png));
        return uri;
    }

    /** Picks item index of the latest list dialog. */
    private static void choose(int index) {
        // Clicks the adapter's view for the index, using the index as both position and id, then
        // settles so work started by the choice finishes.
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        TestServer.settle();
    }

    private static void search(MerchantGoodsListActivity g, String keyword) {
        g.keywordInput.setText(keyword);
        g.findViewById(R.id.btnSearch).performClick();
        TestServer.settle();
    }

    /** Presses the latest dialog's positive button. */
    private static void positive() {
        // Assumes the latest dialog is an androidx AlertDialog; another dialog type fails the
        // cast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
    }

    private JSONObject row(int orderId) {
        return row("orders", orderId);
    }

    private JSONObject row(String table, int id) {
        // Returns Store.copy of the row, taken while holding the store's lock, or null when no row
        // has the id, which the deletion checks rely on.
        synchronized (server.store) {
            JSONObject r = server.store.byId(table, id);
            return r == null ? null : Store.copy(r);
        }
    }

    /** Types values into the latest dialog's inputs, in order, and confirms it. */
    private static void fill(String... values) {
        // Inputs are collected depth first in layout order and filled from the first. Extra inputs
        // are left as they are, more values than inputs throws, and the positive button is pressed
        // and the server settled each time.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> inputs = new ArrayList<>();
        edits(dialog.getWindow().getDecorView(), inputs);
        for (int i = 0; i < values.length; i++) ((EditText) inputs.get(i)).setText(values[i]);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
    }

    private static void edits(View v, List<View> out) {
        // Adds a view before its children, so nested inputs keep their on-screen order.
        if (v instanceof EditText) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The seeded running merchant's dashboard, opened from Mine. */
    private static MerchantDashboardActivity dashboard() {
        // Signs in as the seeded merchant, opens the fifth bottom tab (index 4), and reaches the
        // dashboard through the my shop menu entry, settling after each step that loads data.
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13900001101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(4).performClick();
        TestServer.settle();
        tap(home, str(R.string.mine_menu_my_shop));
        return open(home, MerchantDashboardActivity.class);
    }

    private static String str(int res) {
        // Labels are resolved from the app's resources, so taps match the text the screens show.
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
