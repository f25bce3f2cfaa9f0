/*
 * Applies API results to a ShopInfoEditActivity. onResponse and onError branch on the action byte
 * given at construction, while onFailure ignores it and parses its text as a category list. Every
 * branch checks that the activity is neither finishing nor destroyed before touching views, but
 * the save branch restores the save button before that check. The load branch copies the data
 * object's fields into the activity, then refreshes the region view and loads a rounded logo when
 * an image path is present.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.R;
import com.normenex.huibujia.ShopInfoEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/** API callback for the shop info edit screen: 1 loads the shop info, anything else handles the save. */
public final class ShopInfoCallback2 implements LoadListener2, ResponseCallback {
    public final byte clickAction;
    public final ShopInfoEditActivity activity;

    public ShopInfoCallback2(ShopInfoEditActivity activity, byte action) {
        this.clickAction = action;
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(String str) {
        ShopInfoEditActivity sa = activity;
        if (sa.isFinishing() || sa.isDestroyed()) return;
        // The body is either a bare array or an object wrapping it under one of several keys
        JSONArray array = null;
        try {
            array = new JSONArray(str);
        } catch (Exception ignored) {
        }
        // Tried only when the text is not a bare array. Keys are checked in the order data, list,
        // tree, and text that parses as neither leaves array null.
        if (array == null) {
            try {
                JSONObject wrapper = new JSONObject(str);
                array = wrapper.optJSONArray("data");
                if (array == null) array = wrapper.optJSONArray("list");
                if (array == null) array = wrapper.optJSONArray("tree");
            } catch (Exception ignored) {
            }
        }
        sa.categories = array;
        // categories becomes null when nothing parsed, and the flag is true only for a non-empty
        // array: {"list":[1,2]} gives a two-element array and true, while [] gives false.
        sa.categoriesLoaded = array != null && array.length() > 0;
    }

    @Override
    public void onResponse(int code, String message, JSONObject data) {
        switch (clickAction) {
            case 1: {
                ShopInfoEditActivity sa = activity;
                if (sa.isFinishing() || sa.isDestroyed()) return;
                JSONObject jo = HttpApi.getDataObject(data);
                // A non-200 code or a missing data object shows the load failure toast and leaves
                // all fields unchanged.
                if (code != 200 || jo == null) {
                    ToastUtils.show(sa, R.string.si_load_failed);
                    return;
                }
                sa.nameInput.setText(HttpApi.optStringOrEmpty(jo, "merchant_name"));
                sa.contactPersonInput.setText(HttpApi.optStringOrEmpty(jo, "contact_person"));
                sa.contactPhoneInput.setText(HttpApi.optStringOrEmpty(jo, "contact_phone"));
                sa.shopPhoneInput.setText(HttpApi.optStringOrEmpty(jo, "shop_phone"));
                String stStr = HttpApi.optStringOrEmpty(jo, "business_hours_start");
                // Keeps at most five characters, so "09:30:00" becomes "09:30" and shorter strings
                // stay as they are.
                String stTrimmed = TextUtils.isEmpty(stStr) ? "" : (stStr.length() > 5 ? stStr.substring(0, 5) : stStr);
                String edStr = HttpApi.optStringOrEmpty(jo, "business_hours_end");
                String edTrimmed = TextUtils.isEmpty(edStr) ? "" : (edStr.length() > 5 ? edStr.substring(0, 5) : edStr);
                // An empty time leaves the activity's current startTime and its view untouched
                // rather than clearing them.
                if (!TextUtils.isEmpty(stTrimmed)) {
                    sa.startTime = stTrimmed;
                    sa.startTimeView.setText(stTrimmed);
                }
                if (!TextUtils.isEmpty(edTrimmed)) {
                    sa.endTime = edTrimmed;
                    sa.endTimeView.setText(edTrimmed);
                }
                sa.fullAddress = HttpApi.optStringOrEmpty(jo, "full_address");
                sa.addressDetailInput.setText(HttpApi.optStringOrEmpty(jo, "address_detail"));
                sa.placeName = HttpApi.optStringOrEmpty(jo, "location_title");
                sa.placeAddress = HttpApi.optStringOrEmpty(jo, "location_address");
                // Missing or non-numeric coordinates fall back to 0.0.
                sa.latitude = jo.optDouble("latitude", 0.0);
                sa.longitude = jo.optDouble("longitude", 0.0);
                // Called only after the address, place and coordinate fields are assigned, so it
                // runs on the newly loaded values.
                sa.updateRegionView();
                sa.categoryId = jo.optInt("category_id", 0);
                String catName = HttpApi.optStringOrEmpty(jo, "category_name");
                sa.categoryText.setText(catName);
                // Reset first, so a missing or empty dp_logo_image array, or a first entry without
                // viewpath, leaves it empty and skips the logo load.
                sa.logoUrl = "";
                JSONArray logoImages = jo.optJSONArray("dp_logo_image");
                if (logoImages != null && logoImages.length() > 0) {
                    JSONObject first = logoImages.optJSONObject(0);
                    if (first != null) {
                        sa.logoUrl = first.optString("viewpath", "");
                    }
                }
                if (!TextUtils.isEmpty(sa.logoUrl)) {
                    sa.logoHintView.setVisibility(View.GONE);
                    // 88 dp is converted to pixels for the current display before the rounded
                    // image load.
                    int radiusPx = ViewUtils2.dpToPx(sa, 88.0f);
                    ImageLoader.loadRounded(radiusPx, 8, sa.logoView, sa.logoUrl);
                }
                break;
            }
            default: {
                ShopInfoEditActivity sa = activity;
                // Button state is restored before the lifecycle check, so it is re-enabled whether
                // or not the activity is closing.
                sa.saveButton.setEnabled(true);
                sa.saveButton.setText(R.string.si_save);
                if (sa.isFinishing() || sa.isDestroyed()) return;
                if (code == 200) {
                    ToastUtils.show(sa, R.string.si_save_success);
                    sa.finish();
                } else {
                    // The server's message is shown when present, otherwise the fixed save-failure
                    // string.
                    ToastUtils.show(sa, TextUtils.isEmpty(message) ? sa.getString(R.string.si_save_failed) : message);
                }
                break;
            }
        }
    }

    @Override
    public void onError(String str) {
        switch (clickAction) {
            case 1: {
                ShopInfoEditActivity sa = activity;
                if (sa.isFinishing() || sa.isDestroyed()) return;
                ToastUtils.show(sa, str);
                break;
            }
            default: {
                ShopInfoEditActivity sa = activity;
                sa.saveButton.setEnabled(true);
                sa.saveButton.setText(R.string.si_save);
                if (!sa.isFinishing() && !sa.isDestroyed()) {
                    ToastUtils.show(sa, str);
                }
                break;
            }
        }
    }
}
