/*
 * Window insets of CategoryPickerDialog's full-screen backdrop: pads it by the status bar at the
 * top and by the larger of the navigation bar and the keyboard at the bottom, so the sheet sits
 * above both; the insets are consumed there.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Pads the picker backdrop by the system bars and the keyboard
public final class SheetInsetsListener implements OnApplyWindowInsetsListener {
    public final byte type;
    public final CategoryPickerDialog dialog;
    public final Context context;

    public SheetInsetsListener(CategoryPickerDialog dialog, Context context, byte type) {
        this.type = type;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        v.setPadding(0, bars.top, 0, Math.max(bars.bottom, ime.bottom));
        return WindowInsetsCompat.CONSUMED;
    }
}
