/*
 * Buttons of the avatar crop screen. Mode 0 cancels (RESULT_CANCELED), mode 1 turns the image a
 * quarter turn clockwise and fits it again, and mode 2 cuts the part under the square frame out of
 * the bitmap, scales it to at most 800 pixels, saves it as a JPEG in the cache and returns its path
 * in the crop_path extra with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.normenex.huibujia.AvatarCropActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AvatarCropView;

import java.io.File;
import java.io.FileOutputStream;

public final class CropClickListener implements View.OnClickListener {
    public final byte mode;
    public final AvatarCropActivity activity;

    public CropClickListener(AvatarCropActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AvatarCropActivity a = activity;
        AvatarCropView cropView = a.cropView;
        switch (mode) {
            case 0:
                a.setResult(Activity.RESULT_CANCELED);
                a.finish();
                break;
            case 1: {
                Bitmap source = cropView.bitmap;
                if (source == null) return;
                Matrix rotate = new Matrix();
                rotate.postRotate(90f);
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
                if (rotated != source) source.recycle();
                cropView.setBitmap(rotated);
                break;
            }
            default: {
                Bitmap source = cropView.bitmap;
                if (source == null || cropView.cropRect.width() <= 0f) return;
                // Maps the frame back into bitmap pixels through the inverse of the view matrix.
                Matrix inverse = new Matrix();
                if (!cropView.imageMatrix.invert(inverse)) return;
                RectF area = new RectF(cropView.cropRect);
                inverse.mapRect(area);
                int left = Math.max(0, Math.round(area.left));
                int top = Math.max(0, Math.round(area.top));
                int right = Math.min(source.getWidth(), Math.round(area.right));
                int bottom = Math.min(source.getHeight(), Math.round(area.bottom));
                int side = Math.min(right - left, bottom - top);
                if (side <= 0) return;
                Bitmap cropped = Bitmap.createBitmap(source, left, top, side, side);
                if (side > 800) {
                    Bitmap scaled = Bitmap.createScaledBitmap(cropped, 800, 800, true);
                    if (scaled != cropped && cropped != source) cropped.recycle();
                    cropped = scaled;
                }
                File out = new File(a.getCacheDir(), "avatar_crop_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } catch (Exception e) {
                    ToastUtils.show(a, R.string.avatar_decode_failed);
                    return;
                } finally {
                    if (cropped != source) cropped.recycle();
                }
                Intent result = new Intent();
                result.putExtra("crop_path", out.getAbsolutePath());
                a.setResult(Activity.RESULT_OK, result);
                a.finish();
                break;
            }
        }
    }
}
