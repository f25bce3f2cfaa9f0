/*
 * Builds the merchant data screen's widgets from a server response, in one of two layouts chosen
 * by mode: mode 0 fills statsContainer with one cell per summary metric, and any other mode fills
 * trendContent with one horizontal bar per category. Each response first checks that the activity
 * is still alive. It then reads the data object through HttpApi.getDataObject and renders only
 * for code 200 with a non-null object, clearing the container first so the latest response
 * replaces the earlier one. Errors change nothing on screen.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.MerchantDataActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantStatsCallback implements ResponseCallback {
    /**
     * Selects the rendering branch: 0 means summary metrics and every other value means the trend
     * chart; it is set once at construction.
     */
    public final byte mode;
    public final MerchantDataActivity activity;

    public MerchantStatsCallback(MerchantDataActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        Activity activity;
        // Neither branch shows anything for an error; both only look at the activity state and
        // return.
        switch (mode) {
            case 0:
                activity = this.activity;
                if (activity.isFinishing()) {
                    return;
                }
                activity.isDestroyed();
                return;
            default:
                activity = this.activity;
                if (activity.isFinishing()) {
                    return;
                }
                activity.isDestroyed();
                return;
        }
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject response) {
        int maxVal;
        int i;
        int barW;
        MerchantDataActivity activity;
        switch (mode) {
            case 0:
                activity = this.activity;
                // Returning early here keeps views from being built into an activity that is
                // closing or already destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                JSONObject safe = HttpApi.getDataObject(response);
                if (code == 200 && safe != null) {
                    // Clearing first makes a repeated response replace the previous cells instead
                    // of appending to them.
                    activity.statsContainer.removeAllViews();
                    String[] metricKeys = new String[]{"transactionAmount", "orderCount", "customerCount", "refundAmount"};
                    // maxVal is used here only as the metric index; a key missing from the data
                    // object is skipped, so it gets no cell and the remaining cells widen to fill
                    // the row.
                    for (maxVal = 0; maxVal < metricKeys.length; maxVal++) {
                        JSONObject metric = safe.optJSONObject(metricKeys[maxVal]);
                        if (metric != null) {
                            LinearLayout item = new LinearLayout(activity);
                            item.setOrientation(LinearLayout.VERTICAL);
                            item.setGravity(Gravity.CENTER);
                            item.setLayoutParams(new LinearLayout.LayoutParams(
                                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                            // Prefers the formatted string, falls back to the raw value, and shows
                            // "0" when both are absent.
                            String value = metric.optString("formatted", metric.optString("value", "0"));
                            TextView valTv = new TextView(activity);
                            valTv.setText(value);
                            valTv.setTextColor(0xFF169DFF);
                            valTv.setTextSize(18);
                            valTv.getPaint().setFakeBoldText(true);
                            item.addView(valTv);

                            TextView labelTv = new TextView(activity);
                            // The label is taken by the same index as the key, so metricLabels
                            // must list labels in the order transactionAmount, orderCount,
                            // customerCount, refundAmount.
                            labelTv.setText(activity.metricLabels[maxVal]);
                            labelTv.setTextColor(0xFF999999);
                            labelTv.setTextSize(11);
                            labelTv.setPadding(0, ViewUtils2.dpToPx(activity, 3f), 0, 0);
                            item.addView(labelTv);

                            String changeText = metric.optString("change", "");
                            // The change line is omitted for an empty string and for the exact
                            // strings "0.00" and "0"; any other form of zero, such as "0.0", is
                            // still shown.
                            if (!TextUtils.isEmpty(changeText) && !"0.00".equals(changeText) && !"0".equals(changeText)) {
                                // Direction comes only from a leading minus, and the text keeps
                                // it, so "-3.5%" shows as a red down arrow followed by "-3.5%"
                                // while "2%" shows a green up arrow.
                                boolean negative = changeText.startsWith("-");
                                TextView changeTv = new TextView(activity);
                                changeTv.setText((negative ? "↓ " : "↑ ") + changeText);
                                changeTv.setTextColor(negative ? 0xFFEE0A24 : 0xFF00B578);
                                changeTv.setTextSize(11);
                                item.addView(changeTv);
                            }
                            activity.statsContainer.addView(item);
                        }
                    }
                    return;
                }
                return;
            default:
                activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                JSONObject safe2 = HttpApi.getDataObject(response);
                if (code == 200 && safe2 != null) {
                    // Cleared before the arrays are checked, so a response lacking categories or
                    // data leaves the chart empty.
                    activity.trendContent.removeAllViews();
                    JSONArray categories = safe2.optJSONArray("categories");
                    JSONArray data = safe2.optJSONArray("data");
                    if (categories == null || data == null) {
                        return;
                    }
                    int maxValue = 0;
                    // Entries that getInt cannot read as an int are skipped and do not affect the
                    // maximum.
                    for (i = 0; i < data.length(); i++) {
                        try {
                            int v = data.getInt(i);
                            if (v > maxValue) {
                                maxValue = v;
                            }
                        } catch (Exception e) {
                        }
                    }
                    // An all-zero or empty data array would divide by zero below, so the divisor
                    // becomes 1 and every bar then has width 0.
                    maxVal = maxValue == 0 ? 1 : maxValue;
                    // Rows follow categories, not data: a missing or unreadable data entry at the
                    // same index makes getInt throw, and that row shows 0 with no bar.
                    for (i = 0; i < categories.length(); i++) {
                        String cat = categories.optString(i, "");
                        int val = 0;
                        try {
                            val = data.getInt(i);
                        } catch (Exception e2) {
                        }

                        LinearLayout row = new LinearLayout(activity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(0, ViewUtils2.dpToPx(activity, 6f), 0,
                                ViewUtils2.dpToPx(activity, 6f));

                        TextView catTv = new TextView(activity);
                        catTv.setText(cat);
                        catTv.setTextColor(0xFF999999);
                        catTv.setTextSize(11);
                        catTv.setWidth(ViewUtils2.dpToPx(activity, 52f));
                        row.addView(catTv);

                        // Bar width scaled against the largest value, at least 2px for non-zero values
                        barW = (int) (((float) val / maxVal) * ViewUtils2.dpToPx(activity, 140f));
                        // Example: with a maximum of 12 and 140dp converting to 420px, a value of
                        // 6 gets 210px; with a maximum of 5000, a value of 3 computes to 0 and is
                        // raised to 2px so it stays visible.
                        if (barW < 2 && val > 0) {
                            barW = 2;
                        }
                        View bar = new View(activity);
                        bar.setLayoutParams(new LinearLayout.LayoutParams(barW, ViewUtils2.dpToPx(activity, 10f)));
                        GradientDrawable b = new GradientDrawable();
                        b.setColor(0xFF169DFF);
                        b.setCornerRadius(ViewUtils2.dpToPx(activity, 3f));
                        bar.setBackground(b);
                        row.addView(bar);

                        TextView valTv = new TextView(activity);
                        valTv.setText(String.valueOf(val));
                        valTv.setTextColor(0xFF333333);
                        valTv.setTextSize(12);
                        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        vlp.leftMargin = ViewUtils2.dpToPx(activity, 8f);
                        valTv.setLayoutParams(vlp);
                        row.addView(valTv);

                        activity.trendContent.addView(row);
                    }
                    return;
                }
                return;
        }
    }
}
