/*
 * Confirms the delete of the invoice on the property pay-order detail: it clears the order's
 * invoice through /api/property/set-invoice with an empty file list; PropertyPayOrderCallback
 * action 1 reports the result and reloads the detail.
 */
package unnamed;

import android.content.DialogInterface;

import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvoiceDeleteListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final PropertyPayOrderDetailActivity activity;

    public InvoiceDeleteListener(PropertyPayOrderDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject body = new JSONObject();
        try {
            body.put("order_no", activity.orderSn);
            body.put("invoice_file", new JSONArray());
        } catch (JSONException ignored) {
        }
        activity.showLoading(R.string.prop_invoice_deleting);
        HttpApi.submitJson("/api/property/set-invoice", body, new PropertyPayOrderCallback(activity, (byte) 1));
    }
}
