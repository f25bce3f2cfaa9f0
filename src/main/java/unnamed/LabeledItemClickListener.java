/*
 * Click on one category row of CategoryPickerDialog: reports the row's id and name to the dialog's
 * listener and closes the dialog.
 */
package unnamed;

import android.view.View;

// Reports a picked category row
public final class LabeledItemClickListener implements View.OnClickListener {
    public final byte type;
    public final CategoryPickerDialog dialog;
    public final int id;
    public final String name;

    public LabeledItemClickListener(CategoryPickerDialog dialog, int id, String name, byte type) {
        this.type = type;
        this.dialog = dialog;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCategorySelected(id, name);
        }
        dialog.dismiss();
    }
}
