/*
 * The merchant's jobs, reached from Mine as the app reaches them: applying (map picker, photos
 * through the object store, the stub's approval opening a shop buyers see), the dashboard and its
 * tools, the data centre, the shop centre (open switch, shop info, delivery, attestation), pickup
 * points, receipts, the QR code and logging out.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.normenex.huibujia.Screens.find;
import static com.normenex.huibujia.Screens.open;
import static com.normenex.huibujia.Screens.shows;
import static com.normenex.huibujia.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.normenex.huibujia.widget.BottomNav;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import stubs.StubServer;

/**
 * Tests here use Screens' find, open, shows and tap, reaching each screen from the Mine tab or the
 * dashboard as the app does, against a stub server reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    /**
     * The bytes served for every picked image, through image(). Uploads only need a readable image
     * stream, so all pictures share them.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC", Base64.DEFAULT);
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
    }

    @Test
    public void applyWithMapAndPhotosIsReviewedAndOpensAShop() {
        // This phone belongs to a user without a shop; the application is later looked up as
        // user_id 3.
        Activity home = mine("13800000003");
        tap(home, str(R.string.mine_menu_merchant_apply));
        MerchantApplyActivity a = open(home, MerchantApplyActivity.class);
        assertEquals(View.VISIBLE, a.formLayout.getVisibility());

        a.submitButton.performClick();
        // An empty form is refused first on the shop photo.
        assertEquals(str(R.string.mp_required_shop_photo), ShadowToast.getTextOfLatestToast());

        pickPhoto(a, R.id.flLogo, "dp_logo_image");
        pickPhoto(a, R.id.flYyzz, "yyzz_image");
        pickPhoto(a, R.id.flSfza, "sfza_image");
        pickPhoto(a, R.id.flSfzb, "sfzb_image");
        a.shopNameInput.setText("阳光花园小卖部");
        a.findViewById(R.id.rowCategory).performClick();
        // The category dialog is searched through its window's views, and its item is tapped by
        // text.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "便利超市");

        pickPlace(a, R.id.rowAddress, "阳光花园", "阳光花园北门", "北京市东城区阳光花园北门", 39.9203, 116.4102);
        assertEquals("北京市东城区阳光花园北门", a.addressText.getText().toString());

        a.addressDetailInput.setText("商业街 16 号");
        a.findViewById(R.id.rowDelivery).performClick();
        // Delivery index 2 is stored as delivery_type "3", hours index 0 as "00:00-24:00", and the
        // tapped category as category_id "4".
        choose(2);
        a.findViewById(R.id.rowHours).performClick();
        choose(0);
        a.contactInput.setText("赵老板");
        a.phoneInput.setText("12345678901");
        a.certNoInput.setText("11010119900101123X");
        a.findViewById(R.id.rowValidity).performClick();
        choose(0);
        a.findViewById(R.id.rowBeginDate).performClick();
        positive();
        a.agreeCheck.performClick();
        a.submitButton.performClick();
        // With every other field filled and the agreement ticked, only the phone fails, because it
        // starts with 12.
        assertEquals(str(R.string.mp_invalid_phone), ShadowToast.getTextOfLatestToast());

        a.phoneInput.setText("13912345678");
        a.submitButton.performClick();
        TestServer.settle();
        assertEquals(str(R.string.mp_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.mp_status_pending_title), a.statusTitle.getText().toString());
        JSONObject applied = row("merchants", m -> m.optInt("user_id") == 3);
        assertEquals("pending", applied.optString("status"));
        assertEquals("4", applied.optString("category_id"));
        assertEquals("3", applied.optString("delivery_type"));
        assertEquals("00:00-24:00", applied.optString("business_hours"));
        assertEquals("39.9203", applied.optString("latitude"));
        // The ID-back photo's viewpath starts with the stub's base URL, showing it was uploaded
        // through the stub's object store.
        assertTrue(applied.optJSONArray("sfzb_image").optJSONObject(0).optString("viewpath").startsWith(server.baseUrl()));

        // Opened again, the application has been approved by the stub and the shop is open.
        MerchantApplyActivity again = Robolectric.buildActivity(MerchantApplyActivity.class).setup().get();
        TestServer.settle();
        assertEquals(str(R.string.mp_status_passed_title), again.statusTitle.getText().toString());
        JSONObject shop = row("shops", s -> "阳光花园小卖部".equals(s.optString("merchant_name")));
        // The new shop gets an id of at least 100 and is open. Its address is the map address and
        // the detail text joined with no separator.
        assertTrue(shop.optInt("id") >= 100);
        assertEquals("open", shop.optString("status"));
        assertEquals("北京市东城区阳光花园北门商业街 16 号", shop.optString("address"));

        // Null keeps the session, so Mine now shows the my-shop entry, which opens the dashboard.
        Activity home2 = mine(null);
        tap(home2, str(R.string.mine_menu_my_shop));
        open(home2, MerchantDashboardActivity.class);
    }


    @Test
    public void dashboardShowsShopStatsAndCountsAndOpensEachTool() {
        sellToday();
        MerchantDashboardActivity d = dashboard();
        assertTrue(shows(d.shopHeader, "幸福里便利店"));
        // Today's paid total is 30.50 + 20.00 = 50.50; the unpaid 9.90 order is not counted.
        assertTrue(shows(d.statsRow, "¥50.50"));
        assertEquals("1", cellNumber(d, R.string.md_pending_payment));
        assertEquals("1", cellNumber(d, R.string.md_pending_shipment));
        assertEquals("1", cellNumber(d, R.string.md_pending_review));

        tap(d.orderStatusCard, str(R.string.md_pending_shipment));
        // The pending-shipment cell starts the order list with that status as an extra.
        assertEquals("pending_shipment", started(d, MerchantOrderListActivity.class).getStringExtra("status"));
        tap(d.orderStatusCard, str(R.string.md_after_sale));
        started(d, MerchantAfterSaleListActivity.class);
        // The header's third child is the QR entry.
        d.shopHeader.getChildAt(2).performClick();
        started(d, MerchantQrCodeActivity.class);
        // tools[i] must open screens[i]; started pops one intent per tap, so a tool that opened
        // nothing, or two screens, would shift every later check.
        int[] tools = {R.string.md_publish_goods, R.string.md_goods_manage, R.string.md_order_manage, R.string.md_after_sale_manage,
            R.string.md_wallet, R.string.md_data, R.string.md_decorate, R.string.md_account, R.string.md_qrcode, R.string.md_message};
        Class<?>[] screens = {MerchantGoodsPublishActivity.class, MerchantGoodsListActivity.class, MerchantOrderListActivity.class,
            MerchantAfterSaleListActivity.class, MerchantWalletActivity.class, MerchantDataActivity.class,
            MerchantShopDecorationActivity.class, MerchantAccountSettingsActivity.class, MerchantQrCodeActivity.class,
            MerchantMessageCenterActivity.class};
        for (int i = 0; i < tools.length; i++) {
            tap(d.toolsGrid, str(tools[i]));
            started(d, screens[i]);
        }
        tap(d.toolsGrid, str(R.string.md_back_mall));
        // Back-to-mall finishes the dashboard instead of starting a screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void dataCentreShowsStatsRefundsByTheirDayAndTheTrendOfATappedMetric() {
        sellToday();
        // Eight days ago falls before the seven-day trend but inside the previous period that the
        // percentages compare against.
        String before = java.time.LocalDateTime.now().minusDays(8)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        synchronized (server.store) {
            server.store.insert("orders", Store.obj("shop_id", 100, "user_id", 1, "status", 20, "pay_amount", "40.40", "pay_time", before));
            server.store.insert("after_sales", Store.obj("shop_id", 100, "user_id", 1, "order_no", "SO0100", "type", 1,
                    "status", 20, "amount", "10.00", "created_at", before));
        }
        MerchantDashboardActivity d = dashboard();
        // The after-sale request is dated eight days back and refunded now, so its 10.00 counts as
        // a refund today.
        tap(d, str(R.string.md_after_sale_manage)); // requested in the days before, refunded today
        MerchantAfterSaleListActivity list = open(d, MerchantAfterSaleListActivity.class);
        tap(list, "订单号：SO0100");
        MerchantAfterSaleDetailActivity request = open(list, MerchantAfterSaleDetailActivity.class);
        tap(request, str(R.string.mad_action_refund));
        positive();
        tap(d.toolsGrid, str(R.string.md_data));
        MerchantDataActivity data = open(d, MerchantDataActivity.class);
        assertTrue(shows(data.statsContainer, "¥50.50"));
        // (50.50 − 40.40) / 40.40 = 25.0%. Orders and customers go from one to two, which is
        // 100.0%.
        assertTrue(shows(data.statsContainer, "↑ 25.0%")); // against the 7 days before: ¥40.40
        assertTrue(shows(data.statsContainer, "↑ 100.0%")); // orders and customers: 1 before
        assertTrue(shows(data.statsContainer, "¥10.00"));
        assertEquals(7, data.trendContent.getChildCount());
        // The trend has seven day columns and the last is today; its label reads 50 for today's
        // 50.50.
        assertEquals("50", lastText((ViewGroup) data.trendContent.getChildAt(6)));

        tap(data.tabContainer, str(R.string.md_refund_amount));
        assertEquals("10", lastText((ViewGroup) data.trendContent.getChildAt(6)));

        tap(data.tabContainer, str(R.string.md_order_count));
        assertEquals(7, data.trendContent.getChildCount());
        // The order count today is two, the unpaid order not included. The column before is 0,
        // because the eight-day-old order is outside the seven columns.
        assertEquals("2", lastText((ViewGroup) data.trendContent.getChildAt(6)));
        assertEquals("0", lastText((ViewGroup) data.trendContent.getChildAt(5)));
    }

    @Test
    public void shopCentreSwitchesHoursEditsInfoDeliveryAndShowsAttestation() {
        MerchantDashboardActivity d = dashboard();
        tap(d.toolsGrid, str(R.string.md_decorate));
        MerchantShopDecorationActivity sc = open(d, MerchantShopDecorationActivity.class);
        assertEquals("幸福里便利店", sc.shopNameView.getText().toString());
        assertEquals(str(R.string.sd_open), sc.shopStatusView.getText().toString());
        assertEquals(str(R.string.sd_delivery_both), sc.deliveryTypeView.getText().toString());
        assertEquals(str(R.string.sd_attested), sc.attestationView.getText().toString());
        assertTrue(sc.businessSwitch.isChecked() && sc.businessSwitch.isEnabled());
        // Toggling the switch writes to the server; the status text and the shop row both change
        // to closed.
        sc.businessSwitch.performClick();
        TestServer.settle();
        assertEquals(str(R.string.sd_closed), sc.businessStatusView.getText().toString());
        assertEquals("closed", row("shops", s -> s.optInt("id") == 100).optString("status"));

        tap(sc, str(R.string.sd_row_info));
        ShopInfoEditActivity info = open(sc, ShopInfoEditActivity.class);
        assertEquals("幸福里便利店", info.nameInput.getText().toString());
        info.logoButton.performClick();
        // Index 1 of the photo source dialog is the album, which starts the picker for a result.
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image("logo2")));
        // The logo uploads in the background, so the test waits for logoFile rather than settling.
        TestServer.await(() -> info.logoFile != null);
        info.nameInput.setText("幸福里鲜果便利店");
        pickPlace(info, R.id.rowRegion, "服务中心", "幸福里社区服务中心", "北京市西城区幸福里路 20 号", 39.9101, 116.4012);
        info.addressDetailInput.setText("一层东侧");
        info.findViewById(R.id.rowCategory).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "餐饮美食");
        info.saveButton.performClick();
        TestServer.settle();
        assertEquals(str(R.string.si_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        JSONObject shop = row("shops", s -> s.optInt("id") == 100);
        assertEquals("幸福里鲜果便利店", shop.optString("merchant_name"));
        assertEquals("餐饮美食", shop.optString("category_name"));
        // As in the application, the map address and the detail text are joined with no separator.
        assertEquals("北京市西城区幸福里路 20 号一层东侧", shop.optString("address"));
        assertEquals(39.9101, shop.optDouble("latitude"), 1e-6);
        // The saved logo is the uploaded file's viewpath.
        assertEquals(info.logoFile.optString("viewpath"), shop.optString("logo"));

        tap(sc, str(R.string.sd_row_delivery));
        ShopDeliverySettingActivity ds = open(sc, ShopDeliverySettingActivity.class);
        // The stored threshold is shown with two decimals.
        assertEquals("39.00", ds.etFreeThreshold.getText().toString());
        ds.findViewById(R.id.rowPickup).performClick();
        ds.etFreeThreshold.setText("49");
        ds.etDefaultFreight.setText("");
        ds.btnSave.performClick();
        TestServer.settle();
        shop = row("shops", s -> s.optInt("id") == 100);
        // Tapping the pickup row stores delivery_type 2; 49 is saved as 49.00, and an emptied
        // freight as 0.00.
        assertEquals(2, shop.optInt("delivery_type"));
        assertEquals("49.00", shop.optString("free_shipping_threshold"));
        assertEquals("0.00", shop.optString("default_freight"));

        tap(sc, str(R.string.sd_row_attestation));
        ShopAttestationActivity att = open(sc, ShopAttestationActivity.class);
        for (View image : new View[] {att.idFrontView, att.idBackView, att.licenseView}) assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, att.licenseEmptyText.getVisibility());
        // A missing ID-back picture falls back to the default image path, so the view still shows.
        assertTrue(att.idBackUrl.endsWith("/static/defaults/tx.png"));
    }

    @Test
    public void pickupPointsAreAddedEditedDefaultedDisabledAndDeleted() {
        MerchantDashboardActivity d = dashboard();
        tap(d.toolsGrid, str(R.string.md_decorate));
        MerchantShopDecorationActivity sc = open(d, MerchantShopDecorationActivity.class);
        tap(sc, str(R.string.bar_title_pickup_point_list));
        // The controller is kept so that pause and resume can be run later; resuming reloads the
        // list after the edit screens close.
        ActivityController<PickupPointListActivity> lc =
                Robolectric.buildActivity(PickupPointListActivity.class, started(sc, PickupPointListActivity.class)).setup();
        TestServer.settle();
        PickupPointListActivity list = lc.get();
        assertEquals(2, list.listContainer.getChildCount());
        // The seed has two points, the first being the default.
        assertTrue(shows(card(list, 0), str(R.string.pk_default_tag)));

        list.findViewById(R.id.btnAdd).performClick();
        PickupPointEditActivity add = open(list, PickupPointEditActivity.class);
        add.nameInput.setText("北门自提点");
        add.contactInput.setText("张三");
        add.phoneInput.setText("13911112222");
        add.saveButton.performClick();
        // The region is checked at save, after name, contact and phone.
        assertEquals(str(R.string.pk_required_region), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.rowRegion).performClick();
        // Accepting the region dialog as shown fills a non-empty province.
        positive();
        add.addressInput.setText("幸福里小区北门");
        add.defaultSwitch.setChecked(true);
        add.saveButton.performClick();
        TestServer.settle();
        assertTrue(add.isFinishing());
        JSONObject added = row("pickup_points", p -> "北门自提点".equals(p.optString("point_name")));
        assertEquals(1, added.optInt("is_default"));
        assertFalse(added.optString("province").isEmpty());
        // Saving a new default clears the default flag on the old default point, 100.
        assertEquals(0, row("pickup_points", p -> p.optInt("id") == 100).optInt("is_default"));
        lc.pause().resume();
        TestServer.settle();
        assertEquals(3, list.listContainer.getChildCount());
        // After the reload the new point is third and carries the default tag.
        assertTrue(shows(card(list, 2), str(R.string.pk_default_tag)));

        // Card 1 is point 101; its edit screen is prefilled from it.
        tap(card(list, 1), str(R.string.pk_edit));
        PickupPointEditActivity edit = open(list, PickupPointEditActivity.class);
        assertEquals("3号楼快递柜旁", edit.nameInput.getText().toString());
        edit.nameInput.setText("3号楼自提柜");
        edit.saveButton.performClick();
        TestServer.settle();
        assertTrue(edit.isFinishing());
        assertEquals("3号楼自提柜", row("pickup_points", p -> p.optInt("id") == 101).optString("point_name"));
        lc.pause().resume();
        TestServer.settle();

        tap(card(list, 1), str(R.string.pk_disable));
        // Disabling updates the card in place, without the pause/resume reload.
        assertEquals(0, row("pickup_points", p -> p.optInt("id") == 101).optInt("status"));
        assertTrue(shows(card(list, 1), str(R.string.pk_disabled)));
        tap(card(list, 0), str(R.string.pk_set_default));
        assertEquals(str(R.string.pk_set_default_success), ShadowToast.getTextOfLatestToast());
        // Setting point 100 as the default again clears the new point's default flag, so only one
        // point is the default.
        assertEquals(1, row("pickup_points", p -> p.optInt("id") == 100).optInt("is_default"));
        assertEquals(0, row("pickup_points", p -> "北门自提点".equals(p.optString("point_name"))).optInt("is_default"));

        tap(card(list, 1), str(R.string.pk_delete));
        positive();
        // Delete is confirmed in a dialog; the card goes and row 101 is removed from the store.
        assertEquals(2, list.listContainer.getChildCount());
        synchronized (server.store) {
            assertTrue(server.store.byId("pickup_points", 101) == null);
        }
    }

    @Test
    public void receiptsAreUploadedListedAndDeleted() {
        MerchantDashboardActivity d = dashboard();
        tap(d.toolsGrid, str(R.string.md_decorate));
        MerchantShopDecorationActivity sc = open(d, MerchantShopDecorationActivity.class);
        tap(sc, str(R.string.rc_title));
        MerchantReceiptActivity rc = open(sc, MerchantReceiptActivity.class);
        // No receipts exist for the current month, so the empty layout shows.
        assertEquals(View.VISIBLE, rc.emptyLayout.getVisibility());
        rc.monthView.performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 1, 1);
        positive();
        assertEquals("2026-02", rc.monthView.getText().toString());
        assertEquals(1, rc.listLayout.getChildCount());
        assertTrue(shows(rc.listLayout, "receipt_202602.png"));

        rc.uploadButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(rc).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Two URIs in ClipData stand for a multi-image pick.
        ClipData clip = ClipData.newRawUri("receipts", image("r1"));
        clip.addItem(new ClipData.Item(image("r2")));
        picked.setClipData(clip);
        shadowOf(rc).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The uploads run in the background; the test waits until the button is enabled again and
        // the seeded receipt plus both uploads are listed.
        TestServer.await(() -> rc.uploadButton.isEnabled() && rc.listLayout.getChildCount() == 3);
        assertEquals(str(R.string.rc_upload_success), ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertEquals(3, server.store.where("receipts", r -> "2026-02".equals(r.optString("month"))).size());
        }

        // The third card is the seeded receipt, id 100, listed after the two new uploads; deleting
        // it needs a confirm.
        tap(rc.listLayout.getChildAt(2), str(R.string.rc_delete));
        positive();
        assertEquals(str(R.string.rc_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rc.listLayout.getChildCount());
        synchronized (server.store) {
            assertTrue(server.store.byId("receipts", 100) == null);
        }
    }

    @Test
    public void qrCodeShowsTheShopAndSavesAndAccountSettingsLogOut() throws Exception {
        MerchantDashboardActivity d = dashboard();
        // The header's third child opens the QR screen.
        d.shopHeader.getChildAt(2).performClick();
        MerchantQrCodeActivity qr = open(d, MerchantQrCodeActivity.class);
        assertEquals("幸福里便利店", qr.shopNameView.getText().toString());
        int w = qr.qrBitmap.getWidth(), h = qr.qrBitmap.getHeight();
        int[] pixels = new int[w * h];
        qr.qrBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bitmap's pixels are decoded with zxing using PromoterJobsTest's pure-code hints; the
        // content must be the shop detail URL for shop 100.
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels))),
                PromoterJobsTest.PURE_CODE).getText();
        assertEquals(server.baseUrl() + "/shop/detail?id=100", text);
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        // The gallery stream is registered for the image URI the save writes to; a non-empty
        // stream shows the bitmap bytes were written.
        shadowOf(qr.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        tap(qr, str(R.string.mq_save));
        assertEquals(str(R.string.mqr_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.size() > 0);

        tap(d.toolsGrid, str(R.string.md_account));
        MerchantAccountSettingsActivity acc = open(d, MerchantAccountSettingsActivity.class);
        assertEquals("13900000100", acc.phoneView.getText().toString());
        assertEquals("幸福里便利店", acc.shopView.getText().toString());
        tap(acc, str(R.string.mine_logout));
        positive();
        // Logging out after the confirm empties the session token and starts the login screen.
        assertEquals("", acc.getSharedPreferences("session", 0).getString("token", ""));
        started(acc, LoginActivity.class);
    }

    @Test
    public void aRejectedApplicationComesBackFilledWithTheReasonAndIsResubmitted() {
        Activity home = mine("13900000101");
        tap(home, str(R.string.mine_menu_merchant_apply));
        MerchantApplyActivity a = open(home, MerchantApplyActivity.class);
        // The seeded rejected application is loaded into the form: reason, fields, the end date
        // with its row shown, and four images already uploaded.
        assertEquals(View.VISIBLE, a.rejectLayout.getVisibility());
        assertTrue(a.rejectReason.getText().toString().contains("营业执照照片不清晰"));
        assertEquals("李记面馆", a.shopNameInput.getText().toString());
        assertEquals("面食", a.categoryText.getText().toString());
        assertEquals("2031-03-01", a.endDateText.getText().toString());
        assertEquals(View.VISIBLE, a.endDateRow.getVisibility());
        assertEquals(4, a.uploadedImages.size());

        a.submitButton.performClick();
        // The agreement box is not restored, so the first resubmit is refused until it is ticked.
        assertEquals(str(R.string.mp_required_agree), ShadowToast.getTextOfLatestToast());
        a.agreeCheck.performClick();
        a.submitButton.performClick();
        TestServer.settle();
        assertEquals(str(R.string.mp_status_pending_title), a.statusTitle.getText().toString());
        JSONObject again = row("merchants", m -> m.optInt("user_id") == 101);
        assertEquals("pending", again.optString("status"));
        // The end date shown with dashes is stored as eight digits, and the earlier licence
        // image's file_key is sent again unchanged.
        assertEquals("20310301", again.optString("cert_end_date"));
        assertEquals("static/defaults/tx.png", again.optJSONArray("yyzz_image").optJSONObject(0).optString("file_key"));
    }

    // ---- helpers ----

    private static ViewGroup card(PickupPointListActivity list, int index) {
        // Each child of the list container is one point's card.
        return (ViewGroup) list.listContainer.getChildAt(index);
    }

    /** Two paid orders of the seeded shop (100) today, for two customers, and one unpaid. */
    private void sellToday() {
        // Two orders are paid today by different users, and a third at status 0 has an empty
        // pay_time, so it counts toward neither money nor day.
        String now = Store.now();
        synchronized (server.store) {
            server.store.insert("orders", Store.obj("shop_id", 100, "user_id", 1, "status", 5, "pay_amount", "30.50", "pay_time", now));
            server.store.insert("orders", Store.obj("shop_id", 100, "user_id", 3, "status", 20, "pay_amount", "20.00", "pay_time", now));
            server.store.insert("orders", Store.obj("shop_id", 100, "user_id", 1, "status", 0, "pay_amount", "9.90", "pay_time", ""));
        }
    }

    /** The seeded running merchant's dashboard, opened from Mine. */
    private static MerchantDashboardActivity dashboard() {
        // This phone is the seeded merchant whose shop is 100.
        Activity home = mine("13900000100");
        tap(home, str(R.string.mine_menu_my_shop));
        return open(home, MerchantDashboardActivity.class);
    }

    /** The class of the next screen started, checked, and its intent. */
    private static Intent started(Activity from, Class<?> type) {
        // Pops the next started intent and checks its class without creating the screen, unlike
        // open, which builds the screen too.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String lastText(ViewGroup row) {
        // A trend column's last child is its value label.
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    /** The number above an order-status label on the dashboard. */
    private static String cellNumber(MerchantDashboardActivity d, int label) {
        List<View> found = new ArrayList<>();
        // The label must be present; the first match's parent is its cell, and the cell's first
        // child holds the count.
        find(d.orderStatusCard, str(label), found);
        ViewGroup cell = (ViewGroup) found.get(0).getParent();
        return ((TextView) cell.getChildAt(0)).getText().toString();
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Signs phone in (null: keeps the session), opens the home screen on its Mine tab. */
    private static Activity mine(String phone) {
        // Signing in before the home screen is built means the home loads as that user.
        if (phone != null) TestServer.signIn(RuntimeEnvironment.getApplication(), phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        ((BottomNav) home.findViewById(R.id.bottomNav)).getChildAt(4).performClick();
        TestServer.settle();
        return home;
    }

    private JSONObject row(String table, java.util.function.Predicate<JSONObject> test) {
        synchronized (server.store) {
            JSONObject r = server.store.first(table, test);
            // Unlike the lookup in the living-fee tests, a missing row fails the test here, named
            // by its table.
            assertNotNull(table, r);
            return Store.copy(r);
        }
    }

    /** The screen from started (the next one it started), created and settled. */
    /** Picks item index of the latest list dialog. */
    private static void choose(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Screens use both the AppCompat and the platform AlertDialog, so either is accepted.
        ListView list = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        // A real item view from the adapter is passed, so listeners that read the clicked view
        // also work.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        TestServer.settle();
    }

    /** Presses the latest dialog's positive button. */
    private static void positive() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // Settling lets a call started by the button finish before the next assertion.
        TestServer.settle();
    }

    /**
     * Taps a location row and plays the map page: a search through its bridge (the results reach
     * the page) and the confirm of one result, whose answer goes back to the screen.
     */
    private static void pickPlace(Activity a, int row, String keyword, String title, String address, double lat, double lng) {
        // The row starts the map page for a result; the page is built from that request.
        a.findViewById(row).performClick();
        ShadowActivity.IntentForResult forMap = shadowOf(a).getNextStartedActivityForResult();
        MapPickerActivity map = Robolectric.buildActivity(MapPickerActivity.class, forMap.intent).setup().get();
        // The page's JavaScript calls into the app through the object registered as NativeBridge,
        // so the test calls it directly.
        MapPickerActivity.Bridge bridge = (MapPickerActivity.Bridge) shadowOf(map.webView).getJavascriptInterface("NativeBridge");
        bridge.search(keyword, lat, lng);
        TestServer.settle();
        String script = shadowOf(map.webView).getLastEvaluatedJavascript();
        // The search answer is pushed to the page as a MapUI.setResults script containing the
        // titles.
        assertTrue(script, script.startsWith("MapUI.setResults([") && script.contains(title));
        bridge.confirm(title, address, lat, lng);
        TestServer.settle();
        // Confirming finishes the map with a result, which is handed back to the screen as its
        // answer.
        assertTrue(map.isFinishing());
        shadowOf(a).receiveResult(forMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        TestServer.settle();
    }

    /** A picked image: a content URI serving a small PNG. */
    private static Uri image(String name) {
        Uri uri = Uri.parse("content://media/external/images/" + name);
        // A supplier gives a new stream each time the URI is opened, so the image can be read more
        // than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PNG));
        return uri;
    }

    /** Taps a photo box of the application, picks from the album and waits for the upload. */
    private static void pickPhoto(MerchantApplyActivity a, int box, String key) {
        a.findViewById(box).performClick();
        // Index 1 of the source dialog is the album.
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(key)));
        // The upload runs in the background; after it ends, settling lets the screen record it
        // under key.
        TestServer.await(() -> !a.uploading);
        TestServer.settle();
        assertTrue(key, a.uploadedImages.containsKey(key));
    }
}
