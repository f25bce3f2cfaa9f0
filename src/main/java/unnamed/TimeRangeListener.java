/*
 * Checks the end time picked for a business-hours range against the stored start and, when it is
 * later on the same day, writes the range as text to the activity's field and its hours label.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

/**
 * Listener for the end time picker used in the time range selection dialog.
 */
public final class TimeRangeListener implements TimePickerDialog.OnTimeSetListener {
    public final MerchantApplyActivity activity;
    public final int startTotalMinutes;
    public final int startHour;
    public final int startMinute;

    public TimeRangeListener(MerchantApplyActivity activity, int startTotalMinutes, int startHour, int startMinute) {
        this.activity = activity;
        this.startTotalMinutes = startTotalMinutes;
        this.startHour = startHour;
        this.startMinute = startMinute;
    }

    @Override
    public final void onTimeSet(TimePicker view, int endHour, int endMinute) {
        // Times compare as minutes after midnight: start 9:00 is 540 and an end of 8:30 is 510, so
        // it is rejected with a toast, as are equal times and ranges past midnight.
        int endTotalMinutes = endHour * 60 + endMinute;
        if (endTotalMinutes <= this.startTotalMinutes) {
            ToastUtils.show(this.activity, R.string.mp_hours_invalid);
            return;
        }

        // The check uses startTotalMinutes but the text uses startHour and startMinute, so callers
        // must keep them consistent; 9:05 to 18:00 becomes "09:05-18:00".
        this.activity.businessHours = String.format(Locale.CHINA, "%02d:%02d-%02d:%02d",
                Integer.valueOf(startHour), Integer.valueOf(startMinute),
                Integer.valueOf(endHour), Integer.valueOf(endMinute));
        this.activity.hoursText.setText(activity.businessHours);
        this.activity.hoursText.setTextColor(0xFF333333);
    }
}
