/*
 * Closing the order-pay timeout alert in any way (back, outside touch) ends the pay screen, like
 * its OK button: the order can no longer be paid.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.OrderPayActivity;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final TaskRunnable runnable;

    public DismissCallback(TaskRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((OrderPayActivity) runnable.target).finish();
    }
}
