/*
 * WebViewClient of the map picker page: web links stay inside the picker's WebView, other
 * schemes (tel:, geo:, app links) are handed to the system and never replace the picker page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normenex.huibujia.MapPickerActivity;

// Keeps http(s) navigation in the map picker WebView
public final class MapPickerWebClient extends WebViewClient {
    public final byte mode;
    public final MapPickerActivity activity;

    public MapPickerWebClient(MapPickerActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception ignored) {
        }
        return true;
    }
}
