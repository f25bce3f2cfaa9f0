/*
 * Reacts to an item selection in one of two ways chosen by mode. Mode 0 treats the held object as
 * a DropdownPopup and unhides its popup's list selection; any other mode passes the position to a
 * SearchView. Clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

/**
 * 下拉列表选中项的回调，按模式转发给弹窗或搜索框。
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final byte mMode;
    /**
     * Its expected type depends on mMode and is cast only when a selection happens, so a mismatch
     * throws a ClassCastException at that point.
     */
    public final Object mMediaObject;

    public SpinnerSelectionListener(Object mediaObject, byte mode) {
        mMode = mode;
        mMediaObject = mediaObject;
    }

    private final void handleSelection(AdapterView parent) {
    }

    private final void handleNothing(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        switch (mMode) {
            case 0:
                // -1 is AdapterView.INVALID_POSITION, so when there is no real selection the popup
                // is left untouched.
                if (position != -1) {
                    PopupView popupView = ((DropdownPopup) mMediaObject).popupView;
                    if (popupView != null) {
                        popupView.setListSelectionHidden(false);
                    }
                }
                break;
            default:
                ((SearchView) mMediaObject).n(position);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
