/*
 * Wraps Paint.hasGlyph, which reports whether the paint's font can render the given string.
 */
package unnamed;

import android.graphics.Paint;

public abstract class PaintUtils {
    public static boolean hasGlyph(Paint paint, String str) {
        return paint.hasGlyph(str);
    }
}
