/*
 * Promoter withdraw form: available amount, bank card, amount input with fee preview (the amount
 * watcher is TextChangeWatcher kind 8). onCreate loads the form's settings from
 * /api/promoter/withdraw-info (PromoterWithdrawCallback mode 0); submit checks the amount against
 * them and posts it to /api/promoter/withdraw (mode 1), which closes the screen on success.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PromoterWithdrawCallback;
import unnamed.TextChangeWatcher;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * Until the withdraw-info reply fills the settings, canWithdraw is false and the limits are 0, so
 * submit refuses every positive amount with the cannot-withdraw message.
 */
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
    /**
     * Defaults to "fixed" until the loaded settings replace it.
     */
    public String feeType = "fixed";
    public double feeValue;
    public double feeMin;
    public double feeMax;
    public double minAmount;
    public double maxAmount;
    /**
     * Starts false so that nothing is posted before the settings have loaded.
     */
    public boolean canWithdraw;
    /**
     * When this is empty, submit shows the generic cannot-withdraw text instead.
     */
    public String withdrawReason = "";
    public String bankName = "";
    public String bankCardNo = "";
    public String accountName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_withdraw_apply);
        ViewUtils2.applyEdgeToEdgePadding(this);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pwa_title);
        availableText = findViewById(R.id.tvAvailable);
        bankNameText = findViewById(R.id.tvBankName);
        bankCardNoText = findViewById(R.id.tvBankCardNo);
        accountNameText = findViewById(R.id.tvAccountName);
        amountInput = findViewById(R.id.etAmount);
        feeHintText = findViewById(R.id.tvFeeHint);
        feeLayout = findViewById(R.id.llFee);
        feeText = findViewById(R.id.tvFee);
        actualAmountText = findViewById(R.id.tvActualAmount);
        submitButton = findViewById(R.id.btnSubmit);
        // Watcher kind 8 recalculates the fee preview each time the amount text changes.
        amountInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 8));
        submitButton.setOnClickListener(v -> submit());
        HttpApi.submitForm("/api/promoter/withdraw-info", null, new PromoterWithdrawCallback(this, (byte) 0));
    }

    /** Checks the amount against the loaded settings, then posts it; the button waits for the reply. */
    public final void submit() {
        // The trimmed text is parsed, so empty or unreadable input becomes 0 and fails the first
        // check.
        double amount = parseAmount(amountInput.getText().toString().trim());
        // The checks run in a fixed order and only the first failure is shown. For example, with
        // minAmount 10 an input of 5 shows the minimum message with "10.00", even if it also
        // exceeds the available amount.
        if (amount <= 0) {
            ToastUtils.show(this, R.string.pwa_amount_required);
        } else if (!canWithdraw) {
            ToastUtils.show(this, withdrawReason.isEmpty() ? getString(R.string.pwa_cannot_withdraw) : withdrawReason);
        } else if (amount < minAmount) {
            ToastUtils.show(this, getString(R.string.pwa_min_amount, formatAmount(minAmount)));
        } else if (amount > maxAmount) {
            ToastUtils.show(this, getString(R.string.pwa_max_amount, formatAmount(maxAmount)));
        } else if (amount > availableAmount) {
            ToastUtils.show(this, R.string.pwa_over_available);
        } else {
            // The button stays disabled while the request is pending, so a second tap cannot post
            // the same amount again.
            submitButton.setEnabled(false);
            // The amount is sent as two-decimal text, so an input of 100 posts "100.00".
            HttpApi.submitForm("/api/promoter/withdraw", HttpApi.mapOf("amount", formatAmount(amount)),
                    new PromoterWithdrawCallback(this, (byte) 1));
        }
    }

    /** Commas are ignored; null or bad text gives 0. */
    public static double parseAmount(String value) {
        // Commas are dropped before parsing, so "1,000.5" gives 1000.5 and "abc" gives 0.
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
        // Gives the same text as formatAmount: two decimals with a dot.
        return String.format(Locale.CHINA, "%.2f", value);
    }
}
