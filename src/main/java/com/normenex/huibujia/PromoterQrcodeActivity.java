/*
 * The promoter's invitation QR code: onCreate asks /api/promoter/info for invitation_code, and its
 * callback (ApiResponseDispatcher kind 16) stores it and draws with zxing a link carrying it as
 * inviter_code (which the app's scanner takes to sign-up), the code shown under it.
 */
package com.normenex.huibujia;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ViewUtils2;

public class PromoterQrcodeActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public String inviteCode = "";
    public ImageView qrImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_qrcode);
        ViewUtils2.applyEdgeToEdgePadding(this);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pq_title);
        qrImage = findViewById(R.id.ivQrcode);
        HttpApi.submitForm("/api/promoter/info", null, new ApiResponseDispatcher(this, (byte) 16));
    }

    /** Draws the invitation link of inviteCode as a QR code into qrImage; nothing for an empty code. */
    public final void generateQrCode() {
        if (qrImage == null || inviteCode == null || inviteCode.isEmpty()) return;
        ((TextView) findViewById(R.id.tvInviteCode)).setText(getString(R.string.pq_code, inviteCode));
        int size = 600;
        try {
            String link = HttpApi.url("https://api.shop.example/register?inviter_code=" + Uri.encode(inviteCode));
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size);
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
