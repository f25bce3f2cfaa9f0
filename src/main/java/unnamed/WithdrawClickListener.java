/*
 * Handles taps on the merchant withdraw screen, with actionType choosing among editing bank
 * details, picking a region, filling in the whole balance and submitting a withdrawal. Every
 * branch reads and writes fields of the shared MerchantWithdrawActivity. The bank branch builds a
 * bottom dialog whose region picker and save button share one-element arrays, so a region chosen
 * in the picker is the one save sends. The submit branch validates in a fixed order, computes fee
 * and payout, and asks for confirmation before WithdrawConfirmListener acts.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.R;

import java.util.regex.Pattern;

/** Click handler for the withdraw screen; actionType selects the action. */
public final class WithdrawClickListener implements View.OnClickListener {

    public final byte actionType;
    public final MerchantWithdrawActivity activity;

    public WithdrawClickListener(MerchantWithdrawActivity merchantWithdrawActivity, byte b) {
        this.actionType = b;
        this.activity = merchantWithdrawActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                final MerchantWithdrawActivity merchantWithdrawActivity = this.activity;
                final Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
                View inflate = LayoutInflater.from(merchantWithdrawActivity).inflate(R.layout.dialog_withdraw_bank, null);
                // Cancelable, so a back press or an outside tap closes the dialog without saving.
                final AlertDialog create = new AlertDialog.Builder(merchantWithdrawActivity).setView(inflate).setCancelable(true).create();
                // The window is null-checked before styling; a transparent background, bottom
                // gravity and full width lay the dialog out as a sheet along the lower edge.
                if (create.getWindow() != null) {
                    create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    create.getWindow().setGravity(Gravity.BOTTOM);
                    create.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                EditText et_bank_name = (EditText) inflate.findViewById(R.id.etDlgBankName);
                EditText et_card_no = (EditText) inflate.findViewById(R.id.etDlgCardNo);
                EditText et_account_name = (EditText) inflate.findViewById(R.id.etDlgAccountName);
                EditText et_phone = (EditText) inflate.findViewById(R.id.etDlgPhone);
                final TextView tv_region = (TextView) inflate.findViewById(R.id.tvDlgRegion);
                TextView tv_cancel = (TextView) inflate.findViewById(R.id.tvDlgCancel);
                TextView tv_save = (TextView) inflate.findViewById(R.id.tvDlgSave);
                et_bank_name.setText(merchantWithdrawActivity.bankName);
                et_card_no.setText(merchantWithdrawActivity.cardNo);
                et_account_name.setText(merchantWithdrawActivity.bankBranch);
                et_phone.setText(merchantWithdrawActivity.bankCity);
                tv_region.setText(merchantWithdrawActivity.region);
                // Each one-element array is a mutable holder seeded from the activity and given to
                // both the region picker and the save listener, so a value one writes is the value
                // the other reads.
                final String[] dlgRealName = {merchantWithdrawActivity.realName};
                final String[] dlgMobile = {merchantWithdrawActivity.mobile};
                final String[] dlgCode = {merchantWithdrawActivity.smsCode};
                final String[] dlgCity = {merchantWithdrawActivity.remark};
                final String[] dlgRegion = {merchantWithdrawActivity.region};
                tv_region.setOnClickListener(new KeypadClickListener(merchantWithdrawActivity, dlgCode, dlgCity, dlgRealName, dlgMobile, dlgRegion, tv_region));
                tv_cancel.setOnClickListener(new MultiActionClickListener(create, (byte) 8));
                tv_save.setOnClickListener(new WithdrawSubmitListener(merchantWithdrawActivity, et_bank_name, et_card_no,
                    et_account_name, et_phone, dlgRealName, dlgMobile, dlgCode, dlgCity, dlgRegion, create));
                create.show();
                break;
            }
            case 1: {
                final MerchantWithdrawActivity activity = this.activity;
                final Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
                // The region picker opens only while no bank card is bound; once bankBound is true
                // this tap does nothing.
                if (!activity.bankBound) {
                    ViewUtils2.showRegionPicker(activity, activity.balanceText, activity.submitText, "", new ActionDispatcher(activity, (byte) 13));
                }
                break;
            }
            case 2: {
                final MerchantWithdrawActivity activity = this.activity;
                final Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
                // Fills the amount field with the whole balance, formatted by formatAmount.
                activity.amountInput.setText(MerchantWithdrawActivity.formatAmount(activity.balance));
                break;
            }
            default: {
                final MerchantWithdrawActivity activity = this.activity;
                final Pattern pattern = MerchantWithdrawActivity.PHONE_PATTERN;
                // Checks run in this order: card number, bank name, both notes, parse, above zero,
                // minimum, maximum, balance; the first failure shows its message and returns.
                if (activity.cardNoInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(activity, R.string.mw_withdraw_bank_card);
                    return;
                }
                if (activity.bankNameInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(activity, R.string.mw_withdraw_bank_name_input);
                    return;
                }
                if (activity.feeNote.isEmpty() || activity.actualNote.isEmpty()) {
                    ToastUtils.show(activity, R.string.mw_withdraw_region_hint);
                    return;
                }
                double amount;
                try {
                    // Blank or non-numeric text, e.g. "" or "12a", throws NumberFormatException
                    // and is reported as an invalid amount.
                    amount = Double.parseDouble(activity.amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.show(activity, R.string.mw_withdraw_amount_invalid);
                    return;
                }
                if (amount <= 0) {
                    ToastUtils.show(activity, R.string.mw_withdraw_amount_invalid);
                    return;
                }
                int i3 = activity.minAmount;
                // minAmount and maxAmount are ints compared with the double amount, so 99.5 fails
                // a minimum of 100.
                if (amount < i3) {
                    ToastUtils.show(activity, activity.getString(R.string.mw_withdraw_amount_min, String.valueOf(i3)));
                    return;
                }
                int i4 = activity.maxAmount;
                if (amount > i4) {
                    ToastUtils.show(activity, activity.getString(R.string.mw_withdraw_amount_max, String.valueOf(i4)));
                    return;
                }
                if (amount > activity.balance) {
                    ToastUtils.show(activity, R.string.mw_withdraw_amount_exceed);
                    return;
                }
                double fee;
                // In percent mode feeRate is a percentage of the amount, otherwise a flat fee; a
                // positive feeFloor raises a smaller fee and a positive feeMinimum caps a larger
                // one. Example: amount 100 at rate 0.6 gives 0.6, a floor of 2 lifts it to 2, and
                // a cap of 5 leaves it at 2.
                if ("percent".equals(activity.feeMode)) {
                    fee = (amount * activity.feeRate) / 100.0;
                } else {
                    fee = activity.feeRate;
                }
                double d = activity.feeFloor;
                if (d > 0 && fee < d) {
                    fee = d;
                }
                double d2 = activity.feeMinimum;
                if (d2 > 0 && fee > d2) {
                    fee = d2;
                }
                // Fee and payout are each rounded to two decimals, e.g. a fee of 1.234 becomes
                // 1.23.
                double fee2 = Math.round(fee * 100.0) / 100.0;
                // Math.max keeps the payout at zero or above when the fee exceeds the amount, e.g.
                // amount 1 with fee 2 gives 0 rather than -1.
                double actual = Math.max(0, Math.round((amount - fee2) * 100.0) / 100.0);
                String carNo = ViewUtils.getTrimmedText(activity.cardNoInput);
                // Only the last four characters are shown, e.g. "12345678" becomes "5678"; shorter
                // text is shown whole.
                if (carNo.length() >= 4) {
                    carNo = carNo.substring(carNo.length() - 4);
                }
                // The dialog shows amount, fee, payout and card tail; the negative button only
                // closes it, and the positive one passes the unrounded amount and the rounded fee
                // to WithdrawConfirmListener.
                new AlertDialog.Builder(activity).setTitle(R.string.mw_withdraw_confirm_title)
                        .setMessage(activity.getString(R.string.mw_withdraw_confirm_content, MerchantWithdrawActivity.formatAmount(amount), MerchantWithdrawActivity.formatAmount(fee2), MerchantWithdrawActivity.formatAmount(actual), carNo))
                        .setNegativeButton(R.string.mine_cancel, null)
                        .setPositiveButton(R.string.mine_confirm, new WithdrawConfirmListener(activity, amount, fee2))
                        .show();
                break;
            }
        }
    }
}
