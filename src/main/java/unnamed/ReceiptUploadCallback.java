/*
 * Moves a one-at-a-time receipt upload loop in MerchantReceiptActivity forward. Each finished
 * upload, whether it succeeded or failed, calls uploadFiles with the next index on the same
 * receipts list. On success it first records a JSON file entry in the activity's selectedFiles.
 */
package unnamed;

import com.normenex.huibujia.MerchantReceiptActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/** 逐个上传图片/文件 */
public final class ReceiptUploadCallback implements ResultCallback {
    public final MerchantReceiptActivity activity;
    public final byte[] body;
    public final ArrayList receipts;
    public final int index;

    public ReceiptUploadCallback(MerchantReceiptActivity merchantReceiptActivity, byte[] bArr,
                                 ArrayList arrayList, int i) {
        this.activity = merchantReceiptActivity;
        this.body = bArr;
        this.receipts = arrayList;
        this.index = i;
    }

    @Override // unnamed.ResultCallback
    public final void onUploaded(String key, String url) {
        MerchantReceiptActivity activity = this.activity;
        try {
            JSONObject jSONObject = new JSONObject();
            // The name is built from the current time in milliseconds and always ends in .jpg. The
            // size is the uploaded byte count, for example 20480 for a 20 KB image.
            jSONObject.put("name", "receipt_" + System.currentTimeMillis() + ".jpg");
            jSONObject.put("file_key", key);
            jSONObject.put("viewpath", url);
            jSONObject.put("size", this.body.length);
            jSONObject.put("type", "image");
            activity.selectedFiles.add(jSONObject);
        } catch (Exception ignored) {
        }
        activity.uploadFiles(this.receipts, this.index + 1);
    }

    @Override // unnamed.ResultCallback
    public final void onUploadFailed(String errMsg) {
        // A failed upload adds no file entry but still moves on to the next receipt.
        this.activity.uploadFiles(this.receipts, this.index + 1);
    }
}
