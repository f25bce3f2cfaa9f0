/*
 * Chains the date and time pickers. Once a date is chosen it is formatted and passed, with the tag
 * and target view, to a TimePickedListener shown in a 24-hour time dialog.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.normenex.huibujia.CartCheckoutActivity;

import java.util.Calendar;
import java.util.Locale;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final CartCheckoutActivity activity;
    public final String tag;
    public final TextView dateView;
    public final Calendar calendar;

    public DatePickedListener(CartCheckoutActivity activity, String tag, TextView dateView, Calendar calendar) {
        this.activity = activity;
        this.tag = tag;
        this.dateView = dateView;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
        // DatePicker months are zero-based, hence the +1. Month 0 prints as "01", and day 5 prints
        // as "05".
        String date = String.format(Locale.CHINA, "%04d-%02d-%02d", new Object[]{pickedYear, pickedMonth + 1, pickedDay});
        CartCheckoutActivity activity = this.activity;
        String tag = this.tag;
        TextView dateView = this.dateView;
        TimePickedListener timeListener = new TimePickedListener(activity, tag, date, dateView);
        Calendar calendar = this.calendar;
        // The dialog opens at the calendar's hour of day and minute, in
        // 24-hour mode.
        new TimePickerDialog(activity, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
