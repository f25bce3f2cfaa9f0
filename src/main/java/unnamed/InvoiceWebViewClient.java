/*
 * Hides the invoice page's progress bar once loading ends, and on main-frame load errors it also
 * shows a load-failed toast.
 */
package unnamed;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.R;

public final class InvoiceWebViewClient extends WebViewClient {

    public final InvoiceViewActivity activity;
    public final ProgressBar progressBar;

    public InvoiceWebViewClient(InvoiceViewActivity activity, ProgressBar progressBar) {
        super();
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // This runs for every finished load, including one that failed.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors for subresources such as images are ignored, so only a failed main page hides the
        // bar and shows the toast.
        if (request != null && request.isForMainFrame()) {
            progressBar.setVisibility(View.GONE);
            ToastUtils.show(activity, R.string.invoice_load_failed);
        }
    }
}
