/*
 * Routes view layout, visibility and matrix calls straight to the framework View methods, each
 * guarded by its own static flag. The first NoSuchMethodError clears that flag, so every later
 * call through the same path does nothing. On API level 28 only, visibility is instead written
 * into the view's flag field by reflection, using a field lookup cached in inherited state.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtilsImpl extends TypefaceImpl {
    /**
     * These four flags are static, so one failure turns a call off for every instance in the
     * process, and they are never set back to true.
     */
    public static boolean sGlobalMatrixSupported = true;
    public static boolean sLocalMatrixSupported = true;

    public static boolean sSetLeftTopRightBottomSupported = true;
    public static boolean sTransitionVisibilitySupported = true;

    @Override
    public void setLeftTopRightBottomCompat(View view, int left, int top, int right, int bottom) {
        if (sSetLeftTopRightBottomSupported) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                sSetLeftTopRightBottomSupported = false;
            }
        }
    }

    @Override
    public void setViewVisibilityCompat(View view, int visibility) {
        // This branch always returns, so on API 28 setTransitionVisibility is never tried, even if
        // the reflective field could not be found.
        if (Build.VERSION.SDK_INT == 28) {
            if (!viewFlagsFetched) {
                // Look up View.mViewFlags once and cache it
                try {
                    viewFlagsField = View.class.getDeclaredField("mViewFlags");
                    viewFlagsField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
                }
                // Set even when the lookup failed, so a missing field is looked for only once;
                // viewFlagsField then stays null and later calls write nothing.
                viewFlagsFetched = true;
            }
            if (viewFlagsField != null) {
                try {
                    int viewFlags = viewFlagsField.getInt(view);
                    // 0xc masks the visibility bits of mViewFlags
                    viewFlags = (viewFlags & ~0xc) | visibility;
                    viewFlagsField.setInt(view, viewFlags);
                } catch (IllegalAccessException e) {
                }
            }
            return;
        }
        if (sTransitionVisibilitySupported) {
            try {
                view.setTransitionVisibility(visibility);
            } catch (NoSuchMethodError e) {
                sTransitionVisibilitySupported = false;
            }
        }
    }

    @Override
    public void transformMatrixToGlobalCompat(View view, Matrix matrix) {
        if (sGlobalMatrixSupported) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                sGlobalMatrixSupported = false;
            }
        }
    }

    @Override
    public void transformMatrixToLocalCompat(ViewGroup view, Matrix matrix) {
        if (sLocalMatrixSupported) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                sLocalMatrixSupported = false;
            }
        }
    }

    public ViewUtilsImpl() {
        super(0);
    }
}
