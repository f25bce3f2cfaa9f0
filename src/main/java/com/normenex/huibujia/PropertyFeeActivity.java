/*
 * Property-fee payment for one room (room extras in the intent): pick a year, see the amount and
 * whether that year is paid, and pay. Declared with the members other files use:
 * PropertyFeeCallback fills amount, paidYears and address, ActionClickListener4 stores the picked
 * option, PropertyFeeClickListener reads the fee state to create the order. The property area's
 * later issue builds the screen.
 */
package com.normenex.huibujia;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.BundleUtil;

public class PropertyFeeActivity extends BaseActivity {

    public static final int NONE_VALUE = 0;
    public static int emptyCode;

    /** The room the fee is paid for, read from the intent extras. */
    public BundleUtil feeInfo = new BundleUtil();
    /** Yearly property fee of the room. */
    public double amount;
    /** Years already paid for this room. */
    public int[] paidYears = new int[0];
    /** The property company's phone for the room, shown with the bill. */
    public String address = "";
    public int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    public int selectedOption;
    public LinearLayout optionContainer;
    public TextView payButton;

    /** Pay is possible only for a positive amount and a selected year that is not yet paid. */
    public final void refreshBill() {
        boolean paid = false;
        for (int y : paidYears) {
            if (y == selectedYear) {
                paid = true;
                break;
            }
        }
        if (payButton != null) {
            payButton.setEnabled(!paid && amount > 0);
        }
    }
}
