/*
 * Paints a scanning overlay: a shaded surround, a square frame with thick corners, and a gradient
 * line that travels up and down inside it. onSizeChanged computes the frame and the line's
 * gradient. While scanning is true, onDraw moves scanLineY one step and posts the next invalidate
 * after 16 ms, forming a redraw loop that attach starts and detach ends. movingDown flips at the
 * frame edges so the line bounces between top and bottom.
 */
package com.normenex.huibujia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 扫码界面遮罩与取景框。
 *
 * 半透明深色遮罩 + 中间半透明白色细边框 + 四个角蓝色粗边 + 上下往返移动的蓝色渐变扫描线。
 */
public class ScanOverlayView extends View {

    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint frameStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint scanLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF scanRect = new RectF();
    public float scanLineY;
    /**
     * Set on attach and cleared on detach; onDraw reposts only while it is true, so clearing it
     * ends the loop.
     */
    public boolean scanning;
    public boolean movingDown = true;
    /**
     * Corner sizes are scaled by density, so they are in pixels.
     */
    public final float cornerLength;
    public final float cornerStrokeWidth;
    /**
     * Distance the line moves per frame: 3 dp about every 16 ms.
     */
    public final float scanStep;

    {
        // Instance initializers run after the View constructor, so resources are already available
        // here.
        float density = getResources().getDisplayMetrics().density;
        cornerLength = 22f * density;
        cornerStrokeWidth = 4f * density;
        scanStep = density * 3f;

        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);

        frameStrokePaint.setColor(0x66FFFFFF);
        frameStrokePaint.setStyle(Paint.Style.STROKE);
        frameStrokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));

        cornerPaint.setColor(0xFF169DFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(cornerStrokeWidth);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);

        scanLinePaint.setStyle(Paint.Style.FILL);
    }

    public ScanOverlayView(Context context) {
        this(context, null);
    }

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scanning = true;
        // Starts the redraw loop; each later frame is scheduled from onDraw.
        postInvalidateDelayed(16L);
    }

    @Override
    public final void onDetachedFromWindow() {
        scanning = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is a square whose side is the smaller of 72% of the width and 38% of the
        // height, centered horizontally with its center at 43% of the height. Example: 1080x1920
        // gives min(777.6, 729.6)=729.6 and a center at y 825.6, so the top is at 460.8.
        float frameWidth = w * 0.72f;
        float frameHeight = h * 0.38f;
        float size = Math.min(frameWidth, frameHeight);
        float centerX = w / 2f;
        float centerY = h * 0.43f;
        float left = centerX - size / 2f;
        float top = centerY - size / 2f;
        scanRect.set(left, top, centerX + size / 2f, centerY + size / 2f);
        // Each resize restarts the line at the frame top.
        scanLineY = scanRect.top;
        int[] colors = new int[]{0x00169DFF, 0xFF169DFF, 0x00169DFF};
        float[] positions = new float[]{0f, 0.5f, 1f};
        // Horizontal gradient, clear to opaque to clear across the frame, so the line fades at
        // both ends; its coordinates come from the scanRect just set.
        LinearGradient shader = new LinearGradient(scanRect.left, 0f, scanRect.right, 0f,
                colors, positions, Shader.TileMode.CLAMP);
        scanLinePaint.setShader(shader);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until the view has a size, since scanRect is still empty before
        // onSizeChanged.
        if (w == 0 || h == 0) {
            return;
        }
        float l = scanRect.left;
        float t = scanRect.top;
        float r = scanRect.right;
        float b = scanRect.bottom;
        // 上下左右遮罩
        canvas.drawRect(0f, 0f, w, t, maskPaint);
        canvas.drawRect(0f, b, w, h, maskPaint);
        canvas.drawRect(0f, t, l, b, maskPaint);
        canvas.drawRect(r, t, w, b, maskPaint);
        // 取景框白边
        canvas.drawRect(scanRect, frameStrokePaint);
        // 四角
        float len = cornerLength;
        // 左上
        canvas.drawLine(l, t + len, l, t, cornerPaint);
        canvas.drawLine(l, t, l + len, t, cornerPaint);
        // 右上
        canvas.drawLine(r - len, t, r, t, cornerPaint);
        canvas.drawLine(r, t, r, t + len, cornerPaint);
        // 左下
        canvas.drawLine(l, b - len, l, b, cornerPaint);
        canvas.drawLine(l, b, l + len, b, cornerPaint);
        // 右下
        canvas.drawLine(r - len, b, r, b, cornerPaint);
        canvas.drawLine(r, b, r, b - len, cornerPaint);
        // 扫描线
        float lineLeft = scanRect.left + cornerStrokeWidth;
        float lineRight = scanRect.right - cornerStrokeWidth;
        float lineY = scanLineY;
        // The line is 4 pixels tall, fixed rather than scaled by density.
        canvas.drawRect(lineLeft, lineY - 2f, lineRight, lineY + 2f, scanLinePaint);
        if (scanning) {
            float delta = movingDown ? scanStep : -scanStep;
            scanLineY += delta;
            // Clamps to the edge it passed and reverses direction, so the line never leaves the
            // frame.
            if (scanLineY >= b) {
                scanLineY = b;
                movingDown = false;
            } else if (scanLineY <= t) {
                scanLineY = t;
                movingDown = true;
            }
            // Schedules the next frame; this repost is what keeps the animation running.
            postInvalidateDelayed(16L);
        }
    }
}
