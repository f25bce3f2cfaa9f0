/*
 * Base of a text field's end-icon behaviour (material's end-icon delegate role, which is not
 * public): the hooks a delegate overrides, and refreshIcon / refreshIconState, which ask the end
 * layout to redraw the icon.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

// End-icon behaviour hooks of a text field
public abstract class EndIconBase {
    public final TextInputLayoutState layoutState;

    public EndIconBase(TextInputLayoutState layoutState) {
        this.layoutState = layoutState;
    }

    public final void refreshIcon() {
        refreshIconState();
    }

    public final void refreshIconState() {
        if (layoutState != null) {
            layoutState.refreshIconState();
        }
    }

    public void onAttach() {
    }

    public int getContentDescriptionRes() {
        return 0;
    }

    public int getIconRes() {
        return 0;
    }

    public View.OnClickListener getOnIconClickListener() {
        return null;
    }

    public boolean isIconEnabled() {
        return true;
    }

    public boolean isPasswordVisible() {
        return false;
    }

    public void setEditText(EditText editText) {
    }

    public void hidePasswordForInputType() {
    }

    public void hidePassword() {
    }
}
