/*
 * Result of a font request: resultCode 0 with the typeface, or the failure code.
 */
package unnamed;

import android.graphics.Typeface;

// A loaded typeface or a font request failure code
public final class FontLoadResult {
    public final Typeface typeface;
    public final int resultCode;

    public FontLoadResult(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }

    public FontLoadResult(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }
}
