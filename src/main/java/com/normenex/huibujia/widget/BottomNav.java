/*
 * Lays out a row of equal-width cells, each an icon above a label. setItems rebuilds the cells and
 * fills three lists that share indices: items, iconViews and labelViews. updateSelection walks
 * those lists, giving the selected index its selected icon and blue text and the rest their normal
 * icon and grey text. Each cell's click listener is built with its index. On API 35 and above an
 * insets listener is installed on attach.
 */
package com.normenex.huibujia.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.ActionClickListener;
import unnamed.AnimatorInsetsListener;
import unnamed.BottomNavListener;
import unnamed.InsetsHelper;
import unnamed.ViewInsetsBinder;
import unnamed.ViewInsetsRequester;
import unnamed.ViewUtils2;

/**
 * 底部导航栏：图标按选中状态切换 + 蓝字/灰字文案。
 */
public class BottomNav extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Filled only by setItems and always together, so index i in each list refers to the same
     * cell.
     */
    public final ArrayList<NavItem> items = new ArrayList<>();
    public final ArrayList<ImageView> iconViews = new ArrayList<>();
    public final ArrayList<TextView> labelViews = new ArrayList<>();
    /**
     * Not reset by setItems; if a new list is shorter than this index, no cell shows as selected
     * until setSelectedIndex is called.
     */
    public int selectedIndex = DEFAULT_INDEX;
    public BottomNavListener onItemClickListener;

    {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public BottomNav(Context context) {
        this(context, null);
    }

    public BottomNav(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置导航栏列表。
     */
    public void setItems(List<NavItem> list) {
        // Copies the caller's elements, so later changes to that list don't reach the bar.
        items.clear();
        items.addAll(list);
        // Old cells and view references are all dropped first so the three lists rebuild in step.
        removeAllViews();
        iconViews.clear();
        labelViews.clear();
        for (int i = 0; i < items.size(); i++) {
            NavItem item = items.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(android.view.Gravity.CENTER);
            cell.setPadding(0, ViewUtils2.dpToPx(getContext(), 7f), 0, ViewUtils2.dpToPx(getContext(), 5f));
            // Zero width with weight 1 splits the bar's width evenly among the cells.
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cell.setLayoutParams(cellParams);

            ImageView icon = new ImageView(getContext());
            int iconSize = ViewUtils2.dpToPx(getContext(), 20f);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            icon.setLayoutParams(iconParams);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            TextView label = new TextView(getContext());
            label.setText(item.label);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            label.setIncludeFontPadding(false);
            label.setGravity(android.view.Gravity.CENTER);
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = ViewUtils2.dpToPx(getContext(), 2f);
            label.setLayoutParams(labelParams);

            cell.addView(icon);
            cell.addView(label);
            // The listener is built with this cell's index i.
            cell.setOnClickListener(new ActionClickListener(this, i, (byte) 0));
            iconViews.add(icon);
            labelViews.add(label);
            addView(cell);
        }
        // Applies the current selection to the freshly built cells.
        updateSelection();
    }

    public void setOnItemClickListener(BottomNavListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Out-of-range indices are ignored; changing the selection here does not call
     * onItemClickListener.
     */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        updateSelection();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public final void updateSelection() {
        for (int i = 0; i < items.size(); i++) {
            boolean checked = i == selectedIndex;
            ImageView icon = iconViews.get(i);
            NavItem item = items.get(i);
            int res = checked ? item.selectedIconRes : item.normalIconRes;
            icon.setImageResource(res);
            TextView tv = labelViews.get(i);
            tv.setTextColor(checked ? 0xFF169DFF : 0xFF999999);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Android 15 及以上自行处理窗口 insets
        if (Build.VERSION.SDK_INT >= 35) {
            AnimatorInsetsListener listener = new AnimatorInsetsListener((byte) 3);
            WeakHashMap viewMap = InsetsHelper.viewMap;
            // Each attach installs a new listener and then asks for a fresh insets pass.
            ViewInsetsBinder.setInsetsListener(this, listener);
            ViewInsetsRequester.requestApplyInsets(this);
        }
    }

    /**
     * 导航项：普通图标、选中图标和文案。
     */
    public static final class NavItem {
        public final int normalIconRes;
        public final int selectedIconRes;
        public final String label;

        public NavItem(int normalIconRes, int selectedIconRes, String label) {
            this.normalIconRes = normalIconRes;
            // A selected icon of 0 reuses the normal icon, so the cell keeps an image when it is
            // selected.
            this.selectedIconRes = selectedIconRes != 0 ? selectedIconRes : normalIconRes;
            this.label = label;
        }
    }
}
