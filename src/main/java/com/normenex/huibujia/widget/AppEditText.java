/*
 * Draws its own caret in place of the platform cursor: a filled bar with rounded ends whose color,
 * width, height ratio and on/off switch come from styled attributes. When the switch is on, the
 * built-in cursor is kept hidden through setCursorVisible. Focus, attach/detach and selection
 * callbacks start or stop a blink cycle driven by blinkTask and tracked in blinking and cursorOn.
 * onDraw places the bar at the caret offset of the text layout, or of the hint layout when the
 * text is empty, and centers it on the measured glyph height. It then shifts the canvas the way
 * TextView shifts its own text, reading two private TextView members by reflection and caching
 * them in static fields.
 */
package com.normenex.huibujia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.BaseEditText;
import unnamed.StyleableIds2;
import unnamed.TaskRunnable;

public class AppEditText extends BaseEditText {

    /**
     * Cached handle to TextView's private vertical-offset method, shared by all instances so the
     * lookup happens once; if the lookup throws, it stays null and is retried on the next draw.
     */
    public static Method verticalOffsetMethod;
    /**
     * Cached handle to TextView's private hint-layout field, shared and retried the same way as
     * the method handle.
     */
    public static Field hintLayoutField;

    /**
     * True between startBlink and stopBlink; it stops startBlink from posting a second copy of
     * blinkTask while one cycle is running.
     */
    public boolean blinking;
    /**
     * Whether the caret is shown in the current blink phase; onDraw draws nothing while it is
     * false.
     */
    public boolean cursorOn = true;
    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textBounds = new Rect();
    public final RectF cursorRect = new RectF();
    /**
     * Built with this view, posted 500 ms after startBlink and removed again by stopBlink.
     */
    public final TaskRunnable blinkTask = new TaskRunnable(this, (byte) 0);
    /**
     * Zero means no color attribute was given; onDraw then uses the current text color.
     */
    public int cursorColor;
    /**
     * Read from attribute index 3 with a default of true; when false the custom caret is never
     * drawn and the platform cursor is left alone.
     */
    public boolean blinkEnabled;
    /**
     * Width in pixels, never below 1 dp, with a default of 2 dp; it stays 0 when blinkEnabled is
     * false, and onDraw returns before using it then.
     */
    public int cursorWidth;
    /**
     * Multiplier applied to the measured glyph height; a non-positive attribute value falls back
     * to 1.1.
     */
    public float cursorHeightRatio;

