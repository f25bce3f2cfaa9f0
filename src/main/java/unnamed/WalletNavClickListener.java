/*
 * Routes clicks on the wallet screen to other activities, with one listener instance per button.
 * The action byte given at construction picks the destination. Each click starts that activity
 * from the WalletActivity context and returns at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.ConsumeRecordsActivity;
import com.normenex.huibujia.LivingFeeSummaryActivity;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.RechargeRecordsActivity;
import com.normenex.huibujia.RechargeRulesActivity;
import com.normenex.huibujia.WalletActivity;

public final class WalletNavClickListener implements View.OnClickListener {
    /**
     * Selects the destination: 0 is recharge, 1 is recharge records, 2 is consume records and 3 is
     * recharge rules. Any other value opens the living-fee summary.
     */
    public final byte action;
    public final WalletActivity activity;

    public WalletNavClickListener(WalletActivity walletActivity, byte action) {
        this.action = action;
        this.activity = walletActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity itself serves as the context, so the intents need no new-task flag.
        Context context = this.activity;
        switch (this.action) {
            case 0:
                context.startActivity(new Intent(context, RechargeActivity.class));
                return;
            case 1:
                context.startActivity(new Intent(context, RechargeRecordsActivity.class));
                return;
            case 2:
                context.startActivity(new Intent(context, ConsumeRecordsActivity.class));
                return;
            case 3:
                context.startActivity(new Intent(context, RechargeRulesActivity.class));
                return;
            // Catch-all branch, so an unlisted code such as 4 or -1 opens LivingFeeSummaryActivity
            // rather than doing nothing.
            default:
                context.startActivity(new Intent(context, LivingFeeSummaryActivity.class));
                return;
        }
    }
}
