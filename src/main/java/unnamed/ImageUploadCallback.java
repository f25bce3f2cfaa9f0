/*
 * Ends the upload of one merchant application image. On success the file entry (name, key, size,
 * view path, upload time) is recorded in uploadedImages under the image's field key, the picked
 * picture is shown in its slot and the slot's hint is hidden. A failure goes through
 * UploadFailureRunnable like the other upload failures. Both clear the uploading flag.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenex.huibujia.MerchantApplyActivity;

import org.json.JSONObject;

public final class ImageUploadCallback implements ResultCallback {
    public final MerchantApplyActivity activity;
    public final String imageKey;
    public final byte[] imageData;
    public final ImageView imageView;
    public final TextView hintView;

    public ImageUploadCallback(MerchantApplyActivity activity, String imageKey, byte[] imageData, ImageView imageView, TextView hintView) {
        this.activity = activity;
        this.imageKey = imageKey;
        this.imageData = imageData;
        this.imageView = imageView;
        this.hintView = hintView;
    }

    @Override
    public final void onUploaded(String key, String url) {
        MerchantApplyActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.uploading = false;
        try {
            JSONObject image = new JSONObject();
            image.put("name", this.imageKey + ".jpg");
            image.put("file_key", key);
            image.put("size", this.imageData.length);
            image.put("viewpath", url);
            image.put("uploadTime", String.valueOf(System.currentTimeMillis()));
            activity.uploadedImages.put(this.imageKey, image);
        } catch (Exception e) {
            new UploadFailureRunnable(activity, this.imageKey, (byte) 1).run();
            return;
        }
        if (this.imageView != null) {
            this.imageView.setImageBitmap(BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length));
            this.imageView.setVisibility(View.VISIBLE);
        }
        if (this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onUploadFailed(String message) {
        new UploadFailureRunnable(this.activity, this.imageKey, (byte) 1).run();
    }
}
