/*
 * Keeps CategoryPickerDialog2's panel inside its backdrop: when the backdrop is laid out again the
 * panel height becomes the smaller of the dialog's maxHeight and the room the backdrop leaves
 * inside its padding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// Fits the two-column picker panel's height to the backdrop
public final class DialogLayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte type;
    public final CategoryPickerDialog2 dialog;
    public final FrameLayout root;
    public final FrameLayout.LayoutParams panelParams;
    public final LinearLayout panel;

    public DialogLayoutChangeListener(CategoryPickerDialog2 dialog, FrameLayout root, FrameLayout.LayoutParams panelParams,
                                      LinearLayout panel, byte type) {
        this.type = type;
        this.dialog = dialog;
        this.root = root;
        this.panelParams = panelParams;
        this.panel = panel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int room = root.getHeight() - root.getPaddingTop() - root.getPaddingBottom();
        int height = room > 0 ? Math.min(dialog.maxHeight, room) : dialog.maxHeight;
        if (panelParams.height != height) {
            panelParams.height = height;
            // Posted: a layout request made inside a layout pass would be ignored
            panel.post(() -> panel.setLayoutParams(panelParams));
        }
    }
}
