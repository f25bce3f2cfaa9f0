/*
 * The end-icon area of a text field (material's text-field end layout role, which is not public):
 * it knows its TextInputLayout and refreshes the end icon's drawable state through that layout's
 * public API.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

// End-icon host of a TextInputLayout
public class TextInputLayoutState {
    public final TextInputLayout textInputLayout;

    public TextInputLayoutState(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public void refreshIconState() {
        if (textInputLayout != null) {
            textInputLayout.refreshEndIconDrawableState();
        }
    }
}
