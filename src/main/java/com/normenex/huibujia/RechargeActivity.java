/*
 * Wallet top-up screen: the balance (/api/wallet/info), six preset amount chips, an amount input,
 * and a pay button that confirms the amount, creates a hosting order
 * (/api/recharge/create-hosting-order) and opens the cashier; links to the recharge and
 * consumption records.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import unnamed.ActionClickListener;
import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.RechargeClickListener;
import unnamed.TextChangeWatcher;
import unnamed.ViewUtils2;

public class RechargeActivity extends BaseActivity {
    /** The six preset amounts in whole yuan (the amount watcher checks exactly six), one per chip. */
    public static final int[] AMOUNTS = {100, 200, 500, 1000, 2000, 5000};
    public static final int[] PRESET_AMOUNTS = AMOUNTS;

    public final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    public EditText amountInput;
    public TextView balanceText;
    public TextView payButton;
    /** Index of the chosen preset, -1 when the typed amount matches none. */
    public int selectedIndex = -1;
    public boolean updatingAmount;
    public final java.util.ArrayList<TextView> presetViews = new java.util.ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_recharge);
        ViewUtils2.applyEdgeToEdgePadding(this);
        balanceText = (TextView) findViewById(R.id.tvBalance);
        amountInput = (EditText) findViewById(R.id.etAmount);
        payButton = (TextView) findViewById(R.id.btnPay);

        // Three chips a row; each chip writes its amount into the input.
        LinearLayout chips = (LinearLayout) findViewById(R.id.llAmount);
        LinearLayout row = null;
        int gap = ViewUtils2.dpToPx(this, 5f);
        for (int i = 0; i < AMOUNTS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(this);
                chips.addView(row);
            }
            TextView chip = new TextView(this);
            chip.setText(getString(R.string.recharge_chip_amount, AMOUNTS[i]));
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(0, gap * 2, 0, gap * 2);
            chip.setBackgroundResource(R.drawable.bg_recharge_chip);
            chip.setOnClickListener(new ActionClickListener(this, i, (byte) 11));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(chip, lp);
            presetViews.add(chip);
        }
        amountInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 11));
        payButton.setOnClickListener(new RechargeClickListener(this, (byte) 2));
        findViewById(R.id.tvLinkRecharge).setOnClickListener(new RechargeClickListener(this, (byte) 0));
        findViewById(R.id.tvLinkConsume).setOnClickListener(new RechargeClickListener(this, (byte) 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (balanceText != null) HttpApi.submitForm("/api/wallet/info", null, new ApiResponseDispatcher(this, (byte) 21));
    }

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
