/*
 * Loads an image URL into an ImageView: the bytes are fetched with the shared okhttp client on the
 * HTTP executor, decoded down to about the given width, given rounded corners (radius in dp) and
 * set on the main thread. The view shows a light grey placeholder while loading and keeps it when
 * the URL is empty or the load fails. A view reused for another URL ignores the older answer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.normenex.huibujia.R;

import okhttp3.Request;
import okhttp3.Response;

public final class ImageLoader {

    private static final int PLACEHOLDER = 0xFFF0F0F0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static void load(int widthPx, int radiusDp, ImageView view, String url) {
        if (view == null) return;
        view.setImageDrawable(new ColorDrawable(PLACEHOLDER));
        view.setTag(R.id.image_loader_url, url);
        if (TextUtils.isEmpty(url)) return;
        final String fullUrl = HttpApi.url(url.startsWith("//") ? "https:" + url : url);
        final float density = view.getResources().getDisplayMetrics().density;
        HttpApi.executor.execute(() -> {
            Bitmap bitmap = null;
            try (Response response = HttpApi.client.newCall(new Request.Builder().url(fullUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    bitmap = BitmapUtil.decodeScaled(response.body().bytes(), widthPx);
                }
            } catch (Exception ignored) {
                // The placeholder stays.
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (result == null || !url.equals(view.getTag(R.id.image_loader_url))) return;
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), result);
                float scale = widthPx > 0 && result.getWidth() > 0 ? (float) result.getWidth() / widthPx : 1f;
                drawable.setCornerRadius(radiusDp * density * scale);
                view.setImageDrawable(drawable);
            });
        });
    }

    public static void loadImage(int widthPx, int radiusDp, ImageView view, String url) {
        load(widthPx, radiusDp, view, url);
    }

    public static void loadRounded(int widthPx, int radiusDp, ImageView view, String url) {
        load(widthPx, radiusDp, view, url);
    }

    public static void loadScaled(int widthPx, int radiusDp, ImageView view, String url) {
        load(widthPx, radiusDp, view, url);
    }
}
