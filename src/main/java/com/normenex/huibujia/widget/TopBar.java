/*
 * Custom app header built from the view_top_bar layout, with a title, a back button, two action
 * icons and a divider. These are configured from XML attributes in the constructor and later
 * through setters. Below Android 15 the bar color also sets the window status bar color. From
 * Android 15 the view instead listens for window insets once attached. The light-status-bar flag
 * is only stored until the view is attached to an Activity window, where onAttachedToWindow or
 * setLightStatusBarIcons applies it.
 */
package com.normenex.huibujia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.util.WeakHashMap;

import unnamed.ImageTintHelper;
import unnamed.InsetsHelper;
import unnamed.InsetsListenerCompat;
import unnamed.MultiActionClickListener;
import unnamed.StatusBarInsetsListener;
import unnamed.StyleableIds2;
import unnamed.ViewInsetsRequester;
import unnamed.ViewUtils2;
import unnamed.WindowBarController;

/**
 * 自定义顶部栏，支持返回按钮、标题和右侧操作按钮。
 * 带有 XML attrs（drawable 背景、色调颜色），
 * 并自动响应 window insets 变化以适配状态栏。
 */
public class TopBar extends FrameLayout {

    /**
     * Holds 0, assigned in the static block.
     */
    public static final int NONE;

    public final TextView titleView;
    public final ImageView backButton;
    public final ImageView actionButton;
    public final ImageView action2Button;
    public final View divider;
    /**
     * Initialized true, but the constructor overwrites it from attribute index 6 with a default of
     * false, so every bar starts false unless XML sets it.
     */
    public boolean lightStatusBarIcons = true;

