/*
 * Time chosen for a pickup point's opening hours: the "HH:mm" value goes to the start or the end
 * field, picked by isStart, and is shown in the matching row.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.normenex.huibujia.PickupPointEditActivity;

import java.util.Locale;

public final class TimePickCallback implements TimePickerDialog.OnTimeSetListener {
    public final PickupPointEditActivity activity;
    public final boolean isStart;
    public final byte mode;

    public TimePickCallback(PickupPointEditActivity activity, boolean isStart, byte mode) {
        this.activity = activity;
        this.isStart = isStart;
        this.mode = mode;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        PickupPointEditActivity activity = this.activity;
        String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
        if (this.isStart) {
            activity.startTime = time;
            activity.startTimeText.setText(time);
        } else {
            activity.endTime = time;
            activity.endTimeText.setText(time);
        }
    }
}
