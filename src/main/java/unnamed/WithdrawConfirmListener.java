/*
 * When the withdrawal confirmation dialog's button is clicked, collects the amount fixed at
 * construction and the activity's card and bank inputs into a string map. It submits the map to
 * the withdraw endpoint, and WithdrawResponseHandler with type 2 handles the reply.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.MerchantWithdrawActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 确认提现, 并事件处理.
 */
public final class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    public final double amount;
    public final MerchantWithdrawActivity activity;

    public WithdrawConfirmListener(MerchantWithdrawActivity activity, double amount, double fee) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
        final Map params = new HashMap();
        params.put("amount", String.valueOf(amount));
        MerchantWithdrawActivity activity = this.activity;
        // Card number and bank name are read from their inputs at click time and trimmed.
        params.put("card_no", activity.cardNoInput.getText().toString().trim());
        params.put("bank_name", activity.bankNameInput.getText().toString().trim());
        // Account name and phone come from stored fields only when bankBound is true; otherwise
        // empty strings are sent.
        params.put("account_name", activity.bankBound ? activity.bankBranch : "");
        params.put("phone", activity.bankBound ? activity.bankCity : "");
        params.put("prov_id", activity.feeNote);
        params.put("area_id", activity.actualNote);
        HttpApi.submitParams("/api/merchant/wallet/withdraw", params,
                new WithdrawResponseHandler(activity, (byte) 2));
    }
}
