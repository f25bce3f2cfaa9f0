/*
 * Sends clicks to a TabController; one listener class serves several views, told apart by the type
 * byte.
 */
package unnamed;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final byte type;
    public final TabController target;

    public TabClickListener(TabController controller, byte type) {
        this.type = type;
        this.target = controller;
    }

    @Override
    public final void onClick(View v) {
        TabController controller;
        // Type 0 selects tab 3, type 1 selects tab 1, and every other value selects tab 2.
        switch (this.type) {
            case 0:
                controller = this.target;
                controller.selectTab(3);
                return;
            case 1:
                controller = this.target;
                controller.selectTab(1);
                return;
            default:
                controller = this.target;
                controller.selectTab(2);
                return;
        }
    }
}
