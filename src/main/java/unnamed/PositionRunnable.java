/*
 * Runnable that carries an int and does one of two jobs, chosen by which constructor built it. The
 * FontResultWrapper form reports a font failure with the int as the reason. The RecyclerViewHost
 * form asks the host's layout manager to smooth scroll to the int as a position.
 */
package unnamed;

import android.util.Log;

public final class PositionRunnable implements Runnable {
    /** 0 reports a font failure, 1 smooth-scrolls a recycler view. */
    public final byte kind;
    public final int position;
    public final Object target;

    public PositionRunnable(FontResultWrapper target, int position) {
        this.kind = 0;
        this.target = target;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FontCallback fontCallback = ((FontResultWrapper) this.target).callback;
                // If no callback is registered, the failure is dropped without notice.
                if (fontCallback != null) {
                    fontCallback.onFailed(this.position);
                    return;
                }
                return;
            default:
                androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) this.target;
                // Nothing happens while the host's u flag is set; without a layout manager the
                // request is only logged.
                if (!recyclerView.isLayoutSuppressed()) {
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        recyclerView.smoothScrollToPosition(this.position);
                    }
                }
                return;
        }
    }

    public PositionRunnable(int position, androidx.recyclerview.widget.RecyclerView target) {
        this.kind = 1;
        this.position = position;
        this.target = target;
    }
}
