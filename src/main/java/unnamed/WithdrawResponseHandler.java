/*
 * Handles the replies to three requests made by MerchantWithdrawActivity, with the mode byte given
 * at construction choosing the branch. Every branch first returns if the activity is finishing or
 * destroyed, so nothing is written into a screen that is being torn down. Mode 0 parses the
 * available balance and withdraw limits into the activity's fields and fills its two tip views.
 * Mode 1 either unlocks the card inputs or copies the bound card and its region into the activity,
 * then calls refreshFormFields. Any other mode handles the withdraw submission, and only that mode
 * shows onError's message.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.R;

import org.json.JSONObject;

// Handles the network responses of the merchant withdraw screen.
public final class WithdrawResponseHandler implements ResponseCallback {

    /** 0 = balance and withdraw settings, 1 = bound bank card, other = withdraw submission */
    public final byte mode;
    public final MerchantWithdrawActivity activity;

    public WithdrawResponseHandler(MerchantWithdrawActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(int code, String msg, JSONObject data) {
        switch (mode) {
            case 0: {
                MerchantWithdrawActivity a = activity;
                // Returning here leaves every activity field and view unchanged.
                if (a.isFinishing() || a.isDestroyed()) return;
                JSONObject dataObj = HttpApi.getDataObject(data);
                // Only a 200 reply with a data object changes anything, so on failure the balance
                // and tips keep their earlier values.
                if (code == 200 && dataObj != null) {
                    String baseBalance = dataObj.optString("availableBalance", "0");
                    double parsedBalance;
                    // Grouping commas are removed before parsing, so "1,234.50" becomes 1234.5;
                    // text that still isn't a number gives 0.0.
                    if (baseBalance != null) {
                        try {
                            parsedBalance = Double.parseDouble(baseBalance.replace(",", ""));
                        } catch (NumberFormatException e) {
                            parsedBalance = 0.0;
                        }
                    } else {
                        parsedBalance = 0.0;
                    }
                    a.balance = parsedBalance;
                    // Without a withdrawConfig object the limits and fee fields keep whatever
                    // values the activity already held, yet the tips below are still rebuilt from
                    // them.
                    JSONObject withdrawConfig = dataObj.optJSONObject("withdrawConfig");
                    if (withdrawConfig != null) {
                        // The fallbacks 100 and 50000 apply per key, so a config holding only
                        // min_amount still gets a max of 50000.
                        a.minAmount = withdrawConfig.optInt("min_amount", 100);
                        a.maxAmount = withdrawConfig.optInt("max_amount", 50000);
                        a.feeMode = a.feeType = withdrawConfig.optString("fee_type", "fixed");
                        a.feeRate = withdrawConfig.optDouble("fee_value", 2);
                        a.feeMinAmount = a.feeFloor = a.minFee = withdrawConfig.optDouble("fee_min", 0);
                        a.feeMinimum = a.maxFee = withdrawConfig.optDouble("fee_max", 50);
                    }
                    // Only the exact text "percent" gets a "%" suffix, and any other fee_type is
                    // shown as fixed. A double prints with a decimal, so a rate of 2 shows as
                    // "2.0%" or "2.0元".
                    String feeSuffix = "percent".equals(a.feeMode) ? (a.feeRate + "%") : (a.feeRate + "元");
                    a.feeTipView
                            .setText(a.getString(R.string.mw_withdraw_fee_tip,
                                    String.valueOf(a.minAmount),
                                    String.valueOf(a.maxAmount), feeSuffix));
                    a.balanceTipView.setText(a.getString(
                            R.string.mw_withdraw_balance_tip, MerchantWithdrawActivity.formatAmount(a.balance)));
                }
                break;
            }
            case 1: {
                MerchantWithdrawActivity a = activity;
                if (a.isFinishing() || a.isDestroyed()) return;
                JSONObject dataObj = HttpApi.getDataObject(data);
                // A missing "id" counts as no bound card. The edit button is hidden and the card
                // number, bank name and region inputs are enabled so the user can enter a card.
                if (code != 200 || dataObj == null || !dataObj.has("id")) {
                    a.bankBound = false;
                    a.editBankView.setVisibility(View.GONE);
                    a.cardNoInput.setEnabled(true);
                    a.bankNameInput.setEnabled(true);
                    a.regionView.setEnabled(true);
                    break;
                }
                a.bankBound = true;
                String.valueOf(dataObj.optInt("id", 0));
                a.cardNo = dataObj.optString("card_no", "");
                a.bankName = dataObj.optString("bank_name", "");
                a.bankBranch = dataObj.optString("account_name", "");
                a.bankCity = dataObj.optString("phone", "");
                a.bankProvinceId = dataObj.optString("prov_id", "");
                a.bankCityId = dataObj.optString("area_id", "");
                // Index 0 of the returned array is taken as the province name and index 1 as the
                // city name.
                String[] regionArr = LoginChecker.resolveRegionNames(a, a.bankProvinceId, a.bankCityId);
                a.bankProvinceName = regionArr[0];
                a.bankCityName = regionArr[1];
                // An id is passed in place of any name that resolved to an empty string, so an
                // unknown region still shows its raw id.
                String regionLabel = MerchantWithdrawActivity.joinNonEmpty(
                        a.bankProvinceName.isEmpty() ? a.bankProvinceId : a.bankProvinceName,
                        a.bankCityName.isEmpty() ? a.bankCityId : a.bankCityName);
                a.region = regionLabel;
                // After a load the raw and saved fields hold the same values as the current ones.
                a.bankProvinceRaw = a.bankProvinceId;
                a.bankCityRaw = a.bankCityId;
                a.savedProvinceName = a.bankProvinceName;
                a.savedCityName = a.bankCityName;
                // Runs only after every card field is set, so the form is redrawn from complete
                // data.
                a.refreshFormFields();
                break;
            }
            default: {
                MerchantWithdrawActivity a = activity;
                if (a.isFinishing() || a.isDestroyed()) return;
                if (code == 200) {
                    ToastUtils.show(a, R.string.mw_withdraw_success);
                    // RESULT_OK tells the calling screen that the withdrawal went through before
                    // this screen closes.
                    a.setResult(Activity.RESULT_OK);
                    a.finish();
                } else {
                    // The server's message is preferred, and the generic failure text is used only
                    // when it is null or empty.
                    ToastUtils.show(a,
                            (msg == null || msg.isEmpty()) ? a.getString(R.string.mw_withdraw_failed) : msg);
                }
                break;
            }
        }
    }

    @Override
    public final void onError(String msg) {
        switch (mode) {
            case 0:
                if (!activity.isFinishing()) {
                    activity.isDestroyed();
                }
                break;
            case 1:
                if (!activity.isFinishing()) {
                    activity.isDestroyed();
                }
                break;
            default:
                // Only the submission mode shows the error text; modes 0 and 1 show nothing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, msg);
                }
                break;
        }
    }
}
