/*
 * Runs when an end icon delegate is detached. Kind 0 removes the long-click handling from the icon
 * button held in the layout state, and other kinds do nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class PasswordToggleTeardown extends EndIconDelegate {
    public final byte kind;

    public PasswordToggleTeardown(TextInputLayoutState TextInputLayoutState, byte kind2) {
        super(TextInputLayoutState);
        this.kind = kind2;
    }

    @Override
    public final void onDetach() {
        switch (this.kind) {
            case 0:
                TextInputLayoutState textInputLayout = this.layoutState;
                // The listener is cleared both in the layout state and on the button itself before
                // updateIconClickable is called with null.
                textInputLayout.iconLongClickListener = null;
                CheckableImageButton checkableImageButton = textInputLayout.iconButton;
                checkableImageButton.setOnLongClickListener(null);
                LoginChecker.updateIconClickable(checkableImageButton, null);
                return;
            default:
                return;
        }
    }
}
