/*
 * A PopupWindow that reads its styled attributes on creation. Both constructors run initStyle with
 * the same arguments they pass to the superclass.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class StyledPopupWindow extends PopupWindow {
    public StyledPopupWindow(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initStyle(context, attributeSet, i, 0);
    }

    public final void initStyle(Context context, AttributeSet attributeSet, int i, int i2) {
        CallbackHolder callbackHolderObtainStyledAttributes = CallbackHolder.obtainStyledAttributes(context, attributeSet, StyleableIds3.rangeAttrs, i, i2);
        TypedArray typedArray = (TypedArray) callbackHolderObtainStyledAttributes.map;
        // Overlap is applied only when attribute index 2 is set, so an unset attribute keeps
        // PopupWindow's own default.
        if (typedArray.hasValue(2)) {
            androidx.core.widget.PopupWindowCompat.setOverlapAnchor(this, typedArray.getBoolean(2, false));
        }
        // The background comes from attribute index 0 through the holder's getAttrDrawable.
        setBackgroundDrawable(callbackHolderObtainStyledAttributes.getAttrDrawable(0));
        // Recycling comes last because the typed array must not be read after it is recycled.
        callbackHolderObtainStyledAttributes.recycleAttributes();
    }

    public StyledPopupWindow(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        initStyle(context, attributeSet, i, i2);
    }
}
