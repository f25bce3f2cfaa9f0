/*
 * Forwards a click to MessageFragment.selectTab, using the type byte as the tab index. Types 0 and
 * 1 map to themselves, and any other value selects tab 2.
 */
package unnamed;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final byte type;
    public final MessageFragment target;

    public IndexClickListener(MessageFragment messageFragment, byte b) {
        this.type = b;
        this.target = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.type;
        MessageFragment messageFragment = this.target;
        switch (b) {
            case 0:
                messageFragment.selectTab(0);
                return;
            case 1:
                messageFragment.selectTab(1);
                return;
            // Values above 2 all go to the last tab instead of being rejected.
            default:
                messageFragment.selectTab(2);
        }
    }
}
