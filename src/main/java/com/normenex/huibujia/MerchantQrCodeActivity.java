/*
 * Shop payment QR code screen: holds the rendered code bitmap and saves it to the gallery.
 * Declared with the members other files use; the merchant area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

import unnamed.BaseActivity;
import unnamed.ToastUtils;

public class MerchantQrCodeActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    /** The shop's QR code, or null until it has been rendered. */
    public Bitmap qrBitmap;

    /** Writes qrBitmap as a PNG into the shared pictures collection. */
    public void saveQrToGallery() {
        if (qrBitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shop_qr_" + System.currentTimeMillis() + ".png");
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
            ToastUtils.show(this, R.string.mqr_saved);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.mqr_save_failed);
        }
    }
}
