/*
 * dp to pixel conversion (rounded), the same as ViewUtils2.dpToPx.
 */
package unnamed;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils2.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return ViewUtils2.dpToPx(context, dp);
    }
}
