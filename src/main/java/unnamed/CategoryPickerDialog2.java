/*
 * Builds a bottom-sheet style two-column picker for a category tree held as JSON. The left column
 * scrolls through parent categories, and the right column shows the children of the selected
 * parent, all over a dimmed full-screen backdrop. The constructor works out the starting parent
 * and child from the given id, builds the fixed view tree once, sets up the window, and then calls
 * renderLists. renderLists rebuilds both columns and the confirm button's style from categories,
 * selectedCategoryId and selectedChildId, so code that changes those fields must call it again to
 * show the change.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类选择弹窗：左侧一级列表 + 右侧二级列表。
 */
public final class CategoryPickerDialog2 extends Dialog {

    /**
     * Holds the top-level category objects, each of which may carry a "children" array, or "child"
     * when that key is absent. Every loop reads ids from "id", then "category_id", then 0, and
     * reads names from "name", then "category_name", then an empty string.
     */
    public final JSONArray categories;
    public final ActionDispatcher listener;
    /**
     * Fixed panel height: 70% of the screen height in pixels, truncated. For example, 2400 px
     * gives 1680.
     */
    public final int maxHeight;

    /**
     * A selectedChildId of 0 means no child is chosen, which keeps the confirm button disabled.
     */
    public int selectedCategoryId;
    public int selectedChildId;
    /**
     * Set only in the constructor, when currentCategoryId matches a child, and left empty
     * otherwise.
     */
    public String selectedName = "";

    public final LinearLayout parentList;
    public final LinearLayout childList;
    /**
     * Its background, alpha and enabled state are rewritten by every renderLists call.
     */
    public final TextView confirmButton;

    public CategoryPickerDialog2(Context context, JSONArray categories, int currentCategoryId, ActionDispatcher listener) {
        super(context, R.style.CategorySheetDialogTheme);
        this.categories = categories;
        this.listener = listener;
        this.maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window-level cancelling on outside taps is off. The dimmed area belongs to root, which
        // has its own click listener.
        setCanceledOnTouchOutside(false);

        // 初始化状态
        selectedCategoryId = 0;
        selectedChildId = 0;
        // Selection defaults to the first parent with a nonzero id and no child, and later matches
        // override earlier ones. A child whose id equals currentCategoryId selects that child and
        // its parent. A parent whose own id matches selects the parent with no child, but only if
        // that parent carries a child array. Example:
        // [{id:1,children:[{id:11}]},{id:2,children:[{id:21,name:"Tea"}]}] with 21 gives parent 2,
        // child 21 and name "Tea"; with 2 it gives parent 2, child 0; with 99 it stays at parent
        // 1, child 0.
        if (categories != null && categories.length() > 0) {
            // 若 currentCategoryId 是二级id，找到父级
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                if (category == null) continue;
                int catId = category.optInt("id", category.optInt("category_id", 0));
                // Once a nonzero id is stored this never fires again, so a leading category with
                // id 0 lets the next one set the default.
                if (selectedCategoryId == 0) selectedCategoryId = catId;
                
                JSONArray child = category.optJSONArray("children");
                if (child == null) child = category.optJSONArray("child");
                if (child != null) {
                    for (int c = 0; c < child.length(); c++) {
                        JSONObject childObj = child.optJSONObject(c);
                        if (childObj == null) continue;
                        int childId = childObj.optInt("id", childObj.optInt("category_id", 0));
                        if (childId == currentCategoryId) {
                            selectedCategoryId = catId;
                            selectedChildId = childId;
                            selectedName = childObj.optString("name", childObj.optString("category_name", ""));
                        }
                    }
                    if (catId == currentCategoryId) {
                        selectedCategoryId = catId;
                        selectedChildId = 0;
                    }
                }
            }
        }

        // 遮罩
        FrameLayout root = new FrameLayout(context);
        // A translucent dark backdrop filling the whole window behind the panel.
        root.setBackgroundColor(0x80000000);
        // Root fills the window, so this listener gets taps on the backdrop. Taps on the panel are
        // consumed by the panel's own click listener, set further down.
        root.setOnClickListener(new PopupDismissClickListener(this, (byte) 0));

        // 面板（底部）
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(0xFFFFFFFF);
        float rDp = dpToPx(context, 12);
        // The array holds eight values, as x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the two top corners get the 12dp radius, because the panel
        // sits on the bottom edge.
        panelBg.setCornerRadii(new float[]{rDp, rDp, rDp, rDp, 0, 0, 0, 0});
        panel.setBackground(panelBg);

