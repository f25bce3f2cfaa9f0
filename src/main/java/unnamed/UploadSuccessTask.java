/*
 * Defers one of four actions until the runnable executes, chosen by the type byte, with the target
 * and two arguments cast to whatever that action needs. Type 0 hands two strings to a
 * ResultCallback. Type 1 starts emoji metadata loading on a given executor and reports any failure
 * to an InitCallback. Type 2 turns a JSONObject into a JSON request body and posts it to a path
 * through HttpApi. Any other type redraws the password input boxes. The caller must pair each type
 * with matching objects, or run throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class UploadSuccessTask implements Runnable {

    /**
     * Receiver of the action; its class depends on type, as do those of arg1 and arg2.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    /**
     * Only 0, 1 and 2 have their own branch; every other value reaches the default branch.
     */
    public final byte type;

    public UploadSuccessTask(Object target, Object arg1, Object arg2, byte type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((ResultCallback) target).onUploaded((String) arg1, (String) arg2);
                return;
            case 1:
                ScreenInfo screenInfo = (ScreenInfo) target;
                final InitCallback initCallback = (InitCallback) arg1;
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) arg2;
                try {
                    // A null loader is turned into an exception so it takes the same failure path
                    // as any other error below.
                    EndIconDelegateBase metadataRepoLoader = BitmapUtil.createEmojiConfig(screenInfo.Context);
                    if (metadataRepoLoader == null) throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    ProviderConnection provider = (ProviderConnection) metadataRepoLoader.provider;
                    // The executor is stored while holding provider.lock, so the write is ordered
                    // with any other block synchronized on that lock.
                    synchronized (provider.lock) {
                        provider.executor = executor;
                    }
                    // The listener is registered only after the executor has been assigned.
                    LoadListener listener = new LoadListener(initCallback, executor);
                    metadataRepoLoader.provider.register(listener);
                } catch (Throwable t) {
                    initCallback.onFailure(t);
                    executor.shutdown();
                }
                return;
            case 2:
                String jsonContent = ((JSONObject) target).toString();
                String path = (String) arg1;
                ResponseCallback callback = (ResponseCallback) arg2;
                MediaType jsonMediaType = HttpApi.jsonMediaType;
                jsonContent.getClass();
                // Used for encoding unless the media type names its own charset.
                Charset defaultCharset = StandardCharsets.UTF_8;
                if (jsonMediaType != null) {
                    Charset charset = jsonMediaType.charset(null);
                    if (charset == null) {
                        String string = jsonMediaType + "; charset=utf-8";
                        // If the parse fails, the body is built with a null media type.
                        jsonMediaType = MediaType.parse(string);
                    } else {
                        // A charset named by the media type replaces the default.
                        defaultCharset = charset;
                    }
                }
                byte[] jsonBytes = jsonContent.getBytes(defaultCharset);
                jsonBytes.getClass();
                int byteCount = jsonBytes.length;
                // The body wraps the whole encoded array, with byteCount as its length.
                RequestBody body = RequestBody.create(jsonBytes, jsonMediaType, 0, byteCount);
                Request.Builder builder = new Request.Builder();
                synchronized (HttpApi.class) {
                }
                // The path is appended to a fixed base URL.
                builder.url(HttpApi.url("https://api.example").concat(path));
                builder.method("POST", body);
                HttpApi.sendRequest("POST", path, builder.build(), callback);
                return;
            default:
                // Shows a dot and the active background for each entered password digit
                Context activity = (OrderPayActivity) this.target;
                ArrayList pwdBoxViews = (ArrayList) this.arg1;
                StringBuilder inputPwd = (StringBuilder) this.arg2;
                // Box i counts as filled while i is below the typed length. With 3 digits typed
                // and 6 boxes, boxes 0 to 2 show the dot and active background, and boxes 3 to 5
                // are blanked.
                for (int i = 0; i < pwdBoxViews.size(); i++) {
                    boolean filled;
                    if (i < inputPwd.length()) {
                        filled = true;
                    } else {
                        filled = false;
                    }
                    ((TextView) pwdBoxViews.get(i)).setText(filled ? activity.getString(R.string.pay_password_dot) : "");
                    ((TextView) pwdBoxViews.get(i))
                            .setBackgroundResource(filled ? R.drawable.bg_pay_password_box_active
                            : R.drawable.bg_pay_password_box);
                }
                return;
        }
    }

}
