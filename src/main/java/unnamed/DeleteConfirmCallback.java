/*
 * Runs a confirmed delete on the house tab: mode 0 deletes a building, mode 1 a unit and any other
 * mode a room, each by id. The reply goes to ResponseHandler kind 4, which reloads the tree; for a
 * room it also closes the room sheet.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.R;

public final class DeleteConfirmCallback implements DialogInterface.OnClickListener {
    public final byte mode;
    public final int id;
    public final PropertyHouseFragment owner;

    public DeleteConfirmCallback(PropertyHouseFragment owner, int id, byte mode) {
        this.mode = mode;
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String path = mode == 0 ? "/api/property/delete-building"
                : mode == 1 ? "/api/property/delete-unit" : "/api/property/delete-house";
        owner.showLoading(R.string.prop_deleting);
        HttpApi.submitParams(path, HttpApi.mapOf("id", String.valueOf(id)),
                new ResponseHandler(owner, mode != 0 && mode != 1, (byte) 4));
    }
}
