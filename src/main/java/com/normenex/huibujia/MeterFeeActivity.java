/*
 * Builds a meter fee payment screen whose title, icon letter, colours, labels and hints all come
 * from the FeeType chosen by the "category" Intent extra. The other Intent parameters are read
 * into a BundleUtil, and they decide whether the bound-meter summary is shown. onCreate binds the
 * views and attaches listeners, all created with this activity and a byte tag. It then requests
 * the agreement status for the category. savePreference and parseAmount are helpers that other
 * code calls later; parseAmount reads the amount field bound here.
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.FeeType;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.MeterFeeCallback;
import unnamed.MeterFeeClickListener;
import unnamed.TextChangeWatcher;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 按 Intent 中的 category 参数化的表计缴费页面。
 *
 * FeeType 决定标题、图标、字段文案；
 * BundleUtil 负责读取 Intent 参数。
 */
public class MeterFeeActivity extends BaseActivity {
    /**
     * Default category, kept whenever the Intent carries no "category" extra or an empty one.
     */
    public FeeType category = FeeType.fromKey("water");
    public BundleUtil feeParams = new BundleUtil();
    public EditText meterNoInput;
    public EditText amountInput;
    public View summaryLayout;
    public View billLayout;
    public TextView summaryAddress;
    public TextView billAddress;
    public TextView billTitle;
    public TextView billAmount;
    public TextView payButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns false, onCreate stops before setContentView, so every view field below
        // stays null.
        if (!LoginChecker.requireLogin(this)) return;
        String categoryKey = getIntent().getStringExtra("category");
        if (categoryKey != null && !categoryKey.isEmpty()) category = FeeType.fromKey(categoryKey);
        feeParams = BundleUtil.fromIntent(getIntent());
        setContentView(R.layout.activity_meter_fee);
        ViewUtils2.applyEdgeToEdgePadding(this);

        ((TopBar) findViewById(R.id.topBar)).setTitle(category.titleRes);
        meterNoInput = findViewById(R.id.etMeterNo);
        amountInput = findViewById(R.id.etAmount);
        summaryLayout = findViewById(R.id.llSummary);
        billLayout = findViewById(R.id.llBill);
        summaryAddress = findViewById(R.id.tvSummaryAddr);
        billAddress = findViewById(R.id.tvBillAddr);
        billTitle = findViewById(R.id.tvBillTitle);
        billAmount = findViewById(R.id.tvBillAmount);
        payButton = findViewById(R.id.btnPay);

        TextView icon = findViewById(R.id.tvSummaryIcon);
        String text = getString(category.titleRes);
        // The icon shows only the first character of the localized title; the empty check avoids
        // the exception substring(0, 1) throws on an empty string.
        icon.setText(text.isEmpty() ? "" : text.substring(0, 1));
        icon.setBackgroundResource(category.iconRes);
        icon.setTextColor(category.colorValue);
        ((TextView) findViewById(R.id.tvSummaryTitle)).setText(category.titleRes);
        billTitle.setText(category.titleRes);
        ((TextView) findViewById(R.id.tvMeterLabel)).setText(category.meterLabelRes);
        meterNoInput.setHint(category.meterHintRes);
        amountInput.setHint(category.amountHintRes);

        // The summary is shown only for a positive id with a non-empty code; for example, id 0 or
        // an empty code hides it and leaves both address views unset.
        boolean hasBinding = feeParams.id > 0 && feeParams.code != null && !feeParams.code.isEmpty();
        summaryLayout.setVisibility(hasBinding ? View.VISIBLE : View.GONE);
        if (hasBinding) {
            String address = feeParams.buildAddress();
            summaryAddress.setText(address);
            billAddress.setText(address);
        }
        amountInput.addTextChangedListener(new TextChangeWatcher(this, (byte) 5));
        // The pay button and the reselect link share one listener class; the byte tags 0 and 1
        // tell the two handlers apart.
        payButton.setOnClickListener(new MeterFeeClickListener(this, (byte) 0));
        findViewById(R.id.tvReselect).setOnClickListener(new MeterFeeClickListener(this, (byte) 1));

        // Uses callback tag 0, while savePreference uses tag 1, so one callback class handles both
        // responses.
        HttpApi.submitForm("/api/proxy-agreement/status", HttpApi.mapOf("category", category.key),
            new MeterFeeCallback(this, (byte) 0));
    }

    // 提交当前缴费类别的用户偏好。
    public final void savePreference() {
        // LinkedHashMap keeps the fields in insertion order when they are submitted.
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("kind", "form");
        fields.put("category_code", category.key);
        HttpApi.submitForm("/api/user-fee-preference", fields,
            new MeterFeeCallback(this, (byte) 1));
    }

    /**
     * Returns null both for an empty field and for text BigDecimal cannot parse, so callers must
     * check for null. The text is trimmed first, so " 12.5 " gives 12.5 and "abc" gives null.
     */
    public final BigDecimal parseAmount() {
        String value = ViewUtils.getTrimmedText(amountInput);
        if (value.isEmpty()) return null;
        try { return new BigDecimal(value); } catch (NumberFormatException e) { return null; }
    }

}