    static {
        NONE = 0;
    }

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);

        titleView = findViewById(R.id.tb_title);
        backButton = findViewById(R.id.tb_back);
        actionButton = findViewById(R.id.tb_action);
        action2Button = findViewById(R.id.tb_action2);
        divider = findViewById(R.id.tb_divider);

        // 16sp is the default size; a positive pixel size from index 13 later replaces it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        // Default bar color before reading XML attributes
        setBarColor(0xFF169DFF);

        // Read XML attributes via standard two-step pattern
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds2.viewAttrIds, defStyle, 0);
        // Indices below are positions in StyleableIds2.viewAttrIds; the finally block recycles the
        // TypedArray even if a cast or lookup throws.
        try {
            // Title
            CharSequence title = ta.getText(11);
            if (title != null) {
                titleView.setText(title);
            }
            // Title color defaults to opaque white.
            titleView.setTextColor(ta.getColor(12, 0xFFFFFFFF));

            // Title text size (px, only applied when positive)
            int titleSizePx = ta.getDimensionPixelSize(13, -1);
            if (titleSizePx > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizePx);
            }

            // Bar background color (applied to FrameLayout + status bar)
            int barColor = ta.getColor(5, 0xFF169DFF);
            // Replaces the earlier default with the XML color; with no attribute it is the same
            // 0xFF169DFF.
            setBarColor(barColor);
            // Unless the attribute is given as 0, a drawable background replaces the plain color
            // just set (bg_app_header by default), while the status bar keeps barColor.
            int bgRes = ta.getResourceId(4, R.drawable.bg_app_header);
            if (bgRes != 0) {
                setBackgroundResource(bgRes);
            }

            // One icon color, opaque white by default, tints all three buttons.
            int iconColor = ta.getColor(3, 0xFFFFFFFF);
            ImageTintHelper.setImageTintList(backButton, ColorStateList.valueOf(iconColor));
            ImageTintHelper.setImageTintList(actionButton, ColorStateList.valueOf(iconColor));
            ImageTintHelper.setImageTintList(action2Button, ColorStateList.valueOf(iconColor));

            boolean showBack = ta.getBoolean(9, true);
            backButton.setVisibility(showBack ? VISIBLE : GONE);
            // The back button is shown by default (index 9) and the divider hidden by default
            // (index 10).
            divider.setVisibility(ta.getBoolean(10, false) ? VISIBLE : GONE);

            lightStatusBarIcons = ta.getBoolean(6, false);
            int actionDrawable = ta.getResourceId(1, 0);
            if (actionDrawable != 0) {
                actionButton.setImageResource(actionDrawable);
            }
            // Visibility defaults to whether an icon was given, so setting only the drawable shows
            // the button; index 7 overrides either way, and index 8 does the same for the second
            // action.
            boolean showAction = ta.getBoolean(7, actionDrawable != 0);
            actionButton.setVisibility(showAction ? VISIBLE : GONE);

            int action2Drawable = ta.getResourceId(2, 0);
            if (action2Drawable != 0) {
                action2Button.setImageResource(action2Drawable);
            }
            boolean showAction2 = ta.getBoolean(8, action2Drawable != 0);
            action2Button.setVisibility(showAction2 ? VISIBLE : GONE);
            // The text at index 0 becomes the content description of the second action button.
            CharSequence actionDesc = ta.getText(0);
            if (actionDesc != null) {
                action2Button.setContentDescription(actionDesc);
            }

            // ── 标题对齐方式 ──
            boolean titleAlignStart = ta.getBoolean(14, false);
            // Start alignment puts the title at the left with padding from ViewUtils2.dpToPx of 16
            // and 8, and drops its end margin.
            if (titleAlignStart) {
                titleView.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.START);
                int padLeft = ViewUtils2.dpToPx(context, 16f);
                int padRight = ViewUtils2.dpToPx(context, 8f);
                titleView.setPadding(padLeft, 0, padRight, 0);
                // The cast requires the title's parent in view_top_bar to be a LinearLayout;
                // otherwise it throws ClassCastException.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) titleView.getLayoutParams();
                params.setMarginEnd(0);
                titleView.setLayoutParams(params);
            } else if (!showBack && (showAction || showAction2)) {
                // With no back button but at least one action, the title gets margins of one
                // btnSize per visible action plus one more at the start, and one btnSize at the
                // end; with both actions and btnSize 100 px, start is 300 and end 100.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) titleView.getLayoutParams();
                int btnSize = ViewUtils2.dpToPx(context, 44f);
                int startMargin = 0;
                if (showAction) startMargin += btnSize;
                if (showAction2) startMargin += btnSize;
                startMargin += btnSize;
                params.setMarginStart(startMargin);
                params.setMarginEnd(btnSize);
                titleView.setLayoutParams(params);
            }
        } finally {
            ta.recycle();
        }

        // A default back-click listener is built from MultiActionClickListener with this bar and
        // the value 23; setOnBackClickListener replaces it.
        backButton.setOnClickListener(new MultiActionClickListener(this, (byte) 23));
    }

    /** Walks the context wrappers up to the hosting Activity, or returns null. */
    public final Activity getActivity() {
        Context ctx = getContext();
        while (ctx instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so this check inside the loop reaches it; a
            // chain ending in a non-wrapper Context yields null.
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /** Returns the current title text. */
    public CharSequence getTitleText() {
        return titleView.getText();
    }

    // ── API 方法 ─────────────────────────────────────────────────────────────────

    /** 设置返回按钮监听器。 */
    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /** 设置右侧操作按钮监听器。 */
    public void setOnActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /** 设置第二个右侧操作按钮监听器。 */
    public void setOnAction2ClickListener(OnClickListener listener) {
        action2Button.setOnClickListener(listener);
    }

    /** 更新标题文字。 */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** 按字符串资源 id 更新标题文字。 */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /** 设置右侧操作按钮图标。 */
    public void setActionIcon(int resId) {
        actionButton.setImageResource(resId);
    }

    /** 显示或隐藏右侧操作按钮。 */
    public void setActionVisible(boolean visible) {
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置栏背景色，并在 Android 15 以下同步设置状态栏颜色。
     */
    public void setBarColor(int color) {
        setBackgroundColor(color);
        // From Android 15 only the view background changes; below it the hosting Activity's status
        // bar takes the same color, and without an Activity it is left alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().setStatusBarColor(color);
            }
        }
    }

    /** 设置状态栏图标样式并立即应用到当前 Activity。 */
    public void setLightStatusBarIcons(boolean light) {
        // The flag is stored first so onAttachedToWindow reapplies it; without an Activity the
        // call only stores it.
        this.lightStatusBarIcons = light;
        Activity activity = getActivity();
        if (activity != null) {
            // A new WindowBarController is built on each call from the window and this view.
            WindowBarController controller =
                    new WindowBarController(activity.getWindow(), this);
            controller.impl.setLightStatusBars(lightStatusBarIcons);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On Android 15 and later a StatusBarInsetsListener is set and an insets pass requested so
        // it runs right after attachment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WeakHashMap viewMap = InsetsHelper.viewMap;
            InsetsListenerCompat.setOnApplyWindowInsetsListener(this, new StatusBarInsetsListener());
            ViewInsetsRequester.requestApplyInsets(this);
        }
        // Apply status bar icon style after attach when Activity is available
        Activity activity = getActivity();
        // The constructor never applies the flag, so this is where the XML value first reaches the
        // window.
        if (activity != null) {
            WindowBarController controller =
                    new WindowBarController(activity.getWindow(), this);
            controller.impl.setLightStatusBars(lightStatusBarIcons);
        }
    }

    /** 显示或隐藏返回按钮。 */
    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 显示或隐藏第二个右侧操作按钮。 */
    public void setAction2Visible(boolean visible) {
        action2Button.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 设置第二个右侧操作按钮图标。 */
    public void setAction2Icon(int resId) {
        action2Button.setImageResource(resId);
    }

    /** 显示或隐藏底部分隔线。 */
    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
