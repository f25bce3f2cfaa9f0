/*
 * When the message detail dialog is shown, posts a height check on its scrolling body, which
 * limits the body to half the screen once it is laid out: ActionRunnable kind 6 for MessageActivity
 * (mode 0), kind 7 for MessageFragment (mode 1).
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ScrollView;

public final class DetailShowListener implements DialogInterface.OnShowListener {
    public final byte mode;
    public final Object owner;
    public final Dialog dialog;
    public final ScrollView scrollView;

    public DetailShowListener(Object owner, Dialog dialog, ScrollView scrollView, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if (scrollView == null) return;
        scrollView.post(new ActionRunnable(owner, scrollView, mode == 0 ? (byte) 6 : (byte) 7));
    }
}
