/*
 * Handles a time chosen in a picker dialog for a pickup slot. The time is checked against the
 * activity's pickup window. If it fits, it is combined with the stored date, saved as the remark
 * and shown; otherwise a toast shows the allowed range.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.normenex.huibujia.BuyNowActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

public final class TimeRangePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final BuyNowActivity activity;
    public final String date;

    public TimeRangePickerListener(BuyNowActivity activity, String str) {
        this.activity = activity;
        this.date = str;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        BuyNowActivity buyNowActivity = this.activity;
        // Each part is zero-padded to two digits, so 7 hours 5 minutes becomes "07:05".
        String timeStr = String.format(Locale.CHINA, "%02d:%02d", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)});
        boolean inRange = true;
        // Any failure while parsing the window, such as a null time, a missing colon or a
        // non-numeric part, is swallowed and leaves inRange true, so the pick is accepted.
        try {
            String[] s = buyNowActivity.pickupStartTime.split(":");
            String[] endParts = buyNowActivity.pickupEndTime.split(":");
            // The window bounds become minutes since midnight: "09:30" gives 570 and "18:00" gives
            // 1080. Both ends are inclusive, so 18:00 passes and 18:01 does not.
            int startMinutes = Integer.parseInt(s[1]) + (Integer.parseInt(s[0]) * 60);
            int endMinutes = (Integer.parseInt(endParts[0]) * 60) + Integer.parseInt(endParts[1]);
            int pickedMinutes = (i * 60) + i2;
            if (pickedMinutes < startMinutes || pickedMinutes > endMinutes) {
                inRange = false;
            }
        } catch (Exception ignored) {
        }
        if (inRange) {
            BuyNowActivity resultActivity = this.activity;
            String pickedTime = ViewUtils.concatThree(this.date, " ", timeStr);
            resultActivity.remark = pickedTime;
            resultActivity.pickupTimeText.setText(pickedTime);
            return;
        }
        BuyNowActivity toastActivity = this.activity;
        ToastUtils.show(toastActivity, toastActivity.getString(R.string.bn_time_range, new Object[]{toastActivity.pickupStartTime, toastActivity.pickupEndTime}));
    }
}
