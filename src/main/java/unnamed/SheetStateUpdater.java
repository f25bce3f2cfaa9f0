/*
 * Schedules a sheet state update for either a bottom sheet or a side sheet, so that only one
 * update runnable waits for the next animation frame at a time. The constructor picks the mode and
 * the matching runnable. scheduleUpdate does nothing until the behavior holds a view, then stores
 * the requested state. It posts the runnable only if none is already pending. While
 * updateScheduled is true, later calls only overwrite pendingState, so the last requested state is
 * the one kept.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetStateUpdater {

    /**
     * 0 when built from a BottomSheetBehavior, 1 when built from a SideSheetBehavior;
     * scheduleUpdate uses it to choose the cast and the view reference to use.
     */
    public final byte mode;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior behavior;
    /**
     * The sheet view the behavior is attached to (material keeps it in a non-public field); set
     * when the sheet is laid out, null before.
     */
    public java.lang.ref.WeakReference<View> viewRef;
    public final Runnable updateRunnable;

    /**
     * Latest requested state, narrowed to a byte, so values outside -128..127 wrap; for example,
     * 200 is stored as -56.
     */
    public byte pendingState;
    public boolean updateScheduled;

    public SheetStateUpdater(final SideSheetBehavior behavior) {
        mode = 1;
        this.behavior = behavior;
        this.updateRunnable = new ActionRunnable2(this, (byte) 23);
    }

    public SheetStateUpdater(final BottomSheetBehavior behavior) {
        mode = 0;
        this.behavior = behavior;
        this.updateRunnable = new TaskRunnable(this, (byte) 2);
    }

    public void scheduleUpdate(final int pendingState) {
        switch (mode) {
            case 0:
                final BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) behavior;
                final Reference weakRef = viewRef;
                // With no reference, or a cleared one, there is no view to post on, so the request
                // is dropped and pendingState stays unchanged.
                if (weakRef == null || weakRef.get() == null) {
                    return;
                }
                this.pendingState = (byte) pendingState;
                // A post is already outstanding, so storing the new state is enough and a second
                // post is avoided.
                if (updateScheduled) {
                    return;
                }
                androidx.core.view.ViewCompat.postOnAnimation(viewRef.get(), (TaskRunnable) updateRunnable);
                updateScheduled = true;
                return;
            default:
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
                final Reference weakRef2 = viewRef;
                if (weakRef2 == null || weakRef2.get() == null) {
                    return;
                }
                this.pendingState = (byte) pendingState;
                if (updateScheduled) {
                    return;
                }
                androidx.core.view.ViewCompat.postOnAnimation(viewRef.get(), (ActionRunnable2) updateRunnable);
                updateScheduled = true;
        }
    }
}
