/*
 * Handles the confirm button of an after-sale audit dialog. It reads the remark, checks the
 * optional refund amount, and posts id, auditResult, refundRemark and, if present, refundAmount to
 * the audit endpoint. The PageFill given to submitParams receives the activity, an agree or reject
 * success string and a one-element array with the matching action label. Both of those follow
 * accept.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.normenex.huibujia.MerchantAfterSaleListActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import java.util.HashMap;

// Click handler for the after-sale audit dialog
public final class AuditDialogClickListener implements DialogInterface.OnClickListener {

    // Captured fields from enclosing activity and dialog inputs
    public final MerchantAfterSaleListActivity activity;
    public final AppEditText reasonInput;
    public final boolean accept;
    public final int id;
    public final String auditResult;
    public final AppEditText amountInput;

    public AuditDialogClickListener(MerchantAfterSaleListActivity activity, AppEditText reasonInput, boolean accept, int id, String auditResult, AppEditText amountInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.accept = accept;
        this.id = id;
        this.auditResult = auditResult;
        this.amountInput = amountInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String trimmedText = ViewUtils.getTrimmedAppText(this.reasonInput);

        MerchantAfterSaleListActivity activity = this.activity;

        // A rejection requires a remark
        if (this.accept || !TextUtils.isEmpty(trimmedText)) {

            // On accept the remark is sent even when it is empty.
            HashMap hashMap = new HashMap();
            hashMap.put("id", String.valueOf(this.id));
            hashMap.put("auditResult", this.auditResult);
            hashMap.put("refundRemark", trimmedText);

            if (this.amountInput != null) {
                // Only validate if the amount row is present
                String trimmedText2 = ViewUtils.getTrimmedAppText(this.amountInput);
                // Accepts digits with at most two decimals, so 12, 12.5 and 12.50 pass while
                // 12.505, .5 and -1 fail. A matching 0 or 0.00 is then rejected by the positive
                // check. Any failure shows a toast and returns before anything is sent.
                if (!trimmedText2.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(trimmedText2) <= 0.0d) {
                    ToastUtils.show(activity, R.string.ma_invalid_refund);
                    return;
                }
                hashMap.put("refundAmount", trimmedText2);
            }

            int i2;
            if (this.accept) {
                i2 = R.string.ma_action_agree;
            } else {
                i2 = R.string.ma_action_reject;
            }
            // Wrapped in a one-element array for PageFill, together with the success string chosen
            // below.
            int[] iArr2 = {i2};

            String str = "/api/merchant/after-sale/audit";
            int i3;
            if (this.accept) {
                i3 = R.string.ma_agree_success;
            } else {
                i3 = R.string.ma_reject_success;
            }

            HttpApi.submitParams(str, hashMap, new PageFill(activity, i3, iArr2, (byte) 1));
            return;
        }
        // Reached only for a rejection with an empty remark; nothing is submitted.
        ToastUtils.show(activity, R.string.ma_reject_hint);
    }
}