    {
        // 去掉字体额外内边距；未指定纵向对齐时默认纵向居中
        setIncludeFontPadding(false);
        if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.NO_GRAVITY) {
            // Keeps the horizontal bits, so a gravity of START becomes START | CENTER_VERTICAL;
            // the block runs after the superclass constructor, so it sees any gravity already
            // applied from the attributes.
            setGravity((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
        }
    }

    public AppEditText(Context context) {
        this(context, null);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Reads four values from the styled array by index: 0 is the color, 1 the height ratio, 2 the
     * width in pixels and 3 the enable flag. The defaults apply when attrs is null or an index is
     * absent.
     */
    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean enabled = true;
        int decoratedColor = 0;
        int decoratedWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                getResources().getDisplayMetrics()
        ));
        float decoratedHeight = 1.1f;
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds2.buttonAttrIds);
            if (array.hasValue(3)) {
                enabled = array.getBoolean(3, true);
            }
            decoratedColor = array.getColor(0, decoratedColor);
            decoratedWidth = array.getDimensionPixelSize(2, decoratedWidth);
            decoratedHeight = array.getFloat(1, decoratedHeight);
            array.recycle();
        }

        cursorColor = decoratedColor;
        blinkEnabled = enabled;
        // Returning here leaves width, ratio and paint unset and the platform cursor visible.
        if (!blinkEnabled) {
            return;
        }
        int baseWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                getResources().getDisplayMetrics()
        ));
        // Example: a 0.5 dp attribute on a density-2 screen gives 1 px, which is raised to the 1
        // dp floor of 2 px.
        cursorWidth = Math.max(baseWidth, decoratedWidth);
        cursorHeightRatio = decoratedHeight > 0f ? decoratedHeight : 1.1f;
        cursorPaint.setStyle(Paint.Style.FILL);

        // Hides the platform cursor so only the bar from onDraw appears; the override at the end
        // of the class keeps it hidden afterwards.
        super.setCursorVisible(false);
    }

    /**
     * Returns the layout the caret should follow. That is the hint layout when the text is empty
     * and the hint layout has at least one line; otherwise it is the normal layout, which may be
     * null before the first layout pass. Any reflection failure falls back to the normal layout.
     */
    public final Layout getDisplayLayout() {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            try {
                Field field = hintLayoutField;
                if (field == null) {
                    field = TextView.class.getDeclaredField("mHintLayout");
                    field.setAccessible(true);
                    hintLayoutField = field;
                }
                Object hintLayout = field.get(this);
                if (hintLayout instanceof Layout && ((Layout) hintLayout).getLineCount() > 0) {
                    return (Layout) hintLayout;
                }
            } catch (Throwable ignored) {
            }
        }
        return layout;
    }

    /**
     * Shows the caret at once and schedules blinkTask after 500 ms; does nothing if a cycle is
     * already running.
     */
    public final void startBlink() {
        if (blinking) {
            return;
        }
        blinking = true;
        cursorOn = true;
        postDelayed(blinkTask, 500L);
        invalidate();
    }

    /**
     * Hides the caret and cancels the pending post. It skips only when the view is already idle
     * and hidden, so a caret left on without a running cycle is still turned off.
     */
    public final void stopBlink() {
        if (!blinking && !cursorOn) {
            return;
        }
        blinking = false;
        removeCallbacks(blinkTask);
        cursorOn = false;
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes blinking for a view that is attached while it already holds focus.
        if (blinkEnabled && isFocused()) {
            startBlink();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removes the pending post before the superclass detach so it doesn't fire against a
        // detached view.
        stopBlink();
        super.onDetachedFromWindow();
    }

    /**
     * Paints the superclass content first and the bar over it. The bar is drawn only when the
     * feature is enabled, the phase is on, the view is focused and the selection is a single caret
     * position; a range selection or a negative offset draws nothing.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!blinkEnabled || !cursorOn || !isFocused()) {
            return;
        }

        Layout layout = getDisplayLayout();
        if (layout == null) {
            return;
        }
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if (selectionStart < 0 || selectionStart != selectionEnd) {
            return;
        }
        // Caret position in layout coordinates: x at the offset and y at the baseline of its line.
        int line = layout.getLineForOffset(selectionStart);
        float cursorLeft = layout.getPrimaryHorizontal(selectionStart);
        int baseline = layout.getLineBaseline(line);

        // 用当前文本（或提示文字）的实际字形高度来决定光标高度，使光标与文字纵向居中
        CharSequence measureText = getText();
        if (TextUtils.isEmpty(measureText)) {
            measureText = getHint();
        }
        if (TextUtils.isEmpty(measureText)) {
            // Falls back to "0" so a field with no text and no hint still yields a nonzero glyph
            // height.
            measureText = "0";
        }
        Paint paint = getPaint();
        paint.getTextBounds(measureText.toString(), 0, measureText.toString().length(), textBounds);

        // textBounds.top is negative above the baseline. Example: baseline 40 with bounds top -20
        // and bottom 4 gives text from 20 to 44, height 24 and center 32. With ratio 1.1 the bar
        // is round(26.4)=26 tall and spans 19 to 45.
        int textTop = baseline + textBounds.top;
        int textBottom = baseline + textBounds.bottom;
        int textHeight = textBottom - textTop;
        int verticalCenter = (textTop + textBottom) / 2;
        // The floor of 1 keeps a visible bar when the measured glyph box is empty.
        int scaledHeight = Math.max(1, Math.round(textHeight * cursorHeightRatio));
        int cursorTop = verticalCenter - scaledHeight / 2;
        int cursorBottom = cursorTop + scaledHeight;

        int paintColor = cursorColor == 0 ? getCurrentTextColor() : cursorColor;
        cursorPaint.setColor(paintColor);

        canvas.save();
        // These offsets mirror how TextView places its layout: compound left padding and
        // extended top padding; the canvas already carries the scroll.
        float offsetX = getCompoundPaddingLeft();
        int offsetY = getExtendedPaddingTop();

        // 优先通过反射取 TextView 的纵向偏移，取不到时按 gravity 自行计算
        int verticalOffset = 0;
        boolean offsetResolved = false;
        try {
            Method method = verticalOffsetMethod;
            if (method == null) {
                method = TextView.class.getDeclaredMethod("getVerticalOffset", boolean.class);
                method.setAccessible(true);
                verticalOffsetMethod = method;
            }
            Object result = method.invoke(this, false);
            if (result instanceof Integer) {
                verticalOffset = (Integer) result;
                offsetResolved = true;
            }
        } catch (Throwable ignored) {
        }
        // Fallback example: a measured height of 100 with extended paddings of 10 and 10 leaves
        // 80. A 40-pixel layout then gets offset 20 when centered and 40 when bottom-aligned,
        // while top gravity keeps 0. A layout taller than the space clamps to 0.
        if (!offsetResolved) {
            Layout currentLayout = getDisplayLayout();
            if (currentLayout != null) {
                int visibleHeight = getMeasuredHeight()
                        - getExtendedPaddingTop()
                        - getExtendedPaddingBottom();
                int layoutHeight = currentLayout.getHeight();
                int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                if (gravity == Gravity.CENTER_VERTICAL) {
                    verticalOffset = Math.max(0, (visibleHeight - layoutHeight) / 2);
                } else if (gravity == Gravity.BOTTOM) {
                    verticalOffset = Math.max(0, visibleHeight - layoutHeight);
                }
            }
        }

        canvas.translate(offsetX, offsetY + verticalOffset);

        // A radius of half the width makes the short ends fully round.
        float radius = cursorWidth / 2f;
        cursorRect.set(cursorLeft, cursorTop, cursorLeft + cursorWidth, cursorBottom);
        canvas.drawRoundRect(cursorRect, radius, radius, cursorPaint);

        // Undoes the translate so drawing after this method is unaffected.
        canvas.restore();
    }

    /**
     * Gaining focus starts the cycle and losing it stops it; stopBlink also clears cursorOn, so an
     * unfocused view shows no caret.
     */
    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!blinkEnabled) {
            return;
        }
        if (focused) {
            startBlink();
        } else {
            stopBlink();
        }
    }

    /**
     * Stopping and restarting puts the caret back in the on phase and restarts the 500 ms timer,
     * so the caret is solid right after each move.
     */
    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (blinkEnabled) {
            stopBlink();
            if (isFocused()) {
                startBlink();
            }
        }
    }

    /**
     * While the custom caret is enabled, every request is turned into false so the platform cursor
     * can't reappear.
     */
    @Override
    public void setCursorVisible(boolean visible) {
        super.setCursorVisible(blinkEnabled ? false : visible);
    }
}
