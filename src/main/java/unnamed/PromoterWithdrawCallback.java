/*
 * Handles the two server replies of the withdrawal form. Mode 0 loads the account and fee settings
 * into the activity's fields and views, and any other mode reports the result of a submission.
 * Both modes stop when the activity is finishing or destroyed, so no view is touched after it goes
 * away.
 */
package unnamed;

import com.normenex.huibujia.PromoterWithdrawApplyActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

public final class PromoterWithdrawCallback implements ResponseCallback {

    public final byte mode;
    public final PromoterWithdrawApplyActivity activity;

    public PromoterWithdrawCallback(PromoterWithdrawApplyActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String err, JSONObject data) {
        PromoterWithdrawApplyActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // withdraw info loaded (获取账户信息)
                if (activity.isFinishing() || activity.isDestroyed()) break;
                JSONObject body = HttpApi.getDataObject(data);
                // Only a 200 code with a data object updates anything; otherwise the fields keep
                // their previous values and no message is shown.
                if (code == 200 && body != null) {
                    // Each missing key falls back to a fixed default. For example, a missing
                    // fee_max becomes the text "10" before parsing, and a missing can_withdraw
                    // means withdrawal is not allowed.
                    activity.availableAmount = PromoterWithdrawApplyActivity.parseAmount(body.optString("available", "0"));
                    activity.feeType = body.optString("fee_type", "fixed");
                    activity.feeValue = PromoterWithdrawApplyActivity.parseAmount(body.optString("fee_value", "1"));
                    activity.feeMin = PromoterWithdrawApplyActivity.parseAmount(body.optString("fee_min", "0"));
                    activity.feeMax = PromoterWithdrawApplyActivity.parseAmount(body.optString("fee_max", "10"));
                    activity.minAmount = PromoterWithdrawApplyActivity.parseAmount(body.optString("min_amount", "10"));
                    activity.maxAmount = PromoterWithdrawApplyActivity.parseAmount(body.optString("max_amount", "5000"));
                    activity.canWithdraw = body.optBoolean("can_withdraw", false);
                    activity.withdrawReason = body.optString("reason", "");

                    JSONObject account = body.optJSONObject("account");
                    // Without an account object the bank fields keep their earlier values, yet the
                    // text views below are still set from them.
                    if (account != null) {
                        activity.bankName = account.optString("bank_name", "");
                        activity.bankCardNo = account.optString("bank_card_no", "");
                        activity.accountName = account.optString("account_name", "");
                    }

                    // 更新UI
                    activity.availableText.setText(PromoterWithdrawApplyActivity.formatAmount(activity.availableAmount));
                    activity.bankNameText.setText(activity.bankName);
                    activity.bankCardNoText.setText(activity.bankCardNo);
                    activity.accountNameText.setText(activity.accountName);

                    // 提示信息
                    final boolean hasMin = activity.feeMin > 0.01;
                    final boolean hasMax = activity.feeMax > 0.01;
                    String feeHint;
                    // Any fee type other than "percent", including the default "fixed", gets the
                    // fixed-fee hint. With percent, fee_min 2 and fee_max 0, only hasMin holds, so
                    // the formatted rate is followed by "% (最低 ¥" and the formatted minimum.
                    if ("percent".equals(activity.feeType)) {
                        if (hasMin && hasMax) {
                            feeHint = activity.getString(R.string.pwa_fee_percent_range,
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeValue),
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeMin),
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeMax));
                        } else if (hasMin) {
                            feeHint = activity.getString(R.string.pwa_fee_percent,
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeValue) + "% (最低 ¥" + PromoterWithdrawApplyActivity.formatAmount(activity.feeMin) + ")");
                        } else if (hasMax) {
                            feeHint = activity.getString(R.string.pwa_fee_percent,
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeValue) + "% (最高 ¥" + PromoterWithdrawApplyActivity.formatAmount(activity.feeMax) + ")");
                        } else {
                            feeHint = activity.getString(R.string.pwa_fee_percent,
                                    PromoterWithdrawApplyActivity.formatAmount(activity.feeValue));
                        }
                    } else {
                        feeHint = activity.getString(R.string.pwa_fee_fixed,
                                PromoterWithdrawApplyActivity.formatAmount(activity.feeValue));
                    }
                    activity.feeHintText.setText(feeHint);
                }
                break;

            default:
                // submit result (提交申请)
                if (activity.isFinishing() || activity.isDestroyed()) break;
                // The button is re-enabled on every reply, success or not, so the user can retry
                // after a failure.
                activity.submitButton.setEnabled(true);
                if (code == 200) {
                    ToastUtils.show(activity, R.string.pwa_submit_success);
                    activity.finish();
                } else {
                    // A missing or empty server message falls back to the fixed failure text.
                    String msg = (err != null && !err.isEmpty()) ? err : "提交失败";
                    ToastUtils.show(activity, msg);
                }
                break;
        }
    }

    @Override
    public final void onError(String err) {
        PromoterWithdrawApplyActivity activity = this.activity;
        switch (this.mode) {
            // A failed info load is silent; only submit failures re-enable the button and show the
            // error.
            case 0:
                break;
            default:
                if (activity.isFinishing() || activity.isDestroyed()) break;
                activity.submitButton.setEnabled(true);
                ToastUtils.show(activity, err);
                break;
        }
    }
}
