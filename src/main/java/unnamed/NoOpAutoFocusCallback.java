/*
 * Lets autofocus be requested without reacting to whether it succeeded.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Auto-focus callback that ignores the result.
 */
public final class NoOpAutoFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
