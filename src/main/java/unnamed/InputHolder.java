/*
 * Clear-text end icon of a text field (material's clear-text end-icon role): knows the attached
 * EditText; update shows or hides the clear icon and refreshes its drawable state.
 */
package unnamed;

import android.widget.EditText;

// Clear-text end icon state
public class InputHolder extends EndIconBase {
    public EditText editText;

    public InputHolder(TextInputLayoutState layoutState) {
        super(layoutState);
    }

    @Override
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void update(boolean show) {
        if (layoutState != null && layoutState.textInputLayout != null) {
            layoutState.textInputLayout.setEndIconVisible(show && editText != null && editText.length() > 0);
        }
        refreshIconState();
    }
}
