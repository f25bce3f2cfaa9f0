/*
 * ContextCompat's colour and system-service lookups under the names the screens use.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ContextColorUtils {

    private ContextColorUtils() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
