/*
 * Pay a merchant by scanned code: amount and remark, then /api/order/quick-pay-create and the
 * order cashier. Extras merchant_id, merchant_name, merchant_logo. Declared here with the members
 * its listeners and callbacks use; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.widget.EditText;
import android.widget.TextView;

import unnamed.BaseActivity;

public class QuickPayActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public int merchantId;
    public EditText amountInput;
    public EditText remarkInput;
    public TextView payButton;
    /** Set while the amount watcher rewrites the input, so its nested call does nothing. */
    public boolean formatting;

    /** Enables the pay button only for an amount above zero. */
    public final void updatePayState() {
        if (payButton == null || amountInput == null) return;
        double amount;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0.0d;
        }
        payButton.setEnabled(amount > 0.0d);
        payButton.setText(R.string.quick_pay_button);
    }
}
