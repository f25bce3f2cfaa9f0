/*
 * Prepares and uploads one picked image. The bitmap is decoded from the Uri, limited to 1600,
 * JPEG-encoded at quality 88 and handed to FileUploader. Its ImageUploadCallback receives the
 * path, the bytes and the image and status views. Failures are posted to the UI thread through
 * UploadFailureRunnable: kind 0 when there is no bitmap and kind 1 on an exception.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenex.huibujia.MerchantApplyActivity;

import java.io.ByteArrayOutputStream;

public final class ImageCompressTask implements Runnable {
    public final MerchantApplyActivity activity;
    public final Uri imageUri;
    public final String imagePath;
    public final ImageView imageView;
    public final TextView statusText;

    public ImageCompressTask(MerchantApplyActivity activity, Uri imageUri, String imagePath, ImageView imageView, TextView statusText) {
        this.activity = activity;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.statusText = statusText;
    }

    @Override
    public void run() {
        MerchantApplyActivity activity = this.activity;
        Uri imageUri = this.imageUri;
        String imagePath = this.imagePath;
        ImageView imageView = this.imageView;
        TextView statusText = this.statusText;
        try {
            android.graphics.Bitmap bitmap = BitmapUtil.decodeUri(activity, imageUri);
            bitmap = BitmapUtil.limitSize(bitmap, 1600);
            // A null bitmap from decoding or size limiting ends here with failure kind 0, and no
            // upload is made.
            if (bitmap == null) {
                activity.runOnUiThread(new UploadFailureRunnable(activity, imagePath, (byte) 0));
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, stream);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The bitmap is recycled once encoded, since only the JPEG bytes go to the upload.
            bitmap.recycle();
            byte[] imageData = stream.toByteArray();
            FileUploader.uploadImage(activity, imageData, new ImageUploadCallback(activity, imagePath, imageData, imageView, statusText));
        } catch (Exception e) {
            activity.runOnUiThread(new UploadFailureRunnable(activity, imagePath, (byte) 1));
        }
    }
}
