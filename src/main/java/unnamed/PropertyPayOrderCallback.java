/*
 * Receives server results for the property order detail screen, with the byte given at
 * construction choosing the branch. Action 0 takes the detail response, stores it on the activity
 * and rebuilds the page: header, detail rows and the invoice section with its buttons. Action 1
 * handles an invoice deletion result and any other value an invoice upload result; both reload
 * through loadDetail on success. Every branch first returns if the activity is finishing or
 * destroyed, and 401 or 403 always go to LoginChecker.handleAuthError. onError mirrors the same
 * three cases for transport failures.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.PropertyPayOrderDetailActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

import org.json.JSONObject;

public final class PropertyPayOrderCallback implements ResponseCallback {

    /**
     * 0 selects detail loading, 1 invoice deletion, and any other value invoice upload, in both
     * onResponse and onError.
     */
    public final byte action;
    public final PropertyPayOrderDetailActivity activity;

    public PropertyPayOrderCallback(PropertyPayOrderDetailActivity propertyPayOrderDetailActivity, byte action) {
        this.action = action;
        this.activity = propertyPayOrderDetailActivity;
    }

    @Override // ResponseCallback
    public final void onResponse(int code, String message, JSONObject response) {
        switch (this.action) {
            case 0: {
                PropertyPayOrderDetailActivity propertyPayOrderDetailActivity = this.activity;
                // A response arriving after the screen is closing is dropped so no views of a dead
                // activity are touched.
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                PropertyPayOrderDetailActivity detailActivity = this.activity;
                // Auth codes are checked before the body so an expired session is routed to login
                // handling rather than shown as a load failure.
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(detailActivity, R.string.prop_load_failed);
                    return;
                }
                JSONObject dataObject = HttpApi.getDataObject(response);
                // A non-200 code and a 200 without a data object both count as failure; the server
                // message is shown when nonempty, otherwise the generic load-failed text.
                if (code != 200 || dataObject == null) {
                    String errorMessage;
                    if (message == null || message.isEmpty()) {
                        errorMessage = this.activity.getString(R.string.prop_load_failed);
                    } else {
                        errorMessage = message;
                    }
                    Context context = detailActivity;
                    ToastUtils.show(context, errorMessage);
                    return;
                }
                // Stored on the activity, and every later read in this branch goes through that
                // field.
                detailActivity.orderData = dataObject;
                String residentName = detailActivity.orderData.optString("resident_name", "");
                // substring(0, 1) below needs a nonempty name, which this fallback supplies when
                // the server sends none.
                if (residentName.isEmpty()) {
                    residentName = detailActivity.getString(R.string.prop_pod_resident_fallback);
                }
                String avatarUrl = detailActivity.orderData.optString("avatar", "");
                // Without an avatar URL the image view is hidden and the first letter
                // of the name is shown in a round badge; otherwise the reverse, and
                // the image is loaded rounded.
                if (avatarUrl.isEmpty()) {
                    detailActivity.avatarView.setVisibility(View.GONE);
                    detailActivity.avatarTextView.setVisibility(View.VISIBLE);
                    detailActivity.avatarTextView.setBackground(ViewUtils2.roundBackground(detailActivity.avatarTextView, -1510913, 50.0f));
                    detailActivity.avatarTextView.setText(residentName.substring(0, 1));
                } else {
                    detailActivity.avatarTextView.setVisibility(View.GONE);
                    detailActivity.avatarView.setVisibility(View.VISIBLE);
                    detailActivity.avatarView.setBackground(ViewUtils2.roundBackground(detailActivity.avatarView, -1510913, 50.0f));
                    // The target size is 50dp converted to pixels for this screen.
                    ImageLoader.loadRounded(ViewUtils2.dpToPx(detailActivity, 50.0f), 25, detailActivity.avatarView, avatarUrl);
                }
                detailActivity.nameView.setText(residentName);
                // mask the middle digits of the phone number
                String mobile = detailActivity.orderData.optString("mobile", "");
                if (mobile != null && !mobile.isEmpty()) {
                    // Numbers of seven or more characters keep the first three and last four, e.g.
                    // "1234567890" becomes "123****7890"; shorter numbers are shown unmasked.
                    if (mobile.length() >= 7) {
                        mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
                    }
                } else {
                    mobile = "";
                }
                detailActivity.mobileView.setText(mobile);
                detailActivity.addressView.setText(detailActivity.orderData.optString("address", ""));
                detailActivity.bindTimeView.setText(detailActivity.valueOrEmpty(detailActivity.orderData.optString("bind_time", "")));
                // Cleared first so that a reload after deleting or uploading does not append a
                // second set of rows.
                detailActivity.podRows.removeAllViews();
                // The second argument is 1 only for the amount row and 2 only for the pay-type
                // row; the last argument is true only for the operator row, which is added last.
                detailActivity.addDetailRow(R.string.prop_pod_payee, 0, detailActivity.valueOrDefault(R.string.prop_pod_payee_default, detailActivity.orderData.optString("property_name", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_house, 0, detailActivity.valueOrEmpty(detailActivity.orderData.optString("address", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_fee_type, 0, detailActivity.valueOrDefault(R.string.prop_cat_property, detailActivity.orderData.optString("fee_type", "")), false);
                // A missing amount is shown as "0.00" inside prop_amount_format.
                detailActivity.addDetailRow(R.string.prop_pod_amount, 1, detailActivity.getString(R.string.prop_amount_format, detailActivity.orderData.optString("amount", "0.00")), false);
                detailActivity.addDetailRow(R.string.prop_pod_pay_type, 2, detailActivity.valueOrDefault(R.string.prop_pod_pay_type_default, detailActivity.orderData.optString("pay_type", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_order_no, 0, detailActivity.orderData.optString("order_no", ""), false);
                detailActivity.addDetailRow(R.string.prop_pod_pay_time, 0, detailActivity.valueOrEmpty(detailActivity.orderData.optString("pay_time", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_period, 0, detailActivity.valueOrEmpty(detailActivity.orderData.optString("payment_period", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_account, 0, detailActivity.valueOrDefault(R.string.prop_pod_account_default, detailActivity.orderData.optString("receive_account", "")), false);
                detailActivity.addDetailRow(R.string.prop_pod_operator, 0, detailActivity.valueOrDefault(R.string.prop_pod_operator_default, detailActivity.orderData.optString("operator", "")), true);
                JSONObject fileObject = detailActivity.orderData.optJSONObject("invoice_file_obj");
                int messageRes = 0;
                // invoiced and paid need exactly 1, while any positive refund_status counts as
                // refunded. Upload and replace need paid and not refunded, and delete only needs
                // not refunded.
                boolean invoiced = detailActivity.orderData.optInt("invoice_status", 0) == 1;
                boolean paid = detailActivity.orderData.optInt("pay_status", 0) == 1;
                boolean refunded = detailActivity.orderData.optInt("refund_status", 0) > 0;
                boolean canUpload = paid && !refunded;
                String statusText = detailActivity.getString(invoiced ? R.string.prop_invoice_invoiced : R.string.prop_invoice_uninvoiced);
                // Tag text and both colours switch together on invoiced.
                ViewUtils2.styleTag(12.0f, invoiced ? -15311361 : -27392, invoiced ? -1379841 : -2072, detailActivity.invoiceStatusView, statusText);
                detailActivity.invoiceStatusView.setPadding(ViewUtils2.dpToPx(detailActivity, 10.0f), ViewUtils2.dpToPx(detailActivity, 3.0f), ViewUtils2.dpToPx(detailActivity, 10.0f), ViewUtils2.dpToPx(detailActivity, 3.0f));
                // Cleared on every load for the same reason as podRows; the branches below refill
                // it.
                detailActivity.invoiceBody.removeAllViews();
                // Not invoiced: an empty-state column holds either the upload button or a hint.
                // When upload is not allowed, a refund takes priority over an unpaid order when
                // choosing the hint.
                if (!invoiced) {
                    LinearLayout emptyLayout = new LinearLayout(detailActivity);
                    emptyLayout.setOrientation(LinearLayout.VERTICAL);
                    emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    emptyLayout.setPadding(0, ViewUtils2.dpToPx(detailActivity, 25.0f), 0, ViewUtils2.dpToPx(detailActivity, 10.0f));
                    detailActivity.invoiceBody.addView(emptyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView emptyText = new TextView(detailActivity);
                    emptyText.setText(R.string.prop_invoice_empty);
                    emptyText.setTextSize(13.0f);
                    emptyText.setTextColor(-6710887);
                    LinearLayout.LayoutParams emptyTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    emptyTextParams.bottomMargin = ViewUtils2.dpToPx(detailActivity, 14.0f);
                    emptyLayout.addView(emptyText, emptyTextParams);
                    if (canUpload) {
                        emptyLayout.addView(detailActivity.createActionButton(R.string.prop_invoice_upload, R.drawable.ic_plus, R.drawable.bg_prop_invoice_primary, -1, true, new PropertyPayOrderClickListener(detailActivity, (byte) 0)));
                    } else {
                        if (refunded) {
                            messageRes = R.string.prop_invoice_refunded;
                        } else if (!paid) {
                            messageRes = R.string.prop_invoice_not_settled;
                        }
                        if (messageRes != 0) {
                            TextView hintText = new TextView(detailActivity);
                            hintText.setText(messageRes);
                            hintText.setTextSize(12.0f);
                            hintText.setTextColor(-27392);
                            emptyLayout.addView(hintText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                    // Returns before the divider and button row, which only an existing invoice
                    // gets.
                    return;
                }
                // The URL is chosen in order from viewpath via resolveFileUrl, then file_key, then
                // the order's invoice_file via resolveFileUrl. Without a file object, invoice_file
                // is used directly.
                String fileUrl;
                if (fileObject != null) {
                    String viewPath = fileObject.optString("viewpath", "");
                    if (!viewPath.isEmpty()) {
                        fileUrl = PropertyPayOrderDetailActivity.resolveFileUrl(viewPath);
                    } else {
                        String fileKey = fileObject.optString("file_key", "");
                        if (!fileKey.isEmpty()) {
                            // Leading slashes are stripped before joining, so "//inv/a.pdf" is
                            // appended as "inv/a.pdf" with no doubled separator.
                            fileUrl = HttpApi.url("https://cos-bucket.example/") + fileKey.replaceFirst("^/+", "");
                        } else {
                            fileUrl = PropertyPayOrderDetailActivity.resolveFileUrl(detailActivity.orderData.optString("invoice_file", ""));
                        }
                    }
                } else {
                    fileUrl = PropertyPayOrderDetailActivity.resolveFileUrl(detailActivity.orderData.optString("invoice_file", ""));
                }
                // A file counts as PDF when type_files is 2 or, failing that, its name ends in
                // ".pdf" in any case. With no file object it is always treated as an image.
                boolean isPdf = false;
                if (fileObject != null) {
                    if (fileObject.optInt("type_files", 0) == 2) {
                        isPdf = true;
                    } else {
                        String fileName = fileObject.optString("name", "");
                        isPdf = fileName != null && fileName.toLowerCase(Locale.ROOT).endsWith(".pdf");
                    }
                }
                if (isPdf) {
                    LinearLayout pdfRow = new LinearLayout(detailActivity);
                    pdfRow.setOrientation(LinearLayout.HORIZONTAL);
                    pdfRow.setGravity(Gravity.CENTER_VERTICAL);
                    pdfRow.setBackgroundResource(R.drawable.bg_prop_pdf_row);
                    pdfRow.setPadding(ViewUtils2.dpToPx(detailActivity, 12.0f), ViewUtils2.dpToPx(detailActivity, 12.0f), ViewUtils2.dpToPx(detailActivity, 12.0f), ViewUtils2.dpToPx(detailActivity, 12.0f));
                    LinearLayout.LayoutParams pdfRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pdfRowParams.topMargin = ViewUtils2.dpToPx(detailActivity, 10.0f);
                    pdfRowParams.bottomMargin = ViewUtils2.dpToPx(detailActivity, 5.0f);
                    detailActivity.invoiceBody.addView(pdfRow, pdfRowParams);
                    TextView badgeView = new TextView(detailActivity);
                    badgeView.setText(R.string.prop_invoice_pdf_badge);
                    badgeView.setTextSize(11.0f);
                    badgeView.setTextColor(-45745);
                    badgeView.setGravity(Gravity.CENTER);
                    badgeView.getPaint().setFakeBoldText(true);
                    badgeView.setBackgroundResource(R.drawable.bg_prop_pdf_badge);
                    ViewGroup.MarginLayoutParams badgeParams = new LinearLayout.LayoutParams(ViewUtils2.dpToPx(detailActivity, 36.0f), ViewUtils2.dpToPx(detailActivity, 36.0f));
                    badgeParams.setMarginEnd(ViewUtils2.dpToPx(detailActivity, 10.0f));
                    pdfRow.addView(badgeView, badgeParams);
                    LinearLayout textColumn = new LinearLayout(detailActivity);
                    textColumn.setOrientation(LinearLayout.VERTICAL);
                    pdfRow.addView(textColumn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    TextView fileNameView = new TextView(detailActivity);
                    // fileObject is non-null here because isPdf can only be true when it exists.
                    String displayName = fileObject.optString("name", "");
                    // The name falls back to the last segment of file_key, then of invoice_file,
                    // then a fallback string, e.g. "inv/x/a.pdf" gives "a.pdf". A key ending in
                    // "/" is kept whole.
                    if (displayName.isEmpty()) {
                        displayName = fileObject.optString("file_key", "");
                        if (!displayName.isEmpty()) {
                            int slashIndex = displayName.lastIndexOf('/');
                            if (slashIndex >= 0 && slashIndex < displayName.length() - 1) {
                                displayName = displayName.substring(slashIndex + 1);
                            }
                        } else {
                            String invoiceFile = detailActivity.orderData.optString("invoice_file", "");
                            if (invoiceFile.isEmpty()) {
                                displayName = detailActivity.getString(R.string.prop_invoice_file_fallback);
                            } else {
                                int slashIndex = invoiceFile.lastIndexOf('/');
                                displayName = slashIndex >= 0 && slashIndex < invoiceFile.length() - 1 ? invoiceFile.substring(slashIndex + 1) : invoiceFile;
                            }
                        }
                    }
                    fileNameView.setText(displayName);
                    fileNameView.setTextSize(13.0f);
                    fileNameView.setTextColor(-13421773);
                    fileNameView.setMaxLines(1);
                    fileNameView.setEllipsize(TextUtils.TruncateAt.END);
                    textColumn.addView(fileNameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView tipView = new TextView(detailActivity);
                    tipView.setText(R.string.prop_invoice_pdf_tip);
                    tipView.setTextSize(11.0f);
                    tipView.setTextColor(-6710887);
                    LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipParams.topMargin = ViewUtils2.dpToPx(detailActivity, 3.0f);
                    textColumn.addView(tipView, tipParams);
                    ImageView arrowView = new ImageView(detailActivity);
                    arrowView.setImageResource(R.drawable.ic_arrow_right);
                    arrowView.setColorFilter(-4473925);
                    arrowView.setContentDescription(detailActivity.getString(R.string.prop_invoice_preview));
                    pdfRow.addView(arrowView, new LinearLayout.LayoutParams(ViewUtils2.dpToPx(detailActivity, 16.0f), ViewUtils2.dpToPx(detailActivity, 16.0f)));
                    // The whole row opens the preview, using mode 0 and the URL resolved above.
                    pdfRow.setOnClickListener(new InvoicePreviewListener(detailActivity, fileUrl, (byte) 0));
                } else {
                    LinearLayout imageLayout = new LinearLayout(detailActivity);
                    imageLayout.setOrientation(LinearLayout.VERTICAL);
                    imageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    imageLayout.setPadding(0, ViewUtils2.dpToPx(detailActivity, 10.0f), 0, ViewUtils2.dpToPx(detailActivity, 5.0f));
                    detailActivity.invoiceBody.addView(imageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView imageView = new ImageView(detailActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setBackgroundResource(R.drawable.bg_prop_invoice_image);
                    imageView.setContentDescription(detailActivity.getString(R.string.prop_invoice_img_tip));
                    imageLayout.addView(imageView, new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(detailActivity, 170.0f)));
                    // The image width is the screen width less 60dp. Loading is skipped when the
                    // URL is empty or the width is not positive, leaving only the background,
                    // though the click listener is still attached.
                    int imageWidth = detailActivity.getResources().getDisplayMetrics().widthPixels - ViewUtils2.dpToPx(detailActivity, 60.0f);
                    if (!fileUrl.isEmpty() && imageWidth > 0) {
                        ImageLoader.loadScaled(imageWidth, 6, imageView, fileUrl);
                    }
                    imageView.setOnClickListener(new InvoicePreviewListener(detailActivity, fileUrl, (byte) 1));
                    TextView imageTipView = new TextView(detailActivity);
                    imageTipView.setText(R.string.prop_invoice_img_tip);
                    imageTipView.setTextSize(11.0f);
                    imageTipView.setTextColor(-4473925);
                    LinearLayout.LayoutParams imageTipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageTipParams.topMargin = ViewUtils2.dpToPx(detailActivity, 6.0f);
                    imageLayout.addView(imageTipView, imageTipParams);
                }
                View divider = new View(detailActivity);
                divider.setBackgroundColor(-855310);
                // Math.max keeps the divider at least one pixel tall even if the 1dp conversion
                // rounds to 0.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, Math.max(1, ViewUtils2.dpToPx(detailActivity, 1.0f)));
                dividerParams.topMargin = ViewUtils2.dpToPx(detailActivity, 10.0f);
                detailActivity.invoiceBody.addView(divider, dividerParams);
                LinearLayout buttonRow = new LinearLayout(detailActivity);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                // The buttons line up at the end edge.
                buttonRow.setGravity(Gravity.END);
                buttonRow.setPadding(0, ViewUtils2.dpToPx(detailActivity, 12.0f), 0, 0);
                detailActivity.invoiceBody.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Preview is always present; replace appears only when uploading is allowed and
                // delete only when not refunded. The casts below require createActionButton to
                // return a view already carrying LinearLayout.LayoutParams.
                buttonRow.addView(detailActivity.createActionButton(R.string.prop_invoice_preview, R.drawable.ic_prop_eye, R.drawable.bg_prop_ghost_button, -10066330, false, new InvoicePreviewListener(detailActivity, fileUrl, (byte) 2)));
                if (canUpload) {
                    View replaceButton = detailActivity.createActionButton(R.string.prop_invoice_replace, R.drawable.ic_prop_refresh, R.drawable.bg_prop_ghost_button, -10066330, false, new PropertyPayOrderClickListener(detailActivity, (byte) 1));
                    ((LinearLayout.LayoutParams) replaceButton.getLayoutParams()).setMarginStart(ViewUtils2.dpToPx(detailActivity, 8.0f));
                    buttonRow.addView(replaceButton);
                }
                if (!refunded) {
                    View deleteButton = detailActivity.createActionButton(R.string.prop_invoice_delete, R.drawable.ic_prop_trash, R.drawable.bg_prop_danger_button, -45745, false, new PropertyPayOrderClickListener(detailActivity, (byte) 2));
                    ((LinearLayout.LayoutParams) deleteButton.getLayoutParams()).setMarginStart(ViewUtils2.dpToPx(detailActivity, 8.0f));
                    buttonRow.addView(deleteButton);
                }
                return;
            }
            // Deletion result: the loading indicator is dismissed before any other check so it
            // disappears on every path, and success reloads the detail.
            case 1: {
                PropertyPayOrderDetailActivity propertyPayOrderDetailActivity = this.activity;
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                propertyPayOrderDetailActivity.dismissLoading();
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(propertyPayOrderDetailActivity, R.string.prop_load_failed);
                    return;
                }
                if (code == 200) {
                    ToastUtils.show(propertyPayOrderDetailActivity, R.string.prop_invoice_delete_success);
                    propertyPayOrderDetailActivity.loadDetail();
                    return;
                }
                // The server message is preferred when nonempty; otherwise the generic
                // delete-failed text is shown.
                ToastUtils.show(propertyPayOrderDetailActivity, message != null && !message.isEmpty() ? message : propertyPayOrderDetailActivity.getString(R.string.prop_invoice_delete_failed));
                return;
            }
            // Upload result: follows the same pattern as deletion, but first clears uploading on
            // every path that passes the finishing check, including auth failure.
            default: {
                PropertyPayOrderDetailActivity propertyPayOrderDetailActivity = this.activity;
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                propertyPayOrderDetailActivity.uploading = false;
                propertyPayOrderDetailActivity.dismissLoading();
                if (code == 401 || code == 403) {
                    LoginChecker.onLoginExpired(propertyPayOrderDetailActivity, R.string.prop_load_failed);
                    return;
                }
                if (code == 200) {
                    ToastUtils.show(propertyPayOrderDetailActivity, R.string.prop_invoice_upload_success);
                    propertyPayOrderDetailActivity.loadDetail();
                    return;
                }
                ToastUtils.show(propertyPayOrderDetailActivity, message != null && !message.isEmpty() ? message : propertyPayOrderDetailActivity.getString(R.string.prop_invoice_upload_failed));
                return;
            }
        }
    }

    @Override // ResponseCallback
    public final void onError(String message) {
        PropertyPayOrderDetailActivity propertyPayOrderDetailActivity;
        switch (this.action) {
            case 0:
                propertyPayOrderDetailActivity = this.activity;
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                ToastUtils.show(propertyPayOrderDetailActivity, R.string.tip_network_error);
                return;
            case 1:
                propertyPayOrderDetailActivity = this.activity;
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                propertyPayOrderDetailActivity.dismissLoading();
                ToastUtils.show(propertyPayOrderDetailActivity, R.string.prop_invoice_delete_retry);
                return;
            default:
                propertyPayOrderDetailActivity = this.activity;
                if (propertyPayOrderDetailActivity.isFinishing() || propertyPayOrderDetailActivity.isDestroyed()) {
                    return;
                }
                propertyPayOrderDetailActivity.uploading = false;
                propertyPayOrderDetailActivity.dismissLoading();
                ToastUtils.show(propertyPayOrderDetailActivity, R.string.prop_invoice_upload_retry);
                return;
        }
    }
}
