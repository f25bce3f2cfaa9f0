/*
 * Web client of the payment page (mode 1 = PayWebActivity). http(s) pages load in the WebView.
 * When a cashier page (one with an order_no) starts, the screen is registered in the payment
 * bridge's token cache as the pending payment of that order, so a result coming back from a
 * provider (HuiFuAlipayCallbackActivity, WXPayEntryActivity, HuiFuUnionPayActivity) reaches it.
 * Any other scheme (alipays://, weixin://, upwrp://, ...) is handed to the bridge's AppLauncher;
 * a link no installed app handles is reported with a toast. The progress bar is hidden once a
 * page ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnovio.huifusdk.token.TokenCache;
import com.elnovio.provider.core.AppLauncher;
import com.elnovio.provider.core.PaymentResult;
import com.normenex.huibujia.PayWebActivity;
import com.normenex.huibujia.R;

import java.util.Collections;

public final class AppWebViewClient extends WebViewClient {
    public final PayWebActivity activity;
    public final byte mode;

    public AppWebViewClient(PayWebActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    public final boolean handleUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (!AppLauncher.INSTANCE.canHandleScheme(activity, url) || !AppLauncher.INSTANCE.launchUrl(activity, url)) {
            ToastUtils.show(activity, R.string.pay_web_app_missing);
        }
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        String orderNo = url == null || !url.startsWith("http") ? null : Uri.parse(url).getQueryParameter("order_no");
        if (orderNo == null || orderNo.isEmpty()) return;
        if (activity.pendingKeys != null) TokenCache.unregister(activity.pendingKeys);
        activity.pendingKeys = Collections.singleton(orderNo);
        TokenCache.register(activity.pendingKeys, result -> {
            activity.onPayResult((PaymentResult) result);
            return null;
        });
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
