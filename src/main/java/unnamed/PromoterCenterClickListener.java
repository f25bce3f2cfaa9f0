/*
 * Entries of the promoter centre: 0 withdraw, 1 invitation QR code, 2 members, 3 recharge
 * commissions, 4 settlements, 5 withdraw records. Each opens its screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.PromoterCenterActivity;
import com.normenex.huibujia.PromoterMembersActivity;
import com.normenex.huibujia.PromoterQrcodeActivity;
import com.normenex.huibujia.PromoterRechargeActivity;
import com.normenex.huibujia.PromoterSettleActivity;
import com.normenex.huibujia.PromoterWithdrawApplyActivity;
import com.normenex.huibujia.PromoterWithdrawsActivity;

public final class PromoterCenterClickListener implements View.OnClickListener {
    public final PromoterCenterActivity activity;
    public final byte mode;

    public PromoterCenterClickListener(PromoterCenterActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        Class<?> target;
        switch (mode) {
            case 0: target = PromoterWithdrawApplyActivity.class; break;
            case 1: target = PromoterQrcodeActivity.class; break;
            case 2: target = PromoterMembersActivity.class; break;
            case 3: target = PromoterRechargeActivity.class; break;
            case 4: target = PromoterSettleActivity.class; break;
            default: target = PromoterWithdrawsActivity.class; break;
        }
        activity.startActivity(new Intent(activity, target));
    }
}
