/*
 * Tracks a hover view, held as a View, with an active flag and a press count.
 */
package unnamed;

import android.view.View;

public final class ViewState {
    public final View view;
    public boolean active;
    public int pressCount;

    public ViewState(HoverView hoverView) {
        this.active = false;
        this.pressCount = 0;
        this.view = (View) hoverView;
    }
}
