/*
 * Buttons of the promoter application-progress screen. Mode 0 (empty state) opens the application
 * form. Mode 1 is the action button: after approval it enters the promoter centre and closes this
 * screen, after a rejection it reopens the form to apply again.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.PromoterAuditActivity;
import com.normenex.huibujia.PromoterCenterActivity;
import com.normenex.huibujia.R;

public final class PromoterAuditClickListener implements View.OnClickListener {
    public final PromoterAuditActivity activity;
    public final byte mode;

    public PromoterAuditClickListener(PromoterAuditActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            activity.openApply(null);
            return;
        }
        // PromoterAuditCallback gives the action button the enter-centre text only when approved.
        if (activity.getString(R.string.pau_enter_center).contentEquals(activity.tvAction.getText())) {
            activity.startActivity(new Intent(activity, PromoterCenterActivity.class));
            activity.finish();
        } else {
            activity.openApply("reapply");
        }
    }
}
