/*
 * Pay a merchant by scanned code: amount and remark, then /api/order/quick-pay-create and the
 * order cashier. Extras merchant_id, merchant_name, merchant_logo. The amount watcher keeps the
 * input a money amount and the button enabled only above zero; pay creates the order.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.ImageLoader;
import unnamed.LoginChecker;
import unnamed.MultiActionClickListener;
import unnamed.TextChangeWatcher;
import unnamed.ViewUtils2;

public class QuickPayActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public int merchantId;
    public EditText amountInput;
    public EditText remarkInput;
    public TextView payButton;
    /** Set while the amount watcher rewrites the input, so its nested call does nothing. */
    public boolean formatting;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        setContentView(R.layout.activity_quick_pay);
        merchantId = getIntent().getIntExtra("merchant_id", 0);
        String name = getIntent().getStringExtra("merchant_name");
        ((TextView) findViewById(R.id.tvMerchantName)).setText(name == null ? "" : name);
        String logo = getIntent().getStringExtra("merchant_logo");
        ImageLoader.load(ViewUtils2.dpToPx(this, 44), 6, (ImageView) findViewById(R.id.ivMerchantLogo), logo == null ? "" : logo);
        amountInput = findViewById(R.id.etAmount);
        remarkInput = findViewById(R.id.etRemark);
        payButton = findViewById(R.id.btnPay);
        amountInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 10));
        payButton.setOnClickListener(new MultiActionClickListener(this, (byte) 19));
    }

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