        // 标题栏
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10));

        TextView titleText = new TextView(context);
        titleText.setText(R.string.mgp_category_select_title);
        titleText.setTextSize(16);
        titleText.setTextColor(0xFF333333);
        titleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Width 0 with weight 1 lets the title take all the space left of the close button.
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView closeBtn = new TextView(context);
        closeBtn.setText("×");
        closeBtn.setTextSize(22);
        closeBtn.setTextColor(0xFF999999);
        closeBtn.setPadding(dpToPx(context, 8), 0, dpToPx(context, 4), 0);
        closeBtn.setOnClickListener(new PopupDismissClickListener(this, (byte) 1));
        titleBar.addView(closeBtn);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 分割线
        View divider1 = new View(context);
        divider1.setBackgroundColor(0xFFF0F0F0);
        // dpToPx rounds, so a 0.5dp hairline is at least 1 px on densities of 1 or more.
        panel.addView(divider1, new LinearLayout.LayoutParams(-1, dpToPx(context, 0.5f)));

        // 左右双列表区
        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);

        // 左侧一级菜单
        ScrollView scrollParent = new ScrollView(context);
        scrollParent.setBackgroundColor(0xFFF8F9FA);
        parentList = new LinearLayout(context);
        parentList.setOrientation(LinearLayout.VERTICAL);
        scrollParent.addView(parentList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The parent column has a fixed 120dp width, and the child column takes the rest by
        // weight.
        lists.addView(scrollParent, new LinearLayout.LayoutParams(dpToPx(context, 120), -1));

        // 右侧二级菜单
        ScrollView scrollChild = new ScrollView(context);
        scrollChild.setBackgroundColor(0xFFFFFFFF);
        childList = new LinearLayout(context);
        childList.setOrientation(LinearLayout.VERTICAL);
        scrollChild.addView(childList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lists.addView(scrollChild, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Height 0 with weight 1 gives the two columns whatever height the title bar, dividers and
        // footer leave inside the fixed-height panel.
        panel.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 分割线
        View divider2 = new View(context);
        divider2.setBackgroundColor(0xFFF0F0F0);
        panel.addView(divider2, new LinearLayout.LayoutParams(-1, dpToPx(context, 0.5f)));

        // 底部按钮
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setPadding(dpToPx(context, 15), dpToPx(context, 10), dpToPx(context, 15), dpToPx(context, 10));

        TextView cancelBtn = new TextView(context);
        cancelBtn.setText(R.string.mine_cancel);
        cancelBtn.setTextSize(16);
        cancelBtn.setTextColor(0xFF666666);
        cancelBtn.setGravity(Gravity.CENTER);
        GradientDrawable cB = new GradientDrawable();
        cB.setColor(0xFFF5F5F5);
        cB.setCornerRadius(dpToPx(context, 22));
        cancelBtn.setBackground(cB);
        cancelBtn.setOnClickListener(new PopupDismissClickListener(this, (byte) 2));
        LinearLayout.LayoutParams lpC = new LinearLayout.LayoutParams(0, dpToPx(context, 44), 1);
        // The right margin leaves a 10dp gap between cancel and confirm, which split the footer
        // width equally by weight.
        lpC.setMargins(0, 0, dpToPx(context, 10), 0);
        footer.addView(cancelBtn, lpC);

        confirmButton = new TextView(context);
        confirmButton.setText(R.string.mine_confirm);
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setGravity(Gravity.CENTER);
        // No background is set here; renderLists supplies it according to the selection.
        confirmButton.setOnClickListener(new PopupDismissClickListener(this, (byte) 3));
        footer.addView(confirmButton, new LinearLayout.LayoutParams(0, dpToPx(context, 44), 1));
        panel.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 点击面板不关闭
        panel.setOnClickListener(new NoOpClickListener());

        // The panel is always maxHeight tall and pinned to the bottom of root. This same params
        // object is also handed to the layout-change listener below.
        FrameLayout.LayoutParams panelLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        panelLayoutParams.gravity = Gravity.BOTTOM;
        panel.setLayoutParams(panelLayoutParams);
        root.addView(panel);
        
        root.addOnLayoutChangeListener(new DialogLayoutChangeListener(this, root, panelLayoutParams, panel, (byte) 1));
        // 读取视图注册表，确保其已初始化
        WeakHashMap registry = ViewRegistry.views;
        InsetsHelper.install(root, new ActionDispatcher(panel, (byte) 17));

        setContentView(root);
        Window win = getWindow();
        if (win != null) {
            // A fully transparent window background, so only root's backdrop and the panel are
            // drawn.
            win.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
            // Status-bar handling is split at API level 30 (R) between two helpers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowHelper30.setLightStatusBar(win, false);
            } else {
                WindowHelper.setLightStatusBar(win, false);
            }
            // The window is neither resized nor panned when a soft keyboard appears.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            win.setGravity(Gravity.TOP);
        }

        // This must run after parentList, childList and confirmButton are assigned, because
        // renderLists fills and styles them.
        renderLists();
    }

    // 渲染左右两个列表
    public final void renderLists() {
        Context context = getContext();
        parentList.removeAllViews();

        // 渲染一级分类
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                if (category == null) continue;
                int catId = category.optInt("id", category.optInt("category_id", 0));
                String catName = category.optString("name", category.optString("category_name", ""));
                boolean isSelected = (catId == selectedCategoryId);

                // 行容器
                FrameLayout row = new FrameLayout(context);
                // Unselected rows are transparent, letting the grey column background show
                // through. The selected row turns white to match the child column.
                row.setBackgroundColor(isSelected ? 0xFFFFFFFF : 0);

                // 选中左侧指示线
                View indicator = new View(context);
                GradientDrawable indBg = new GradientDrawable();
                indBg.setColor(0xFF007AFF);
                // Rounds only the top-right and bottom-right corners, the side facing the row
                // text.
                indBg.setCornerRadii(new float[]{0, 0, dpToPx(context, 2), dpToPx(context, 2),
                        dpToPx(context, 2), dpToPx(context, 2), 0, 0});
                indicator.setBackground(indBg);
                indicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                FrameLayout.LayoutParams indLP = new FrameLayout.LayoutParams(
                        dpToPx(context, 3), dpToPx(context, 18));
                indLP.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                row.addView(indicator, indLP);

                // 文字
                TextView nameTv = new TextView(context);
                nameTv.setText(catName);
                nameTv.setTextSize(13);
                nameTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                nameTv.setMaxLines(2);
                nameTv.setPadding(dpToPx(context, 8), 0, dpToPx(context, 6), 0);
                nameTv.setTextColor(isSelected ? 0xFF007AFF : 0xFF666666);
                if (isSelected) nameTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                row.addView(nameTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                row.setOnClickListener(new ActionClickListener4(this, catId, category, (byte) 9));

                parentList.addView(row, new LinearLayout.LayoutParams(-1, dpToPx(context, 44)));

                View divider = new View(context);
                divider.setBackgroundColor(0xFFF0F0F0);
                parentList.addView(divider, new LinearLayout.LayoutParams(-1, dpToPx(context, 0.5f)));
            }
        }

        // 渲染二级分类
        Context chContext = getContext();
        childList.removeAllViews();
        // Finds the parent whose id equals selectedCategoryId, and the break keeps the first match
        // when ids repeat. With no match, active stays null and the empty message is shown.
        JSONObject active = null;
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                if (category == null) continue;
                if (category.optInt("id", category.optInt("category_id", 0)) == selectedCategoryId) {
                    active = category;
                    break;
                }
            }
        }
        // Uses the same key fallback as the constructor: "children" first, and "child" only when
        // that is absent.
        JSONArray subList = active == null ? null : active.optJSONArray("children");
        if (subList == null && active != null) subList = active.optJSONArray("child");
        // The empty message covers three cases alike: no matching parent, a parent without a child
        // array, and an empty array.
        if (subList == null || subList.length() == 0) {
            TextView empty = new TextView(chContext);
            empty.setText(R.string.mgp_category_empty_child);
            empty.setTextSize(13);
            empty.setTextColor(0xFF999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, dpToPx(chContext, 30), 0, dpToPx(chContext, 30));
            childList.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            for (int i = 0; i < subList.length(); i++) {
                JSONObject sub = subList.optJSONObject(i);
                if (sub == null) continue;
                int subId = sub.optInt("id", sub.optInt("category_id", 0));
                String subName = sub.optString("name", sub.optString("category_name", ""));
                boolean isSelected = (subId == selectedChildId);

                LinearLayout row = new LinearLayout(chContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dpToPx(chContext, 12), 0, dpToPx(chContext, 12), 0);

                TextView nameTv = new TextView(chContext);
                nameTv.setText(subName);
                nameTv.setTextSize(14);
                nameTv.setMaxLines(1);
                nameTv.setTextColor(isSelected ? 0xFF007AFF : 0xFF333333);
                if (isSelected) nameTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                row.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

                TextView check = new TextView(chContext);
                check.setText("✓");
                check.setTextSize(16);
                check.setTextColor(0xFF007AFF);
                check.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // GONE, unlike INVISIBLE, frees the check mark's width, so the weighted name fills
                // the row.
                check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams checkLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkLP.setMargins(dpToPx(chContext, 8), 0, 0, 0);
                row.addView(check, checkLP);

                row.setOnClickListener(new ActionClickListener4(this, subId, subName, (byte) 8));

                childList.addView(row, new LinearLayout.LayoutParams(-1, dpToPx(chContext, 44)));

                View divider = new View(chContext);
                divider.setBackgroundColor(0xFFF0F0F0);
                childList.addView(divider, new LinearLayout.LayoutParams(-1, dpToPx(chContext, 0.5f)));
            }
        }

        // 更新确认按钮状态：选中二级分类后才可确认
        if (confirmButton == null) return;
        // Confirm is allowed only once a child with a positive id is chosen. For example, opening
        // with a parent's id leaves selectedChildId at 0, so the button is grey, at alpha 0.6 and
        // disabled.
        boolean enabled = selectedChildId > 0;
        GradientDrawable cB = new GradientDrawable();
        cB.setColor(enabled ? 0xFF007AFF : 0xFFCCCCCC);
        cB.setCornerRadius(dpToPx(getContext(), 22));
        confirmButton.setBackground(cB);
        confirmButton.setAlpha(enabled ? 1f : 0.6f);
        confirmButton.setEnabled(enabled);
    }

    /**
     * Adding 0.5 before truncating rounds positive sizes to the nearest pixel. Example: 12dp at
     * density 2.75 gives 33.0 + 0.5 = 33.5, which becomes 33; 0.5dp at density 3 gives 1.5 + 0.5 =
     * 2.0, which becomes 2.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
