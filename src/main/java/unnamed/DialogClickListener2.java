/*
 * Handles clicks from many different dialogs with one listener class, where the byte given at
 * construction picks the branch and the stored target object is cast to the screen or callback
 * that branch expects. The which argument is the tapped item or button index, and branches read it
 * to choose between camera and gallery, a delivery mode or a list row. Branches change fields on
 * the target screen, start activities for results with per-screen request codes, clear the session
 * and go to login, or send form requests through HttpApi with a callback bound to the same screen.
 * A type and target that do not match throw ClassCastException on the first cast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.AddressListActivity;
import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.AvatarActivity;
import com.normenex.huibujia.CartActivity;
import com.normenex.huibujia.CartCheckoutActivity;
import com.normenex.huibujia.InvoiceActivity;
import com.normenex.huibujia.MerchantAccountSettingsActivity;
import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MineActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.OrderPayActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeRecordDetailActivity;
import com.normenex.huibujia.RefundApplyActivity;
import com.normenex.huibujia.ShopDetailActivity;
import com.normenex.huibujia.ShopInfoEditActivity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Carries no state besides the branch selector and its target, so one instance serves exactly one
 * dialog.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final byte type;
    public final Object target;

    public DialogClickListener2(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte actionType = this.type;
        Object target = this.target;
        // The type chosen at construction decides which dialog this listener serves
        switch (actionType) {
            case 0: {
                // Branch 0 treats which as an index into unsignedCommunities; an index past its
                // size throws before any field is changed.
                AddHouseActivity activityRef = (AddHouseActivity) target;
                RecordEntry selectedEntry = (RecordEntry) activityRef.unsignedCommunities.get(which);
                // The mode string and the three selected fields are set before the reset calls,
                // and the signed checkboxes are synced afterwards, so they see the new choice.
                activityRef.mode = "unsigned";
                activityRef.selectedCommunityId = selectedEntry.timestamp;
                activityRef.selectedRoomKey = selectedEntry.key;
                // The entry's value is stored as the unit key and, in fee mode, is also the number
                // copied into the phone field.
                activityRef.selectedUnitKey = selectedEntry.value;
                activityRef.resetManualInput();
                activityRef.resetRoomChoice();
                activityRef.unsignedText.setText(selectedEntry.key);
                activityRef.unsignedText.setTextColor(-13421773);
                if (activityRef.isFeeMode) {
                    String selectedPhone = selectedEntry.value;
                    // The phone number is filled in only when it is non-empty and the field is
                    // still blank after trimming, so text the user typed is never overwritten.
                    if (selectedPhone != null && !selectedPhone.isEmpty() && activityRef.propertyPhoneEdit.getText().toString().trim().isEmpty()) {
                        activityRef.propertyPhoneEdit.setText(selectedEntry.value);
                    }
                }
                activityRef.syncSignedChecks();
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                AfterSaleApplyActivity activityRef = (AfterSaleApplyActivity) target;
                // Index 0 is the camera item; any other index opens the system picker under
                // request code 2101.
                if (which == 0) {
                    // When the check does not return 0, only the permission request is sent, and
                    // the user has to tap the item again after granting it.
                    if (AppUtils.checkPermission(activityRef, "android.permission.CAMERA") != 0) {
                        AppUtils.requestPermissions(activityRef, new String[]{"android.permission.CAMERA"}, 2103);
                        return;
                    } else {
                        try {
                            // The capture file is stored on the activity before the camera starts,
                            // so the result handler can read the photo from it; if creating it
                            // fails, a toast is shown and nothing is launched.
                            activityRef.cameraFile = BitmapUtil.createImageFile(activityRef);
                        } catch (Exception ex) {
                            ToastUtils.show(activityRef, R.string.asa_pick_failed);
                            return;
                        }
                        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes to a content URI for cameraFile, built from the
                        // package name plus ".fileprovider", rather than returning the image in
                        // the result.
                        i.putExtra("output", FileProvider.getUriForFile(activityRef, activityRef.getPackageName() + ".fileprovider", activityRef.cameraFile));
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activityRef.startActivityForResult(i, 2102);
                    }
                } else {
                    Intent i = new Intent("android.intent.action.PICK");
                    i.setType("image/*");
                    activityRef.startActivityForResult(i, 2101);
                }
                return;
            }
            case 2: {
                AfterSaleCallback callback = (AfterSaleCallback) target;
                // Whichever button was pressed, the owning activity is closed.
                callback.activity.finish();
                return;
            }
            case 3: {
                AvatarActivity activityRef = (AvatarActivity) target;
                if (which == 0) {
                    activityRef.openCamera();
                } else {
                    // OPEN_DOCUMENT is tried first; if starting it throws, GET_CONTENT is tried
                    // with the same request code, and a toast appears only when both fail.
                    Intent i1 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    i1.addCategory("android.intent.category.OPENABLE");
                    i1.setType("image/*");
                    i1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activityRef.startActivityForResult(i1, 1001);
                    } catch (Exception ex1) {
                        Intent i2 = new Intent("android.intent.action.GET_CONTENT");
                        i2.addCategory("android.intent.category.OPENABLE");
                        i2.setType("image/*");
                        try {
                            activityRef.startActivityForResult(i2, 1001);
                        } catch (Exception ex2) {
                            ToastUtils.show(activityRef, R.string.avatar_pick_failed);
                        }
                    }
                }
                return;
            }
            case 4: {
                BuyNowResponseCallback callback = (BuyNowResponseCallback) target;
                Context ctx = callback.activity;
                // Branches 4, 5 and 7 do the same thing for three different callbacks: they open
                // the address list from the callback's activity.
                ctx.startActivity(new Intent(ctx, AddressListActivity.class));
                return;
            }
            case 5: {
                CartCallback callback = (CartCallback) target;
                Context ctx = callback.activity;
                ctx.startActivity(new Intent(ctx, AddressListActivity.class));
                return;
            }
            case 6: {
                CartCheckoutActivity activityRef = (CartCheckoutActivity) target;
                // Item 0 selects "pickup" and every other index "express"; the page is redrawn at
                // once so the change shows.
                activityRef.deliveryType = which == 0 ? "pickup" : "express";
                activityRef.renderContent();
                return;
            }
            case 7: {
                CartCheckoutCallback callback = (CartCheckoutCallback) target;
                Context ctx = callback.activity;
                ctx.startActivity(new Intent(ctx, AddressListActivity.class));
                return;
            }
            case 8: {
                InvoiceActivity activityRef = (InvoiceActivity) target;
                // The dialog closes first; then which selects a row of CATEGORY_NAMES, and that
                // row's first column is the category code.
                dialogInterface.dismiss();
                String code = InvoiceActivity.CATEGORY_NAMES[which][0];
                // Picking the category that is already active skips the label update and the
                // reload, so no duplicate request is sent.
                if (!code.equals(activityRef.categoryCode)) {
                    activityRef.categoryCode = code;
                    activityRef.updateFilterLabel();
                    activityRef.loadRecords();
                }
                return;
            }
            case 9: {
                MerchantAccountSettingsActivity activityRef = (MerchantAccountSettingsActivity) target;
                // The session is cleared before the login screen opens, and branches 12, 13 and 18
                // follow the same order; the two fragment branches use their host activity as the
                // context.
                ViewUtils2.clearSession(activityRef);
                AppUtils.navigateToLogin(activityRef);
                return;
            }
            case 10: {
                MerchantApplyActivity activityRef = (MerchantApplyActivity) target;
                if (which == 0) {
                    activityRef.openCamera();
                } else {
                    // The same two-step picker fallback as the avatar branch, but results arrive
                    // under request code 2101 and the error toast uses the merchant-apply string.
                    Intent i1 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    i1.addCategory("android.intent.category.OPENABLE");
                    i1.setType("image/*");
                    i1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activityRef.startActivityForResult(i1, 2101);
                    } catch (Exception ex1) {
                        Intent i2 = new Intent("android.intent.action.GET_CONTENT");
                        i2.addCategory("android.intent.category.OPENABLE");
                        i2.setType("image/*");
                        try {
                            activityRef.startActivityForResult(i2, 2101);
                        } catch (Exception ex2) {
                            ToastUtils.show(activityRef, R.string.mp_pick_failed);
                        }
                    }
                }
                return;
            }
            case 11: {
                MerchantWalletCallback callback = (MerchantWalletCallback) target;
                Context ctx = callback.activity;
                try {
                    // The receipt list is started by class name; any exception is swallowed, so
                    // when that screen cannot be opened the tap does nothing.
                    Intent i = new Intent();
                    i.setClassName(ctx, "com.normenex.huibujia.MerchantReceiptListActivity");
                    ctx.startActivity(i);
                } catch (Exception ignored) {
                }
                return;
            }
            case 12: {
                MineActivity activityRef = (MineActivity) target;
                ViewUtils2.clearSession(activityRef);
                AppUtils.navigateToLogin(activityRef);
                return;
            }
            case 13: {
                androidx.fragment.app.FragmentActivity acceptor = ((MineFragment) target).getHostActivity();
                ViewUtils2.clearSession(acceptor);
                AppUtils.navigateToLogin(acceptor);
                return;
            }
            case 14: {
                OrderListActivity activityRef = (OrderListActivity) target;
                activityRef.startActivity(new Intent(activityRef, CartActivity.class));
                return;
            }
            case 15: {
                TaskRunnable runnable = (TaskRunnable) target;
                ((OrderPayActivity) runnable.target).finish();
                return;
            }
            case 16: {
                PayOrderDetailActivity activityRef = (PayOrderDetailActivity) target;
                // The order id is sent as a string; the callback constructed with 2 handles the
                // cancel response on the same screen.
                HttpApi.submitParams("/api/property-pay/cancel", HttpApi.mapOf("id", String.valueOf(activityRef.orderId)), new PayOrderDetailCallback(activityRef, (byte) 2));
                return;
            }
            case 17: {
                Runnable runnable = (Runnable) target;
                // Lets a caller attach any action to the button without adding a new branch.
                runnable.run();
                return;
            }
            case 18: {
                androidx.fragment.app.FragmentActivity acceptor = ((ProfileFragment) target).getHostActivity();
                ViewUtils2.clearSession(acceptor);
                AppUtils.navigateToLogin(acceptor);
                return;
            }
            case 19: {
                RechargeRecordDetailActivity activityRef = (RechargeRecordDetailActivity) target;
                // LinkedHashMap keeps the insertion order of the fields; the refund request always
                // goes out with an empty reason and refund_method "1".
                LinkedHashMap<String, String> formData = new LinkedHashMap<>();
                formData.put("id", String.valueOf(activityRef.recordId));
                formData.put("reason", "");
                formData.put("refund_method", "1");
                HttpApi.submitParams("/api/wallet/apply-refund", formData, new RechargeDetailCallback(activityRef, (byte) 1));
                return;
            }
            case 20: {
                RefundApplyActivity activityRef = (RefundApplyActivity) target;
                // Only the first order item is used, and the list must not be empty, or get(0)
                // throws.
                JSONObject item = activityRef.orderItems.get(0);
                int typeMarker = activityRef.selectedReasonIndex;
                int afterSaleType = 1;
                // Reason indexes 0 and 5 become after-sale type 4 and every other index becomes
                // type 1; for example, index 5 gives type 4 and index 2 gives type 1.
                if (typeMarker == 0 || typeMarker == 5) {
                    afterSaleType = 4;
                }
                LinkedHashMap<String, String> formData = HttpApi.mapOf(
                        "orderGoodsId", String.valueOf(item.optInt("order_goods_id", 0)),
                        "type", String.valueOf(afterSaleType),
                        "reason", activityRef.selectedReasonCode,
                        "description", ViewUtils.getTrimmedText(activityRef.descInput)
                );
                // Quantity and refund amount are sent only for type 1; a missing or zero count
                // becomes quantity 1 through max, and the amount uses toPlainString so no exponent
                // notation is sent.
                if (afterSaleType == 1) {
                    int count = item.optInt("count", 1);
                    formData.put("quantity", String.valueOf(Math.max(1, count)));
                    formData.put("refundAmount", activityRef.computeRefundAmount().toPlainString());
                }
                // The button is disabled and relabelled before the request starts, so repeated
                // taps do nothing until it is enabled again.
                activityRef.submitButton.setEnabled(false);
                activityRef.submitButton.setText(R.string.asa_submitting);
                HttpApi.submitParams("/api/after-sale/apply", formData, new RefundApplyCallback(activityRef, (byte) 1));
                return;
            }
            case 21: {
                ShopDetailActivity activityRef = (ShopDetailActivity) target;
                // Any button index adds the currently selected SKU; which is not read.
                activityRef.addSelectedSkuToCart();
                return;
            }
            default: {
                // Any type that has no case, not only 22, lands here and is cast to
                // ShopInfoEditActivity.
                ShopInfoEditActivity activityRef = (ShopInfoEditActivity) target;
                if (which == 0) {
                    if (AppUtils.checkPermission(activityRef, "android.permission.CAMERA") != 0) {
                        // Same flow as the after-sale photo branch but with the 4101/4102/4103
                        // request codes, so the shop edit screen can tell gallery, camera and
                        // permission results apart.
                        AppUtils.requestPermissions(activityRef, new String[]{"android.permission.CAMERA"}, 4103);
                        return;
                    } else {
                        try {
                            activityRef.cameraFile = BitmapUtil.createImageFile(activityRef);
                        } catch (Exception ex) {
                            ToastUtils.show(activityRef, R.string.si_pick_failed);
                            return;
                        }
                        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                        i.putExtra("output", FileProvider.getUriForFile(activityRef, activityRef.getPackageName() + ".fileprovider", activityRef.cameraFile));
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activityRef.startActivityForResult(i, 4102);
                    }
                } else {
                    Intent i = new Intent("android.intent.action.PICK");
                    i.setType("image/*");
                    activityRef.startActivityForResult(i, 4101);
                }
                return;
            }
        }
    }
}
