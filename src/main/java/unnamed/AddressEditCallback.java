/*
 * Response callback for the address editor, where the mode byte picks between two flows. Mode 0
 * loads an existing address and fills the form. Any other mode handles the save result. Each flow
 * checks that the activity is still alive before touching the UI. The save flow first restores the
 * save button, so the button is usable again whatever the outcome.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.normenex.huibujia.AddressEditActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class AddressEditCallback implements ResponseCallback {
   public final byte mode;
   public final AddressEditActivity activity;

   public AddressEditCallback(AddressEditActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onResponse(int code, String msg, JSONObject json) {
      byte mode = this.mode;
      AddressEditActivity activity = this.activity;
      switch(mode) {
      case 0:
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            JSONObject data = HttpApi.getDataObject(json);
            // The form is filled only on code 200 with a data object. A 200 without data falls
            // through to the failure toast.
            if(code == 200 && data != null) {
               activity.nameEdit.setText(data.optString("name", ""));
               activity.phoneEdit.setText(data.optString("phone", ""));
               activity.detailEdit.setText(data.optString("addressDetail", ""));
               // Province, city and district are stored as plain fields, and refreshRegionText is
               // then called to show them. A missing key becomes an empty string.
               activity.province = data.optString("province", "");
               activity.city = data.optString("city", "");
               activity.district = data.optString("district", "");
               activity.defaultSwitch.setChecked(data.optBoolean("isDefault", false));
               activity.refreshRegionText();
            } else {
               // The server message is shown when present, otherwise the local load-failed string.
               ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.addr_load_failed) : msg);
            }
         }

         return;
      default:
         // The button is re-enabled and relabelled before the liveness check, so it is reset even
         // if the activity is finishing.
         activity.saveButton.setEnabled(true);
         activity.saveButton.setText(R.string.addr_save);
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            if(code == 200) {
               ToastUtils.show(activity, R.string.addr_save_success);
               // -1 is RESULT_OK, so the caller learns the address was saved before this screen
               // finishes.
               activity.setResult(Activity.RESULT_OK);
               activity.finish();
            } else {
               ToastUtils.show(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.addr_save_failed) : msg);
            }
         }

         return;
      }
   }

   @Override
   public final void onError(String msg) {
      byte mode = this.mode;
      AddressEditActivity activity = this.activity;
      switch(mode) {
      case 0:
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, msg);
         }

         // A load error only shows the message. No form fields are changed.
         return;
      default:
         activity.saveButton.setEnabled(true);
         activity.saveButton.setText(R.string.addr_save);
         if(!activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtils.show(activity, msg);
         }

         return;
      }
   }
}
