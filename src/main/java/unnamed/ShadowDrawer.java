/*
 * Holds a path and paints for drawing a shadow that fades from one base color. It derives three
 * alpha levels of that color for the start, middle and end of the fade.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowDrawer {
    public final Path shadowPath;
    public final Paint clearPaint;
    public final Paint shadowPaint;
    public final Paint fillPaint;
    public final Paint fillPaintCopy;

    /**
     * Color arrays match their position arrays in length; the four-stop positions repeat 0 so the
     * first two colors begin at the same point.
     */
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] fourStopColors = new int[4];
    public static final float[] fourStopPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public int shadowColorStart;
    public int shadowColorMid;
    public int shadowColorEnd;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int color) {
        shadowPath = new Path();
        clearPaint = new Paint();
        shadowPaint = new Paint();
        // shadowPaint must exist before this call, since setBaseColor sets its color.
        setBaseColor(color);
        clearPaint.setColor(0);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Starts with fillPaint's dither flag and fill style.
        fillPaintCopy = new Paint(fillPaint);
    }

    /**
     * Passes alpha 68, 20 and 0 to ColorUtils.withAlpha, making the start the most opaque and the
     * end fully transparent. The shadow paint takes the start color.
     */
    public final void setBaseColor(int color) {
        shadowColorStart = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 68);
        shadowColorMid = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 20);
        shadowColorEnd = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(shadowColorStart);
    }
}
