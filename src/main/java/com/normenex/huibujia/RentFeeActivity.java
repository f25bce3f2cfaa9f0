/*
 * Rent paid on the user's behalf for one room (room extras in the intent): landlord name, bank
 * name and card, monthly rent and number of months. Declared with the members other files use:
 * RentFeeCallback prefills the form from the saved preference, RentFeeClickListener reads it to
 * create the order, TextChangeWatcher and ViewBackgroundTintHelper update the totals and the
 * button. onCreate asks for the rent agreement status (RentFeeCallback 0), which goes on to the
 * saved form; pay is RentFeeClickListener 0, reselect house 1.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.RentFeeCallback;
import unnamed.RentFeeClickListener;
import unnamed.TextChangeWatcher;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

public class RentFeeActivity extends BaseActivity {

    /** The room the rent is paid for, read from the intent extras. */
    public BundleUtil feeInfo = new BundleUtil();
    public EditText landlordInput;
    public EditText bankNameInput;
    public EditText bankCardInput;
    public EditText monthRentInput;
    public EditText monthsInput;
    public TextView payButton;
    public TextView submitButton;
    public TextView totalView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        feeInfo = BundleUtil.parse(getIntent());
        if (feeInfo.roomId <= 0) {
            ToastUtils.show(this, R.string.fee_room_missing);
            finish();
            return;
        }
        setContentView(R.layout.activity_rent_fee);
        ViewUtils2.applyEdgeToEdgePadding(this);
        ((TextView) findViewById(R.id.tvSummaryAddr)).setText(feeInfo.getAddress().replace(" ", " · "));
        landlordInput = findViewById(R.id.etLandlord);
        bankNameInput = findViewById(R.id.etBankName);
        bankCardInput = findViewById(R.id.etBankCard);
        monthRentInput = findViewById(R.id.etMonthRent);
        monthsInput = findViewById(R.id.etMonths);
        totalView = findViewById(R.id.tvRentTotal);
        // One button: the click listener reads it as payButton, the order callback as submitButton.
        payButton = findViewById(R.id.btnPay);
        submitButton = payButton;
        monthRentInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 13));
        monthsInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 13));
        payButton.setOnClickListener(new RentFeeClickListener(this, (byte) 0));
        findViewById(R.id.tvReselect).setOnClickListener(new RentFeeClickListener(this, (byte) 1));
        updateFees();
        HttpApi.submitForm("/api/proxy-agreement/status", HttpApi.mapOf("category", "rent"),
                new RentFeeCallback(this, (byte) 0));
    }

    /** Puts value into an input the user has left empty; typed text is never overwritten. */
    public static void fillIfEmpty(EditText input, String value) {
        if (input != null && value != null && !value.isEmpty() && input.getText().toString().trim().isEmpty()) {
            input.setText(value);
        }
    }

    /** The number of months typed, or 0 when the field is empty or not a whole number. */
    public final int parseMonths() {
        if (monthsInput == null) {
            return 0;
        }
        try {
            return Integer.parseInt(monthsInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Loads the saved rent form of this user (landlord, bank, rent, months). */
    public final void postFeePreference() {
        HttpApi.submitForm("/api/user-fee-preference", HttpApi.mapOf("kind", "form", "category_code", "rent"),
                new RentFeeCallback(this, (byte) 1));
    }

    /** Pay is possible once a positive monthly rent and month count are typed. */
    public final void updateFees() {
        BigDecimal rent;
        try {
            rent = new BigDecimal(monthRentInput.getText().toString().trim());
        } catch (RuntimeException e) {
            rent = BigDecimal.ZERO;
        }
        if (payButton != null) {
            payButton.setEnabled(rent.signum() > 0 && parseMonths() > 0);
        }
        if (totalView != null) {
            BigDecimal total = rent.signum() > 0 && parseMonths() > 0 ? rent.multiply(BigDecimal.valueOf(parseMonths())) : BigDecimal.ZERO;
            totalView.setText(getString(R.string.rent_fee_total, total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
        }
    }
}
