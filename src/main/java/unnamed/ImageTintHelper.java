/*
 * Keeps an ImageView's drawable tintable and applies its tint, both from XML attributes at
 * inflation and after later image changes. loadImageAttributes and setImageResourceCompat each
 * pass the drawable through TintModeUtils.ensureTintable. applyTint reads the imageTintList field,
 * so that field must be set before any tint can apply.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

// 针对 ImageView 的着色辅助类
public class ImageTintHelper {

    public final ImageView imageView;
    /**
     * Null means no tint list, and applyTint then leaves the drawable untouched.
     */
    public TintInfo imageTintList;
    public int imageTintMode = 0;

    // 传入需要着色的 ImageView
    public ImageTintHelper(ImageView view) {
        imageView = view;
    }

    // 重新应用 tint
    public final void applyTint() {
        final ImageView iv = imageView;
        Drawable d = iv.getDrawable();
        if (d != null) {
            ensureTintable(d);
            if (imageTintList != null) {
                PorterDuff.Mode defaultMode = DrawableManager.defaultMode;
                // Tint is resolved against the view's current drawable state, so a pressed or
                // selected view gets the matching colour from the list.
                applyTintList(d, imageTintList, iv.getDrawableState());
            }
        }
    }

    // 属性索引：1 为图片资源，2 为着色，3 为着色模式
    public final void loadImageAttributes(AttributeSet attrs, int defStyleAttr) {
        final ImageView iv = imageView;
        Context context = iv.getContext();
        int[] styleable = androidx.appcompat.R.styleable.AppCompatImageView;

        TintTypedArray a =
                TintTypedArray.obtainStyledAttributes(
                        context, attrs, styleable, defStyleAttr, 0);
        TypedArray typedArray = a.getWrappedTypeArray();
        ViewCompat.saveAttributeDataForStyleable(
                iv, iv.getContext(), styleable, attrs, a.getWrappedTypeArray(), defStyleAttr, 0);

        try {
            Drawable drawable = iv.getDrawable();
            // The image resource at index 1 is read only when the view has no drawable yet, so an
            // image set earlier wins; -1 marks an absent id.
            if (drawable == null) {
                int id = typedArray.getResourceId(1, -1);
                if (id != -1) {
                    drawable = LoginChecker.loadDrawable(iv.getContext(), id);
                    if (drawable != null) {
                        iv.setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                ensureTintable(drawable);
            }

            if (typedArray.hasValue(2)) {
                ImageViewCompat.setImageTintList(iv, a.getColorStateList(2));
            }

            if (typedArray.hasValue(3)) {
                ImageViewCompat.setImageTintMode(
                        iv,
                        DrawableUtils.parseTintMode(
                                typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the styled attributes even when loading a drawable or
            // reading a colour throws.
            a.recycle();
        }
    }

    public final void setImageResourceCompat(int resId) {
        final ImageView iv = imageView;
        // A resId of 0 clears the image instead of loading one; applyTint then finds no drawable
        // and does nothing.
        if (resId != 0) {
            Drawable d = LoginChecker.loadDrawable(iv.getContext(), resId);
            if (d != null) {
                ensureTintable(d);
            }
            imageView.setImageDrawable(d);
        } else {
            imageView.setImageDrawable(null);
        }
        applyTint();
    }

    // Sets an ImageView's tint list (ImageViewCompat); used by TopBar for its icon buttons
    public static void setImageTintList(ImageView view, ColorStateList tint) {
        ImageViewCompat.setImageTintList(view, tint);
    }

    // Platform drawables on the served API levels need no compatibility wrapping before tinting
    private static void ensureTintable(Drawable drawable) {
    }

    // Applies the tint list and mode for the view's drawable state, or clears the tint
    private static void applyTintList(Drawable drawable, TintInfo tint, int[] state) {
        if (tint.mHasTintList || tint.mHasTintMode) {
            ColorStateList list = tint.mHasTintList ? tint.mTintList : null;
            PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : DrawableManager.defaultMode;
            drawable.setColorFilter(list == null ? null
                    : new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
