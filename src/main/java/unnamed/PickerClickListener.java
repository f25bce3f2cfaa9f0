/*
 * Click handler shared by CategoryPickerDialog's views, told apart by type: 0 is a tap on the dim
 * backdrop and 1 the close button (both dismiss the dialog), 2 the clear button of the search box
 * (empties the search, which makes the text watcher show every category again).
 */
package unnamed;

import android.view.View;

// Backdrop, close and clear-search clicks of CategoryPickerDialog
public final class PickerClickListener implements View.OnClickListener {
    public final byte type;
    public final CategoryPickerDialog dialog;

    public PickerClickListener(CategoryPickerDialog dialog, byte type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 2:
                dialog.searchInput.setText("");
                return;
            default:
                dialog.dismiss();
        }
    }
}
