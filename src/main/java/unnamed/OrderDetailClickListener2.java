/*
 * Dispatches taps on a merchant's order detail screen by the action byte given at construction.
 * Simple cases open the logistics screen, the dialer, or one of the activity's remark and ship
 * dialogs. The edit-address, edit-price and verify cases build fields with activity.createInput
 * and prefill them from the orderDetail JSON. Each then shows a dialog whose confirm listener gets
 * those same input views to read when pressed. Several bytes share a behaviour: 2, 5 and 8 all
 * show the remark dialog, and 7 and any value above 8 show the ship dialog with false and true.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.normenex.huibujia.LogisticsActivity;
import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

/**
 * Click handler for MerchantOrderDetailActivity.
 * Handles edit address, edit price, verify, ship, logistics, call buyer.
 */
public final class OrderDetailClickListener2 implements View.OnClickListener {

    public final MerchantOrderDetailActivity activity;
    public final byte action;

    public OrderDetailClickListener2(MerchantOrderDetailActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                Intent logistics = new Intent(activity, LogisticsActivity.class);
                // The order number, empty if absent, and a merchantMode flag are passed as extras
                // for LogisticsActivity.
                logistics.putExtra("orderNo", activity.orderDetail.optString("orderNo", ""));
                logistics.putExtra("merchantMode", true);
                activity.startActivity(logistics);
                break;
            case 1: {
                String phone = activity.orderDetail.optString("dianhua", "");
                // Falls back to the pickup contact phone when dianhua is empty or missing; if both
                // are empty, only a toast shows.
                if (TextUtils.isEmpty(phone)) phone = activity.orderDetail.optString("pickupContactPhone", "");
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(activity, R.string.mod_no_phone);
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
            }
            case 2:
                activity.showRemarkDialog();
                break;
            case 3: {
                LinearLayout form = new LinearLayout(activity);
                form.setOrientation(LinearLayout.VERTICAL);
                // 16 dp is converted to pixels for the current screen density, then used as
                // padding on all four sides.
                int padding = ViewUtils2.dpToPx(activity, 16.0F);
                form.setPadding(padding, padding, padding, padding);
                AppEditText nameInput = activity.createInput(R.string.mo_edit_address_name);
                nameInput.setText(activity.orderDetail.optString("shouhuoren", ""));
                form.addView(nameInput);
                AppEditText phoneInput = activity.createInput(R.string.mo_edit_address_phone);
                phoneInput.setText(activity.orderDetail.optString("dianhua", ""));
                // topMarginParams sets the second and third fields apart from the one above.
                form.addView(phoneInput, activity.topMarginParams());
                AppEditText addressInput = activity.createInput(R.string.mo_edit_address_address);
                addressInput.setText(activity.orderDetail.optString("address", ""));
                addressInput.setMinLines(3);
                form.addView(addressInput, activity.topMarginParams());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mo_action_edit_address);
                builder.setView(form);
                builder.setNegativeButton(R.string.mine_cancel, null);
                // The confirm listener gets the three input views themselves, so it reads whatever
                // the merchant has typed when confirm is pressed.
                builder.setPositiveButton(R.string.mine_confirm, new AddressEditConfirmListener(activity, nameInput, phoneInput, addressInput));
                builder.show();
                break;
            }
            case 4: {
                AppEditText priceInput = activity.createInput(R.string.mo_price_hint);
                // A number keyboard with decimals allowed, so prices such as 19.90 can be typed.
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Prefills actualAmount, then totalPrice, then empty, and moves the cursor to the
                // end of that text.
                priceInput.setText(activity.orderDetail.optString("actualAmount", activity.orderDetail.optString("totalPrice", "")));
                priceInput.setSelection(priceInput.length());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mo_action_edit_price);
                builder.setMessage(R.string.mo_edit_price_tip);
                builder.setView(priceInput);
                builder.setNegativeButton(R.string.mine_cancel, null);
                // Mode 1 of MerchantOrderDetailClickListener handles the price; the verify dialog
                // below uses mode 0 with its code input.
                builder.setPositiveButton(R.string.mine_confirm, new MerchantOrderDetailClickListener(activity, priceInput, (byte) 1));
                builder.show();
                break;
            }
            case 5:
                activity.showRemarkDialog();
                break;
            case 6: {
                AppEditText codeInput = activity.createInput(R.string.mo_verify_code_hint);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(R.string.mo_action_verify);
                builder.setMessage(R.string.mo_verify_tip);
                builder.setView(codeInput);
                builder.setNegativeButton(R.string.mine_cancel, null);
                builder.setPositiveButton(R.string.mine_confirm, new MerchantOrderDetailClickListener(activity, codeInput, (byte) 0));
                builder.show();
                break;
            }
            case 7:
                activity.showShipDialog(false);
                break;
            case 8:
                activity.showRemarkDialog();
                break;
            default:
                activity.showShipDialog(true);
                break;
        }
    }
}
