/*
 * Handles the confirm button of the edit-logistics dialog on the merchant order list. It reads the
 * trimmed company name and tracking number, and refuses to continue unless both are present. It
 * then posts them with the order ID, and PageFill handles the response using the edit-logistics
 * success message and action ID.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class LogisticsEditClickListener implements DialogInterface.OnClickListener {
    public final MerchantOrderListActivity activity;
    public final AppEditText companyInput;
    public final AppEditText trackingInput;
    public final int orderId;

    public LogisticsEditClickListener(MerchantOrderListActivity activity, AppEditText companyInput,
                                AppEditText trackingInput, int orderId) {
        this.activity = activity;
        this.companyInput = companyInput;
        this.trackingInput = trackingInput;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        String company = ViewUtils.getTrimmedText(companyInput);
        String tracking = ViewUtils.getTrimmedText(trackingInput);
        MerchantOrderListActivity activity = this.activity;

        // Empty after trimming counts as missing; no request is sent and the dialog's own dismiss
        // behaviour is unchanged.
        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(tracking)) {
            ToastUtils.show(activity, R.string.mo_ship_required);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // All values are sent as strings, including the numeric order ID.
        params.put("orderId", String.valueOf(orderId));
        params.put("logisticsCompany", company);
        params.put("trackingNo", tracking);
        // A one-element array holding the edit-logistics action string ID, passed to PageFill with
        // the success message.
        int[] actionIds = new int[]{R.string.mo_action_edit_logistics};
        HttpApi.submitParams(
                "/api/merchant/order/modify-logistics",
                params,
                new PageFill(activity, R.string.mo_edit_logistics_success, actionIds, (byte) 2));
    }
}
