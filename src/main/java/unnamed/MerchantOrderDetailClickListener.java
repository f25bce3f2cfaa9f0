/*
 * Handles the confirm button of three input dialogs on a merchant order screen: pickup
 * verification, price change and remark. Each reads the dialog's AppEditText, validates where the
 * code requires it, and posts a form through HttpApi. The ApiResponseHandler carries the success
 * message, and type 2 is passed to every handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class MerchantOrderDetailClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final MerchantOrderDetailActivity activity;
    public final AppEditText input;

    public MerchantOrderDetailClickListener(MerchantOrderDetailActivity activity, AppEditText input, byte type) {
        this.type = type;
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppEditText appEditText = this.input;
        MerchantOrderDetailActivity merchantOrderDetailActivity = this.activity;
        switch (this.type) {
            case 0: {
                String code = ViewUtils.readInput(appEditText);
                // An empty code shows the hint as a message and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(merchantOrderDetailActivity, R.string.mo_verify_code_hint);
                    return;
                }
                HashMap params = new HashMap();
                params.put("pickup_code", code);
                HttpApi.submitParams("/api/merchant/order/pickup-verify", params, new ApiResponseHandler(merchantOrderDetailActivity, R.string.mo_verify_success, (byte) 2));
                return;
            }
            case 1: {
                String price = ViewUtils.readInput(appEditText);
                // The price must be digits with up to two decimals and above zero. "12.5" passes,
                // while "0.00", ".5" and "12.345" fail. The regex runs first, so parseDouble only
                // sees text that parses.
                if (price.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(price) > 0.0d) {
                    // The order id params come from the activity, and the new total is added as
                    // totalPrice.
                    HashMap params = merchantOrderDetailActivity.buildOrderIdParams();
                    params.put("totalPrice", price);
                    HttpApi.submitParams("/api/merchant/order/update-price", params, new ApiResponseHandler(merchantOrderDetailActivity, R.string.mo_edit_price_success, (byte) 2));
                    return;
                }
                ToastUtils.show(merchantOrderDetailActivity, R.string.mo_invalid_price);
                return;
            }
            default: {
                HashMap params = merchantOrderDetailActivity.buildOrderIdParams();
                // The remark is trimmed but not checked, so an empty remark is still sent.
                params.put("remark", appEditText.getText().toString().trim());
                HttpApi.submitParams("/api/merchant/order/add-remark", params, new ApiResponseHandler(merchantOrderDetailActivity, R.string.mo_remark_success, (byte) 2));
                return;
            }
        }
    }
}
