/*
 * Switches MessageActivity to the tab fixed when the listener is created. Modes 0 and 1 pick those
 * tab indices, and any other mode value picks tab 2.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.MessageActivity;

public final class MessageTabClickListener implements View.OnClickListener {

    public final byte mode;
    public final MessageActivity activity;

    public MessageTabClickListener(MessageActivity messageActivity, byte b) {
        this.mode = b;
        this.activity = messageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MessageActivity messageActivity = this.activity;
        // The clicked view is ignored; the tab depends only on the stored mode.
        switch (this.mode) {
            case 0:
                messageActivity.switchTab(0);
                break;
            case 1:
                messageActivity.switchTab(1);
                break;
            default:
                messageActivity.switchTab(2);
                break;
        }
    }
}
