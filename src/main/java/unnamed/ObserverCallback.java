/*
 * One DataSetObserver class that serves three kinds of target, chosen by kind. Kind 0 sets a
 * cursor adapter's dataValid flag to match the event and forwards the change or invalidation to
 * the adapter's own observers. Kind 1 shows a drop-down popup again on change only if it is
 * already showing, and dismisses it on invalidation. Any other kind calls dataSetChanged for both
 * events.
 */
package unnamed;

import android.database.DataSetObserver;

public final class ObserverCallback extends DataSetObserver {
    public final byte kind;
    /**
     * Cast to the type that matches kind on every callback, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;

    public ObserverCallback(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    public final void onChanged() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) obj;
                baseCursorAdapter.dataValid = true;
                baseCursorAdapter.notifyDataSetChanged();
                return;
            case 1:
                DropdownPopup dropdownPopup = (DropdownPopup) obj;
                if (dropdownPopup.popup.isShowing()) {
                    dropdownPopup.show();
                    return;
                }
                return;
            default:
                ((Refreshable2) obj).dataSetChanged();
                return;
        }
    }

    public final void onInvalidated() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                BaseCursorAdapter baseCursorAdapter = (BaseCursorAdapter) obj;
                baseCursorAdapter.dataValid = false;
                baseCursorAdapter.notifyDataSetInvalidated();
                return;
            case 1:
                ((DropdownPopup) obj).dismiss();
                return;
            default:
                ((Refreshable2) obj).dataSetChanged();
                return;
        }
    }
}
