/*
 * Turns a picked date into a year-month string, stores it as the receipt activity's month, shows
 * it, and reloads receipts; the day is ignored.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.normenex.huibujia.MerchantReceiptActivity;

import java.util.Locale;

public final class ReceiptDatePickerListener implements DatePickerDialog.OnDateSetListener {
   public final MerchantReceiptActivity activity;

   public ReceiptDatePickerListener(MerchantReceiptActivity activity) {
      this.activity = activity;
   }

   public final void onDateSet(DatePicker view, int year, int month, int day) {
      // The picker's month is zero-based, hence the +1 before zero-padding to two digits.
      String monthStr = String.format(Locale.CHINA, "%04d-%02d", year, month + 1);
      MerchantReceiptActivity activity = this.activity;
      activity.month = monthStr;
      activity.monthView.setText(monthStr);
      activity.loadReceipts();
   }
}
