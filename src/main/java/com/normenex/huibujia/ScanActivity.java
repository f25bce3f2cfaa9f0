/*
 * Camera QR scanner. The preview runs on a SurfaceView whose ScanSurfaceCallback opens and releases
 * the camera; TaskRunnable kind 15 refocuses every 2.5 s while scanning. Preview frames are decoded
 * with ZXing on a single background thread, one frame at a time, and a decoded text is handed to
 * ActionRunnable kind 12, which routes it (living fee, quick pay, invite code) or shows it in a
 * dialog; ScanDismissListener kind 2 resumes scanning when that dialog closes.
 */
package com.normenex.huibujia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.ScanOverlayView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionRunnable;
import unnamed.BaseActivity;
import unnamed.ScanSurfaceCallback;
import unnamed.TaskRunnable;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class ScanActivity extends BaseActivity implements Camera.PreviewCallback {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Refocuses the camera every 2.5 s (TaskRunnable kind 15). */
    public final Runnable autoFocusRunnable = new TaskRunnable(this, (byte) 15);
    public Camera camera;
    /** True while the preview surface exists. */
    public boolean cameraWanted;
    /** Set once a result is accepted, so later frames are ignored until the dialog closes. */
    public boolean decoding;
    public boolean scanPaused;
    /** True while one frame is being decoded. */
    public boolean frameBusy;
    public SurfaceView surfaceView;
    public final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new ScanOverlayView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText(R.string.scan_hint);
        hint.setTextColor(0xFFFFFFFF);
        hint.setTextSize(14f);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = ViewUtils2.dpToPx(this, 80f);
        root.addView(hint, hintParams);
        setContentView(root);
        surfaceView.getHolder().addCallback(new ScanSurfaceCallback(this));
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 2001) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.show(this, R.string.scan_camera_denied);
            finish();
        }
    }

    /** Opens the back camera on the preview surface; does nothing without a surface or permission. */
    public final void openCamera() {
        if (camera != null || !cameraWanted
                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.show(this, R.string.scan_camera_failed);
                return;
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            mainHandler.removeCallbacks(autoFocusRunnable);
            mainHandler.postDelayed(autoFocusRunnable, 500L);
        } catch (Exception e) {
            releaseCamera();
            ToastUtils.show(this, R.string.scan_camera_failed);
        }
    }

    public final void releaseCamera() {
        mainHandler.removeCallbacks(autoFocusRunnable);
        if (camera == null) return;
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoding || scanPaused || frameBusy || data == null || camera == null) return;
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        frameBusy = true;
        final int width = size.width;
        final int height = size.height;
        decodeExecutor.execute(() -> {
            final String text = decode(data, width, height);
            runOnUiThread(() -> {
                frameBusy = false;
                if (text != null) new ActionRunnable(this, text, (byte) 12).run();
            });
        });
    }

    /** Decodes one NV21 preview frame; returns null when it holds no readable code. */
    public static String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCamera();
        mainHandler.removeCallbacksAndMessages(null);
        decodeExecutor.shutdownNow();
    }
}
