/*
 * Receives font loading results, either a typeface or a failure reason. postResult delivers a
 * reason on the main thread through a CallbackRunnable.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class FontCallback extends androidx.core.content.res.ResourcesCompat.FontCallback {
    public abstract void onFailed(int reason);

    public abstract void onFontReady(Typeface typeface);

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        onFontReady(typeface);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        onFailed(reason);
    }

    /** Posts the given result to the main thread. */
    public final void postResult(int reason) {
        new Handler(Looper.getMainLooper()).post(() -> onFailed(reason));
    }
}
