/*
 * Chains a date pick into a time pick: the chosen date is formatted as text and passed to a
 * TimeRangePickerListener on a new TimePickerDialog.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.normenex.huibujia.BuyNowActivity;

import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BuyNowActivity activity;
    public final Calendar calendar;

    public DateSetListener(BuyNowActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1, so month index 0 becomes "01"; year is
        // padded to four digits and day to two.
        String format = String.format(Locale.CHINA, "%04d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(monthOfYear + 1), Integer.valueOf(dayOfMonth));
        BuyNowActivity activity = this.activity;
        TimeRangePickerListener timeRangePickerListener = new TimeRangePickerListener(activity, format);
        Calendar calendar = this.calendar;
        // The hour and minute preset the picker, and true selects the 24-hour view.
        new TimePickerDialog(activity, timeRangePickerListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
