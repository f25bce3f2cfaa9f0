/*
 * Web client of the payment page (mode 1 = PayWebActivity). http(s) pages load in the WebView;
 * any other scheme (alipays://, weixin://, upwrp://, ...) is handed to the app that handles it,
 * and a link no app handles is ignored with a toast. The progress bar is hidden once a page ends.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normenex.huibujia.PayWebActivity;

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
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "\u672a\u5b89\u88c5\u5bf9\u5e94\u7684\u652f\u4ed8\u5e94\u7528");
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
