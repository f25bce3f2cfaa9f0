/*
 * Handles the start-time pick of a time range. It converts the pick to minutes since midnight,
 * then opens a second 24-hour picker, preset to 22:00, whose TimeRangeListener receives the start
 * time.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.normenex.huibujia.MerchantApplyActivity;

public final class MerchantApplyTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final MerchantApplyActivity activity;

    public MerchantApplyTimeListener(MerchantApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        MerchantApplyActivity activity = this.activity;
        // Minutes since midnight: 9:30 gives 570.
        int selectedMinutes = hour * 60 + minute;

        TimePickerDialog endPicker = new TimePickerDialog(activity,
                new TimeRangeListener(activity, selectedMinutes, hour, minute),
                22, 0, true);
        endPicker.show();
    }
}
