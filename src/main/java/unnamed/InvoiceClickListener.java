/*
 * Handles taps on the invoice screen, with the action byte chosen at construction deciding what a
 * tap does. Actions 0 to 2 switch the activity's filter tab and redraw it. Action 3 and any
 * unlisted action go through LoginChecker.requireLogin. Action 4 builds a category picker from
 * InvoiceActivity.CATEGORY_NAMES, and action 5 opens PaymentRecordsActivity. Every branch reads
 * and writes state held on the shared InvoiceActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.InvoiceActivity;
import com.normenex.huibujia.PaymentRecordsActivity;
import com.normenex.huibujia.R;

public final class InvoiceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 2 are filter tabs, 3 requires login, 4 is the category
     * picker, 5 opens payment records, and any other value also requires login.
     */
    public final byte action;
    public final InvoiceActivity activity;

    public InvoiceClickListener(InvoiceActivity invoiceActivity, byte b) {
        this.action = b;
        this.activity = invoiceActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        InvoiceActivity invoiceActivity = this.activity;
        switch (b) {
            case 0:
                // The tabs and list are redrawn only when the filter really changes, so tapping
                // the tab that is already selected does nothing.
                if (invoiceActivity.filterType != 0) {
                    this.activity.filterType = 0;
                    this.activity.updateTabs();
                    this.activity.renderInvoices();
                    return;
                }
                return;
            case 1:
                if (invoiceActivity.filterType != 1) {
                    this.activity.filterType = 1;
                    this.activity.updateTabs();
                    this.activity.renderInvoices();
                    return;
                }
                return;
            case 2:
                if (invoiceActivity.filterType != 2) {
                    this.activity.filterType = 2;
                    this.activity.updateTabs();
                    this.activity.renderInvoices();
                    return;
                }
                return;
            case 3:
                LoginChecker.requireLogin(invoiceActivity);
                return;
            case 4:
                // Reads column 1 of the first seven CATEGORY_NAMES rows as picker labels. The
                // preselected index is the row whose column 0 equals categoryCode. For example, if
                // row 3 matches, i2 becomes 3. If no row matches, i2 stays 0, and if several
                // match, the last one wins.
                String[] strArr6 = new String[7];
                int i = 0;
                int i2 = 0;
                while (true) {
                    String[][] strArr7 = InvoiceActivity.CATEGORY_NAMES;
                    if (i >= 7) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        builder.setTitle(R.string.invoice_center_filter_category);
                        // The picker's choice is handed to DialogClickListener2 with code 8 and
                        // the same activity.
                        builder.setSingleChoiceItems(strArr6, i2, new DialogClickListener2(this.activity, (byte) 8));
                        builder.show();
                        return;
                    }
                    strArr6[i] = strArr7[i][1];
                    if (InvoiceActivity.CATEGORY_NAMES[i][0].equals(this.activity.categoryCode)) {
                        i2 = i;
                    }
                    i++;
                }
            case 5:
                Intent intent = new Intent(this.activity, (Class<?>) PaymentRecordsActivity.class);
                // An empty categoryCode sends no extra, so the records screen gets no
                // category_code at all rather than an empty one.
                if (!this.activity.categoryCode.isEmpty()) {
                    intent.putExtra("category_code", this.activity.categoryCode);
                }
                this.activity.startActivity(intent);
                return;
            default:
                LoginChecker.requireLogin(invoiceActivity);
                return;
        }
    }
}
