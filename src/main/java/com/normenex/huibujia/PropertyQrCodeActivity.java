/*
 * Community payment QR code screen for property staff: holds the rendered code bitmap, the frame
 * it is drawn in, and saves the code to the gallery. The code (zxing) encodes the payment link of
 * /api/property/qrcode (a chosen path); the save button is MultiActionClickListener kind 18.
 */
package com.normenex.huibujia;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;

import org.json.JSONObject;

import unnamed.ActionRunnable2;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class PropertyQrCodeActivity extends BaseActivity {

    public static int DEFAULT_CODE;

    /** The community's payment QR code, or null until it has been rendered. */
    public Bitmap qrBitmap;
    /** The square frame the code is drawn in; ActionRunnable2 sizes it once laid out. */
    public FrameLayout qrFrame;
    public ImageView qrImage;
    public TextView communityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_property_qr_code);
        ViewUtils2.applyEdgeToEdgePadding(this);
        qrFrame = findViewById(R.id.flPqrFrame);
        qrImage = findViewById(R.id.ivPqrCode);
        communityView = findViewById(R.id.tvPqrCommunity);
        findViewById(R.id.btnPqrSave).setOnClickListener(new MultiActionClickListener(this, (byte) 18));
        qrFrame.post(new ActionRunnable2(this, (byte) 22));
        HttpApi.submitForm("/api/property/qrcode", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String message, JSONObject body) {
                if (isFinishing() || isDestroyed()) return;
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(PropertyQrCodeActivity.this, R.string.prop_load_failed);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(body);
                if (code != 200 || data == null) {
                    ToastUtils.show(PropertyQrCodeActivity.this, message == null || message.isEmpty() ? getString(R.string.prop_load_failed) : message);
                    return;
                }
                communityView.setText(data.optString("community_name"));
                showCode(data.optString("content"));
            }

            @Override
            public void onError(String message) {
                if (!isFinishing()) ToastUtils.show(PropertyQrCodeActivity.this, R.string.tip_network_error);
            }
        });
    }

    /** Draws content as a QR code into qrImage; qrBitmap stays null when it can't be encoded. */
    public void showCode(String content) {
        try {
            int size = 512;
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            qrBitmap = bitmap;
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.prop_qr_generate_failed);
        }
    }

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
