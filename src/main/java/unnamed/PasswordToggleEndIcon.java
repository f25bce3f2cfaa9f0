/*
 * End-icon behaviour that toggles password masking on the attached EditText. The delegate starts
 * with no EditText; setEditText stores it and refreshes the icon. Visibility is worked out on each
 * call from whether a PasswordTransformationMethod is currently installed. The icon is always
 * enabled, and clicks go to one shared listener.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.R;

public final class PasswordToggleEndIcon extends EndIconBase {
    public EditText editText;
    public final MultiActionClickListener clickListener;

    public int iconRes;

    public PasswordToggleEndIcon(TextInputLayoutState layoutState, int endIconRes) {
        super(layoutState);
        this.iconRes = R.drawable.design_password_eye;
        this.clickListener = new MultiActionClickListener(this, (byte) 15);
        // A zero resource id means no custom icon was given, so the eye drawable stays.
        if (endIconRes != 0) {
            this.iconRes = endIconRes;
        }
    }

    @Override
    public final void onAttach() {
        refreshIcon();
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final boolean isIconEnabled() {
        return true;
    }

    @Override
    public final boolean isPasswordVisible() {
        // With no EditText attached, the password counts as visible.
        TextView textView = this.editText;
        if (textView != null && textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void setEditText(EditText editText) {
        this.editText = editText;
        refreshIcon();
    }

    @Override
    public final void hidePasswordForInputType() {
        TextView textView = this.editText;
        // password-like input types only
        if (textView != null && (textView.getInputType() == 16 || textView.getInputType() == 128
                || textView.getInputType() == 144 || textView.getInputType() == 224)) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void hidePassword() {
        TextView textView = this.editText;
        if (textView != null) {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
