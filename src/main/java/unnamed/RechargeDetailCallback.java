/*
 * Handles the two server responses of the recharge record detail screen, picking the branch by the
 * byte tag. Tag 0 fills the screen from a detail response: the amount, the status tag, the detail
 * rows, an optional refund section and the refund button. Any other tag handles the result of a
 * refund request: it shows a toast, then re-requests the detail with a new tag-0 callback so the
 * screen reflects the refund. Both branches ignore responses once the activity is finishing or
 * destroyed. On 401 or 403, both clear the session and redirect to login.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeRecordDetailActivity;

import java.util.Locale;

import org.json.JSONObject;

public final class RechargeDetailCallback implements ResponseCallback {

  /**
   * 0 means a detail load; any other value means a refund submission result.
   */
  public final byte type;
  public final RechargeRecordDetailActivity activity;

  public RechargeDetailCallback(RechargeRecordDetailActivity activity, byte tag) {
    this.type = tag;
    this.activity = activity;
  }

  @Override
  public final void onResponse(int code, String message, JSONObject body) {
    switch (type) {
      case 0:
        // Stops a late response from touching the views of an activity that is going away.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          if (code == 401 || code == 403) {
            ViewUtils2.clearSession(activity);
            LoginChecker.toLogin(activity);
            return;
          }

          final JSONObject dataObject = HttpApi.getDataObject(body);
          if (code == 200 && dataObject != null) {
            String amount = dataObject.optString("rechargeAmount", "0.00");
            activity.tvAmount.setText("+" + amount);
            // Status 1 picks the success colours; any other value, including a missing status,
            // gets the pending colours.
            boolean success = dataObject.optInt("status", 0) == 1;
            int color = success
                    ? activity.getColor(R.color.wallet_tag_success_text)
                    : activity.getColor(R.color.wallet_tag_pending_text);
            int bg = success
                    ? activity.getColor(R.color.wallet_tag_success_bg)
                    : activity.getColor(R.color.wallet_tag_pending_bg);
            TextView statusView = activity.tvStatus;
            ViewUtils2.applyTagStyle(5.0F, color, bg, statusView,
                    dataObject.optString("statusText", ""));

            // Rows are cleared first, so a reload after a refund replaces the rows instead of
            // appending a second set.
            activity.detailContainer.removeAllViews();
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_actual_amount), "¥" + dataObject.optString("actualAmount", "0.00"), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_fee_amount), "¥" + dataObject.optString("feeAmount", "0.00"), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_payment_method), dataObject.optString("paymentMethodText", ""), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_order_no), dataObject.optString("orderNo", ""), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_transaction_id), activity.valueOrPlaceholder(dataObject.optString("transactionId", "")), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_pay_time), activity.valueOrPlaceholder(dataObject.optString("payTime", "")), false);
            activity.addDetailRow(activity.detailContainer, activity.getString(R.string.detail_created_at), activity.valueOrPlaceholder(dataObject.optString("createdAt", "")), false);

            JSONObject refundInfo = dataObject.optJSONObject("refundInfo");
            View refundSection = activity.refundSection;
            // A missing refundInfo object hides the whole refund section. Otherwise
            // the section is shown and its rows are rebuilt from scratch.
            if (refundInfo == null) {
              refundSection.setVisibility(View.GONE);
            } else {
              refundSection.setVisibility(View.VISIBLE);
              activity.refundContainer.removeAllViews();
              activity.addDetailRow(activity.refundContainer, activity.getString(R.string.detail_refund_no), refundInfo.optString("refundNo", ""), false);
              activity.addDetailRow(activity.refundContainer, activity.getString(R.string.detail_refund_amount), "¥" + refundInfo.optString("refundAmount", "0.00"), false);
              activity.addDetailRow(activity.refundContainer, activity.getString(R.string.detail_refund_status), refundInfo.optString("statusText", ""), true);
              activity.addDetailRow(activity.refundContainer, activity.getString(R.string.detail_refund_created_at), activity.valueOrPlaceholder(refundInfo.optString("createdAt", "")), false);
            }

            // The refund button shows only when status is 1 and no refund exists yet. Status 1
            // with refundInfo null shows it; status 1 with refundInfo present hides it.
            activity.refundInProgress = dataObject.optInt("status", 0) == 1 && refundInfo == null;
            activity.refundButton.setVisibility(activity.refundInProgress ? View.VISIBLE : View.GONE);
          } else {
            String defaultMsg = activity.getString(R.string.detail_load_failed);
            // An empty server message falls back to the generic load-failed text.
            String display = message.isEmpty() ? defaultMsg : message;
            ToastUtils.show(activity, display);
          }
        }
        break;
      default:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          if (code == 401 || code == 403) {
            ViewUtils2.clearSession(activity);
            LoginChecker.toLogin(activity);
            return;
          }

          if (code != 200) {
            String defaultMsg = activity.getString(R.string.detail_refund_failed);
            String errMsg = message.isEmpty() ? defaultMsg : message;
            ToastUtils.show(activity, errMsg);
            return;
          }

          JSONObject responseData = HttpApi.getDataObject(body);
          // A missing data object counts as a refund amount of 0.
          double refundAmount = responseData == null ? 0.0 : responseData.optDouble("refund_amount", 0.0);
          // A positive amount is reported with two decimals, e.g. 12.5 becomes "12.50". Zero or a
          // missing amount only reports that the refund was submitted.
          if (refundAmount > 0.0) {
            String amountStr = String.format(Locale.CHINA, "%.2f", new Object[]{refundAmount});
            String successMsg = activity.getString(R.string.detail_refund_success, amountStr);
            ToastUtils.show(activity, successMsg);
          } else {
            ToastUtils.show(activity, R.string.detail_refund_submitted);
          }

          // Reloads the same record, so the refund section and button are rebuilt from the
          // server's current state.
          String url = "/api/wallet/recharge-detail?id=" + activity.recordId;
          HttpApi.submitForm(url, null, new RechargeDetailCallback(activity, (byte)0));
        }
    }
  }

  @Override
  public final void onError(String message) {
    // In both modes a network error only shows the message, and only while the activity is still
    // alive.
    Activity activity = this.activity;
    switch (type) {
      case 0:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          ToastUtils.show(activity, message);
        }
        break;
      default:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          ToastUtils.show(activity, message);
        }
    }
  }
}
