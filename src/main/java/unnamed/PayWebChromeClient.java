/*
 * Chrome client of the payment page: shows the page load progress in the activity's progress bar
 * and hides the bar at 100%.
 */
package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.normenex.huibujia.PayWebActivity;

public final class PayWebChromeClient extends WebChromeClient {
    public final PayWebActivity activity;

    public PayWebChromeClient(PayWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar == null) return;
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
