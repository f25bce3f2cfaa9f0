/*
 * Buttons of the lottery dialog. Mode 0 draws: it starts the spinning highlight and asks the
 * server for the prize (the reply is handled by ApiCallbackHandler kind 19, which stores the
 * result and the winning cell, or resets the board). Modes 1 and 2 close the dialog from the board
 * or from the result panel; mode 3 closes it and opens the month-coupon screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.MonthCouponActivity;

public final class LotteryClickListener implements View.OnClickListener {
    public final LotteryDialog dialog;
    public final byte mode;

    public LotteryClickListener(LotteryDialog dialog, byte mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // One draw at a time, and none once a result has been shown.
                if (dialog.drawing || dialog.finished) return;
                dialog.drawing = true;
                dialog.result = null;
                dialog.selectedCell = -1;
                dialog.lastIndex = 0;
                dialog.drawButton.setEnabled(false);
                dialog.handler.post(new TaskRunnable(dialog, (byte) 9));
                HttpApi.submitParams("/api/lottery/draw",
                        HttpApi.mapOf("lottery_id", String.valueOf(dialog.lotteryId)),
                        new ApiCallbackHandler(dialog, (byte) 19));
                return;
            case 3:
                dialog.dismiss();
                dialog.activity.startActivity(new Intent(dialog.activity, MonthCouponActivity.class));
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
