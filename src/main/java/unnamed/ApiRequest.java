/*
 * A raw GET of one API path (category trees). The body text of a 2xx answer goes to the
 * listener's onFailure(String), the method these listeners parse the tree in; a failed request
 * posts onStart() instead (ActionRunnable2 mode 9). Both run on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest implements Runnable {
    public final String path;
    public final LoadListener2 listener;

    public ApiRequest(String path, LoadListener2 listener) {
        this.path = path;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Handler main = new Handler(Looper.getMainLooper());
        Request.Builder builder = new Request.Builder().url(HttpApi.url("https://api.shop.example") + path);
        String token = HttpApi.token();
        if (!token.isEmpty()) builder.header("Authorization", "Bearer " + token);
        try (Response response = HttpApi.client.newCall(builder.build()).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                main.post(() -> listener.onFailure(text));
                return;
            }
        } catch (Exception ignored) {
        }
        main.post(new ActionRunnable2(listener, (byte) 9));
    }
}
