/*
 * Applies a date chosen in a DatePickerDialog to one of four host screens, picked by mode, and to
 * its start or end field, picked by isStart. Each branch casts host to its own activity type, so
 * the mode passed in must match the activity. The merchant and promoter application screens only
 * store the date and update the label. The settlement and withdraw-record screens first check that
 * start is not after end, and call loadRecords(true) only when the new date is accepted.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.MerchantSettlementListActivity;
import com.normenex.huibujia.MerchantWithdrawRecordsActivity;
import com.normenex.huibujia.PromoterApplyActivity;
import com.normenex.huibujia.R;

import java.util.Locale;
import java.util.regex.Pattern;

public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    // 0=商户申请, 1=结算列表, 2=提现记录, 其他=推广员申请
    public final byte mode;
    public final BaseActivity host;
    public final boolean isStart;

    /**
     * The cast in onDateSet depends on mode, so passing an activity of the wrong type throws
     * ClassCastException when a date is set.
     */
    public DatePickerCallback(BaseActivity activity, boolean isStart, byte mode) {
        this.mode = mode;
        this.host = activity;
        this.isStart = isStart;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (this.mode) {
            case 0: {
                MerchantApplyActivity activity = (MerchantApplyActivity) this.host;
                boolean isStart = this.isStart;
                // DatePicker months are zero-based, hence month + 1; picker month 0 becomes "01",
                // and the stored value is eight digits with no separators.
                String dateStr = String.format(Locale.CHINA, "%04d%02d%02d", year, month + 1, dayOfMonth);
                // Only the field named by isStart changes; the other date is left as it was.
                if (isStart) {
                    activity.beginDate = dateStr;
                    activity.beginDateText.setText(MerchantApplyActivity.formatDate(dateStr));
                    activity.beginDateText.setTextColor(-13421773);
                } else {
                    activity.endDate = dateStr;
                    activity.endDateText.setText(MerchantApplyActivity.formatDate(dateStr));
                    activity.endDateText.setTextColor(-13421773);
                }
                return;
            }
            case 1: {
                MerchantSettlementListActivity activity = (MerchantSettlementListActivity) this.host;
                boolean isStart = this.isStart;
                // Zero padding and a fixed year-month-day order make plain String.compareTo order
                // these values by date, which the checks below rely on.
                String dateStr = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (isStart) {
                    // A start later than the current end is rejected with a toast, and nothing is
                    // stored or reloaded; an empty end means there is no bound yet.
                    if (!TextUtils.isEmpty(activity.endDate) && dateStr.compareTo(activity.endDate) > 0) {
                        ToastUtils.show(activity, R.string.msl_date_invalid);
                        return;
                    }
                    activity.startDate = dateStr;
                    activity.startDateView.setText(dateStr);
                } else {
                    // Only an end strictly before the start fails, so equal start and end dates
                    // are accepted.
                    if (!TextUtils.isEmpty(activity.startDate) && dateStr.compareTo(activity.startDate) < 0) {
                        ToastUtils.show(activity, R.string.msl_date_invalid);
                        return;
                    }
                    activity.endDate = dateStr;
                    activity.endDateView.setText(dateStr);
                }
                // This is reached only after the date passes the check, so a rejected pick never
                // triggers a reload.
                activity.loadRecords(true);
                return;
            }
            case 2: {
                MerchantWithdrawRecordsActivity activity = (MerchantWithdrawRecordsActivity) this.host;
                boolean isStart = this.isStart;
                // Same format and checks as the settlement branch, but with this screen's own
                // invalid-date message.
                String dateStr = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                if (isStart) {
                    if (!TextUtils.isEmpty(activity.endDate) && dateStr.compareTo(activity.endDate) > 0) {
                        ToastUtils.show(activity, R.string.mwr_date_invalid);
                        return;
                    }
                    activity.startDate = dateStr;
                    activity.startDateView.setText(dateStr);
                } else {
                    if (!TextUtils.isEmpty(activity.startDate) && dateStr.compareTo(activity.startDate) < 0) {
                        ToastUtils.show(activity, R.string.mwr_date_invalid);
                        return;
                    }
                    activity.endDate = dateStr;
                    activity.endDateView.setText(dateStr);
                }
                activity.loadRecords(true);
                return;
            }
            default: {
                // Any mode other than 0, 1 or 2 lands here.
                PromoterApplyActivity activity = (PromoterApplyActivity) this.host;
                boolean isStart = this.isStart;
                Pattern unused = PromoterApplyActivity.ID_CARD_PATTERN;
                String year4 = String.format("%04d", year);
                String month2 = String.format("%02d", month + 1);
                String day2 = String.format("%02d", dayOfMonth);
                // The label gets the dashed form, while the stored value comes from
                // ViewUtils.concatThree on the same three padded parts.
                String display = year4 + "-" + month2 + "-" + day2;
                String raw = ViewUtils.concatThree(year4, month2, day2);
                if (isStart) {
                    activity.beginDateRaw = raw;
                    activity.beginDateText.setText(display);
                    activity.beginDateText.setTextColor(-13421773);
                } else {
                    activity.endDateRaw = raw;
                    activity.endDateText.setText(display);
                    activity.endDateText.setTextColor(-13421773);
                }
                return;
            }
        }
    }
}
