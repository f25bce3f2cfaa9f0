/*
 * Keeps CategoryPickerDialog's bottom sheet inside its backdrop: when the backdrop is laid out
 * again (the keyboard opens or closes, insets change) the sheet height becomes the smaller of the
 * dialog's maxHeight and the room the backdrop leaves inside its padding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// Fits the picker sheet's height to the backdrop
public final class SheetLayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte type;
    public final CategoryPickerDialog dialog;
    public final FrameLayout root;
    public final FrameLayout.LayoutParams sheetParams;
    public final LinearLayout sheet;

    public SheetLayoutChangeListener(CategoryPickerDialog dialog, FrameLayout root, FrameLayout.LayoutParams sheetParams,
                                     LinearLayout sheet, byte type) {
        this.type = type;
        this.dialog = dialog;
        this.root = root;
        this.sheetParams = sheetParams;
        this.sheet = sheet;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int room = root.getHeight() - root.getPaddingTop() - root.getPaddingBottom();
        int height = room > 0 ? Math.min(dialog.maxHeight, room) : dialog.maxHeight;
        if (sheetParams.height != height) {
            sheetParams.height = height;
            // Posted: a layout request made inside a layout pass would be ignored
            sheet.post(() -> sheet.setLayoutParams(sheetParams));
        }
    }
}
