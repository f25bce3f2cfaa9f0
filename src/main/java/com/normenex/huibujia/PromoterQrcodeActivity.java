/*
 * The promoter's invitation QR code. Declared here with the members its callback
 * (ApiResponseDispatcher kind 16) uses; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import unnamed.BaseActivity;

public class PromoterQrcodeActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public String inviteCode = "";
    public ImageView qrImage;

    /** Draws inviteCode as a QR code into qrImage; nothing is drawn for an empty code. */
    public final void generateQrCode() {
        if (qrImage == null || inviteCode == null || inviteCode.isEmpty()) return;
        int size = 600;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(inviteCode, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            qrImage.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            qrImage.setImageBitmap(null);
        }
    }
}
