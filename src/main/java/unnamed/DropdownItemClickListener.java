/*
 * Relays a tap in the popup's list to that list's own item click listener, then closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    public final AutoCompleteView.PopupOwner popup;

    public DropdownItemClickListener(AutoCompleteView.PopupOwner popupOwner) {
        this.popup = popupOwner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        AutoCompleteView.PopupOwner popup = this.popup;
        AdapterView adapterView2 = popup.listView;
        adapterView2.setSelection(i);
        // The selection is set first, and the popup is dismissed even when no listener is
        // attached. The item id comes from the popup adapter for the tapped position.
        if (adapterView2.getOnItemClickListener() != null) {
            adapterView2.performItemClick(view, i, popup.adapter.getItemId(i));
        }
        popup.dismiss();
    }
}
