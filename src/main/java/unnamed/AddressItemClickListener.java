/*
 * Handles a tap on an address row. Depending on type, it either opens the edit screen for that
 * address or asks for confirmation before deleting it, with the row's address id passed along in
 * both cases.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.R;

public final class AddressItemClickListener implements View.OnClickListener {
    // 0 opens the editor, anything else asks to delete the address.
    public final byte type;
    public final AddressListActivity activity;
    public final int addressId;

    public AddressItemClickListener(AddressListActivity activity, int addressId, byte type) {
        this.type = type;
        this.activity = activity;
        this.addressId = addressId;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
        case 0:
            openEditor(activity, addressId);
            break;
        default:
            confirmDelete(activity, addressId);
            break;
        }
    }

    private static void openEditor(AddressListActivity activity, int addressId) {
        // The editor receives the address id under the "id" extra.
        Intent intent = new Intent(activity, AddressEditActivity.class);
        intent.putExtra("id", addressId);
        activity.startActivity(intent);
    }

    private static void confirmDelete(AddressListActivity activity, int addressId) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.addr_delete_confirm_title);
        builder.setMessage(R.string.addr_delete_confirm_message);
        builder.setNegativeButton(R.string.mine_cancel, null);
        // Deletion is left to ActionClickListener3, which gets the activity and the address id
        // with type 0; nothing in this class removes the address.
        builder.setPositiveButton(R.string.mine_confirm, new ActionClickListener3(activity, addressId, (byte) 0));
        builder.show();
    }
}
