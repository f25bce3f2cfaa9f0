/*
 * Handles the two server replies on the refund application screen. Kind 0 loads the order and
 * rebuilds the list of refundable goods in code; any other kind reports the result of submitting
 * the refund. Both kinds ignore replies once the activity is finishing or destroyed, and both send
 * 401 or 403 to the login-expired prompt. The load path refills the activity's orderItems list and
 * redraws goodsLayout. It then updates the refund amount and submit state through the activity.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.normenex.huibujia.RefundApplyActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RefundApplyCallback implements ResponseCallback {
    /** 0 handles the order detail load, any other value the refund submission. */
    public final byte callbackType;
    public final RefundApplyActivity activity;

    public RefundApplyCallback(RefundApplyActivity activity, byte callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }

    @Override // unnamed.ResponseCallback
    public final void onResponse(int statusCode, String errorMsg, JSONObject response) {
        switch (this.callbackType) {
            case 0:
                RefundApplyActivity refundApplyActivity = this.activity;
                ArrayList<JSONObject> items = refundApplyActivity.orderItems;
                // orderItems is fetched before the liveness check, but nothing is changed until
                // the checks pass.
                if (refundApplyActivity.isFinishing() || refundApplyActivity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    LoginChecker.onLoginExpired(refundApplyActivity, R.string.coupon_login_expired);
                    return;
                }
                JSONObject data = HttpApi.getDataObject(response);
                // After the message, the activity is closed, since a failed load leaves nothing to
                // show.
                if (statusCode != 200 || data == null) {
                    ToastUtils.show(refundApplyActivity, TextUtils.isEmpty(errorMsg) ? refundApplyActivity.getString(R.string.asa_load_failed) : errorMsg);
                    refundApplyActivity.finish();
                    return;
                }
                // The list is cleared before refilling, so a repeated load replaces the goods
                // instead of appending to them.
                items.clear();
                JSONArray merchantOrders = data.optJSONArray("merchantOrders");
                if (merchantOrders != null) {
                    for (int i = 0; i < merchantOrders.length(); i++) {
                        JSONObject merchantOrder = merchantOrders.optJSONObject(i);
                        if (merchantOrder != null) {
                            // selectedReasonIndex is set only while it is still negative, from the
                            // first non-null merchant order. That order's statusCode is used
                            // first, then the top-level statusCode, then -1.
                            if (refundApplyActivity.selectedReasonIndex < 0) {
                                refundApplyActivity.selectedReasonIndex = merchantOrder.optInt("statusCode", data.optInt("statusCode", -1));
                            }
                            JSONArray goodsList = merchantOrder.optJSONArray("goodsList");
                            if (goodsList != null) {
                                for (int i2 = 0; i2 < goodsList.length(); i2++) {
                                    JSONObject goodsItem = goodsList.optJSONObject(i2);
                                    // A goods entry is kept only if it has a positive
                                    // order_goods_id and a goodsCode that does not start with
                                    // QUICK_PAY_M; an entry with id 0 or code QUICK_PAY_M01 is
                                    // skipped.
                                    if (goodsItem != null && goodsItem.optInt("order_goods_id", 0) > 0 && !goodsItem.optString("goodsCode", "").startsWith("QUICK_PAY_M")) {
                                        items.add(goodsItem);
                                    }
                                }
                            }
                        }
                    }
                }
                // Old rows are removed before drawing, so each load shows exactly the filtered
                // items.
                refundApplyActivity.goodsLayout.removeAllViews();
                // With no refundable goods, a single placeholder message with 20 dp of vertical
                // padding is shown instead of rows.
                if (items.isEmpty()) {
                    TextView emptyView = new TextView(refundApplyActivity);
                    emptyView.setText(R.string.rfa_empty_goods);
                    emptyView.setTextColor(-6710887);
                    emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    emptyView.setGravity(Gravity.CENTER);
                    emptyView.setPadding(0, ViewUtils2.dpToPx(refundApplyActivity, 20.0f), 0, ViewUtils2.dpToPx(refundApplyActivity, 20.0f));
                    refundApplyActivity.goodsLayout.addView(emptyView);
                } else {
                    for (int i3 = 0; i3 < items.size(); i3++) {
                        JSONObject goods = items.get(i3);
                        // isLast controls the dividers: one is added after every row except the
                        // final one, so n rows get n-1 dividers.
                        boolean isLast = i3 == items.size() - 1;
                        LinearLayout row = new LinearLayout(refundApplyActivity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.TOP);
                        int rowPadding = ViewUtils2.dpToPx(refundApplyActivity, 10.0f);
                        row.setPadding(0, rowPadding, 0, rowPadding);
                        // Each row holds a 60 dp image and an info column. The column takes the
                        // remaining width through its layout weight of 1.
                        int imageSize = ViewUtils2.dpToPx(refundApplyActivity, 60.0f);
                        ImageView imageView = new ImageView(refundApplyActivity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                        row.addView(imageView);
                        ImageLoader.load(imageSize, 6, imageView, goods.optString("image", ""));
                        LinearLayout infoLayout = new LinearLayout(refundApplyActivity);
                        infoLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        infoParams.leftMargin = ViewUtils2.dpToPx(refundApplyActivity, 10.0f);
                        infoLayout.setLayoutParams(infoParams);
                        TextView nameView = new TextView(refundApplyActivity);
                        String name = goods.optString("name", "");
                        // A goods item with no name shows the default goods text; the name is
                        // capped at two lines with an ellipsis.
                        if (name.isEmpty()) {
                            name = refundApplyActivity.getString(R.string.rfa_goods_default);
                        }
                        nameView.setText(name);
                        nameView.setTextColor(-13421773);
                        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                        nameView.setMaxLines(2);
                        nameView.setEllipsize(TextUtils.TruncateAt.END);
                        infoLayout.addView(nameView);
                        String spec = goods.optString("spec", "");
                        // The spec line is added only when the spec text is non-empty, so rows
                        // without a spec are shorter.
                        if (!spec.isEmpty()) {
                            TextView specView = new TextView(refundApplyActivity);
                            specView.setText(spec);
                            specView.setTextColor(-6710887);
                            specView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                            specView.setPadding(0, ViewUtils2.dpToPx(refundApplyActivity, 4.0f), 0, 0);
                            infoLayout.addView(specView);
                        }
                        // The count is at least 1, so a zero or negative count is shown as 1, and
                        // a missing count defaults to 1.
                        int count = Math.max(1, goods.optInt("count", 1));
                        LinearLayout priceRow = new LinearLayout(refundApplyActivity);
                        priceRow.setOrientation(LinearLayout.HORIZONTAL);
                        priceRow.setGravity(Gravity.CENTER_VERTICAL);
                        priceRow.setPadding(0, ViewUtils2.dpToPx(refundApplyActivity, 6.0f), 0, 0);
                        TextView priceView = new TextView(refundApplyActivity);
                        String price = "0";
                        String rawPrice = goods.optString("currentPrice", "0");
                        if (rawPrice != null) {
                            // Thousands separators are stripped before parsing, and an unparseable
                            // price falls back to zero. Example: "1,234.5" becomes 1234.5 and is
                            // shown through order_amount as "1234.50" after rounding half up to
                            // two places.
                            price = rawPrice.replace(",", "");
                        }
                        BigDecimal bigDecimal;
                        try {
                            bigDecimal = new BigDecimal(price);
                        } catch (NumberFormatException e) {
                            bigDecimal = BigDecimal.ZERO;
                        }
                        priceView.setText(refundApplyActivity.getString(R.string.order_amount, bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString()));
                        priceView.setTextColor(-13421773);
                        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                        priceView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        priceRow.addView(priceView);
                        TextView countView = new TextView(refundApplyActivity);
                        countView.setText(refundApplyActivity.getString(R.string.rfa_goods_count, Integer.valueOf(count)));
                        countView.setTextColor(-6710887);
                        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                        priceRow.addView(countView);
                        infoLayout.addView(priceRow);
                        TextView tipView = new TextView(refundApplyActivity);
                        // The tip text uses the same clamped count as the count label.
                        tipView.setText(refundApplyActivity.getString(R.string.rfa_goods_tip, Integer.valueOf(count)));
                        tipView.setTextColor(-15294977);
                        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                        tipView.setBackgroundResource(R.drawable.bg_tag_brand);
                        int tipPaddingH = ViewUtils2.dpToPx(refundApplyActivity, 6.0f);
                        int tipPaddingV = ViewUtils2.dpToPx(refundApplyActivity, 4.0f);
                        tipView.setPadding(tipPaddingH, tipPaddingV, tipPaddingH, tipPaddingV);
                        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tipParams.topMargin = ViewUtils2.dpToPx(refundApplyActivity, 6.0f);
                        tipView.setLayoutParams(tipParams);
                        infoLayout.addView(tipView);
                        row.addView(infoLayout);
                        refundApplyActivity.goodsLayout.addView(row);
                        if (!isLast) {
                            View divider = new View(refundApplyActivity);
                            divider.setBackgroundColor(-657931);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(refundApplyActivity, 0.5f)));
                            refundApplyActivity.goodsLayout.addView(divider);
                        }
                    }
                }
                // Once the rows are rebuilt, the refund amount and the submit state are refreshed
                // from the activity.
                refundApplyActivity.refundAmountView.setText(refundApplyActivity.computeRefundAmount().toPlainString());
                refundApplyActivity.updateSubmitState();
                return;
            default:
                RefundApplyActivity submitActivity = this.activity;
                if (submitActivity.isFinishing() || submitActivity.isDestroyed()) {
                    return;
                }
                if (statusCode == 401 || statusCode == 403) {
                    LoginChecker.onLoginExpired(submitActivity, R.string.coupon_login_expired);
                    return;
                } else if (statusCode == 200) {
                    ToastUtils.show(submitActivity, R.string.asa_success);
                    submitActivity.setResult(Activity.RESULT_OK);
                    submitActivity.finish();
                    return;
                } else {
                    // On any other status the submit state is recomputed. Then the server message
                    // is shown, or the default failure text when that message is empty.
                    submitActivity.updateSubmitState();
                    ToastUtils.show(submitActivity, TextUtils.isEmpty(errorMsg) ? submitActivity.getString(R.string.asa_failed) : errorMsg);
                    return;
                }
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String errorMsg) {
        switch (this.callbackType) {
            case 0:
                RefundApplyActivity refundApplyActivity = this.activity;
                if (refundApplyActivity.isFinishing() || refundApplyActivity.isDestroyed()) {
                    return;
                }
                // A transport error while loading shows the message and closes the screen, just
                // like a failed load.
                ToastUtils.show(refundApplyActivity, errorMsg);
                refundApplyActivity.finish();
                return;
            default:
                RefundApplyActivity submitActivity = this.activity;
                if (submitActivity.isFinishing() || submitActivity.isDestroyed()) {
                    return;
                }
                // A transport error on submission keeps the screen open, recomputes the submit
                // state and shows the message.
                submitActivity.updateSubmitState();
                ToastUtils.show(submitActivity, errorMsg);
                return;
        }
    }
}
