/*
 * Handles a tap in a PropertyFinanceFragment choice dialog. It stores the tapped position as
 * either the community or the year choice, then refreshes the shown text and reloads data.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final PropertyFinanceFragment owner;

    public DialogChoiceListener(PropertyFinanceFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 picks the community and every other mode picks the year; the index is stored
        // first so that refresh and reload read the new value.
        switch (mode) {
            case 0:
                owner.communityIndex = which;
                owner.updateFilterLabels();
                owner.refreshData();
                return;
            default:
                owner.yearIndex = which;
                owner.updateFilterLabels();
                owner.refreshData();
                return;
        }
    }
}
