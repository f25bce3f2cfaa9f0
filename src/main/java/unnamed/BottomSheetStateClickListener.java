/*
 * Holds a BottomSheetBehavior and a state value. When performed, it passes the stored state to the
 * behavior's G method and reports the command as handled.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Sets the bottom sheet to a fixed state when performed.
 */
public final class BottomSheetStateClickListener implements ViewCommand {

    public final BottomSheetBehavior behavior;
    public final byte state;

    public BottomSheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        // The state is narrowed to a byte, so values outside -128 to 127 wrap around.
        this.state = (byte) state;
    }

    @Override
    public final boolean perform(View view) {
        this.behavior.G(this.state);
        // Always returns true, whatever the view or state.
        return true;
    }
}
