/*
 * Passes a font load result into a TextStyleHolder and a TypefaceCallback. On success the holder
 * stores the typeface restyled with its own style; on failure it keeps its old typeface. Both
 * paths mark the holder dirty before notifying the callback.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceCallbackAdapter extends FontCallback {
    public final TextStyleHolder holder;
    public final TypefaceCallback callback;

    public TypefaceCallbackAdapter(TextStyleHolder holder, TypefaceCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onFontReady(Typeface typeface) {
        holder.typeface = Typeface.create(typeface, holder.style);
        holder.isDirty = true;
        callback.onTypefaceResolved(holder.typeface, false);
    }

    @Override
    public void onFailed(int reason) {
        holder.isDirty = true;
        callback.onFailed(reason);
    }
}
