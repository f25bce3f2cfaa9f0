/*
 * Emoji font metadata loader (the emoji library's font-request loader role): initAsync keeps the
 * callback and runs ActionRunnable2 mode 8 on its executor, which fetches the font through the
 * font provider (fetchFont), reads its metadata and reports to the callback; cleanUp then drops
 * the callback. A loader made without an executor gets a one-thread one.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ProviderConnection implements AppInitializer {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public InitCallback callback;
    public Executor executor;
    private ExecutorService ownExecutor;

    public ProviderConnection(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public final void initAsync(InitCallback callback) {
        Executor run;
        synchronized (lock) {
            this.callback = callback;
            if (executor == null) executor = ownExecutor = Executors.newSingleThreadExecutor();
            run = executor;
        }
        run.execute(new ActionRunnable2(this, (byte) 8));
    }

    /** The first font the provider answers for the request; a failed or empty answer throws. */
    public final FontsContractCompat.FontInfo fetchFont() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) throw new RuntimeException("fetchFonts failed (empty result)");
        return fonts[0];
    }

    public final void cleanUp() {
        synchronized (lock) {
            callback = null;
            if (ownExecutor != null) {
                ownExecutor.shutdown();
                if (executor == ownExecutor) executor = null;
                ownExecutor = null;
            }
        }
    }
}
