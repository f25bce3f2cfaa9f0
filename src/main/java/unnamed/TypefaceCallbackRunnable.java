/*
 * Delivers a loaded typeface to the FontCallback of a font request, on the handler it is posted
 * to (kind 3).
 */
package unnamed;

import android.graphics.Typeface;

// Reports a loaded typeface to its FontCallback
public final class TypefaceCallbackRunnable implements Runnable {
    public final byte kind;
    public final FontResultWrapper wrapper;
    public final Typeface typeface;

    public TypefaceCallbackRunnable(FontResultWrapper wrapper, Typeface typeface, byte kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        if (wrapper.callback != null) {
            wrapper.callback.onFontReady(typeface);
        }
    }
}
