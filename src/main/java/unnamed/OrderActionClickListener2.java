/*
 * Handles the confirm click of two merchant order dialogs. Mode 0 sends a new receiver name, phone
 * and address, and mode 1 sends a logistics company, tracking number and remark. The two
 * constructors take the same fields and differ only in whether extraInput comes before or after
 * orderId, which is what sets mode. Inputs are trimmed and the required ones checked before any
 * request is made. The reply goes to a PageFill built with mode 2 and a success message id.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantOrderListActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class OrderActionClickListener2 implements DialogInterface.OnClickListener {
    // 0=修改收货地址弹窗, 1=物流发货弹窗
    public final byte mode;
    public final AppEditText nameInput;
    public final AppEditText phoneInput;
    public final AppEditText extraInput;
    public final int orderId;
    public final MerchantOrderListActivity activity;

    /**
     * Putting extraInput before orderId selects mode 0, where extraInput holds the address.
     */
    public OrderActionClickListener2(MerchantOrderListActivity activity, AppEditText nameInput, AppEditText phoneInput, AppEditText extraInput, int orderId) {
        this.mode = 0;
        this.activity = activity;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.extraInput = extraInput;
        this.orderId = orderId;
    }

    /**
     * Putting orderId before extraInput selects mode 1, where nameInput holds the company,
     * phoneInput the tracking number and extraInput the remark.
     */
    public OrderActionClickListener2(MerchantOrderListActivity activity, AppEditText nameInput, AppEditText phoneInput, int orderId, AppEditText extraInput) {
        this.mode = 1;
        this.activity = activity;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.orderId = orderId;
        this.extraInput = extraInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MerchantOrderListActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                String name = ViewUtils.getTrimmedText(this.nameInput);
                String contact = ViewUtils.getTrimmedText(this.phoneInput);
                String address = ViewUtils.getTrimmedText(this.extraInput);
                // If any of the three fields is empty after trimming, a toast is shown and no
                // request is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(contact) || TextUtils.isEmpty(address)) {
                    ToastUtils.show(activity, R.string.mo_required_address);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                // The order id is sent as a decimal string, like every other parameter.
                params.put("orderId", String.valueOf(this.orderId));
                params.put("receiverName", name);
                params.put("receiverPhone", contact);
                params.put("address", address);
                int[] successMessageId = {R.string.mo_action_edit_address};
                HttpApi.submitParams("/api/merchant/order/update-address", params, new PageFill(activity, R.string.mo_edit_address_success, successMessageId, (byte) 2));
                return;
            }
            default: {
                String company = ViewUtils.getTrimmedText(this.nameInput);
                String trackingNo = ViewUtils.getTrimmedText(this.phoneInput);
                // Only company and tracking number are required; the remark may be empty.
                if (TextUtils.isEmpty(company) || TextUtils.isEmpty(trackingNo)) {
                    ToastUtils.show(activity, R.string.mo_ship_required);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", String.valueOf(this.orderId));
                params.put("logisticsCompany", company);
                params.put("trackingNo", trackingNo);
                // The remark is trimmed here directly and always sent, even as an empty string.
                String remark = this.extraInput.getText().toString().trim();
                params.put("remark", remark);
                int[] successMessageId = {R.string.mo_action_ship};
                HttpApi.submitParams("/api/merchant/order/ship", params, new PageFill(activity, R.string.mo_ship_success, successMessageId, (byte) 2));
            }
        }
    }
}
