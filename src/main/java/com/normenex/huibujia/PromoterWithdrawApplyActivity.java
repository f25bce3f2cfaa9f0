/*
 * Promoter withdraw form: available amount, bank card, amount input with fee preview. Declared
 * here with the members its callback (PromoterWithdrawCallback) and amount watcher
 * (TextChangeWatcher kind 8) use; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import unnamed.BaseActivity;

public class PromoterWithdrawApplyActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;

    public EditText amountInput;
    public TextView availableText;
    public TextView bankNameText;
    public TextView bankCardNoText;
    public TextView accountNameText;
    public TextView feeHintText;
    public TextView feeText;
    public TextView actualAmountText;
    public View feeLayout;
    public TextView submitButton;

    public double availableAmount;
    public String feeType = "fixed";
    public double feeValue;
    public double feeMin;
    public double feeMax;
    public double feeRate;
    public double minFee;
    public double maxFee;
    public double minAmount;
    public double maxAmount;
    public boolean canWithdraw;
    public String withdrawReason = "";
    public String bankName = "";
    public String bankCardNo = "";
    public String accountName = "";

    /** Commas are ignored; null or bad text gives 0. */
    public static double parseAmount(String value) {
        if (value == null) return 0.0d;
        try {
            return Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }

    /** Two decimals with a dot, e.g. 7.5 gives "7.50". */
    public static String formatAmount(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    public static String formatMoney(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }
}
