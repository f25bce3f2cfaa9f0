/*
 * The shop jobs: nearby shops from the device's location (paged, pull to refresh, load more, a shop
 * opens its page; a refused permission and a location time-out still list the shops); the shop
 * page (header, category tabs, paged goods, search, call, cart bar); adding a goods to the cart
 * from the shop page's SKU sheet; the goods page (favourite, add to cart, buy
 * now); the chat with a shop (history, text, image through the object store, cards, empty input).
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
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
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
import unnamed.NearbyFragment;

/**
 * The signed-in user is user 1 throughout: the cart, favourite and chat lookups below all filter
 * on that id.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestServer.reset();
        TestServer.signIn(app, "13800000001");
        // The store is shared with the server's threads, so every read and write of it here holds
        // its lock.
        Store store = TestServer.server().store;
        synchronized (store) {
            // The shop jobs start from an empty cart (the order area's seed fills one).
            store.table("cart_items").removeIf(r -> r.optInt("user_id") == 1);
        }
    }

    @Test
    public void nearbyListsShopsByDistancePagesRefreshesAndOpensShop() {
        // Granted up front so the nearby tab locates without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottomNav)).getChildAt(2).performClick();
        TestServer.settle();
        // Slot 2 of the fragments matches child 2 of the bottom bar, the tab just tapped.
        NearbyFragment nearby = (NearbyFragment) home.fragments[2];
        // Before any fix the first page of 10 shops is listed in the server's default order.
        assertEquals(10, nearby.listLayout.getChildCount());
        assertNotNull(find(nearby.listLayout.getChildAt(0), "邻里鲜果店"));

        // No recent fix: the screen listens for one, which the device now gives.
        shadowOf(locationManager()).simulateLocation(fix(39.9100, 116.4010));
        // After the fix the address shows the coordinates to five decimals, the list is reloaded
        // nearest first with a distance in metres on top and km further down, and the screen stops
        // listening after this one fix.
        TestServer.settle();
        assertEquals("39.91000, 116.40100", nearby.addressText.getText().toString());
        assertNotNull(find(nearby.listLayout.getChildAt(0), "街角便利店"));
        assertNotNull(find(nearby.listLayout.getChildAt(0), "便利超市  20m"));
        assertNotNull(find(nearby.listLayout.getChildAt(1), "邻里鲜果店"));
        assertNotNull(find(nearby.listLayout.getChildAt(9), "km", true));
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());

        // Loading more appends the last 2 shops (10 + 2 = 12) and reports no further page;
        // refreshing drops back to the first page of 10.
        nearby.onLoadMore(nearby.refreshLayout);
        TestServer.settle();
        assertEquals(12, nearby.listLayout.getChildCount());
        assertFalse(nearby.hasMorePages);
        nearby.onRefresh(nearby.refreshLayout);
        TestServer.settle();
        assertEquals(10, nearby.listLayout.getChildCount());

        // Row 1 is now the fruit shop, and its page gets the fix's latitude in the intent.
        nearby.listLayout.getChildAt(1).performClick();
        ShopDetailActivity shop = Screens.open(home, ShopDetailActivity.class);
        assertEquals(39.9100, shop.getIntent().getDoubleExtra("latitude", 0), 1e-6);
        assertTrue(Screens.shows(shop, "邻里鲜果店"));
    }

    @Test
    public void nearbyFixArrivingWhileFirstPageLoadsSortsTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.settle();
        // The first page (no position yet) is held on the HTTP threads until the fix is in.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < unnamed.HttpApi.executor.getMaximumPoolSize(); i++) {
            unnamed.HttpApi.executor.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        ((ViewGroup) home.findViewById(R.id.bottomNav)).getChildAt(2).performClick();
        // Only the main looper is run here, since the held requests cannot finish yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NearbyFragment nearby = (NearbyFragment) home.fragments[2];
        // The first page is still in flight when the fix comes in, which is the race under test.
        assertTrue(nearby.loading);
        shadowOf(locationManager()).simulateLocation(fix(39.9100, 116.4010));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Releasing the latch lets the held request run; the list must still come out ordered by
        // the fix.
        hold.countDown();
        TestServer.settle();
        assertNotNull(find(nearby.listLayout.getChildAt(0), "便利超市  20m"));
    }

    @Test
    public void nearbyWithLocationRefusedShowsMessageAndListsShops() {
        // No permission is granted, so opening the tab requests fine location.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottomNav)).getChildAt(2).performClick();
        TestServer.settle();
        NearbyFragment nearby = (NearbyFragment) home.fragments[2];
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // Two denied results are handed back as if from the dialog, one per code in the array.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestServer.settle();
        String failed = home.getString(R.string.nearby_location_failed);
        // Refused location shows the failure text, yet the first page of 10 shops is still listed.
        assertEquals(failed, nearby.addressText.getText().toString());
        assertEquals(10, nearby.listLayout.getChildCount());

        // Asked once: locating again shows the message without a second prompt.
        nearby.addressText.performClick();
        TestServer.settle();
        // The same request object as before proves no second permission prompt was made.
        assertTrue(asked == shadowOf(home).getLastRequestedPermission());
        assertEquals(failed, nearby.addressText.getText().toString());
    }

    @Test
    public void nearbyScreenWithoutFixTimesOutWithMessageAndListsShops() {
        // Only coarse location is granted; the nearby screen hosts the same fragment and registers
        // one listener waiting for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        NearbyActivity screen = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        TestServer.settle();
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());

        // Ten seconds of main-looper time pass with no fix: the time-out shows the failure text,
        // removes the listener and leaves the 10 shops listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(screen.getString(R.string.nearby_location_failed), screen.fragment.addressText.getText().toString());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        assertEquals(10, screen.fragment.listLayout.getChildCount());
    }

    @Test
    public void shopPageShowsHeaderTabsPagedGoodsSearchCallAndCartBar() {
        Store store = TestServer.server().store;
        // Seeds a checked cart row of quantity 2 for shop 1, which the cart bar's badge and total
        // reflect on open.
        synchronized (store) {
            store.insert("cart_items", Store.obj("user_id", 1, "shop_id", 1, "goods_id", 2, "sku_id", 201, "quantity", 2, "checked", true));
        }
        ShopDetailActivity shop = openShop(1);

        assertNotNull(find(shop.llTop, "邻里鲜果店"));
        // Four category tabs, with a real category at index 1.
        assertEquals(4, shop.llTabs.getChildCount());
        assertNotNull(find(shop.llTabs.getChildAt(1), "水果生鲜"));
        assertEquals(10, shop.goodsListLayout.getChildCount());
        assertEquals("2", shop.tvCartBadge.getText().toString());
        assertEquals("¥25.60", shop.tvCartTotal.getText().toString());

        // The second page brings the list to all on-sale goods of shop 1 (status 1), capped at two
        // pages of 10, so 20.
        shop.refreshLayout.autoLoadMore();
        TestServer.settle();
        int onSale;
        synchronized (TestServer.server().store) {
            onSale = TestServer.server().store.where("goods", g -> g.optInt("shop_id") == 1 && g.optInt("status") == 1).size();
        }
        assertEquals(Math.min(onSale, 20), shop.goodsListLayout.getChildCount());

        // The search returns the single matching goods.
        shop.etSearch.setText("草莓");
        shop.tvSearch.performClick();
        TestServer.settle();
        assertEquals(1, shop.goodsListLayout.getChildCount());
        assertNotNull(find(shop.goodsListLayout, "丹东草莓"));

        // Clearing the search and picking tab 2, a category with no goods, shows the empty text.
        shop.etSearch.setText("");
        shop.tvSearch.performClick();
        shop.llTabs.getChildAt(2).performClick();
        TestServer.settle();
        assertNotNull(find(shop.goodsListLayout, shop.getString(R.string.shd_goods_empty)));

        // The call button starts a dial intent carrying the shop's phone as a tel URI.
        find(shop.llTop, shop.getString(R.string.shd_call)).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-66880001", dial.getDataString());
    }

    @Test
    public void shopPagePlusPicksSkuAndQuantityAndAddsToCart() {
        // In the SKU sheet, picking the size and tapping plus once makes quantity 2; confirming
        // adds that SKU.
        ShopDetailActivity shop = openShop(1);
        tapPlusOf(shop, "丹东草莓");
        AlertDialog sheet = latestDialog();
        find(content(sheet), "1kg").performClick();
        find(content(sheet), "＋").performClick();
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();

        JSONObject row = cartRow(1);
        assertEquals(103, row.optInt("sku_id"));
        assertEquals(2, row.optInt("quantity"));
        // The badge counts quantity, and the total is 2 × ¥55.00 = ¥110.00 for SKU 103.
        assertEquals("2", shop.tvCartBadge.getText().toString());
        assertEquals("¥110.00", shop.tvCartTotal.getText().toString());
    }

    @Test
    public void shopPageRefusesSkuOutOfStockWithServerMessage() {
        ShopDetailActivity shop = openShop(1);
        tapPlusOf(shop, "丹东草莓");
        AlertDialog sheet = latestDialog();
        // This size and package pick a SKU the server refuses; its message is toasted, no row is
        // added and the badge stays hidden.
        find(content(sheet), "1kg").performClick();
        find(content(sheet), "礼盒").performClick();
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();

        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(cartRow(1));
        assertEquals(View.GONE, shop.tvCartBadge.getVisibility());
    }

    @Test
    public void goodsPageShowsGoodsTogglesFavouriteAddsToCartAndBuysNow() {
        ShopDetailActivity shop = openShop(1);
        // The name is tapped through its nearest parent with a click listener, which opens the
        // goods page.
        tap(find(shop.goodsListLayout, "丹东草莓"));
        Intent open = shadowOf(shop).getNextStartedActivity();
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        TestServer.settle();

        assertEquals("丹东草莓", goods.titleView.getText().toString());
        assertEquals("邻里鲜果店", goods.shopNameView.getText().toString());
        assertEquals(1, goods.imageContainer.getChildCount());
        // The single image opens a preview dialog that shows the goods title.
        goods.imageContainer.getChildAt(0).performClick();
        assertNotNull(find(content(latestDialog()), "丹东草莓"));
        latestDialog().dismiss();
        // The detail tab shows the description, found by part of its text, and only the after-sale
        // terms the goods has.
        goods.detailTab.performClick();
        assertEquals(View.VISIBLE, goods.detailCard.getVisibility());
        assertNotNull(find(goods.descriptionContainer, "丹东草莓，当日到店，新鲜直供。", true));
        assertNotNull(find(goods.afterSaleContainer, "七天无理由退货"));
        assertNull(find(goods.afterSaleContainer, "支持换货"));

        // Favourite toggles on then off, and the store's favourite rows follow, 1 then 0.
        goods.findViewById(R.id.llCollect).performClick();
        TestServer.settle();
        assertEquals(goods.getString(R.string.gd_collected), goods.collectText.getText().toString());
        assertEquals(1, favourites());
        goods.findViewById(R.id.llCollect).performClick();
        TestServer.settle();
        assertEquals(goods.getString(R.string.gd_collect), goods.collectText.getText().toString());
        assertEquals(0, favourites());

        // Picking only the package leaves the other group at its default, giving SKU 102 at
        // quantity 1.
        goods.addCartButton.performClick();
        AlertDialog sheet = latestDialog();
        find(content(sheet), "礼盒").performClick();
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals(102, cartRow(1).optInt("sku_id"));
        assertEquals("1", goods.cartBadge.getText().toString());

        // Buy now with size 1kg and quantity 2 starts the buy screen with the picked SKU, its unit
        // price as text and the spec labels joined by a space.
        goods.buyNowButton.performClick();
        sheet = latestDialog();
        find(content(sheet), "1kg").performClick();
        find(content(sheet), "＋").performClick();
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        Intent buy = shadowOf(goods).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("shopId", 0));
        assertEquals(1, buy.getIntExtra("goodsId", 0));
        assertEquals(103, buy.getIntExtra("skuId", 0));
        assertEquals(2, buy.getIntExtra("quantity", 0));
        assertEquals("55.00", buy.getStringExtra("goodsPrice"));
        assertEquals("1kg 简装", buy.getStringExtra("specText"));
    }

    @Test
    public void goodsPageOfGoodsOffTheShelfShowsServerMessageAndCloses() {
        // Goods 13 is off the shelf: the server's message is toasted and the page finishes.
        Intent intent = new Intent(app, GoodsDetailActivity.class).putExtra("goodsId", 13);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(goods.isFinishing());
    }

    @Test
    public void chatShowsHistorySendsTextAndImageOpensCardsAndSkipsEmptyInput() {
        ShopDetailActivity shop = openShop(1);
        // Contact service opens the chat with shop 1, whose history shows on open.
        find(shop.llTop, shop.getString(R.string.uc_contact_service)).performClick();
        Intent open = shadowOf(shop).getNextStartedActivity();
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, open).setup().get();
        TestServer.settle();
        assertNotNull(find(chat.messageContainer, "您好，今天的草莓到货了"));
        int before = chatRows();

        // Sending an empty input makes no request and adds no row.
        chat.sendButton.performClick();
        TestServer.settle();
        assertEquals(before, chatRows());

        chat.inputEdit.setText("请问有礼盒装吗？");
        chat.sendButton.performClick();
        TestServer.settle();
        assertEquals(before + 1, chatRows());
        assertNotNull(find(chat.messageContainer, "请问有礼盒装吗？"));

        // The content resolver serves the picked URI with a small PNG, so the upload reads real
        // image bytes.
        Uri picked = Uri.parse("content://media/external/images/9");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC")));
        chat.findViewById(R.id.llPickImage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The picker's result is handed back as if a photo had been chosen; the upload then goes
        // to the object store and a message row is saved.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestServer.settle();
        JSONObject image = lastChatRow();
        // Image messages are type 10 and carry the uploaded URL in their extras.
        assertEquals(10, image.optInt("msgType"));
        String url = image.optJSONObject("bizExt").optString("url");
        String key = url.substring(url.indexOf("/", url.indexOf("//") + 2) + 1);
        Store store = TestServer.server().store;
        synchronized (store) {
            assertNotNull(store.first("objects", o -> key.equals(o.optString("key"))));
        }

        // The goods card opens that goods' page; the order card, found by part of its text, opens
        // the order's detail page.
        tap(find(chat.messageContainer, "丹东草莓"));
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goodsId", 0));
        tap(find(chat.messageContainer, "SO202603040001", true));
        OrderDetailActivity order = Screens.open(chat, OrderDetailActivity.class);
        assertTrue(Screens.shows(order, "SO202603040001"));
        assertTrue(Screens.shows(order, "丹东草莓"));
    }

    private ShopDetailActivity openShop(int id) {
        // The shop gets the same coordinates as the simulated fix.
        Intent intent = new Intent(app, ShopDetailActivity.class).putExtra("shopId", id)
                .putExtra("latitude", 39.9100).putExtra("longitude", 116.4010);
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TestServer.settle();
        return shop;
    }

    /** Taps the "+" of the goods row showing name and waits for the SKU sheet. */
    private static void tapPlusOf(ShopDetailActivity shop, String name) {
        // Every row showing the name has its plus tapped, then the SKU sheet's data is awaited.
        for (int i = 0; i < shop.goodsListLayout.getChildCount(); i++) {
            View row = shop.goodsListLayout.getChildAt(i);
            if (find(row, name) != null) find(row, "＋").performClick();
        }
        TestServer.settle();
    }

    /** Taps v as a finger does: the nearest view (v or a parent) that takes clicks gets it. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // This walks up by click listeners, where Screens.tap walks up by clickable flag.
        v.performClick();
    }

    private static AlertDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The newest dialog must be an alert and still showing.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    private static View content(Dialog d) {
        // The decor view holds both the dialog's custom content and its buttons, so search starts
        // there.
        return d.getWindow().getDecorView();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static TextView find(View root, String text) {
        return find(root, text, false);
    }

    /** The first TextView under root whose text is text (or contains it when part is set). */
    private static TextView find(View root, String text, boolean part) {
        // Depth-first: the first match in child order wins; unlike Screens.find, visibility is not
        // checked and edit fields count.
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (part ? t.contains(text) : t.equals(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, part);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JSONObject cartRow(int goodsId) {
        Store store = TestServer.server().store;
        synchronized (store) {
            // Returns null when user 1 has no row for the goods, which the out-of-stock test
            // relies on.
            return store.first("cart_items", r -> r.optInt("user_id") == 1 && r.optInt("goods_id") == goodsId);
        }
    }

    private static int favourites() {
        Store store = TestServer.server().store;
        synchronized (store) {
            // Counts user 1's favourite rows for goods 1.
            return store.where("favorites", r -> r.optInt("user_id") == 1 && r.optInt("goods_id") == 1).size();
        }
    }

    private static int chatRows() {
        Store store = TestServer.server().store;
        synchronized (store) {
            // Counts user 1's chat rows with shop 1.
            return store.where("chat_messages", r -> r.optInt("user_id") == 1 && r.optInt("targetId") == 1).size();
        }
    }

    private static JSONObject lastChatRow() {
        Store store = TestServer.server().store;
        synchronized (store) {
            // The newest row of the table for any user; here that is the image just sent.
            List<JSONObject> rows = store.table("chat_messages");
            return rows.get(rows.size() - 1);
        }
    }
}
