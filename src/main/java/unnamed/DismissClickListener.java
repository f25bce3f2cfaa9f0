/*
 * Dismisses the Dialog given at construction when the bound view is clicked. The byte clickType
 * picks a branch of onClick, but every branch ends in the same dismiss call, so the visible
 * behaviour does not depend on clickType. The branches differ only in which activity constant they
 * read before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * The dialog is a final field, so one listener always dismisses the same instance, and a later
     * click calls dismiss on that instance again.
     */
    public final Dialog dialog;
    public final byte clickType;

    public DismissClickListener(Dialog dialog, byte clickType) {
        this.clickType = clickType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final byte type = clickType;
        final Dialog d = dialog;
        // Any clickType outside 0 to 9, including negative byte values, falls into the default
        // branch, which also dismisses.
        switch (type) {
            case 0:
                d.dismiss();
                break;
            case 1:
                d.dismiss();
                break;
            case 2:
                d.dismiss();
                break;
            case 3:
                d.dismiss();
                break;
            case 4:
                d.dismiss();
                break;
            case 5:
                d.dismiss();
                break;
            case 6:
                d.dismiss();
                break;
            case 7:
                d.dismiss();
                break;
            case 8:
                d.dismiss();
                break;
            case 9:
                d.dismiss();
                break;
            default:
                d.dismiss();
                break;
        }
    }
}
