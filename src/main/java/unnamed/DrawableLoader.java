/*
 * The app's handle on appcompat's drawable resource manager (androidx ResourceManagerInternal,
 * whose loader and filter cache are used as they are). colorDelegate holds the app copy's tint
 * tables (AddHouseSaveCallback's no-arg role); it is kept here and not installed as the library
 * manager's hooks, so appcompat's own tinting stays untouched. applyTint colours a drawable from a
 * TintInfo for the given state, as the library manager does.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.TintInfo;

public final class DrawableLoader {
    public AddHouseSaveCallback colorDelegate;

    public static DrawableLoader create() {
        return new DrawableLoader();
    }

    public static PorterDuffColorFilter createTintFilter(int color, PorterDuff.Mode mode) {
        return ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
    }

    public Drawable loadDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    public Drawable getDrawable(Context context, int resId) {
        return loadDrawable(context, resId);
    }

    /** The library loads every known drawable the same way whatever failIfNotKnown says. */
    public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
        return loadDrawable(context, resId);
    }

    /** The tint list the app's tint tables give resId, or null. */
    public synchronized ColorStateList getTintList(Context context, int resId) {
        return colorDelegate == null ? null : colorDelegate.getTintList(context, resId);
    }

    /** Sets the colour filter of tint for state on drawable, or clears it when tint sets nothing. */
    public static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        if (tint.mHasTintList || tint.mHasTintMode) {
            ColorStateList list = tint.mHasTintList ? tint.mTintList : null;
            PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : DrawableManager.defaultMode;
            drawable.setColorFilter(list == null || mode == null ? null
                    : createTintFilter(list.getColorForState(state, 0), mode));
        } else {
            drawable.clearColorFilter();
        }
    }
}
