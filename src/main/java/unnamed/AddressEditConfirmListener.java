/*
 * Confirms an edited delivery address for a merchant order. If any of the three inputs is empty, a
 * required-fields toast shows and nothing is sent. Otherwise the activity's order-id params are
 * extended with receiverName, receiverPhone and address and posted to the update-address endpoint,
 * with ApiResponseHandler kind 2 holding the success message.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantOrderDetailActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

public final class AddressEditConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final MerchantOrderDetailActivity activity;
    public final AppEditText receiverNameInput;
    public final AppEditText receiverPhoneInput;
    public final AppEditText addressInput;

    public AddressEditConfirmListener(MerchantOrderDetailActivity activity, AppEditText receiverNameInput, AppEditText receiverPhoneInput, AppEditText addressInput) {
        this.activity = activity;
        this.receiverNameInput = receiverNameInput;
        this.receiverPhoneInput = receiverPhoneInput;
        this.addressInput = addressInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String receiver = ViewUtils.getTrimmedText(receiverNameInput);
        String phone = ViewUtils.getTrimmedText(receiverPhoneInput);
        String address = ViewUtils.getTrimmedText(addressInput);
        // All three values from getTrimmedText must be non-empty; one missing field blocks the
        // whole update.
        if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtils.show(activity, R.string.mo_required_address);
            return;
        }
        HashMap form = activity.buildOrderIdParams();
        form.put("receiverName", receiver);
        form.put("receiverPhone", phone);
        form.put("address", address);
        HttpApi.submitParams("/api/merchant/order/update-address", form, new ApiResponseHandler(activity, R.string.mo_edit_address_success, (byte) 2));
    }
}
