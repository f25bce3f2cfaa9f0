/*
 * STAND-IN for the phone's camera in front of a QR code, for ScanActivity under Robolectric (whose
 * camera is a shadow that sees nothing). It grants the camera permission, lets the preview surface
 * appear (the screen then opens the camera itself), draws the text as a QR code (ZXing's encoder, UTF-8)
 * into one NV21 preview frame of the camera's preview size and hands that frame to the screen's
 * preview callback, as the camera would. The screen's own decoding and result routing then run;
 * show returns once the screen has taken the result (10 s at most).
 */
package com.normenex.huibujia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

public final class ScanCameraStandIn {

    private ScanCameraStandIn() {
    }

    /** Shows the code of text to the scan screen's camera and waits until the screen took it. */
    public static void show(ScanActivity scan, String text) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        if (scan.camera == null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scan.surfaceView).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        }
        Camera.Size size = scan.camera.getParameters().getPreviewSize();
        shadowOf(scan.camera).invokePreviewCallback(frame(text, size.width, size.height));
        TestServer.await(() -> scan.decoding);
    }

    /** An NV21 frame: the QR code in the luminance plane (black 0, white 255), grey chroma. */
    private static byte[] frame(String text, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        int side = Math.min(width, height);
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) nv21[y * width + x] = 0;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return nv21;
    }
}
