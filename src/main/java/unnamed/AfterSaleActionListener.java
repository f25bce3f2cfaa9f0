/*
 * Posts a merchant after-sale action to the server when a dialog button is pressed. The byte
 * chosen at construction picks the endpoint: 0 sends a refund and any other value sends a receipt.
 * Both paths send the activity's afterSaleId as the only parameter and pass an ApiResponseHandler
 * that carries the matching success message back to the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.MerchantAfterSaleDetailActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;

public final class AfterSaleActionListener implements DialogInterface.OnClickListener {
    /**
     * Set once per instance and only compared with 0, so every non-zero value, negative bytes
     * included, takes the receipt path.
     */
    public final byte type;
    public final MerchantAfterSaleDetailActivity activity;

    public AfterSaleActionListener(MerchantAfterSaleDetailActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.type;
        MerchantAfterSaleDetailActivity merchantAfterSaleDetailActivity = this.activity;
        // type 0 confirms the refund, any other type confirms the receipt
        switch (b) {
            case 0:
                HashMap hashMap = new HashMap();
                // afterSaleId is read when the button is pressed, not when the listener is built,
                // so the request uses the id the activity holds at that moment.
                hashMap.put("id", String.valueOf(merchantAfterSaleDetailActivity.afterSaleId));
                HttpApi.submitParams("/api/merchant/after-sale/refund", hashMap, new ApiResponseHandler(merchantAfterSaleDetailActivity, R.string.mad_refund_success, (byte) 0));
                return;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("id", String.valueOf(merchantAfterSaleDetailActivity.afterSaleId));
                HttpApi.submitParams("/api/merchant/after-sale/receipt", hashMap2, new ApiResponseHandler(merchantAfterSaleDetailActivity, R.string.ma_receipt_success, (byte) 0));
                return;
        }
    }
}
