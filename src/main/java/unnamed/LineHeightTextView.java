/*
 * Text view that applies a line height taken from theme and style attributes, both at construction
 * and on each setTextAppearance, unless the theme flag textAppearanceLineHeightEnabled is false.
 * readDimension resolves a pixel size from a list of attribute indices and follows theme
 * references. The other methods treat its -1 result as "not found".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.normenex.huibujia.R;

public class LineHeightTextView extends TabOwner {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // Uses the platform text view style as the default, so theme-wide text view styling still
        // applies.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context) {
        this(context, null);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        // The theme overlay wraps the context before super, so both the view and applyLineHeight
        // see the overlaid theme.
        super(BitmapUtil.wrapThemeOverlay(context, attributeSet, i, 0), attributeSet, i);
        this.applyLineHeight(attributeSet, i, 0);
    }

    @Deprecated
    public LineHeightTextView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(BitmapUtil.wrapThemeOverlay(context, attributeSet, i, i2), attributeSet, i);
        this.applyLineHeight(attributeSet, i, i2);
    }

    /**
     * Tries the indices in order and stops at the first non-negative pixel size. For indices 1
     * then 2, a 24px value at 1 means index 2 is never read. An attribute reference (type 2) is
     * resolved through the theme. If nothing is found, the result is -1.
     */
    public static int readDimension(Context context, TypedArray typedArray, int... iArr) {
        int resolved = -1;
        for (int i = 0; i < iArr.length && resolved < 0; i++) {
            int attr = iArr[i];
            TypedValue typedValue = new TypedValue();
            if (typedArray.getValue(attr, typedValue) && typedValue.type == 2) {
                TypedArray themeAttr = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                resolved = themeAttr.getDimensionPixelSize(0, -1);
                themeAttr.recycle();
            } else {
                resolved = typedArray.getDimensionPixelSize(attr, -1);
            }
        }
        return resolved;
    }

    public final void applyLineHeight(AttributeSet attributeSet, int i, int i2) {
        Context context = this.getContext();
        if (!ThemeAttrUtils.getBooleanAttr(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // Defaults come from the defStyleAttr and defStyleRes passed in as i and i2.
        TypedArray typedArray = theme.obtainStyledAttributes(attributeSet, StyleableIds.materialTextView, i, i2);
        int lineHeight = readDimension(context, typedArray, 1, 2);
        typedArray.recycle();

        if (lineHeight == -1) {
            // The first array was recycled, so it is obtained again to read the text appearance
            // resource at index 0.
            typedArray = theme.obtainStyledAttributes(attributeSet, StyleableIds.materialTextView, i, i2);
            int textAppearance = typedArray.getResourceId(0, -1);
            typedArray.recycle();
            if (textAppearance != -1) {
                TypedArray appearanceAttr = theme.obtainStyledAttributes(textAppearance, StyleableIds.materialTextAppearance);
                int appearanceLineHeight = readDimension(this.getContext(), appearanceAttr, 1, 2);
                appearanceAttr.recycle();
                // A negative result means the appearance also has no line height, so the current
                // one is left unchanged.
                if (appearanceLineHeight >= 0) {
                    this.setLineHeight(appearanceLineHeight);
                }
            }
        }
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (!ThemeAttrUtils.getBooleanAttr(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            return;
        }
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(i, StyleableIds.materialTextAppearance);
        int result = readDimension(this.getContext(), typedArray, 1, 2);
        typedArray.recycle();
        if (result >= 0) {
            this.setLineHeight(result);
        }
    }
}
