/*
 * Animation Property with two behaviors, chosen by the constructor that was used. Mode 0 reads and
 * writes the label opacity of an ExtendedFloatingActionButton as a float in [0, 1]. It scales the
 * alpha of the button's state color and compares it with the color list held by the host's fab.
 * Mode 1 gets and sets the top-left corner of a Drawable's bounds as a PointF. It keeps the size
 * and reuses a Rect held in target.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * mode 0: label 透明度 (ExtendedFloatingActionButton);
 * mode 1: Drawable 边界左上角位置, target 为复用的 Rect.
 */
public final class FabAnimationProperty extends Property {

    /**
     * In mode 0 this holds the FabAnimationHost; in mode 1 it must be set to a Rect before get or
     * set is called.
     */
    public Object target;

    public FabAnimationProperty(FabAnimationHost host) {
        super(Float.class, "LABEL_OPACITY_PROPERTY");
        this.mode = 0;
        this.target = host;
    }

    public FabAnimationProperty(Class valueType, String name) {
        super(valueType, name);
        this.mode = 1;
    }

    public final byte mode;

    @Override
    public final Object get(Object obj) {
        switch (mode) {
            case 0: {
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) obj;
            // The color for the current drawable state, falling back to the host fab's default
            // color, sets the opacity that counts as fully shown.
            int expected = fab.F.getColorForState(
                    fab.getDrawableState(), ((FabAnimationHost) target).fab.F.getDefaultColor());
            int currentAlpha = Color.alpha(fab.getCurrentTextColor());
            int maxAlpha = Color.alpha(expected);
            float alphaRatio = (float) currentAlpha / maxAlpha;
            return InterpolationUtils.lerp(0f, 1f, alphaRatio);
            }

            default: {
            Drawable icon = (Drawable) obj;
            Rect bounds = (Rect) target;
            // copyBounds overwrites the shared Rect each call, so its previous contents never
            // matter.
            icon.copyBounds(bounds);
            return new PointF(bounds.left, bounds.top);
            }
    }
}

    @Override
    public final void set(Object obj, Object val) {
        switch (mode) {
            case 0: {
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) obj;
            Float alpha = (Float) val;
            int colorExpected = fab.F.getColorForState(
                    fab.getDrawableState(),
                    ((FabAnimationHost) target).fab.F.getDefaultColor());
            // The label alpha runs from 0 up to the expected color's own alpha. An input of 0.5
            // with an expected alpha of 255 gives 127.
            float labelAlpha = InterpolationUtils.lerp(
                    0f, Color.alpha(colorExpected) / 255f, alpha);
            ColorStateList tint = ColorStateList.valueOf(Color.argb(
                    (int) (labelAlpha * 255f),
                    Color.red(colorExpected),
                    Color.green(colorExpected),
                    Color.blue(colorExpected)));
            // At exactly 1 the original state list is restored, so colors that depend on state
            // work again. Any other value applies a flat tint.
            if (alpha == 1f) {
                fab.f(fab.F);
            } else {
                fab.f(tint);
            }
            return;
            }

            default: {
            Drawable icon = (Drawable) obj;
            PointF pos = (PointF) val;
            Rect bounds = (Rect) target;
            icon.copyBounds(bounds);
            // offsetTo moves the corner and keeps width and height. A position of (10.4, 3.6)
            // rounds to (10, 4).
            bounds.offsetTo(Math.round(pos.x), Math.round(pos.y));
            icon.setBounds(bounds);
            return;
            }
    }
}
}
