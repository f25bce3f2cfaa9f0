/*
 * Ties the camera to the scan screen's preview surface: when the surface is created it marks the
 * camera as wanted and opens it, and when the surface is destroyed it clears the flag and releases
 * the camera.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.normenex.huibujia.ScanActivity;

public final class ScanSurfaceCallback implements SurfaceHolder.Callback {
    public final ScanActivity activity;

    public ScanSurfaceCallback(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    /**
     * Size and format changes are ignored.
     */
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        ScanActivity scanActivity = this.activity;
        scanActivity.cameraWanted = true;
        scanActivity.openCamera();
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        ScanActivity scanActivity = this.activity;
        scanActivity.cameraWanted = false;
        scanActivity.releaseCamera();
    }
}
