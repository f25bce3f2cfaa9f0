/*
 * Checks whether a paint's font can draw a character sequence (the emoji library's glyph checker
 * role); builderCache holds one reusable StringBuilder per thread.
 */
package unnamed;

import android.text.TextPaint;

// Paint used to test whether the system font draws an emoji
public class PaintGlyphChecker {
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();
    public final TextPaint paint;

    public PaintGlyphChecker() {
        this.paint = new TextPaint();
        this.paint.setTextSize(10.0f);
    }
}
