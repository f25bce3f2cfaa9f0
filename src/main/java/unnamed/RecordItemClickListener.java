/*
 * Clicks on one row of PaymentRecordsActivity. Kind 0 is the "view invoice" link of a paid record
 * whose invoice is issued: it opens the record's invoice_file through InvoiceViewActivity. Kind 1
 * is the whole row: it opens PayOrderDetailActivity with the record's id as order_id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.PayOrderDetailActivity;
import com.normenex.huibujia.PaymentRecordsActivity;

import org.json.JSONObject;

// Invoice link and row clicks of the living-fee payment records
public final class RecordItemClickListener implements View.OnClickListener {
    public final byte kind;
    public final PaymentRecordsActivity activity;
    public final JSONObject record;

    public RecordItemClickListener(PaymentRecordsActivity activity, JSONObject record, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                InvoiceViewActivity.open(activity, record.optString("invoice_file", ""));
                return;
            default:
                Intent intent = new Intent(activity, PayOrderDetailActivity.class);
                intent.putExtra("order_id", record.optInt("id", 0));
                activity.startActivity(intent);
        }
    }
}
