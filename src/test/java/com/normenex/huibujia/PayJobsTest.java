/*
 * The payment pages against the stub server's cashier stand-in (stubs/PayApi): a pre-order's
 * jump_url opens in PayWebActivity as the order, fee and recharge screens open it, the cashier
 * answers unpaid and back returns to the order, which stays unpaid; a provider link from the page
 * goes to the bridge, which finds no app for it; a provider's return (Alipay deep link, UnionPay
 * screen) reaches the waiting screen through the token cache; the WeChat entry screen, with no
 * WeChat app, hands its failure and an empty answer to the waiting screen too. Robolectric's WebView runs no page, so the test fetches the page itself and plays
 * the WebView's page-start and link events on the screen's own WebViewClient.
 */
package com.normenex.huibujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.elnovio.huifusdk.token.TokenCache;
import com.elnovio.provider.core.PaymentResult;
import com.elnovio.provider.huifu.sdk.HuiFuUnionPayActivity;
import com.normenex.huibujia.widget.TopBar;
import com.normenex.huibujia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Store;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static final String ORDER_NO = "P9000001";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.signIn(RuntimeEnvironment.getApplication(), "13800000001");
        synchronized (TokenCache.lock) {
            TokenCache.entries.clear();
            TokenCache.current = null;
        }
        synchronized (server.store) {
            int uid = server.store.first("users", u -> "13800000001".equals(u.optString("phone"))).optInt("id");
            server.store.insert("orders", Store.obj("order_no", ORDER_NO, "user_id", uid, "shop_id", 1,
                    "shop_name", "社区便利店", "status", "pending_payment", "total_amount", "25.00",
                    "pay_amount", "25.00", "pay_time", ""));
        }
    }

    private String jumpUrl() {
        return server.baseUrl() + "/pay/cashier?order_no=" + ORDER_NO;
    }

    /** Opens the cashier as OrderPayCallback, RechargeResponseHandler and the fee screens do. */
    private PayWebActivity openCashier() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebActivity.class).putExtra("url", jumpUrl());
        PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, intent).setup().get();
        client(web).onPageStarted(web.webView, shadowOf(web.webView).getLastLoadedUrl(), null);
        return web;
    }

    private static WebViewClient client(PayWebActivity web) {
        return shadowOf(web.webView).getWebViewClient();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JSONObject order() {
        synchronized (server.store) {
            return server.store.first("orders", o -> ORDER_NO.equals(o.optString("order_no")));
        }
    }

    @Test
    public void cashierOpensAnswersUnpaidAndBackReturnsToTheUnpaidOrder() throws Exception {
        PayWebActivity web = openCashier();
        assertEquals(jumpUrl(), shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("支付", ((TopBar) web.findViewById(R.id.topBar)).getTitleText().toString());
        assertTrue(TokenCache.entries.containsKey(ORDER_NO));

        String page = fetch(jumpUrl());
        assertTrue(page.contains("订单号：" + ORDER_NO));
        assertTrue(page.contains("¥25.00"));
        assertTrue(page.contains("支付状态：未支付"));

        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals("pending_payment", order().optString("status"));
        assertEquals("", order().optString("pay_time"));
    }

    @Test
    public void providerLinkFromThePageFindsNoAppAndSaysSo() throws Exception {
        PayWebActivity web = openCashier();
        Matcher m = Pattern.compile("href=\"(alipays://[^\"]+)\"").matcher(fetch(jumpUrl()));
        assertTrue(m.find());

        assertTrue(client(web).shouldOverrideUrlLoading(web.webView, m.group(1)));
        assertEquals("未安装对应的支付应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        assertTrue(TokenCache.entries.containsKey(ORDER_NO));
    }

    @Test
    public void alipayReturnLinkReachesTheWaitingCashierWhichReturnsToTheOrder() {
        PayWebActivity web = openCashier();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), HuiFuAlipayCallbackActivity.class)
                .setData(Uri.parse("huibujia://pay/return?order_no=" + ORDER_NO));
        HuiFuAlipayCallbackActivity callback = Robolectric.buildActivity(HuiFuAlipayCallbackActivity.class, back).setup().get();

        assertTrue(callback.isFinishing());
        assertEquals("支付结果待确认", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        assertTrue(TokenCache.entries.isEmpty());
        assertEquals("pending_payment", order().optString("status"));
    }

    @Test
    public void alipayReturnWithoutDataFinishesAndLeavesTheCashierWaiting() {
        PayWebActivity web = openCashier();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), HuiFuAlipayCallbackActivity.class);
        HuiFuAlipayCallbackActivity callback = Robolectric.buildActivity(HuiFuAlipayCallbackActivity.class, back).setup().get();

        assertTrue(callback.isFinishing());
        assertFalse(web.isFinishing());
        assertTrue(TokenCache.entries.containsKey(ORDER_NO));
    }

    @Test
    public void unionPayScreenStartsWithItsExtrasAndReturnsAResultToTheWaitingCashier() {
        PayWebActivity web = openCashier();
        // The extras in the order HuiFuSdkBridge.launchUnionPayApp puts them.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HuiFuUnionPayActivity.class)
                .putExtra(HuiFuUnionPayActivity.EXTRA_TN, "TN" + ORDER_NO)
                .putExtra(HuiFuUnionPayActivity.EXTRA_MODE, "00")
                .putExtra(HuiFuUnionPayActivity.EXTRA_SP_ID, "")
                .putExtra(HuiFuUnionPayActivity.EXTRA_SYS_PROVIDER, "")
                .putStringArrayListExtra(HuiFuUnionPayActivity.EXTRA_ROUTE_KEYS, new ArrayList<>(List.of(ORDER_NO)));
        HuiFuUnionPayActivity union = Robolectric.buildActivity(HuiFuUnionPayActivity.class, start).setup().get();

        assertTrue(union.isFinishing());
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        assertTrue(TokenCache.entries.isEmpty());
    }

    @Test
    public void weChatEntryHandsAWeChatResultOnWithNoWeChatApp() {
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx" + ORDER_NO;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);

        // The cashier waits under two keys; with no WeChat API the entry's failure, which carries
        // no key, still reaches it.
        PayWebActivity web = openCashier();
        TokenCache.register(new LinkedHashSet<>(List.of(ORDER_NO, resp.prepayId)), r -> {
            web.onPayResult((PaymentResult) r);
            return null;
        });
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        assertTrue(TokenCache.entries.isEmpty());

        // A WeChat answer with nothing to read is handed on as waiting for confirmation.
        PayWebActivity waiting = openCashier();
        entry.onResp(resp);
        assertEquals("支付结果待确认", ShadowToast.getTextOfLatestToast());
        assertTrue(waiting.isFinishing());
    }
}
