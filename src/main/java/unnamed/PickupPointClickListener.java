/*
 * Handles clicks on the pickup point edit screen, with the mode byte choosing the action: 0 opens
 * the region picker seeded with the current province, city and district, 1 and 2 open the time
 * picker with true and false, and any other value validates the form and submits it. The save path
 * checks fields in a fixed order and stops at the first failure with a toast. When every check
 * passes, it sends all fields as strings to the save or the update endpoint. Built with a list
 * screen and a point id, it serves that point's chips instead (set default, edit, delete).
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.normenex.huibujia.PickupPointEditActivity;
import com.normenex.huibujia.PickupPointListActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;

public final class PickupPointClickListener implements View.OnClickListener {
    public final byte mode;
    public final PickupPointEditActivity activity;
    /** Set instead of activity for the chips of a pickup point card on the list screen. */
    public final PickupPointListActivity listActivity;
    public final int pointId;

    public PickupPointClickListener(PickupPointEditActivity pickupPointEditActivity, byte b) {
        mode = b;
        activity = pickupPointEditActivity;
        listActivity = null;
        pointId = 0;
    }

    /**
     * A chip of one point on the list screen: mode 0 makes it the default point, 1 opens it for
     * editing, 2 asks before deleting it.
     */
    public PickupPointClickListener(PickupPointListActivity pickupPointListActivity, int id, byte b) {
        mode = b;
        activity = null;
        listActivity = pickupPointListActivity;
        pointId = id;
    }

    @Override
    public final void onClick(View view) {
        if (listActivity != null) {
            onListClick();
            return;
        }
        byte b = mode;
        PickupPointEditActivity activity = this.activity;
        switch (b) {
            case 0:
                // The picker's result comes back through ActionDispatcher mode 16 on the same
                // activity.
                ViewUtils2.showRegionPicker(activity, activity.province, activity.city, activity.district, new ActionDispatcher(activity, (byte) 16));
                return;
            case 1:
                activity.showTimePicker(true);
                return;
            case 2:
                activity.showTimePicker(false);
                return;
            default:
                String trimmedText = ViewUtils.getTrimmedText(activity.nameInput);
                if (TextUtils.isEmpty(trimmedText)) {
                    ToastUtils.show(activity, R.string.pk_required_name);
                    return;
                }
                String trimmedText2 = ViewUtils.getTrimmedText(activity.phoneInput);
                if (TextUtils.isEmpty(trimmedText2)) {
                    ToastUtils.show(activity, R.string.pk_required_phone);
                } else if (!trimmedText2.matches("^[0-9\\-]{6,20}$")) {
                    ToastUtils.show(activity, R.string.pk_invalid_phone);
                } else if (TextUtils.isEmpty(activity.province)) {
                    ToastUtils.show(activity, R.string.pk_required_region);
                } else {
                    String trimmedText3 = ViewUtils.getTrimmedText(activity.addressInput);
                    if (TextUtils.isEmpty(trimmedText3)) {
                        ToastUtils.show(activity, R.string.pk_required_address);
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("point_name", trimmedText);
                    // The contact person is optional and is trimmed directly rather than through
                    // the helper, so an empty value is sent.
                    hashMap.put("contact_person", activity.contactInput.getText().toString().trim());
                    hashMap.put("contact_phone", trimmedText2);
                    hashMap.put("province", activity.province);
                    hashMap.put("city", activity.city);
                    hashMap.put("district", activity.district);
                    hashMap.put("address", trimmedText3);
                    hashMap.put("business_hours_start", activity.startTime);
                    hashMap.put("business_hours_end", activity.endTime);
                    // The switch is sent as "1" or "0".
                    hashMap.put("is_default", activity.defaultSwitch.isChecked() ? "1" : "0");
                    hashMap.put("location_title", activity.regionCode);
                    hashMap.put("location_address", activity.locationAddress);
                    hashMap.put("sort_order", String.valueOf(activity.unusedIndex));
                    // Coordinates are added only when non-empty, so the request leaves them out
                    // rather than sending blanks.
                    if (!TextUtils.isEmpty(activity.detailCache)) {
                        hashMap.put("longitude", activity.detailCache);
                    }
                    if (!TextUtils.isEmpty(activity.pendingValue)) {
                        hashMap.put("latitude", activity.pendingValue);
                    }
                    // A positive pointId selects the update endpoint and adds the id; 0 or less
                    // saves a new point without an id.
                    if (activity.pointId > 0) {
                        hashMap.put("id", String.valueOf(activity.pointId));
                    }
                    // The save button is disabled and relabelled before the request starts, which
                    // blocks repeat taps while it is pending; nothing here re-enables it.
                    activity.saveButton.setEnabled(false);
                    activity.saveButton.setText(R.string.pk_saving);
                    HttpApi.submitParams(activity.pointId > 0 ? "/api/merchant/pickup-point/update" : "/api/merchant/pickup-point/save", hashMap, new PickupPointEditCallback(activity, (byte) 1));
                }
                return;
        }
    }

    private void onListClick() {
        PickupPointListActivity act = listActivity;
        switch (mode) {
            case 0:
                HttpApi.submitParams("/api/merchant/pickup-point/set-default",
                        HttpApi.mapOf("id", String.valueOf(pointId)),
                        new ApiResponseHandler(act, R.string.pk_set_default_success, (byte) 3));
                return;
            case 1: {
                Intent intent = new Intent(act, PickupPointEditActivity.class);
                intent.putExtra("pointId", pointId);
                act.startActivity(intent);
                return;
            }
            default:
                new AlertDialog.Builder(act)
                        .setTitle(R.string.pk_delete)
                        .setMessage(R.string.pk_delete_confirm)
                        .setNegativeButton(R.string.mine_cancel, null)
                        .setPositiveButton(R.string.mine_confirm, new DeleteConfirmListener(act, pointId, (byte) 7))
                        .show();
        }
    }
}
