/*
 * Runs on MerchantApplyActivity after an image pick or upload for one field has failed: type 0
 * shows the pick-failed message and any other type shows the upload-failed message. Both paths do
 * nothing once the activity is finishing or destroyed; otherwise they clear the uploading flag,
 * reset that field's hint text and show a toast.
 */
package unnamed;

import android.widget.TextView;

import com.normenex.huibujia.MerchantApplyActivity;
import com.normenex.huibujia.R;

public final class UploadFailureRunnable implements Runnable {
    public final byte type;
    public final MerchantApplyActivity activity;
    public final String key;

    /**
     * The key names the form field whose hint label is reset, and it is looked up through
     * getHintView when the runnable runs.
     */
    public UploadFailureRunnable(MerchantApplyActivity activity, String key, byte type) {
        this.type = type;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void run() {
        byte actionType = this.type;
        String uploadKey = this.key;
        MerchantApplyActivity ctx = this.activity;
        // Both branches reset the upload state; only the shown message differs
        switch (actionType) {
            case 0: {
                // The message is read from resources before the lifecycle checks, but it is shown
                // only if the activity is still alive.
                String msg = ctx.getString(R.string.mp_pick_failed);
                if (ctx.isFinishing()) {
                    return;
                }
                if (!ctx.isDestroyed()) {
                    // Clearing the flag before the toast lets a new upload start for any field.
                    ctx.uploading = false;
                    TextView hintView = ctx.getHintView(uploadKey);
                    // A key with no matching hint view still clears the flag and shows the toast.
                    if (hintView != null) {
                        hintView.setText(R.string.mp_upload);
                    }
                    ToastUtils.show(ctx, msg);
                    return;
                }
                return;
            }
            default: {
                String msg = ctx.getString(R.string.mp_upload_failed);
                if (ctx.isFinishing()) {
                    return;
                }
                if (!ctx.isDestroyed()) {
                    ctx.uploading = false;
                    TextView hintView = ctx.getHintView(uploadKey);
                    if (hintView != null) {
                        hintView.setText(R.string.mp_upload);
                    }
                    ToastUtils.show(ctx, msg);
                    return;
                }
                return;
            }
        }
    }
}
