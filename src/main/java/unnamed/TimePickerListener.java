/*
 * Time chosen for the shop's business hours: the "HH:mm" value goes to the opening or the closing
 * time, picked by isStart, and is shown in the matching row.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.normenex.huibujia.ShopInfoEditActivity;

import java.util.Locale;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final ShopInfoEditActivity activity;
    public final boolean isStart;
    public final byte mode;

    public TimePickerListener(ShopInfoEditActivity activity, boolean isStart, byte mode) {
        this.activity = activity;
        this.isStart = isStart;
        this.mode = mode;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ShopInfoEditActivity activity = this.activity;
        String time = String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
        if (this.isStart) {
            activity.startTime = time;
            activity.startTimeView.setText(time);
        } else {
            activity.endTime = time;
            activity.endTimeView.setText(time);
        }
    }
}
