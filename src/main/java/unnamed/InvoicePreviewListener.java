/*
 * Opens the invoice file of the property pay-order detail: the PDF row (mode 0), the invoice image
 * (mode 1) and the preview button (mode 2) all hand the file address to InvoiceViewActivity.open,
 * which shows images in-app and gives PDFs to an external viewer.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.InvoiceViewActivity;
import com.normenex.huibujia.PropertyPayOrderDetailActivity;

public final class InvoicePreviewListener implements View.OnClickListener {
    public final byte mode;
    public final PropertyPayOrderDetailActivity activity;
    public final String fileUrl;

    public InvoicePreviewListener(PropertyPayOrderDetailActivity activity, String fileUrl, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileUrl = fileUrl;
    }

    @Override
    public final void onClick(View view) {
        InvoiceViewActivity.open(activity, fileUrl);
    }
}
