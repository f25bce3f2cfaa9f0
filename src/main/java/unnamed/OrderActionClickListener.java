/*
 * Handles the dialog buttons for merchant order actions. Mode 0 changes the order price, mode 1
 * verifies a pickup code, and any other mode adds a remark. Each branch trims the dialog input,
 * checks it where the action needs it, and posts the order id plus that value to a merchant order
 * endpoint through HttpApi.submitParams.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class OrderActionClickListener implements DialogInterface.OnClickListener {

    public final byte mode;
    /**
     * Dialog input field, read when the button is clicked.
     */
    public final AppEditText input;
    public final MerchantOrderListActivity activity;
    /**
     * Sent as a decimal string under the "orderId" key in every request.
     */
    public final int orderId;

    /**
     * Arguments arrive as activity, input, order id and then mode, an order that differs from the
     * field order.
     */
    public OrderActionClickListener(MerchantOrderListActivity merchantOrderListActivity, AppEditText appEditText, int i, byte b) {
        this.mode = b;
        this.activity = merchantOrderListActivity;
        this.input = appEditText;
        this.orderId = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        final int orderId = this.orderId;
        AppEditText appEditText = this.input;
        final MerchantOrderListActivity merchantOrderListActivity = this.activity;
        switch (b) {
            case 0:
                String trimmedText = ViewUtils.getTrimmedText(appEditText);
                // Accepts digits with an optional one or two decimals, and the value must also be
                // above zero. "12.5" passes; "12.345", ".5", "-3" and "0.00" are rejected with a
                // toast and send no request.
                if (trimmedText.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(trimmedText) > 0.0d) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("orderId", String.valueOf(orderId));
                    hashMap.put("totalPrice", trimmedText);
                    // Each request gets a PageFill built with mode 2, the action's success message
                    // and a one-element array holding the action title.
                    HttpApi.submitParams("/api/merchant/order/update-price", hashMap, new PageFill(merchantOrderListActivity, R.string.mo_edit_price_success, new int[]{R.string.mo_action_edit_price}, (byte) 2));
                    return;
                }
                ToastUtils.show(merchantOrderListActivity, R.string.mo_invalid_price);
                return;
            case 1:
                String trimmedText2 = ViewUtils.getTrimmedText(appEditText);
                // An empty pickup code shows a hint toast instead of sending a request.
                if (TextUtils.isEmpty(trimmedText2)) {
                    ToastUtils.show(merchantOrderListActivity, R.string.mo_verify_code_hint);
                    return;
                }
                HashMap hashMap2 = new HashMap();
                hashMap2.put("orderId", String.valueOf(orderId));
                hashMap2.put("pickup_code", trimmedText2);
                HttpApi.submitParams("/api/merchant/order/pickup-verify", hashMap2, new PageFill(merchantOrderListActivity, R.string.mo_verify_success, new int[]{R.string.mo_action_verify}, (byte) 2));
                return;
            default:
                // Remarks are sent without validation, so an empty remark is posted as an empty
                // string.
                String trimmedText3 = ViewUtils.getTrimmedText(appEditText);
                HashMap hashMap3 = new HashMap();
                hashMap3.put("orderId", String.valueOf(orderId));
                hashMap3.put("remark", trimmedText3);
                HttpApi.submitParams("/api/merchant/order/add-remark", hashMap3, new PageFill(merchantOrderListActivity, R.string.mo_remark_success, new int[]{R.string.mo_action_remark}, (byte) 2));
                return;
        }
    }
}
