/*
 * Rent paid on the user's behalf for one room (room extras in the intent): landlord name, bank
 * name and card, monthly rent and number of months. Declared with the members other files use:
 * RentFeeCallback prefills the form from the saved preference, RentFeeClickListener reads it to
 * create the order, TextChangeWatcher and ViewBackgroundTintHelper update the totals and the
 * button. The property area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.HttpApi;
import unnamed.RentFeeCallback;

public class RentFeeActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /** The room the rent is paid for, read from the intent extras. */
    public BundleUtil feeInfo = new BundleUtil();
    public EditText landlordInput;
    public EditText bankNameInput;
    public EditText bankCardInput;
    public EditText monthRentInput;
    public EditText monthsInput;
    public TextView payButton;
    public TextView submitButton;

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
    }
}
