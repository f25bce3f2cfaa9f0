/*
 * Shows a payment page from the "url" intent extra in a WebView. JavaScript and DOM storage are
 * enabled and cookies are accepted. Back first walks the WebView's own history, and onDestroy
 * blanks and destroys the view.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elnovio.huifusdk.token.TokenCache;
import com.elnovio.provider.core.PaymentResult;
import com.elnovio.provider.core.PaymentStatus;
import com.normenex.huibujia.widget.TopBar;

import java.util.Set;

import unnamed.AppWebViewClient;
import unnamed.BaseActivity;
import unnamed.PayWebChromeClient;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class PayWebActivity extends BaseActivity {
    public ProgressBar progressBar;
    public WebView webView;
    /** The order this screen waits on in the payment bridge's token cache (set by AppWebViewClient). */
    public Set<String> pendingKeys;

    @Override
    public final void onBackPressed() {
        // Back moves through the page history before it closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // With no URL, the screen shows a toast and finishes without setting a layout, so webView
        // stays null.
        if (url == null || url.isEmpty()) {
            ToastUtils.show(this, "\u652f\u4ed8\u94fe\u63a5\u4e3a\u7a7a");
            finish();
        } else {
            setContentView(R.layout.activity_pay_web);
            ViewUtils2.applyEdgeToEdgePadding(this);

            ((TopBar) findViewById(R.id.topBar)).setTitle(R.string.pay_web_title);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            webView = (WebView) findViewById(R.id.webView);
            WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are turned on for the page's scripts and client-side
            // storage.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // With multiple windows off, a page's window.open loads into this same WebView.
            settings.setSupportMultipleWindows(false);
            // Lays the page out at its declared viewport width and zooms out to fit the screen.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // CookieManager is a process-wide singleton, so this setting affects every WebView in
            // the app.
            CookieManager.getInstance().setAcceptCookie(true);
            webView.setWebViewClient(new AppWebViewClient(this, (byte) 1));
            webView.setWebChromeClient(new PayWebChromeClient(this));
            webView.loadUrl(url);
        }
    }

    /**
     * A provider's result for the order on this page (from the payment bridge): says how it ended
     * and returns to the order screen, which reads the order's state again.
     */
    public final void onPayResult(PaymentResult result) {
        pendingKeys = null;
        if (isFinishing() || isDestroyed()) return;
        if (result.getStatus() == PaymentStatus.SUCCESS) {
            ToastUtils.show(this, R.string.order_pay_success);
        } else if (result.getStatus() == PaymentStatus.CANCELLED) {
            ToastUtils.show(this, R.string.pay_web_result_cancelled);
        } else if (result.getStatus() == PaymentStatus.FAILED && !result.getMessage().isEmpty()) {
            ToastUtils.show(this, result.getMessage());
        } else {
            ToastUtils.show(this, result.getStatus() == PaymentStatus.FAILED ? R.string.order_pay_failed_retry : R.string.pay_web_result_pending);
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        if (pendingKeys != null) {
            TokenCache.unregister(pendingKeys);
            pendingKeys = null;
        }
        if (webView != null) {
            // Loads a blank page before destroy to stop the current page's activity. The field is
            // then nulled so onBackPressed skips it.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
