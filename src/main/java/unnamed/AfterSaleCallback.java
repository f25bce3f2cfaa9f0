/*
 * Handles the replies to two requests on the after-sale application screen: mode 0 loads the order
 * item and fills the form, and any other mode handles the reply to a submit. Both paths stop
 * before touching views once the activity is finishing or destroyed. A failed load closes the
 * screen because the form cannot be filled. A failed submit only shows a toast and re-enables the
 * submit button so the user can try again. The loaded values are written into activity fields
 * before refreshTypes and updatePriceSummary are called.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AfterSaleCallback implements ResponseCallback {
    // 0=售后信息加载, 其他=申请提交
    public final byte mode;
    public final AfterSaleApplyActivity activity;

    public AfterSaleCallback(AfterSaleApplyActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int statusCode, String message, JSONObject response) {
        AfterSaleApplyActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                JSONObject data = HttpApi.getDataObject(response);
                // A non-200 status or a missing data object shows the server message, or a
                // fallback string when that message is empty, and then closes the screen.
                if (statusCode != 200 || data == null) {
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.asa_load_failed) : message);
                    activity.finish();
                    return;
                }
                // When an after-sale request is already pending, the form is left unfilled and a
                // dialog is shown instead; its click handler receives this callback through
                // DialogClickListener2 with mode 2.
                if (data.optBoolean("hasPendingAfterSale", false)) {
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    dialog.setMessage(R.string.asa_pending_tip);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(R.string.mine_confirm, new DialogClickListener2(this, (byte) 2));
                    dialog.show();
                    return;
                }
                ArrayList<String> mutableList = activity.pendingUploads;
                activity.goodsName.setText(data.optString("goodsName", ""));
                String spec = data.optString("specPath", "");
                if (!TextUtils.isEmpty(spec)) {
                    activity.spec.setVisibility(View.VISIBLE);
                    activity.spec.setText(spec);
                }
                // The count is clamped to at least 1, so a goodsCount of 0 or less becomes 1;
                // initialQuantity starts at the same value.
                activity.purchaseCount = Math.max(1, data.optInt("goodsCount", 1));
                activity.initialQuantity = activity.purchaseCount;
                activity.unitPrice = data.optDouble("unitPrice", 0.0D);
                // A missing or non-positive unitPrice falls back to goodsPrice; unitPrice 0 with
                // goodsPrice 12.5 gives 12.5.
                if (activity.unitPrice <= 0.0D) {
                    activity.unitPrice = data.optDouble("goodsPrice", 0.0D);
                }
                activity.refundLimit = data.optDouble("payAmount", 0.0D);
                ImageView goodsImage = activity.goodsImage;
                String imageUrl = data.optString("goodsImage", "");
                // The size argument is 64dp converted to pixels for this activity's display.
                ImageLoader.load(ViewUtils2.dpToPx(activity, 64.0F), 6, goodsImage, imageUrl);
                TextView priceCount = activity.priceCount;
                // The unit price is shown with two decimals, so 12.5 is displayed as "12.50", next
                // to the purchase count.
                priceCount.setText(activity.getString(R.string.asa_price_count, new Object[]{String.format(Locale.CHINA, "%.2f", new Object[]{activity.unitPrice}), activity.purchaseCount}));
                activity.maxQuantity.setText(activity.getString(R.string.asa_max_quantity, activity.purchaseCount));
                JSONArray typeArray = data.optJSONArray("availableAfterSaleTypes");
                // The type list is replaced only when the server sends a non-empty array;
                // otherwise the existing names and typeList stay as they were.
                if (typeArray != null && typeArray.length() > 0) {
                    mutableList.clear();
                    // The fallback type is the first entry's type, or 1 when the first entry is
                    // not an object or has no type.
                    int defaultType = typeArray.optJSONObject(0) == null ? 1 : typeArray.optJSONObject(0).optInt("type", 1);
                    boolean hasSelected = false;
                    for (int i = 0; i < typeArray.length(); i++) {
                        JSONObject item = typeArray.optJSONObject(i);
                        if (item != null) {
                            mutableList.add(item.optString("name", ""));
                            // A previously selected type is kept only if the new list still offers
                            // it. Null entries are skipped, so the names list holds one name for
                            // each object entry.
                            if (item.optInt("type", 0) == activity.selectedType) hasSelected = true;
                        }
                    }
                    if (!hasSelected) activity.selectedType = defaultType;
                    activity.typeList = typeArray;
                }
                activity.refreshTypes();
                activity.updatePriceSummary();
                return;
            }
            default: {
                // The button is reset before the lifecycle check, so it is restored even when the
                // screen is closing.
                activity.submitButton.setEnabled(true);
                activity.submitButton.setText(R.string.asa_submit);
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (statusCode == 200) {
                    ToastUtils.show(activity, R.string.asa_success);
                    // RESULT_OK tells the calling screen that the application was submitted.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtils.show(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.asa_failed) : message);
                }
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        AfterSaleApplyActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // A network error during loading closes the screen, just like a failed response.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, errorMessage);
                activity.finish();
                return;
            }
            default: {
                // A submit error only restores the button and shows a toast, leaving the form open
                // for a retry.
                activity.submitButton.setEnabled(true);
                activity.submitButton.setText(R.string.asa_submit);
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ToastUtils.show(activity, errorMessage);
            }
        }
    }
}
