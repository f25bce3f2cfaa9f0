/*
 * Wallet top-up screen: preset amount chips, an amount input, and a pay button that creates a
 * hosting order (/api/recharge/create-hosting-order) and opens the cashier. Declared here with
 * the members its listeners and callbacks use; its own issue builds the screen around them.
 */
package com.normenex.huibujia;

import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import unnamed.BaseActivity;

public class RechargeActivity extends BaseActivity {
    /** Preset amounts in yuan, shared by the chips, the amount watcher and the confirm dialog. */
    public static final int[] AMOUNTS = {100, 200, 500, 1000, 2000, 5000};
    public static final int[] AMOUNT_OPTIONS = AMOUNTS;
    public static final int[] PRESET_AMOUNTS = AMOUNTS;

    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    public EditText amountInput;
    public TextView balanceText;
    public TextView payButton;
    /** Index of the chosen preset, -1 when the typed amount matches none. */
    public int selectedIndex = -1;
    public boolean updatingText;
    public boolean updatingAmount;
    public final java.util.ArrayList<TextView> presetViews = new java.util.ArrayList<>();

    /** Re-enables the pay button after a create / pre-order request has ended. */
    public final void resetPayButton() {
        if (payButton == null) return;
        payButton.setEnabled(true);
        payButton.setText(R.string.recharge_pay_button);
    }

    /** Marks the preset chip matching selectedIndex as selected and the others as not. */
    public final void updatePresetViews() {
        for (int i = 0; i < presetViews.size(); i++) {
            presetViews.get(i).setSelected(i == selectedIndex);
        }
    }

    /** Recomputes the chosen preset from the typed amount and refreshes the chips. */
    public final void updateAmount() {
        if (amountInput != null) {
            String text = amountInput.getText().toString().trim();
            int match = -1;
            for (int i = 0; i < AMOUNTS.length; i++) {
                if (String.valueOf(AMOUNTS[i]).equals(text)) match = i;
            }
            selectedIndex = match;
        }
        updatePresetViews();
    }
}
