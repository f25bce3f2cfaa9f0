/*
 * Routes every tap on the merchant application screen to one behaviour, chosen by the action byte
 * fixed at construction, so one class serves many buttons. Most cases open a chooser whose result
 * a MerchantApplyDialogListener, ActionDispatcher or activity method writes back into fields on
 * the activity. Others start a request whose MerchantApplyCallback handles the reply. The submit
 * case reads those shared activity fields, checks them in form order and flattens them, with the
 * uploaded image records, into one ordered parameter map. It then posts that map and locks the
 * button while submitting is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.normenex.huibujia.MapPickerActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Click handler for MerchantApplyActivity.
 * Handles pick-map, image picker, agree, submit, dialogs.
 */
public final class MerchantApplyClickListener implements View.OnClickListener {

    public final MerchantApplyActivity activity;
    /**
     * Selects the branch in onClick; 0 to 13 have their own cases, and any other value falls to
     * the default, which opens the picker for the sfzb_image field.
     */
    public final byte action;

    public MerchantApplyClickListener(MerchantApplyActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The first tap only shows a loading toast and starts the category-tree request; a
                // later tap, once the flag is set, opens the picker with whatever categoryTree
                // holds.
                if (!activity.categoryTreeRequested) {
                    ToastUtils.show(activity, R.string.mp_category_loading);
                    if (!activity.categoryTreeRequested) {
                        // Set before the request is queued so repeated taps do not start a second
                        // category-tree request.
                        activity.categoryTreeRequested = true;
                        MerchantApplyCallback callback = new MerchantApplyCallback(activity, (byte) 1);
                        HttpApi.executor.execute(new RequestTask("/api/merchant/register/category-tree", callback));
                    }
                } else {
                    int initialSecondId = 0;
                    // Preselects the current category: " 12 " trims and parses to 12, while an
                    // empty, null or non-numeric categoryId throws inside the try and leaves 0.
                    try { initialSecondId = Integer.parseInt(activity.categoryId.trim()); } catch (Exception ignored) {}
                    Dialog dialog = new CategoryPickerDialog(activity, activity.categoryTreeDataArr, initialSecondId,
                            new ActionDispatcher(activity, (byte) 5));
                    dialog.show();
                    // The window is resized after show so the picker fills the screen; getWindow
                    // can return null, hence the check.
                    android.view.Window window = dialog.getWindow();
                    if (window != null) window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            case 2:
                // The chosen location comes back to the activity's onActivityResult under request
                // code 2102, so that handler has to test for the same number.
                activity.startActivityForResult(new Intent(activity, MapPickerActivity.class), 2102);
                break;
            case 3: {
                String[] options = {
                        activity.getString(R.string.mp_delivery_express),
                        activity.getString(R.string.mp_delivery_pickup),
                        activity.getString(R.string.mp_delivery_both)
                };
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mp_delivery);
                // The options array goes to the listener so the tapped index can be turned back
                // into its label; the mode is 0 here, 2 for hours and 1 for validity, so the mode
                // bytes do not follow case order.
                builder.setItems(options, new MerchantApplyDialogListener(activity, options, (byte) 0));
                builder.show();
                break;
            }
            case 4: {
                String[] options = {
                        activity.getString(R.string.mp_hours_all),
                        activity.getString(R.string.mp_hours_morning),
                        activity.getString(R.string.mp_hours_afternoon),
                        activity.getString(R.string.mp_hours_evening),
                        activity.getString(R.string.mp_hours_custom)
                };
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mp_business_hours);
                builder.setItems(options, new MerchantApplyDialogListener(activity, options, (byte) 2));
                builder.show();
                break;
            }
            case 5: {
                String[] options = {
                        activity.getString(R.string.mp_validity_long),
                        activity.getString(R.string.mp_validity_temp)
                };
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mp_validity_type);
                builder.setItems(options, new MerchantApplyDialogListener(activity, options, (byte) 1));
                builder.show();
                break;
            }
            case 6:
                activity.showDatePicker(true);
                break;
            case 7:
                activity.showDatePicker(false);
                break;
            case 8:
                // Flips the agreement flag that the submit case requires to be true before
                // sending.
                activity.agreed = !activity.agreed;
                activity.updateAgreementView();
                break;
            case 9:
                ToastUtils.show(activity, R.string.mp_agreement_loading);
                // Requests the agreement text with no form fields; the reply is handled by
                // callback mode 2.
                HttpApi.submitForm("/api/merchant/register/agreement", null, new MerchantApplyCallback(activity, (byte) 2));
                break;
            case 10: {
                HashMap<String, JSONObject> images = activity.uploadedImages;
                // A tap while a submission is in flight does nothing, and a tap while an image is
                // still uploading only shows a toast, so submission waits for uploads to finish.
                if (!activity.submitting) {
                    if (activity.uploading) {
                        ToastUtils.show(activity, R.string.mp_uploading);
                        break;
                    }
                    String shopName = ViewUtils.getTrimmedText(activity.shopNameInput);
                    String detailAddress = ViewUtils.getTrimmedText(activity.addressDetailInput);
                    String contactName = ViewUtils.getTrimmedText(activity.contactInput);
                    String contactPhone = ViewUtils.getTrimmedText(activity.phoneInput);
                    String idCardNumber = ViewUtils.getTrimmedText(activity.certNoInput);
                    // Checks run in form order and stop at the first failure: each toast is
                    // followed by break, which leaves the whole switch, so only one message shows
                    // per tap.
                    if (!images.containsKey("dp_logo_image")) { ToastUtils.show(activity, R.string.mp_required_shop_photo); break; }
                    if (TextUtils.isEmpty(shopName)) { ToastUtils.show(activity, R.string.mp_required_shop_name); break; }
                    if (TextUtils.isEmpty(activity.categoryId)) { ToastUtils.show(activity, R.string.mp_required_category); break; }
                    if (TextUtils.isEmpty(activity.address)) { ToastUtils.show(activity, R.string.mp_required_address); break; }
                    if (TextUtils.isEmpty(detailAddress)) { ToastUtils.show(activity, R.string.mp_required_address_detail); break; }
                    // A deliveryType below 1 or a validityType below 0 means no choice has been
                    // made yet.
                    if (activity.deliveryType < 1) { ToastUtils.show(activity, R.string.mp_required_delivery); break; }
                    if (TextUtils.isEmpty(activity.businessHours)) { ToastUtils.show(activity, R.string.mp_business_hours_hint); break; }
                    if (TextUtils.isEmpty(contactName)) { ToastUtils.show(activity, R.string.mp_required_contact); break; }
                    // Accepts exactly 11 digits, starting with 1 and then a digit from 3 to 9; a
                    // number that starts 12 fails.
                    if (!contactPhone.matches("^1[3-9]\\d{9}$")) { ToastUtils.show(activity, R.string.mp_invalid_phone); break; }
                    if (!images.containsKey("yyzz_image")) { ToastUtils.show(activity, R.string.mp_required_license); break; }
                    if (!images.containsKey("sfza_image")) { ToastUtils.show(activity, R.string.mp_required_id_front); break; }
                    if (!images.containsKey("sfzb_image")) { ToastUtils.show(activity, R.string.mp_required_id_back); break; }
                    if (TextUtils.isEmpty(idCardNumber)) { ToastUtils.show(activity, R.string.mp_required_cert_no); break; }
                    // Requires 18 characters, 17 digits followed by a digit or X in either case;
                    // emptiness is rejected just above, so each case gets its own toast.
                    if (!idCardNumber.matches("^\\d{17}[\\dXx]$")) { ToastUtils.show(activity, R.string.mp_invalid_cert_no); break; }
                    if (activity.validityType < 0) { ToastUtils.show(activity, R.string.mp_validity_hint); break; }
                    if (TextUtils.isEmpty(activity.beginDate)) { ToastUtils.show(activity, R.string.mp_required_begin_date); break; }
                    // An end date is required only when validityType is 0; for other types an
                    // empty end date is sent below.
                    if (activity.validityType == 0 && TextUtils.isEmpty(activity.endDate)) { ToastUtils.show(activity, R.string.mp_required_end_date); break; }
                    if (!activity.agreed) { ToastUtils.show(activity, R.string.mp_required_agree); break; }
                    // LinkedHashMap keeps the parameters in insertion order when they are sent.
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("merchant_name", shopName);
                    params.put("category_id", activity.categoryId);
                    params.put("delivery_type", String.valueOf(activity.deliveryType));
                    params.put("address_detail", detailAddress);
                    params.put("location_address", activity.address);
                    params.put("location_title", activity.address);
                    // A coordinate of exactly 0 counts as not picked and is sent as an empty
                    // string instead of "0.0".
                    params.put("longitude", activity.longitude == 0 ? "" : String.valueOf(activity.longitude));
                    params.put("latitude", activity.latitude == 0 ? "" : String.valueOf(activity.latitude));
                    params.put("business_hours", activity.businessHours);
                    params.put("contact_person", contactName);
                    params.put("contact_phone", contactPhone);
                    params.put("cert_type", "00");
                    params.put("cert_no", idCardNumber);
                    params.put("cert_validity_type", String.valueOf(activity.validityType));
                    // Hyphens are stripped, so a dashed date is sent as digits only.
                    params.put("cert_begin_date", activity.beginDate.replace("-", ""));
                    params.put("cert_end_date", activity.validityType == 0 ? activity.endDate.replace("-", "") : "");
                    // Each uploaded image becomes five keys under index 0 of its field, for
                    // example yyzz_image[0][file_key]; a missing name defaults to the field plus
                    // ".jpg" and a missing size to 0.
                    for (Map.Entry<String, JSONObject> entry : images.entrySet()) {
                        JSONObject image = entry.getValue();
                        String field = entry.getKey();
                        params.put(field + "[0][name]", image.optString("name", field + ".jpg"));
                        params.put(field + "[0][file_key]", image.optString("file_key", ""));
                        params.put(ViewUtils.appendBoth(new StringBuilder(), field, "[0][size]"),
                                String.valueOf(image.optLong("size", 0)));
                        params.put(field + "[0][viewpath]", image.optString("viewpath", ""));
                        params.put(ViewUtils.appendBoth(new StringBuilder(), field, "[0][uploadTime]"),
                                image.optString("uploadTime", ""));
                    }
                    // The flag and the disabled button block repeat submissions; nothing in this
                    // class clears them again.
                    activity.submitting = true;
                    activity.submitButton.setEnabled(false);
                    activity.submitButton.setText(R.string.mp_submitting);
                    HttpApi.submitParams("/api/merchant/register/register", params, new MerchantApplyCallback(activity, (byte) 3));
                }
                break;
            }
            case 11:
                activity.showImageSourceDialog("dp_logo_image");
                break;
            case 12:
                activity.showImageSourceDialog("yyzz_image");
                break;
            case 13:
                activity.showImageSourceDialog("sfza_image");
                break;
            // Reached for action 14 and for any other value not matched above.
            default:
                activity.showImageSourceDialog("sfzb_image");
                break;
        }
    }
}
