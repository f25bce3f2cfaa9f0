/*
 * Drop-down end icon of a text field (material's exposed drop-down end-icon role): knows the
 * attached AutoCompleteTextView and the end icon view, tracks whether the pop-up is showing and
 * toggles it on refresh.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

import com.google.android.material.internal.CheckableImageButton;

// Drop-down end icon state
public class Refreshable extends EndIconBase {
    public AutoCompleteTextView editText;
    public AutoCompleteTextView autoCompleteView;
    public CheckableImageButton endIconView;
    public boolean popupShowing;

    public Refreshable(TextInputLayoutState layoutState) {
        super(layoutState);
    }

    public void onPopupStateChanged(boolean showing) {
        if (endIconView != null) {
            endIconView.setChecked(showing);
        }
    }

    // Opens the drop-down when it is closed and closes it when it is open
    public void refresh() {
        if (autoCompleteView == null) {
            return;
        }
        if (autoCompleteView.isPopupShowing()) {
            autoCompleteView.dismissDropDown();
        } else {
            autoCompleteView.requestFocus();
            autoCompleteView.showDropDown();
        }
        popupShowing = autoCompleteView.isPopupShowing();
        onPopupStateChanged(popupShowing);
    }
}
