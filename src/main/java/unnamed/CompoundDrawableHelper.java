/*
 * Two uses under one name. For a text widget (AppRadioButton) it keeps the compound-drawable
 * tint (list and mode, from the drawableTint attributes or set later) and applies it to the
 * widget's compound drawables. As a plain value (no-argument constructor) it is the house form of
 * the property house editor: the names and amounts typed in, the resident, and whether an existing
 * house is being edited.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.normenex.huibujia.R;

public final class CompoundDrawableHelper {

    // ---- compound-drawable tint ----
    public final TextView view;
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode;

    // ---- house form ----
    public String startName = "";
    public String endName = "";
    public String buildingName = "";
    public String unitName = "";
    public String roomSuffix = "";
    public String feeAmount = "";
    public String heatAmount = "";
    public String houseType = "";
    public String remark = "";
    public String residentName = "";
    public String contactPhone = "";
    public String area = "";
    public long residentUserId;
    public long houseId;
    public boolean editing;
    public boolean editMode;

    public CompoundDrawableHelper() {
        this.view = null;
    }

    public CompoundDrawableHelper(TextView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTint)) {
                tintList = a.getColorStateList(R.styleable.AppCompatTextView_drawableTint);
            }
            if (a.hasValue(R.styleable.AppCompatTextView_drawableTintMode)) {
                tintMode = ViewUtils2.toPorterDuffMode(a.getInt(R.styleable.AppCompatTextView_drawableTintMode, -1), null);
            }
        } finally {
            a.recycle();
        }
        applyTint();
    }

    public ColorStateList getTintList() {
        return tintList;
    }

    public PorterDuff.Mode getTintMode() {
        return tintMode;
    }

    public void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
    }

    /** Tints every compound drawable of the view with the current list and mode. */
    public void applyTint() {
        if (view == null || (tintList == null && tintMode == null)) return;
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        boolean changed = false;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] == null) continue;
            Drawable d = DrawableCompat.wrap(drawables[i]).mutate();
            if (tintList != null) DrawableCompat.setTintList(d, tintList);
            if (tintMode != null) DrawableCompat.setTintMode(d, tintMode);
            drawables[i] = d;
            changed = true;
        }
        if (changed) view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
