/*
 * Draws a view for a circular reveal effect. setRevealInfo stores a circle and invalidates the
 * view; draw then paints the host content, an optional full-size overlay, and an optional drawable
 * centred on the circle. A radius of Float.MAX_VALUE marks the circle as covering the whole view.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CircularRevealHelper {

    public final Paintable host;
    public final View view;
    public final Paint overlayPaint;
    public RevealCircle revealInfo;
    public Drawable overlayDrawable;

    public CircularRevealHelper(Paintable host) {
        this.host = host;
        // The host must also be a View or this cast throws, and setWillNotDraw(false) keeps the
        // view's draw path running.
        this.view = (View) host;
        this.view.setWillNotDraw(false);
        new Paint(7);
        this.overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.overlayPaint.setColor(TRANSPARENT_COLOR);
    }

    public final void draw(Canvas canvas) {
        boolean unrevealed = revealInfo == null || revealInfo.radius == Float.MAX_VALUE;
        if (unrevealed) {
            host.drawContent(canvas);
            int overlayAlpha = Color.alpha(overlayPaint.getColor());
            // overlayPaint starts at colour 0, whose alpha is 0, so the rectangle is skipped
            // unless that colour is changed.
            if (overlayAlpha != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), overlayPaint);
            }
        } else {
            host.drawContent(canvas);
            int overlayAlpha = Color.alpha(overlayPaint.getColor());
            if (overlayAlpha != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), overlayPaint);
            }
        }
        if (overlayDrawable != null && revealInfo != null) {
            Rect bounds = overlayDrawable.getBounds();
            // Subtracting half the bounds centres the drawable on the circle: centre 100 with
            // width 40 gives dx 80, so it spans 80 to 120. Translating back restores the canvas
            // for later drawing.
            float dx = revealInfo.centerX - bounds.width() / 2f;
            float dy = revealInfo.centerY - bounds.height() / 2f;
            canvas.translate(dx, dy);
            overlayDrawable.draw(canvas);
            canvas.translate(-dx, -dy);
        }
    }

    private static final int TRANSPARENT_COLOR = 0;

    public final void setRevealInfo(RevealCircle revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            if (this.revealInfo == null) {
                // The first circle goes into a new RevealCircle built from the argument, and later
                // calls overwrite that same instance's fields.
                this.revealInfo = new RevealCircle(revealInfo);
            } else {
                this.revealInfo.centerX = revealInfo.centerX;
                this.revealInfo.centerY = revealInfo.centerY;
                this.revealInfo.radius = revealInfo.radius;
            }
            float r = AppUtils.farthestCornerDistance(
                    revealInfo.centerX,
                    revealInfo.centerY,
                    view.getWidth(),
                    view.getHeight()
            );
            // A circle that already covers the whole view is marked as fully revealed
            if (revealInfo.radius + 0.0001f >= r) {
                // The 0.0001 tolerance absorbs float error: with a limit of 500, a radius of
                // 499.9999 is still snapped to Float.MAX_VALUE.
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }
        view.invalidate();
    }
}
