/*
 * Runs when a dialog closes. Mode 0: the system-message detail dialog of MessageActivity is
 * forgotten. Mode 1: the same for MessageFragment. Mode 2: the scan result dialog of ScanActivity
 * closed, so scanning resumes (result latch and pause cleared, autofocus restarted).
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.MessageActivity;
import com.normenex.huibujia.ScanActivity;

public final class ScanDismissListener implements DialogInterface.OnDismissListener {
    public final byte mode;
    public final Object owner;

    public ScanDismissListener(Object owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0: {
                MessageActivity activity = (MessageActivity) owner;
                if (activity.dialog == dialogInterface) activity.dialog = null;
                break;
            }
            case 1: {
                MessageFragment fragment = (MessageFragment) owner;
                if (fragment.dialog == dialogInterface) fragment.dialog = null;
                break;
            }
            default: {
                ScanActivity activity = (ScanActivity) owner;
                if (activity.isFinishing() || activity.isDestroyed()) break;
                activity.decoding = false;
                activity.scanPaused = false;
                activity.mainHandler.removeCallbacks(activity.autoFocusRunnable);
                activity.mainHandler.postDelayed(activity.autoFocusRunnable, 500L);
                break;
            }
        }
    }
}
