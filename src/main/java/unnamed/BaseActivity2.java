/*
 * The home tab of the main screen: a grid of service entries. Tapping entry i runs
 * ActionClickListener kind 2 with index i: living fees, the coupon and nearby tabs, wallet,
 * recharge, payment records, invoices, the message tab; the last entry is not open yet. The host
 * is kept as callback when it is the main screen, so entries can switch its tabs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.R;

/**
 * Builds the home tab's entry grid in code. A scroll view holds a padded wrapper, which holds a
 * white rounded card of rows with four equal-weight cells each. Each cell shows the label's first
 * character in a blue circle above the full label. Its click goes through ActionClickListener with
 * this fragment and the entry's index. onAttach records the host as MainActivityCallback or clears
 * it, and openActivity starts a screen from the host context.
 */
public class BaseActivity2 extends BaseFragment {

    /** Entry labels, in the index order ActionClickListener kind 2 expects. */
    public static final int[] MENU_LABELS = {R.string.home_menu_living_fee, R.string.nav_coupon,
            R.string.nav_nearby, R.string.home_menu_wallet, R.string.home_menu_recharge,
            R.string.home_menu_payment_records, R.string.home_menu_invoice, R.string.nav_message,
            R.string.home_menu_more};
    /**
     * A new row starts whenever the index is a multiple of this, so 9 labels give rows of 4, 4 and
     * 1.
     */
    private static final int COLUMNS = 4;

    public MainActivityCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is reset to null for any other host, so a callback from an earlier attach is not
        // kept.
        callback = context instanceof MainActivityCallback ? (MainActivityCallback) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Context ctx = inflater.getContext();
        ScrollView scroll = new ScrollView(ctx);
        scroll.setBackgroundColor(0xFFF5F6F8);
        LinearLayout grid = new LinearLayout(ctx);
        grid.setOrientation(LinearLayout.VERTICAL);
        int pad = ViewUtils2.dpToPx(ctx, 12f);
        grid.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(ViewUtils2.dpToPx(ctx, 8f));
        grid.setBackground(card);
        LinearLayout row = null;
        for (int i = 0; i < MENU_LABELS.length; i++) {
            // row is null until index 0 creates the first one, so the first cell always lands in a
            // fresh row. An empty MENU_LABELS would create no row at all.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(ctx);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 shares the row's width equally among its cells.
            row.addView(buildEntry(ctx, i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Fills the last row so every cell keeps a quarter of the width.
        for (int i = MENU_LABELS.length % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // With 9 labels the remainder is 1, so blanks are added at i = 1, 2 and 3, padding the
            // last row to four cells. A remainder of 0 means the last row is full, and none are
            // added.
            row.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
        }
        LinearLayout wrapper = new LinearLayout(ctx);
        wrapper.setPadding(pad, pad, pad, pad);
        wrapper.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    private View buildEntry(Context ctx, int index) {
        LinearLayout cell = new LinearLayout(ctx);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int v = ViewUtils2.dpToPx(ctx, 12f);
        cell.setPadding(0, v, 0, v);
        String label = getString(MENU_LABELS[index]);
        TextView icon = new TextView(ctx);
        int size = ViewUtils2.dpToPx(ctx, 40f);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // An empty label string would make substring throw StringIndexOutOfBoundsException.
        icon.setText(label.substring(0, 1));
        icon.setBackground(ViewUtils2.createCircleDrawable(cell, 0xFF169DFF, 40f));
        TextView text = new TextView(ctx);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, ViewUtils2.dpToPx(ctx, 6f), 0, 0);
        cell.addView(icon);
        cell.addView(text);
        // Kind 2 makes ActionClickListener treat the index as a position in MENU_LABELS.
        cell.setOnClickListener(new ActionClickListener(this, index, (byte) 2));
        return cell;
    }

    public final void openActivity(Class<?> target) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        startActivity(new Intent(requireContext(), target));
    }
}
