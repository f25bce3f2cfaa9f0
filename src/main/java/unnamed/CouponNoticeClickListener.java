/*
 * Buttons of the coupon notice dialog. Mode 0 (detail) closes the dialog and opens the
 * month-coupon screen; mode 1 (accept) just closes it. Closing reports the coupons as read.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MonthCouponActivity;

public final class CouponNoticeClickListener implements View.OnClickListener {
    public final CouponNoticeDialog dialog;
    public final byte mode;

    public CouponNoticeClickListener(CouponNoticeDialog dialog, byte mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (mode == 0) {
            dialog.activity.startActivity(new Intent(dialog.activity, MonthCouponActivity.class));
        }
    }
}
