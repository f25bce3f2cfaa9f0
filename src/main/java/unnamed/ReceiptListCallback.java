/*
 * Handles responses for a receipt screen: mode 0 rebuilds the receipt list, mode 1 follows a
 * delete, and any other mode follows an upload. Every branch in onResult and onError first returns
 * if the activity is finishing or destroyed, because all of them touch its views. Each row built
 * in mode 0 wires its thumbnail to ClickActionListener mode 14 and its delete label to
 * ActionClickListener mode 7. A successful delete or upload calls loadReceipts to refresh the
 * list.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.MerchantReceiptActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReceiptListCallback implements ResponseCallback {
    public final byte mode;
    public final MerchantReceiptActivity activity;

    public ReceiptListCallback(MerchantReceiptActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        byte action = mode;
        MerchantReceiptActivity merchantReceiptActivity = activity;
        switch (action) {
            case 0:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                // The list is read only when the status is 200 and a data object exists; otherwise
                // it is treated as missing.
                JSONArray optJSONArray = i == 200 && dataObject != null ? dataObject.optJSONArray("list") : null;
                // The refresh is finished with a success flag that is true exactly when a list was
                // found, even if that list is empty.
                merchantReceiptActivity.refreshLayout.finishRefresh(0, optJSONArray != null, null);
                merchantReceiptActivity.listLayout.removeAllViews();
                // A null or zero-length list shows the empty view and adds no rows; the old rows
                // have already been removed.
                boolean isEmpty = optJSONArray == null || optJSONArray.length() == 0;
                merchantReceiptActivity.emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                if (isEmpty) {
                    return;
                }
                for (int index = 0; index < optJSONArray.length(); index++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(index);
                    // Entries that are not JSON objects are skipped.
                    if (optJSONObject != null) {
                        ViewGroup viewGroup = merchantReceiptActivity.listLayout;
                        int optInt = optJSONObject.optInt("id", 0);
                        String optString = optJSONObject.optString("name", "");
                        String optString2 = optJSONObject.optString("viewpath", "");
                        // The name is lowercased with Locale.CHINA and must end in .jpg, .jpeg,
                        // .png or .webp; for example "Scan.PNG" matches.
                        boolean matches = optString.toLowerCase(Locale.CHINA).matches(".*\\.(jpg|jpeg|png|webp)$");
                        LinearLayout linearLayout = new LinearLayout(merchantReceiptActivity);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                        // Each row is horizontal, vertically centred, full width and wrap height,
                        // with a 10 dp gap below and 12 dp padding.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = ViewUtils2.dpToPx(merchantReceiptActivity, 10.0f);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setBackgroundResource(R.drawable.bg_card_white);
                        int dpToPx = ViewUtils2.dpToPx(merchantReceiptActivity, 12.0f);
                        linearLayout.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
                        // 图片文件显示缩略图，其他文件显示文件图标
                        if (!matches || TextUtils.isEmpty(optString2)) {
                            TextView textView = new TextView(merchantReceiptActivity);
                            int dpToPx2 = ViewUtils2.dpToPx(merchantReceiptActivity, 52.0f);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx2, dpToPx2));
                            textView.setText(R.string.rc_file_icon);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                            textView.setBackgroundResource(R.drawable.bg_input);
                            linearLayout.addView(textView);
                        } else {
                            ImageView imageView = new ImageView(merchantReceiptActivity);
                            int dpToPx3 = ViewUtils2.dpToPx(merchantReceiptActivity, 52.0f);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx3, dpToPx3));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.loadRounded(dpToPx3, 6, imageView, optString2);
                            // Tapping the thumbnail passes its viewpath to ClickActionListener
                            // mode 14.
                            imageView.setOnClickListener(new ClickActionListener(merchantReceiptActivity, optString2, (byte) 14));
                            linearLayout.addView(imageView);
                        }
                        LinearLayout linearLayout2 = new LinearLayout(merchantReceiptActivity);
                        linearLayout2.setOrientation(LinearLayout.VERTICAL);
                        // Width 0 with weight 1 lets this column take the space left between the
                        // icon and the delete label.
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        layoutParams2.leftMargin = ViewUtils2.dpToPx(merchantReceiptActivity, 10.0f);
                        linearLayout2.setLayoutParams(layoutParams2);
                        TextView textView2 = new TextView(merchantReceiptActivity);
                        textView2.setText(optString);
                        textView2.setTextColor(-13421773);
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                        // Long names are cut to two lines with a trailing ellipsis.
                        textView2.setMaxLines(2);
                        textView2.setEllipsize(TextUtils.TruncateAt.END);
                        linearLayout2.addView(textView2);
                        TextView textView3 = new TextView(merchantReceiptActivity);
                        StringBuilder sb = new StringBuilder();
                        sb.append(merchantReceiptActivity.month);
                        sb.append("  ");
                        long optLong = optJSONObject.optLong("size", 0L);
                        // Size text: zero or missing shows nothing, under 1024 shows bytes, under
                        // 1048576 shows KB with one decimal, and anything larger shows MB.
                        // Examples: 512 gives "512B", 1536 gives "1.5KB" and 2621440 gives
                        // "2.5MB". Locale.CHINA keeps a point as the decimal separator.
                        sb.append(optLong <= 0 ? "" : optLong < 1024 ? optLong + "B" : optLong < 1048576 ? String.format(Locale.CHINA, "%.1fKB", Double.valueOf(optLong / 1024.0d)) : String.format(Locale.CHINA, "%.1fMB", Double.valueOf((optLong / 1024.0d) / 1024.0d)));
                        textView3.setText(sb.toString());
                        textView3.setTextColor(-6710887);
                        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                        textView3.setPadding(0, ViewUtils2.dpToPx(merchantReceiptActivity, 4.0f), 0, 0);
                        linearLayout2.addView(textView3);
                        linearLayout.addView(linearLayout2);
                        TextView textView4 = new TextView(merchantReceiptActivity);
                        textView4.setText(R.string.rc_delete);
                        textView4.setTextColor(-372399);
                        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                        textView4.setBackgroundResource(R.drawable.bg_input);
                        int dpToPx4 = ViewUtils2.dpToPx(merchantReceiptActivity, 10.0f);
                        int dpToPx5 = ViewUtils2.dpToPx(merchantReceiptActivity, 5.0f);
                        textView4.setPadding(dpToPx4, dpToPx5, dpToPx4, dpToPx5);
                        // The delete label carries the receipt id to ActionClickListener mode 7.
                        textView4.setOnClickListener(new ActionClickListener(merchantReceiptActivity, optInt, (byte) 7));
                        linearLayout.addView(textView4);
                        viewGroup.addView(linearLayout);
                    }
                }
                return;
            case 1:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                // On success the list is reloaded. On failure the server message is shown, or a
                // default text when that message is empty.
                if (i == 200) {
                    ToastUtils.show(merchantReceiptActivity, R.string.rc_delete_success);
                    merchantReceiptActivity.loadReceipts();
                    return;
                } else {
                    if (TextUtils.isEmpty(str)) {
                        str = merchantReceiptActivity.getString(R.string.rc_action_failed);
                    }
                    ToastUtils.show(merchantReceiptActivity, str);
                    return;
                }
            default:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                // The upload button is restored before the status is checked, so it recovers on
                // success and failure alike.
                merchantReceiptActivity.uploadButton.setEnabled(true);
                merchantReceiptActivity.uploadButton.setText(R.string.rc_upload);
                if (i == 200) {
                    ToastUtils.show(merchantReceiptActivity, R.string.rc_upload_success);
                    // Files chosen for upload are cleared only after a successful upload.
                    merchantReceiptActivity.selectedFiles.clear();
                    merchantReceiptActivity.loadReceipts();
                    return;
                } else {
                    if (TextUtils.isEmpty(str)) {
                        str = merchantReceiptActivity.getString(R.string.rc_upload_failed);
                    }
                    ToastUtils.show(merchantReceiptActivity, str);
                    return;
                }
        }
    }

    @Override
    public final void onError(String str) {
        byte action = mode;
        MerchantReceiptActivity merchantReceiptActivity = activity;
        switch (action) {
            case 0:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                merchantReceiptActivity.refreshLayout.finishRefresh(0, false, null);
                ToastUtils.show(merchantReceiptActivity, str);
                return;
            case 1:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(merchantReceiptActivity, str);
                return;
            default:
                if (merchantReceiptActivity.isFinishing() || merchantReceiptActivity.isDestroyed()) {
                    return;
                }
                // A transport error also restores the upload button before showing the error text.
                merchantReceiptActivity.uploadButton.setEnabled(true);
                merchantReceiptActivity.uploadButton.setText(R.string.rc_upload);
                ToastUtils.show(merchantReceiptActivity, str);
                return;
        }
    }
}
