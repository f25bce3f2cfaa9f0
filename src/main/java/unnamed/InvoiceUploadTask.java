/*
 * Runs on the main thread once ActionRunnable kind 10 has read the picked invoice file: shows the
 * uploading dialog and uploads the bytes to the object store. InvoiceUploadCallback then saves the
 * stored file on the order (or reports the failure). fileName and fileSize go with the saved file;
 * the store derives the content type from the bytes.
 */
package unnamed;

import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;

public final class InvoiceUploadTask implements Runnable {
    public final PropertyPayOrderDetailActivity activity;
    public final byte[] bytes;
    public final String fileName;
    public final String contentType;
    public final String suffix;
    public final long fileSize;

    public InvoiceUploadTask(PropertyPayOrderDetailActivity activity, byte[] bytes, String fileName,
                             String contentType, String suffix, long fileSize) {
        this.activity = activity;
        this.bytes = bytes;
        this.fileName = fileName;
        this.contentType = contentType;
        this.suffix = suffix;
        this.fileSize = fileSize;
    }

    @Override
    public final void run() {
        PropertyPayOrderDetailActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            activity.uploading = false;
            return;
        }
        activity.uploading = true;
        activity.showLoading(R.string.prop_invoice_uploading);
        FileUploader.upload(activity, bytes, new InvoiceUploadCallback(activity, fileName, fileSize));
    }
}
