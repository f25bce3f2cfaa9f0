/*
 * RadioButton that hands background tint, button drawable tint, compound drawable tint and emoji
 * text handling to four helper objects. The constructor runs theme setup, then lets each helper
 * read the same attribute set and default style. Setter and state overrides call the framework
 * first and then the matching helper, so the tint is reapplied to the new drawable or state. The
 * emoji helper alone is created on demand through its getter.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.normenex.huibujia.R;

public class AppRadioButton extends RadioButton implements TintableView {
    public final CompoundButtonTintHelper buttonHelper;
    public final ViewBackgroundTintHelper backgroundHelper;
    public final CompoundDrawableHelper compoundHelper;
    /**
     * Not final and filled lazily by getEmojiTextViewHelper, so code must go through that getter
     * instead of reading the field.
     */
    public EmojiTextHelper emojiHelper;

    public AppRadioButton(Context context) {
        this(context, null);
    }

    public AppRadioButton(Context context, AttributeSet attributeSet) {
        // Uses the theme's radioButtonStyle attribute as the default style.
        this(context, attributeSet, R.attr.radioButtonStyle);
    }

    public AppRadioButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Theme setup runs before any helper reads attributes.
        AppCompatInit.init(context);
        ThemeUtils.applyTheme(this, getContext());
        // Helpers are created after super returns, so until then all three final helper fields are
        // null.
        buttonHelper = new CompoundButtonTintHelper(this);
        buttonHelper.loadFromAttributes(attributeSet, i);
        backgroundHelper = new ViewBackgroundTintHelper(this);
        backgroundHelper.loadFromAttributes(attributeSet, i);
        compoundHelper = new CompoundDrawableHelper(this);
        compoundHelper.loadFromAttributes(attributeSet, i);
        getEmojiTextViewHelper().loadFromAttributes(attributeSet, i);
    }

    private EmojiTextHelper getEmojiTextViewHelper() {
        EmojiTextHelper temp = emojiHelper;
        if (temp == null) {
            temp = new EmojiTextHelper(this);
            emojiHelper = temp;
        }
        return temp;
    }

    @Override
    public final void drawableStateChanged() {
        // The View constructor can call this, setBackgroundDrawable and setBackgroundResource
        // before the helper fields are assigned, which is why this method and those overrides
        // check for null.
        super.drawableStateChanged();
        if (backgroundHelper != null) {
            backgroundHelper.updateBackgroundTint();
        }
        if (compoundHelper != null) {
            compoundHelper.applyTint();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int base = super.getCompoundPaddingLeft();
        return base;
    }

    public ColorStateList getSupportBackgroundTintList() {
        return backgroundHelper != null ? backgroundHelper.getSupportBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundHelper != null ? backgroundHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        // Returns the stored list directly: null both when no helper exists and when no tint was
        // set.
        return buttonHelper != null ? buttonHelper.buttonTintList : null;
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        return buttonHelper != null ? buttonHelper.buttonTintMode : null;
    }

    public ColorStateList getSupportCompoundDrawablesTintList() {
        // These compound accessors and setters use compoundHelper without a null check, so they
        // rely on construction having finished.
        return compoundHelper.getTintList();
    }

    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return compoundHelper.getTintMode();
    }

    @Override
    public void setAllCaps(boolean z) {
        super.setAllCaps(z);
        getEmojiTextViewHelper().setAllCaps(z);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Setting a Drawable directly resets the helper, while setBackgroundResource passes the id
        // on instead.
        super.setBackgroundDrawable(drawable);
        if (backgroundHelper != null) {
            backgroundHelper.reset();
        }
    }

    @Override
    public void setBackgroundResource(int i) {
        super.setBackgroundResource(i);
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundResource(i);
        }
    }

    @Override
    public void setButtonDrawable(int i) {
        // The id is resolved through LoginChecker.getDrawable and sent to the Drawable overload,
        // so both paths share its tint handling.
        setButtonDrawable(LoginChecker.getDrawable(getContext(), i));
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        if (buttonHelper != null) {
            CompoundButtonTintHelper temp = buttonHelper;
            // hasPendingUpdate works as a one-shot guard: a call that finds it set clears it and
            // skips tinting; otherwise it is set before applyButtonDrawableTint, so if tinting
            // sets a drawable again the nested call returns instead of tinting twice.
            if (temp.hasPendingUpdate) {
                temp.hasPendingUpdate = false;
                return;
            }
            temp.hasPendingUpdate = true;
            temp.applyButtonDrawableTint();
        }
    }

    @Override
    public final void setCompoundDrawables(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        super.setCompoundDrawables(drawable, drawable2, drawable3, drawable4);
        // Reapplies the compound tint to the drawables just set.
        if (compoundHelper != null) {
            compoundHelper.applyTint();
        }
    }

    @Override
    public final void setCompoundDrawablesRelative(Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        super.setCompoundDrawablesRelative(drawable, drawable2, drawable3, drawable4);
        if (compoundHelper != null) {
            compoundHelper.applyTint();
        }
    }

    public void setEmojiCompatEnabled(boolean z) {
        getEmojiTextViewHelper().setEnabled(z);
    }

    @Override
    public void setFilters(InputFilter[] inputFilterArr) {
        // Incoming filters pass through the emoji helper first, and its returned array is what the
        // framework stores.
        super.setFilters(getEmojiTextViewHelper().applyFilters(inputFilterArr));
    }

    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        if (backgroundHelper != null) {
            backgroundHelper.setSupportBackgroundTintList(colorStateList);
        }
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (backgroundHelper != null) {
            backgroundHelper.setSupportBackgroundTintMode(mode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList colorStateList) {
        if (buttonHelper != null) {
            // hasButtonTint marks the list as explicitly set, and the tint is applied at once to
            // the current button drawable.
            buttonHelper.buttonTintList = colorStateList;
            buttonHelper.hasButtonTint = true;
            buttonHelper.applyButtonDrawableTint();
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode mode) {
        if (buttonHelper != null) {
            buttonHelper.buttonTintMode = mode;
            buttonHelper.hasButtonTintMode = true;
            buttonHelper.applyButtonDrawableTint();
        }
    }

    public void setSupportCompoundDrawablesTintList(ColorStateList colorStateList) {
        CompoundDrawableHelper temp = compoundHelper;
        // Stores the list, then applyTint pushes it onto the current compound drawables.
        temp.setTintList(colorStateList);
        temp.applyTint();
    }

    public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode mode) {
        CompoundDrawableHelper temp = compoundHelper;
        temp.setTintMode(mode);
        temp.applyTint();
    }
}
