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

import com.normenex.huibujia.widget.TopBar;

import unnamed.AppWebViewClient;
import unnamed.BaseActivity;
import unnamed.PayWebChromeClient;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class PayWebActivity extends BaseActivity {
    public ProgressBar progressBar;
    public WebView webView;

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

    @Override
    public final void onDestroy() {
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
