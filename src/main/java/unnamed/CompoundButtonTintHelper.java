/*
 * Applies button-drawable and tint attributes to a compound button, and re-tints button or
 * check-mark drawables from stored tint state. loadFromAttributes reads the styled attributes
 * once, during view setup. The two apply methods use the hasButtonTint and hasButtonTintMode flags
 * with their stored values, and do nothing unless a drawable exists and at least one flag is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonTintHelper {

    public boolean stateFlag;
    public final TextView view;

    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;

    public CompoundButtonTintHelper(TextView view) {
        this.view = view;
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        CompoundButton button = (CompoundButton) this.view;
        Context context = button.getContext();
        int[] attrs = StyleableIds3.switchCompatAttrs;
        // The styled-attribute wrapper must be recycled. The finally block below does this even
        // when loading a drawable throws.
        CallbackHolder themeUtils = CallbackHolder.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr, 0);
        TypedArray typedArray = (TypedArray) themeUtils.map;
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(button, button.getContext(), attrs, attributeSet, (TypedArray) themeUtils.map, defStyleAttr, 0);
        try {
            drawableLoaded: {
                // Index 1 is preferred. A missing attribute, a zero id or a resource that cannot
                // be found all fall through to index 0.
                if (typedArray.hasValue(1)) {
                    int resourceId = typedArray.getResourceId(1, 0);
                    if (resourceId != 0) {
                        try {
                            button.setButtonDrawable(AppUtils.loadDrawable(button.getContext(), resourceId));
                            break drawableLoaded;
                        } catch (Resources.NotFoundException notFoundException) {
                            // fall back to the plain button drawable attribute below
                        }
                    }
                }
                if (typedArray.hasValue(0)) {
                    int resourceId = typedArray.getResourceId(0, 0);
                    if (resourceId != 0) {
                        // Index 0 is the fallback drawable. A zero id leaves the button's current
                        // drawable unchanged.
                        button.setButtonDrawable(AppUtils.loadDrawable(button.getContext(), resourceId));
                    }
                }
            }

            if (typedArray.hasValue(2)) {
                androidx.core.widget.CompoundButtonCompat.setButtonTintList(button, themeUtils.getAttrColorStateList(2));
            }

            if (typedArray.hasValue(3)) {
                // The tint mode is read with -1 as the default and a null fallback, and passed
                // straight to the button.
                androidx.core.widget.CompoundButtonCompat.setButtonTintMode(button, TintModeUtils.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            themeUtils.recycleAttributes();
        }

    }

    public final void applyButtonDrawableTint() {
        CompoundButton button = (CompoundButton) this.view;
        Drawable drawable = CompoundButtonDrawables.getCompoundButtonDrawable(button);
        if (drawable != null && (hasButtonTint || hasButtonTintMode)) {
            // The drawable is mutated first, so tinting it does not change other users of the same
            // drawable resource.
            Drawable buttonDrawable = drawable.mutate();
            if (hasButtonTint) {
                androidx.core.graphics.drawable.DrawableCompat.setTintList(buttonDrawable, buttonTintList);
            }
            if (hasButtonTintMode) {
                androidx.core.graphics.drawable.DrawableCompat.setTintMode(buttonDrawable, buttonTintMode);
            }

            // A stateful drawable is given the button's current state so that the tint list
            // resolves to the right color straight away.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(button.getDrawableState());
            }
            // The tinted copy is set back on the button, because the mutated drawable may be a
            // different instance.
            button.setButtonDrawable(buttonDrawable);
        }
    }

      public final void applyCheckMarkTint() {
         // This cast only works when the view is a CheckedTextViewLike. On a plain compound button
         // it throws ClassCastException.
         android.widget.CheckedTextView checkedView = (android.widget.CheckedTextView) this.view;
         Drawable checkMark = checkedView.getCheckMarkDrawable();
         if(checkMark != null && (hasButtonTint || hasButtonTintMode)) {
            Drawable drawable = checkMark.mutate();
            if(this.hasButtonTint) {
               androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, buttonTintList);
            }

            if(this.hasButtonTintMode) {
               androidx.core.graphics.drawable.DrawableCompat.setTintMode(drawable, buttonTintMode);
            }

            if(drawable.isStateful()) {
               drawable.setState(checkedView.getDrawableState());
            }

            // As with the button drawable, the mutated and tinted copy replaces the original check
            // mark.
            checkedView.setCheckMarkDrawable(drawable);
         }
      }
}
