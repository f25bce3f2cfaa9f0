/*
 * Validates the bank-account form of a withdraw dialog and submits it. Checks run in order and
 * stop at the first failure with a toast: bank name, card number, account name, phone presence,
 * phone format, then region. On success the text fields plus the first province and area ids are
 * posted to the bank-info endpoint. A BankInfoUpdateTask receives the entered text, all five
 * region arrays and the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class WithdrawSubmitListener implements View.OnClickListener {

    public final MerchantWithdrawActivity activity;
    public final EditText bankNameInput;
    public final EditText cardNoInput;
    public final EditText accountNameInput;
    public final EditText phoneInput;
    /**
     * These arrays are stored by reference and read at index 0 on each click, so the values used
     * are the ones present at click time, not at construction.
     */
    public final String[] provinceIds;
    public final String[] areaIds;
    public final String[] provinceNames;
    public final String[] areaNames;
    public final String[] cityNames;
    public final AlertDialog dialog;

    public WithdrawSubmitListener(MerchantWithdrawActivity activity,
                           EditText bankNameInput,
                           EditText cardNoInput,
                           EditText accountNameInput,
                           EditText phoneInput,
                           String[] provinceIds,
                           String[] areaIds,
                           String[] provinceNames,
                           String[] areaNames,
                           String[] cityNames,
                           AlertDialog dialog) {
        this.activity = activity;
        this.bankNameInput = bankNameInput;
        this.cardNoInput = cardNoInput;
        this.accountNameInput = accountNameInput;
        this.phoneInput = phoneInput;
        this.provinceIds = provinceIds;
        this.areaIds = areaIds;
        this.provinceNames = provinceNames;
        this.areaNames = areaNames;
        this.cityNames = cityNames;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
        String text = ViewUtils.getTrimmedText(this.bankNameInput);
        String text2 = ViewUtils.getTrimmedText(this.cardNoInput);
        String text3 = ViewUtils.getTrimmedText(this.accountNameInput);
        String text4 = ViewUtils.getTrimmedText(this.phoneInput);

        if (text.isEmpty()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_bank_name_hint);
            return;
        }
        if (text2.isEmpty()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_card_no_hint);
            return;
        }
        if (text3.isEmpty()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_account_name_hint);
            return;
        }
        if (text4.isEmpty()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_phone_hint);
            return;
        }
        // Format is checked only after the phone is known to be non-empty, so an empty phone gets
        // the hint toast rather than the invalid-mobile one.
        if (!MerchantWithdrawActivity.PHONE_PATTERN.matcher(text4).matches()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_mobile_invalid);
            return;
        }
        // Index 0 is read without a length check, so each array needs at least one element. An
        // empty string there means no province or area has been picked.
        if (this.provinceIds[0].isEmpty() || this.areaIds[0].isEmpty()) {
            ToastUtils.show(this.activity, R.string.mw_withdraw_region_hint);
            return;
        }

        // Only the province and area ids go to the server; the name arrays and cityNames are
        // passed only to BankInfoUpdateTask.
        HashMap hashMap = new HashMap();
        hashMap.put("bank_name", text);
        hashMap.put("bank_card_no", text2);
        hashMap.put("account_name", text3);
        hashMap.put("phone", text4);
        hashMap.put("prov_id", this.provinceIds[0]);
        hashMap.put("area_id", this.areaIds[0]);

        // The dialog is handed on and is not dismissed here.
        HttpApi.submitParams(
                "/api/merchant/wallet/update-bank-info",
                hashMap,
                new BankInfoUpdateTask(
                        this.activity,
                        text,
                        text2,
                        text3,
                        text4,
                        this.provinceIds,
                        this.areaIds,
                        this.provinceNames,
                        this.areaNames,
                        this.cityNames,
                        this.dialog));
    }
}
