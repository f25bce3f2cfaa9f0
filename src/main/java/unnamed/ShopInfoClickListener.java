/*
 * Handles the clicks on the shop-info edit screen, with the byte mode given at construction
 * picking the action. Modes 0 and 1 open the logo picker, 2 opens the map picker for a result, 3
 * opens the category picker or first requests the category tree, and 4 and 5 open the start and
 * end time pickers. Every other mode checks the form and posts it. All input and selection state
 * is read from the ShopInfoEditActivity fields at click time, so one instance always reflects the
 * screen's current values.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopInfoEditActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopInfoClickListener implements View.OnClickListener {
   /**
    * Modes 0 to 5 have their own branches; any other value, negatives included, reaches the save
    * branch.
    */
   public final byte mode;
   public final ShopInfoEditActivity activity;

   public ShopInfoClickListener(ShopInfoEditActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   public final void onClick(View v) {
      byte mode = this.mode;
      ShopInfoEditActivity activity = this.activity;
      JSONArray categories;
      switch (mode) {
         case 0:
            activity.showLogoPicker();
            break;
         case 1:
            activity.showLogoPicker();
            break;
         case 2:
            // The picked location comes back to the activity under request code 4104.
            activity.startActivityForResult(new Intent(activity, MapPickerActivity.class), 4104);
            break;
         case 3:
            // While categoriesLoaded is false, this click only shows a loading toast and
            // requests the category tree, and no picker appears. The picker opens only on a click
            // made after the flag is true.
            if (!activity.categoriesLoaded) {
               ToastUtils.show(activity, R.string.si_category_loading);
               ShopInfoCallback2 callback = new ShopInfoCallback2(activity, (byte)0);
               HttpApi.executor.execute(new ApiRequest("/api/merchant/register/category-tree", callback));
            } else {
               categories = activity.categories;
               int selectedIndex = activity.categoryId;
               ActionDispatcher dispatcher = new ActionDispatcher(activity, (byte)21);
               // The picker starts at the current selectedIndex and reports the user's choice
               // through an ActionDispatcher in mode 21.
               Dialog dialog = new CategoryPickerDialog(activity, categories, selectedIndex, dispatcher);
               dialog.show();
               Window window = dialog.getWindow();
               if (window != null) {
                  // The dialog window fills the screen both ways. The null check covers a dialog
                  // that has no window.
                  window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               }
            }
            break;
         case 4:
            activity.showTimePicker(true);
            break;
         case 5:
            activity.showTimePicker(false);
            break;
         default:
            // The checks run in a fixed order: name, category, hours, contact person, then phone.
            // The first one that fails shows its toast and ends the click without sending
            // anything.
            String name = ViewUtils.getTrimmedText(activity.nameInput);
            if (TextUtils.isEmpty(name)) {
               ToastUtils.show(activity, R.string.si_required_name);
            } else if (activity.categoryId <= 0) {
               ToastUtils.show(activity, R.string.si_required_category);
            } else if (!TextUtils.isEmpty(activity.startTime) && !TextUtils.isEmpty(activity.endTime)) {
               if (TextUtils.isEmpty(activity.contactPersonInput.getText().toString().trim())) {
                  ToastUtils.show(activity, R.string.si_required_contact);
               } else {
                  String contactPhone = ViewUtils.getTrimmedText(activity.contactPhoneInput);
                  // The contact phone may be left empty. If it is given, it must be "1" followed
                  // by exactly ten digits: "10000000000" passes, but a 10-digit value or one
                  // starting with 2 shows the invalid-phone toast.
                  if (!TextUtils.isEmpty(contactPhone) && !contactPhone.matches("^1\\d{10}$")) {
                     ToastUtils.show(activity, R.string.si_invalid_phone);
                  } else {
                     String addressDetail = ViewUtils.getTrimmedText(activity.addressDetailInput);
                     String fullAddress;
                     // full_address takes placeAddress from the map pick first, then the typed
                     // detail, and otherwise the loaded fullAddress.
                     if (TextUtils.isEmpty(activity.placeAddress)) {
                        if (TextUtils.isEmpty(addressDetail)) {
                           fullAddress = activity.fullAddress;
                        } else {
                           fullAddress = addressDetail;
                        }
                     } else {
                        fullAddress = activity.placeAddress;
                     }

                     HashMap params = new HashMap();
                     params.put("merchant_name", name);
                     params.put("contact_person", activity.contactPersonInput.getText().toString().trim());
                     params.put("contact_phone", contactPhone);
                     params.put("shop_phone", activity.shopPhoneInput.getText().toString().trim());
                     params.put("address_detail", addressDetail);
                     params.put("full_address", fullAddress);
                     params.put("business_hours_start", activity.startTime);
                     params.put("business_hours_end", activity.endTime);
                     int categoryId = activity.categoryId;
                     // This is always true at this point, because values of 0 or less were
                     // rejected above, so category_id is always sent.
                     if (categoryId > 0) {
                        params.put("category_id", String.valueOf(categoryId));
                     }

                     if (!TextUtils.isEmpty(activity.placeName)) {
                        params.put("location_title", activity.placeName);
                     }

                     if (!TextUtils.isEmpty(activity.placeAddress)) {
                        params.put("location_address", activity.placeAddress);
                     }

                     double latitude = activity.latitude;
                     // If either coordinate is exactly 0.0, both are left out, which treats the
                     // location as not picked.
                     if (latitude != 0.0D && activity.longitude != 0.0D) {
                        params.put("latitude", String.valueOf(latitude));
                        params.put("longitude", String.valueOf(activity.longitude));
                     }

                     // The logo metadata is flattened into bracketed keys for a single image at
                     // index 0. Missing fields become "" or "0".
                     JSONObject logoFile = activity.logoFile;
                     if (logoFile != null) {
                        params.put("dp_logo_image[0][file_key]", logoFile.optString("file_key", ""));
                        params.put("dp_logo_image[0][viewpath]", activity.logoFile.optString("viewpath", ""));
                        params.put("dp_logo_image[0][name]", activity.logoFile.optString("name", ""));
                        params.put("dp_logo_image[0][size]", String.valueOf(activity.logoFile.optLong("size", 0L)));
                        params.put("dp_logo_image[0][uploadTime]", String.valueOf(activity.logoFile.optLong("uploadTime", 0L)));
                     }

                     // The button is disabled and relabelled before the request goes out, so a
                     // second tap cannot submit again. This listener never re-enables it.
                     activity.saveButton.setEnabled(false);
                     activity.saveButton.setText(R.string.si_saving);
                     HttpApi.submitParams("/api/merchant/shop/shop-update", params, new ShopInfoCallback2(activity, (byte)2));
                  }
               }
            } else {
               ToastUtils.show(activity, R.string.si_required_hours);
            }
      }
   }
}
