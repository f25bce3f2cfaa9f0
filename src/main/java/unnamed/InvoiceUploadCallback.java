/*
 * Handles the result of uploading an invoice file for PropertyPayOrderDetailActivity. On success
 * it posts the file's metadata to the set-invoice endpoint for the activity's order, and
 * PropertyPayOrderCallback action 2 handles the response. On failure, or if building or
 * sending that request throws, it clears the activity's uploading flag, dismisses the loading
 * indicator and shows a toast.
 */
package unnamed;

import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;

import org.json.JSONArray;
import org.json.JSONObject;

/** 发票上传回调 */
public final class InvoiceUploadCallback implements UploadCallback {
	public final PropertyPayOrderDetailActivity activity;
	public final String fileName;
	public final long fileSize;

	public InvoiceUploadCallback(PropertyPayOrderDetailActivity activity, String fileName, long fileSize) {
		this.activity = activity;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	@Override
	public final void onUploaded(String fileKey, String viewpath) {
		PropertyPayOrderDetailActivity activity = this.activity;
		// Returns early once the activity is finishing or destroyed, so no request or UI work
		// reaches a dead screen.
		if (activity.isFinishing() || activity.isDestroyed()) return;

		String fileName = this.fileName;
		long fileSize = this.fileSize;

		// 调要发票接口
		try {
			JSONObject fileObj = new JSONObject();
			fileObj.put("name", fileName);
			fileObj.put("file_key", fileKey);
			fileObj.put("size", fileSize);
			fileObj.put("viewpath", viewpath);
			JSONArray fileArr = new JSONArray();
			fileArr.put(fileObj);
			// The request body has the form {"order_no": orderSn, "invoice_file": [{name,
			// file_key, size, viewpath}]}, a one-element array.
			JSONObject body = new JSONObject();
			body.put("order_no", activity.orderSn);
			body.put("invoice_file", fileArr);
			HttpApi.submitJson("/api/property/set-invoice", body,
					new PropertyPayOrderCallback(activity, (byte) 2));
		} catch (Exception e) {
			// Clearing uploading here lets a later upload start again after the retry toast.
			activity.uploading = false;
			activity.dismissLoading();
			ToastUtils.show(activity, R.string.prop_invoice_upload_retry);
		}
	}

	@Override
	public final void onUploadFailed(String message) {
		PropertyPayOrderDetailActivity activity = this.activity;
		if (activity.isFinishing() || activity.isDestroyed()) return;
		activity.uploading = false;
		activity.dismissLoading();
		ToastUtils.show(activity, message);
	}
}
