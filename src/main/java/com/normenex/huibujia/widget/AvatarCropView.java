/*
 * Lets the user position an image under a fixed square frame. onSizeChanged sizes the square and
 * resetImage fits the bitmap to cover it. The touch handler then edits imageMatrix, panning with
 * one finger and pinch-scaling with two. After every change clampImage moves the image back so it
 * fully covers the square. onDraw paints the image through the same matrix and then overlays the
 * shade and the guides. setBitmap may come before or after the first size pass; whichever comes
 * second does the fit.
 */
package com.normenex.huibujia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像裁剪画布：
 * - 图片可拖动（单指）、双指捏合缩放
 * - 中央正方形裁剪框（带圆形参考线），框外半透明遮罩
 * - 裁剪框固定，图片不能拖出边界（保证裁剪区域始终被图片填满）
 * - 对外只暴露 {@link #setBitmap(Bitmap)}
 */
public class AvatarCropView extends View {

    /**
     * Maps bitmap pixels to view coordinates and is the only store of position and scale;
     * currentScale tracks its scale factor separately.
     */
    public final Matrix imageMatrix = new Matrix();
    public final RectF cropRect = new RectF();
    /**
     * Scratch rectangle that holds the bitmap bounds after mapping; it is rebuilt on each clamp.
     */
    public final RectF imageRect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bitmap bitmap;
    /**
     * 0 is idle, 1 is a one-finger drag and 2 is a two-finger pinch.
     */
    public byte touchMode = 0;
    public float lastX;
    public float lastY;
    /**
     * Finger distance at the previous pinch step; 0 means there is no usable previous distance, so
     * the next move only records a new one.
     */
    public float lastSpacing;
    /**
     * Pinch midpoint, used as the pivot for the next scale step.
     */
    public float midX;
    public float midY;
    public float currentScale = 1f;
    /**
     * resetImage sets these to the cover scale and four times it; the initial 1 and 4 apply only
     * before the first fit.
     */
    public float minScale = 1f;
    public float maxScale = 4f;

    public AvatarCropView(Context context) {
        super(context);
        initPaints();
    }

    public AvatarCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AvatarCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        shadePaint.setColor(0x99000000);
        shadePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        gridPaint.setColor(0x66FFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap source) {
        this.bitmap = source;
        resetImage();
    }

    /**
     * Makes the image cover the square by taking the larger of the two side ratios, so the short
     * side equals the square side. Example: a 300-pixel square and a 600x400 bitmap give max(0.5,
     * 0.75)=0.75, a 450x300 image centered with 75 pixels overhanging on each side. Nothing
     * changes until the square has a size.
     */
    public final void resetImage() {
        if (bitmap == null || cropRect.width() <= 0f) {
            return;
        }
        float scale = Math.max(
                cropRect.width() / (float) bitmap.getWidth(),
                cropRect.width() / (float) bitmap.getHeight()
        );
        minScale = scale;
        maxScale = scale * 4f;
        currentScale = scale;
        imageMatrix.reset();
        imageMatrix.postScale(currentScale, currentScale);
        float dx = cropRect.centerX() - bitmap.getWidth() * currentScale / 2f;
        float dy = cropRect.centerY() - bitmap.getHeight() * currentScale / 2f;
        imageMatrix.postTranslate(dx, dy);
        clampImage();
        invalidate();
    }

    /**
     * Moves the image back by the gap on whichever side leaves the square uncovered. Pinch never
     * scales below minScale, so the image is at least as large as the square on both axes, and
     * only one side per axis can fall short; hence the else-if. Example: an image left edge at 120
     * with the square's left at 100 gives dx -20.
     */
    public final void clampImage() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        imageRect.set(0f, 0f, w, h);
        imageMatrix.mapRect(imageRect);

        float dx = 0f;
        float dy = 0f;
        if (imageRect.left > cropRect.left) {
            dx = cropRect.left - imageRect.left;
        } else if (imageRect.right < cropRect.right) {
            dx = cropRect.right - imageRect.right;
        }
        if (imageRect.top > cropRect.top) {
            dy = cropRect.top - imageRect.top;
        } else if (imageRect.bottom < cropRect.bottom) {
            dy = cropRect.bottom - imageRect.bottom;
        }
        if (dx != 0f || dy != 0f) {
            imageMatrix.postTranslate(dx, dy);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        float padding = 24f * getResources().getDisplayMetrics().density;
        float side = Math.min(w - padding * 2f, h - padding * 2f);
        if (side <= 0f) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        float left = cx - side / 2f;
        float top = cy - side / 2f;
        cropRect.set(left, top, left + side, top + side);
        // Refits on every size change, which discards any pan or zoom.
        resetImage();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFF121316);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        // 四周半透明遮罩
        float l = cropRect.left;
        float t = cropRect.top;
        float r = cropRect.right;
        float b = cropRect.bottom;
        float w = getWidth();
        float h = getHeight();
        // Four bands cover everything outside the square without overlap: full-width strips above
        // and below, then left and right strips between them.
        canvas.drawRect(0f, 0f, w, t, shadePaint);
        canvas.drawRect(0f, b, w, h, shadePaint);
        canvas.drawRect(0f, t, l, b, shadePaint);
        canvas.drawRect(r, t, w, b, shadePaint);
        // 裁剪框描边与圆形参考线
        canvas.drawRect(cropRect, borderPaint);
        // Circle inscribed in the square, touching the midpoint of each side.
        canvas.drawCircle(cropRect.centerX(), cropRect.centerY(), cropRect.width() / 2f, gridPaint);
        // 九宫格辅助线
        float third = cropRect.width() / 3f;
        canvas.drawLine(cropRect.left + third, cropRect.top, cropRect.left + third, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + third * 2f, cropRect.top, cropRect.left + third * 2f, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + third, cropRect.right, cropRect.top + third, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + third * 2f, cropRect.right, cropRect.top + third * 2f, gridPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops scrolling parents from intercepting the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    touchMode = 2;
                    // A second finger starts a pinch; the distance and midpoint of pointers 0 and
                    // 1 become the baseline.
                    lastSpacing = spacing(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2 && event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0f && spacing > 0f) {
                        // Example: scale 1 with fingers going from 200 to 300 apart gives 1.5
                        // before the clamp. factor is the ratio actually applied after clamping,
                        // which keeps currentScale and the matrix in step.
                        float next = currentScale * spacing / lastSpacing;
                        next = Math.max(minScale, Math.min(maxScale, next));
                        float factor = next / currentScale;
                        currentScale = next;
                        imageMatrix.postScale(factor, factor, midX, midY);
                    }
                    lastSpacing = spacing;
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    clampImage();
                    invalidate();
                    return true;
                } else if (touchMode == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    clampImage();
                    invalidate();
                    return true;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag continues with a finger still down: index 1 if index 0 lifted,
                // otherwise index 0. Resetting lastX and lastY to that finger avoids a jump on the
                // next move.
                int pointerIndex = event.getActionIndex();
                int remaining = pointerIndex == 0 ? 1 : 0;
                if (remaining < event.getPointerCount()) {
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                touchMode = 1;
                lastSpacing = 0f;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                lastSpacing = 0f;
                return true;
            default:
                return true;
        }
    }

    /**
     * Distance between pointers 0 and 1; callers check that at least two pointers exist.
     */
    public static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }
}
