/*
 * Community payment QR code screen for property staff: holds the rendered code bitmap, the frame
 * it is drawn in, and saves the code to the gallery. Declared with the members other files use;
 * the property area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import java.io.OutputStream;

import unnamed.BaseActivity;
import unnamed.ToastUtils;

public class PropertyQrCodeActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    /** The community's payment QR code, or null until it has been rendered. */
    public Bitmap qrBitmap;
    /** The square frame the code is drawn in; ActionRunnable2 sizes it once laid out. */
    public FrameLayout qrFrame;

    /** Writes qrBitmap as a PNG into the shared pictures collection. */
    public void saveQrCode() {
        if (qrBitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "property_qr_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IllegalStateException("insert failed");
            }
            OutputStream out = getContentResolver().openOutputStream(uri);
            try {
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            ToastUtils.show(this, R.string.pqr_saved);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.pqr_save_failed);
        }
    }
}
