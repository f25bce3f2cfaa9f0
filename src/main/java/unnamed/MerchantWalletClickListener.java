/*
 * Turns taps on the merchant wallet screen into a withdraw pre-check request or a screen launch,
 * choosing the action by the mode given at construction. Mode 0 is the only mode that goes to the
 * network, and its result is handled by MerchantWalletCallback in mode 3. Every other mode just
 * starts an activity from the wallet screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MerchantSettlementListActivity;
import com.normenex.huibujia.MerchantWalletActivity;
import com.normenex.huibujia.MerchantWalletRuleActivity;
import com.normenex.huibujia.MerchantWithdrawRecordsActivity;

/**
 * MerchantWalletActivity 的点击处理, 按 mode 区分:
 * 0 提现预检查, 1 结算列表, 2 及其余 提现记录, 3 钱包规则.
 */
public final class MerchantWalletClickListener implements View.OnClickListener {

    public final MerchantWalletActivity activity;

    public MerchantWalletClickListener(MerchantWalletActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final byte mode;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
            // No form data is sent, so the pre-check needs only the endpoint. The reply goes to
            // MerchantWalletCallback in mode 3.
            HttpApi.submitForm("/api/merchant/wallet/withdraw-pre-check", null, new MerchantWalletCallback(activity, (byte) 3));
                return;
            }

            case 1: {
            activity.startActivity(new Intent(activity, MerchantSettlementListActivity.class));
                return;
            }

            case 2: {
            activity.startActivity(new Intent(activity, MerchantWithdrawRecordsActivity.class));
                return;
            }

            case 3: {
            activity.startActivity(new Intent(activity, MerchantWalletRuleActivity.class));
                return;
            }

            // Any mode besides 0 to 3 opens the withdraw records screen, the same as mode 2.
            default: {
            activity.startActivity(new Intent(activity, MerchantWithdrawRecordsActivity.class));
                return;
            }
    }
}
}
