/*
 * Handles server replies for the pickup point edit screen, acting as one of two callbacks chosen
 * by the mode byte. Mode 0 handles loading an existing point and fills the form fields and the
 * activity's stored location values. Any other mode handles saving: it finishes the screen on
 * success and restores the save button on failure. Every branch first checks that the activity is
 * neither finishing nor destroyed, so a late reply never touches the views of a closed screen.
 */
package unnamed;

import android.text.TextUtils;

import com.normenex.huibujia.PickupPointEditActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class PickupPointEditCallback implements ResponseCallback {
    /**
     * 0 selects the load handling, and every other value falls to the save handling in both
     * methods.
     */
    public final byte activityMode;
    public final PickupPointEditActivity activity;

    public PickupPointEditCallback(PickupPointEditActivity activity, byte mode) {
        this.activityMode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        byte mode = activityMode;
        PickupPointEditActivity pickupPointEditActivity = activity;
        switch (mode) {
            case 0:
                if (!pickupPointEditActivity.isFinishing() && !pickupPointEditActivity.isDestroyed()) {
                    JSONObject data = JsonHelper.getDataObject(json);
                    // A load counts as good only with code 200 and a data object. The server
                    // message is shown if it is non-empty, otherwise the local load-failed string.
                    if (code != 200 || data == null) {
                        String errDetail = TextUtils.isEmpty(message) ? pickupPointEditActivity.getString(R.string.pk_load_failed) : message;
                        ToastUtils.show(pickupPointEditActivity, errDetail);
                        return;
                    }
                    pickupPointEditActivity.nameInput.setText(JsonHelper.optStringOrEmpty(data, "point_name"));
                    pickupPointEditActivity.contactInput.setText(JsonHelper.optStringOrEmpty(data, "contact_person"));
                    pickupPointEditActivity.phoneInput.setText(JsonHelper.optStringOrEmpty(data, "contact_phone"));
                    pickupPointEditActivity.addressInput.setText(JsonHelper.optStringOrEmpty(data, "address"));
                    pickupPointEditActivity.province = JsonHelper.optStringOrEmpty(data, "province");
                    pickupPointEditActivity.city = JsonHelper.optStringOrEmpty(data, "city");
                    pickupPointEditActivity.district = JsonHelper.optStringOrEmpty(data, "district");
                    // The region text is refreshed only after province, city and district are all
                    // set, so it shows the loaded values together.
                    pickupPointEditActivity.refreshRegionText();
                    String bhStart = JsonHelper.optStringOrEmpty(data, "business_hours_start");
                    String bhEnd = JsonHelper.optStringOrEmpty(data, "business_hours_end");
                    // Empty hours leave the activity's existing start and end times and their
                    // labels as they were.
                    if (!TextUtils.isEmpty(bhStart)) {
                        pickupPointEditActivity.startTime = bhStart;
                        pickupPointEditActivity.startTimeText.setText(pickupPointEditActivity.startTime);
                    }
                    if (!TextUtils.isEmpty(bhEnd)) {
                        pickupPointEditActivity.endTime = bhEnd;
                        pickupPointEditActivity.endTimeText.setText(pickupPointEditActivity.endTime);
                    }
                    // Only an is_default value of exactly 1 turns the switch on; a missing key
                    // reads as 0.
                    pickupPointEditActivity.defaultSwitch.setChecked(data.optInt("is_default", 0) == 1);
                    // Location title, address, longitude and latitude are copied as strings into
                    // the activity's fields.
                    pickupPointEditActivity.regionCode = JsonHelper.optStringOrEmpty(data, "location_title");
                    pickupPointEditActivity.locationAddress = JsonHelper.optStringOrEmpty(data, "location_address");
                    pickupPointEditActivity.detailCache = JsonHelper.optStringOrEmpty(data, "longitude");
                    pickupPointEditActivity.pendingValue = JsonHelper.optStringOrEmpty(data, "latitude");
                    pickupPointEditActivity.unusedIndex = data.optInt("sort_order", 0);
                    return;
                }
                return;
            default:
                if (!pickupPointEditActivity.isFinishing() && !pickupPointEditActivity.isDestroyed()) {
                    // On a failed save the button is enabled again with its normal label, so the
                    // user can retry.
                    if (code != 200) {
                        pickupPointEditActivity.saveButton.setEnabled(true);
                        pickupPointEditActivity.saveButton.setText(R.string.pk_save);
                        String errMsg = TextUtils.isEmpty(message) ? pickupPointEditActivity.getString(R.string.pk_save_failed) : message;
                        ToastUtils.show(pickupPointEditActivity, errMsg);
                        return;
                    }
                    ToastUtils.show(pickupPointEditActivity, R.string.pk_save_success);
                    pickupPointEditActivity.finish();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(String message) {
        byte mode = activityMode;
        PickupPointEditActivity pickupPointEditActivity = activity;
        switch (mode) {
            case 0:
                if (!pickupPointEditActivity.isFinishing() && !pickupPointEditActivity.isDestroyed()) {
                    ToastUtils.show(pickupPointEditActivity, message);
                    return;
                }
                return;
            default:
                if (!pickupPointEditActivity.isFinishing() && !pickupPointEditActivity.isDestroyed()) {
                    // A transport error on save restores the button the same way as a non-200
                    // reply, then shows the error message.
                    pickupPointEditActivity.saveButton.setEnabled(true);
                    pickupPointEditActivity.saveButton.setText(R.string.pk_save);
                    ToastUtils.show(pickupPointEditActivity, message);
                    return;
                }
                return;
        }
    }
}
