/*
 * Reply to /api/merchant/wallet/update-bank-info from the merchant bank-card dialog. On success
 * the entered card, holder, phone and region are copied to the withdraw screen, the card is marked
 * bound, the form refreshed and the dialog closed; 401/403 goes to login; other failures toast
 * the server message and keep the dialog open.
 */
package unnamed;

import android.app.AlertDialog;

import com.normenex.huibujia.MerchantWithdrawActivity;

import org.json.JSONObject;

/**
 * Runs when the bank-info save request finishes, and does nothing if the withdraw screen is
 * already finishing or destroyed. The constructor captures the typed values, the region arrays and
 * the open dialog. onResponse checks the code in a fixed order: auth failure first, then any
 * non-200, and only then writes the screen's fields, sets bankBound, redraws through
 * refreshFormFields and dismisses the dialog. onError covers failures with no status code.
 */
public final class BankInfoUpdateTask implements ResponseCallback {
    public final MerchantWithdrawActivity activity;
    public final String bankName;
    public final String cardNo;
    public final String accountName;
    public final String phone;
    public final String[] provinceIds;
    public final String[] areaIds;
    public final String[] provinceNames;
    public final String[] cityNames;
    public final String[] regionLabels;
    public final AlertDialog dialog;

    public BankInfoUpdateTask(MerchantWithdrawActivity activity, String bankName, String cardNo, String accountName,
                              String phone, String[] provinceIds, String[] areaIds, String[] provinceNames,
                              String[] cityNames, String[] regionLabels, AlertDialog dialog) {
        this.activity = activity;
        this.bankName = bankName;
        this.cardNo = cardNo;
        this.accountName = accountName;
        this.phone = phone;
        this.provinceIds = provinceIds;
        this.areaIds = areaIds;
        this.provinceNames = provinceNames;
        this.cityNames = cityNames;
        this.regionLabels = regionLabels;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject body) {
        // The reply can arrive after the user has left the screen, and touching its views or
        // showing a toast would then act on a dead activity.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // This is tested before the generic non-200 branch, so an expired session redirects to
        // login instead of showing a toast.
        if (code == 401 || code == 403) {
            LoginChecker.toLogin(activity);
            return;
        }
        if (code != 200) {
            ToastUtils.show(activity, message);
            return;
        }
        activity.bankName = bankName;
        activity.cardNo = cardNo;
        activity.bankBranch = accountName;
        activity.bankCity = phone;
        activity.realName = provinceIds[0];
        activity.mobile = areaIds[0];
        activity.smsCode = provinceNames[0];
        activity.remark = cityNames[0];
        // Element 0 is read when the reply arrives, not when the request was sent. Each array must
        // hold at least one element, or this throws ArrayIndexOutOfBoundsException.
        activity.bankProvinceId = provinceIds[0];
        activity.bankCityId = areaIds[0];
        activity.bankProvinceName = provinceNames[0];
        activity.bankCityName = cityNames[0];
        activity.region = regionLabels[0];
        activity.bankBound = true;
        activity.refreshFormFields();
        // Only a dialog still on screen is dismissed.
        if (dialog.isShowing()) dialog.dismiss();
        // A success with a null or empty message shows no toast.
        if (message != null && !message.isEmpty()) ToastUtils.show(activity, message);
    }

    @Override
    public final void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ToastUtils.show(activity, message);
    }
}
