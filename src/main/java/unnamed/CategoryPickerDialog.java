/*
 * Builds a full-screen dialog in code: a half-transparent black root with a white bottom sheet, a
 * title row with a close button, a search box and a scrolling list of categories. Typing in the
 * search box goes through the text watcher, which sets filterText; refreshList then rebuilds the
 * rows from the categories JSON. Each row's click listener gets that category's id and name, and
 * the id matching selectedId is highlighted. The root, close button and clear button share
 * PickerClickListener and are told apart by their byte type.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.normenex.huibujia.widget.AppEditText;

import org.json.JSONArray;
import org.json.JSONObject;

/** 分类选择弹窗，带搜索功能 */
public final class CategoryPickerDialog extends Dialog {
	/**
	 * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating. For
	 * example, 0.5dp at density 1 gives 1.0, or 1px, so hairline dividers never collapse to zero;
	 * at density 2.75 it gives 1.875, or 1px.
	 */
	public static int dp(Context context, float value) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (value * density + 0.5f);
	}

	public final JSONArray categories;
	public final int selectedId;
	public final AppEventListener listener;
	public final LinearLayout listContainer;
	public final int maxHeight;
	public final AppEditText searchInput;
	public final TextView clearButton;
	/**
	 * Starts empty, so the first refreshList shows every valid category.
	 */
	public String filterText = "";

	public CategoryPickerDialog(Context context, JSONArray categories,
								int selectedId, AppEventListener listener) {
		super(context, R.style.CategorySheetDialogTheme);
		this.categories = categories;
		this.selectedId = selectedId;
		this.listener = listener;
		// The sheet is fixed to 70% of the screen height in pixels, for example 1680 on a 2400px
		// screen.
		this.maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		FrameLayout root = new FrameLayout(context);
		// 0x80 alpha makes this about half-transparent black, which acts as the scrim, since the
		// window background is made transparent below.
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(new PickerClickListener(this, (byte) 0));

		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable sheetBg = new GradientDrawable();
		sheetBg.setColor(Color.WHITE);
		float r = dp(context, 12);
		// The radii come as (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
		// only the top two corners are rounded by 12dp.
		sheetBg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
		sheet.setBackground(sheetBg);

		// 顶部：标题 + 关闭按钮
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(dp(context, 15), dp(context, 13), dp(context, 10), dp(context, 13));

		TextView title = new TextView(context);
		title.setText(R.string.si_category);
		title.setTextSize(16);
		title.setTextColor(0xFF333333);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		TextView closeBtn = new TextView(context);
		closeBtn.setText("\u00D7");
		closeBtn.setTextSize(22);
		closeBtn.setTextColor(0xFF999999);
		closeBtn.setPadding(dp(context, 8), 0, dp(context, 4), 0);
		closeBtn.setOnClickListener(new PickerClickListener(this, (byte) 1));
		header.addView(closeBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sheet.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// 分隔线
		View sep = new View(context);
		sep.setBackgroundColor(0xFFF0F0F0);
		sheet.addView(sep, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 0.5f)));

		// 搜索框
		LinearLayout searchLayout = new LinearLayout(context);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		searchLayout.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.setPadding(dp(context, 12), dp(context, 9), dp(context, 12), dp(context, 9));
		GradientDrawable searchBg = new GradientDrawable();
		searchBg.setColor(0xFFF5F5F5);
		searchBg.setCornerRadius(dp(context, 20));
		searchLayout.setBackground(searchBg);

		ImageView searchIcon = new ImageView(context);
		searchIcon.setImageResource(R.drawable.ic_search);
		int iconSize = dp(context, 16);
		searchLayout.addView(searchIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

		searchInput = new AppEditText(context);
		searchInput.setTextSize(14);
		searchInput.setTextColor(0xFF333333);
		searchInput.setHint(R.string.si_category_search);
		searchInput.setHintTextColor(0xFF999999);
		searchInput.setSingleLine(true);
		searchInput.setBackground(null);
		searchInput.setPadding(dp(context, 8), 0, 0, 0);
		searchLayout.addView(searchInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		clearButton = new TextView(context);
		clearButton.setText("\u00D7");
		clearButton.setTextSize(16);
		clearButton.setTextColor(0xFF999999);
		clearButton.setPadding(dp(context, 4), 0, 0, 0);
		// Stays hidden until the text watcher shows it.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new PickerClickListener(this, (byte) 2));
		searchLayout.addView(clearButton);

		searchInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 1));

		LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		searchParams.setMargins(dp(context, 15), dp(context, 10), dp(context, 15), dp(context, 10));
		sheet.addView(searchLayout, searchParams);

		// 分类列表
		ScrollView scroll = new ScrollView(context);
		scroll.setFillViewport(false);
		listContainer = new LinearLayout(context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.setPadding(dp(context, 15), 0, dp(context, 15), dp(context, 8));
		scroll.addView(listContainer, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The list gets height 0 with weight 1, so it fills what the header, separator and search
		// box leave of the fixed sheet height and scrolls inside it.
		sheet.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// A sheet with its own click listener consumes taps on it, so they never reach the root's
		// listener; only taps on the scrim do.
		sheet.setOnClickListener(new NoOpClickListener());
		FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, maxHeight);
		sheetParams.gravity = Gravity.BOTTOM;
		sheet.setLayoutParams(sheetParams);
		root.addView(sheet);

		// Receives the root, the sheet and the sheet's layout params, whose height starts at
		// maxHeight.
		root.addOnLayoutChangeListener(new SheetLayoutChangeListener(this, root, sheetParams, sheet, (byte) 0));
		ViewInsetsSupport.setInsetsListener(root, new SheetInsetsListener(this, context, (byte) 0));
		setContentView(root);

		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Both paths are given false; the implementation is chosen by SDK level, with API 30
			// and up using its own class.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				WindowInsetsApi30.setAppearanceLightStatusBars(window, false);
			} else {
				WindowInsetsLegacy.setAppearanceLightStatusBars(window, false);
			}
			// ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the search
			// box can stay above it.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			window.setGravity(Gravity.TOP);
		}

		// Fills the list once on creation; later refreshes come from outside the constructor.
		refreshList();
	}

	/**
	 * Rebuilds every row from scratch on each call instead of updating them in place. The filter
	 * is a case-insensitive substring match: filterText "Fo" becomes "fo", which matches "Food"
	 * but not "Drink". Entries that are not JSON objects or have no name are skipped without
	 * counting.
	 */
	public final void refreshList() {
		// Does nothing if the list container has not been assigned yet.
		if (listContainer == null) return;
		listContainer.removeAllViews();

		int count = 0;
		if (categories != null) {
			String filter = filterText.toLowerCase();
			for (int i = 0; i < categories.length(); i++) {
				JSONObject obj = categories.optJSONObject(i);
				if (obj == null) continue;
				// The name comes from the first key that is present: label, then name, then
				// category_name, falling back to an empty string.
				String name = obj.optString("label", obj.optString("name", obj.optString("category_name", "")));
				if (TextUtils.isEmpty(name)) continue;
				if (!filter.isEmpty() && !name.toLowerCase().contains(filter)) continue;

				// The id falls back the same way, id then value then category_id, and is 0 if none
				// is present. That means every id-less entry matches a selectedId of 0, and every
				// row sharing the selected id is highlighted.
				int id = obj.optInt("id", obj.optInt("value", obj.optInt("category_id", 0)));
				Context context = getContext();
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);

				LinearLayout itemRow = new LinearLayout(context);
				itemRow.setOrientation(LinearLayout.HORIZONTAL);
				itemRow.setGravity(Gravity.CENTER_VERTICAL);
				itemRow.setPadding(0, dp(context, 15), 0, dp(context, 15));

				boolean isSelected = (id == selectedId);
				TextView label = new TextView(context);
				label.setText(name);
				label.setTextSize(14);
				label.setTextColor(isSelected ? 0xFF007AFF : 0xFF333333);
				if (isSelected) label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				itemRow.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				TextView check = new TextView(context);
				check.setText("\u2713");
				check.setTextSize(18);
				check.setTextColor(0xFF007AFF);
				check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
				itemRow.addView(check, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				row.addView(itemRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				View divider = new View(context);
				divider.setBackgroundColor(0xFFF5F5F5);
				row.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 0.5f)));

				// The row gets the resolved id and name, so the listener reports exactly what is
				// shown.
				itemRow.setOnClickListener(new LabeledItemClickListener(this, id, name, (byte) 0));
				listContainer.addView(row);
				count++;
			}
		}

		// The empty-state text appears when categories is null, every entry is invalid, or the
		// filter matches nothing.
		if (count == 0) {
			TextView empty = new TextView(getContext());
			empty.setText(R.string.si_category_empty);
			empty.setTextSize(14);
			empty.setTextColor(0xFF999999);
			empty.setGravity(Gravity.CENTER);
			empty.setPadding(0, dp(getContext(), 30), 0, dp(getContext(), 30));
			listContainer.addView(empty, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
