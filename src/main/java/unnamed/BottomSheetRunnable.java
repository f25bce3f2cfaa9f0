/*
 * Deferred call that settles a bottom sheet's view toward a stored state; the int state is
 * narrowed to a byte in the constructor, so it passes through unchanged only if it lies in -128 to
 * 127.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetRunnable implements Runnable {
    public final byte state;
    public final BottomSheetBehavior sheet;
    public final View view;

    public BottomSheetRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        sheet = bottomSheetBehavior;
        this.view = view;
        this.state = (byte) i;
    }

    @Override
    public final void run() {
        byte b = state;
        sheet.startSettling(view, b, false);
    }
}
