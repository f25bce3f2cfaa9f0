/*
 * Merchant withdrawal: balance and withdraw rules, bound bank card (edited in a bottom dialog),
 * amount with a live fee preview, confirm. Opened from the wallet's withdraw button after the
 * pre-check; the balance, rules and card come from wallet/info and wallet/bank-info.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.TextChangeWatcher;
import unnamed.ViewUtils2;
import unnamed.WithdrawClickListener;
import unnamed.WithdrawResponseHandler;

public class MerchantWithdrawActivity extends BaseActivity {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    public EditText amountInput;
    public EditText cardNoInput;
    public EditText bankNameInput;
    public TextView regionView;
    public TextView balanceTipView;
    public TextView feeTipView;
    public TextView feeText;
    public TextView actualAmountText;
    public View feeLayout;
    public View editBankView;

    /** Withdrawable balance and the withdraw rules from withdrawConfig. */
    public double balance;
    public int minAmount;
    public int maxAmount;
    public String feeMode = "fixed";
    public String feeType = "fixed";
    public double feeRate;
    public double feeFloor;
    public double feeMinAmount;
    public double feeMinimum;
    public double minFee;
    public double maxFee;

    /** The bound bank card; bankBranch holds the account name and bankCity the phone. */
    public boolean bankBound;
    public String cardNo = "";
    public String bankName = "";
    public String bankBranch = "";
    public String bankCity = "";
    public String region = "";
    public String bankProvinceId = "";
    public String bankCityId = "";
    public String bankProvinceName = "";
    public String bankCityName = "";
    public String bankProvinceRaw = "";
    public String bankCityRaw = "";
    public String savedProvinceName = "";
    public String savedCityName = "";
    public String realName = "";
    public String mobile = "";
    public String smsCode = "";
    public String remark = "";

    /** Region picked on the form: province and city names, and their codes. */
    public String balanceText = "";
    public String submitText = "";
    public String feeNote = "";
    public String actualNote = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this))
            return;
        setContentView(R.layout.activity_merchant_withdraw);
        ViewUtils2.applyEdgeToEdgePadding(this);
        amountInput = findViewById(R.id.etMwdAmount);
        cardNoInput = findViewById(R.id.etMwdCardNo);
        bankNameInput = findViewById(R.id.etMwdBankName);
        regionView = findViewById(R.id.tvMwdRegion);
        balanceTipView = findViewById(R.id.tvMwdBalanceTip);
        feeTipView = findViewById(R.id.tvMwdFeeTip);
        feeText = findViewById(R.id.tvMwdFee);
        actualAmountText = findViewById(R.id.tvMwdActual);
        feeLayout = findViewById(R.id.llMwdFee);
        editBankView = findViewById(R.id.tvMwdEditBank);
        editBankView.setOnClickListener(new WithdrawClickListener(this, (byte) 0));
        regionView.setOnClickListener(new WithdrawClickListener(this, (byte) 1));
        findViewById(R.id.tvMwdAll).setOnClickListener(new WithdrawClickListener(this, (byte) 2));
        findViewById(R.id.tvMwdSubmit).setOnClickListener(new WithdrawClickListener(this, (byte) 3));
        amountInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 4));
        HttpApi.submitForm("/api/merchant/wallet/info", null, new WithdrawResponseHandler(this, (byte) 0));
        HttpApi.submitForm("/api/merchant/wallet/bank-info", null, new WithdrawResponseHandler(this, (byte) 1));
    }

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String formatAmount(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** Two decimals, e.g. 0.6 -> "0.60". */
    public static String formatMoney(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** Joins the non-empty parts with a space. */
    public static String joinNonEmpty(String first, String second) {
        StringBuilder sb = new StringBuilder();
        if (first != null && !first.isEmpty()) {
            sb.append(first);
        }
        if (second != null && !second.isEmpty()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(second);
        }
        return sb.toString();
    }

    /** Shows the bound card on the form; the card fields are locked once a card is bound. */
    public void refreshFormFields() {
        if (cardNoInput != null) {
            cardNoInput.setText(cardNo);
            cardNoInput.setEnabled(!bankBound);
        }
        if (bankNameInput != null) {
            bankNameInput.setText(bankName);
            bankNameInput.setEnabled(!bankBound);
        }
        if (regionView != null) {
            regionView.setText(region);
            regionView.setEnabled(!bankBound);
        }
        if (editBankView != null) {
            editBankView.setVisibility(bankBound ? View.VISIBLE : View.GONE);
        }
        feeNote = bankProvinceId;
        actualNote = bankCityId;
    }
}
