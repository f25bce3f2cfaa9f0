/*
 * Shop payment QR code screen: holds the rendered code bitmap and saves it to the gallery.
 * The code carries the shop's link (shop/info's "qrcode") and is drawn with zxing; the save button
 * goes through MultiActionClickListener mode 7 (storage permission below API 29, request 3101).
 */
package com.normenex.huibujia;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normenex.huibujia.widget.TopBar;

import java.io.OutputStream;

import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * Builds its layout in code, requests the shop's info, renders the returned "qrcode" text as a QR
 * bitmap, and can write that bitmap to the shared pictures collection.
 */
public class MerchantQrCodeActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    /** The shop's QR code, or null until it has been rendered. */
    public Bitmap qrBitmap;
    public TextView shopNameView;
    public ImageView qrImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any view is built when the user is not logged in.
        if (!LoginChecker.requireLogin(this)) return;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(0xFFF5F5F5);
        TopBar topBar = new TopBar(this);
        topBar.setTitle(R.string.mq_title);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = ViewUtils2.dpToPx(this, 16f);
        shopNameView = new TextView(this);
        shopNameView.setTextSize(17f);
        shopNameView.setTextColor(0xFF333333);
        shopNameView.setGravity(Gravity.CENTER);
        shopNameView.setPadding(0, pad * 2, 0, pad);
        content.addView(shopNameView);
        qrImage = new ImageView(this);
        qrImage.setBackgroundColor(0xFFFFFFFF);
        // The same pixel size is used for the image view and the bitmap, so the code is shown
        // without scaling.
        int size = ViewUtils2.dpToPx(this, 240f);
        content.addView(qrImage, new LinearLayout.LayoutParams(size, size));
        TextView hint = new TextView(this);
        hint.setText(R.string.mq_hint);
        hint.setTextColor(0xFF999999);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, pad, 0, pad);
        content.addView(hint);
        TextView save = new TextView(this);
        save.setText(R.string.mq_save);
        save.setTextColor(0xFFFFFFFF);
        save.setGravity(Gravity.CENTER);
        save.setBackgroundColor(0xFF169DFF);
        save.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        save.setOnClickListener(new MultiActionClickListener(this, (byte) 7));
        content.addView(save, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        ViewUtils2.applyEdgeToEdgePadding(this);
        HttpApi.submitForm("/api/merchant/shop/info", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject body) {
                JSONObject data = HttpApi.getDataObject(body);
                // A response that arrives after the screen has closed is dropped without touching
                // views or showing a toast.
                if (isFinishing() || isDestroyed()) return;
                if (code != 200 || data == null) {
                    // The server's message is shown when it has one. Otherwise a generic failure
                    // text is shown.
                    ToastUtils.show(MerchantQrCodeActivity.this, TextUtils.isEmpty(message) ? getString(R.string.mq_generate_failed) : message);
                    return;
                }
                shopNameView.setText(data.optString("name", ""));
                // An empty or missing "qrcode" is passed on, and showCode reports it as a failure.
                showCode(data.optString("qrcode", ""), size);
            }

            @Override
            public void onError(String message) {
                if (!isFinishing() && !isDestroyed()) ToastUtils.show(MerchantQrCodeActivity.this, message);
            }
        });
    }

    /** Draws content as a size x size QR code into qrBitmap and the image view. */
    public final void showCode(String content, int size) {
        // An empty content string shows the failure toast and leaves qrBitmap unchanged, which is
        // null on the first call.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.mq_generate_failed);
            return;
        }
        try {
            // The matrix is built at exactly size by size, so each matrix cell maps to one bitmap
            // pixel below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                // The pixels are stored row by row: with size 600, cell (x=5, y=2) lands at index
                // 2*600+5 = 1205, and a set cell is black.
                for (int x = 0; x < size; x++) pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
            qrBitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            qrImage.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.mq_generate_failed);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the save request's code is handled, and only the first result is checked. A denial
        // does nothing.
        if (requestCode == 3101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveQrToGallery();
        }
    }

    /** Writes qrBitmap as a PNG into the shared pictures collection. */
    public void saveQrToGallery() {
        // Tapping save before a code has been rendered silently does nothing.
        if (qrBitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps repeated saves from sharing a display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shop_qr_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert is turned into an exception, so it reaches the same failure toast as
            // a write error.
            if (uri == null) {
                throw new IllegalStateException("insert failed");
            }
            OutputStream out = getContentResolver().openOutputStream(uri);
            // The stream is closed in finally, so it is released even when compress throws.
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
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
