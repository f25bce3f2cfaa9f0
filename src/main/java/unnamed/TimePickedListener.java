/*
 * Second step of the pickup-time picker of the checkout screen: joins the date chosen by
 * DatePickedListener with the picked hour and minute, stores it as the shop's expected pickup time
 * and shows it in the shop's time view.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.TextView;

import com.normenex.huibujia.CartCheckoutActivity;

import java.util.Locale;

// Stores "yyyy-MM-dd HH:mm" under the shop id in CartCheckoutActivity.pickupTimes
public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    public final CartCheckoutActivity activity;
    // The shop id the pickup time belongs to
    public final String tag;
    // The date already picked, yyyy-MM-dd
    public final String date;
    public final TextView dateView;

    public TimePickedListener(CartCheckoutActivity activity, String tag, String date, TextView dateView) {
        this.activity = activity;
        this.tag = tag;
        this.date = date;
        this.dateView = dateView;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String time = String.format(Locale.CHINA, "%s %02d:%02d", date, hourOfDay, minute);
        activity.pickupTimes.put(tag, time);
        dateView.setText(time);
    }
}
