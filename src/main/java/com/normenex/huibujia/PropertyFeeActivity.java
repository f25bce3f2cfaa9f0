/*
 * Property-fee payment for one room (room extras in the intent): pick a year, see the amount and
 * whether that year is paid, and pay. PropertyFeeCallback fills amount, paidYears and address,
 * ActionClickListener4 stores the picked option, PropertyFeeClickListener reads the fee state to
 * create the order. onCreate draws five year chips and the bill, then asks for the agreement
 * status of category property (mode 0 of PropertyFeeCallback, which loads the rooms next).
 */
package com.normenex.huibujia;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

import unnamed.ActionClickListener4;
import unnamed.BaseActivity;
import unnamed.BundleUtil;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PropertyFeeCallback;
import unnamed.PropertyFeeClickListener;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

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
    public final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    public int selectedYear = currentYear;
    /** The year chip picked last (ActionClickListener4 writes it); the bill's year follows it. */
    public int selectedOption = currentYear;
    public LinearLayout optionContainer;
    public TextView payButton;
    public TextView billTitleView;
    public TextView billAmountView;
    public TextView billTagView;
    public TextView tipView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        feeInfo = BundleUtil.parse(getIntent());
        if (feeInfo.roomId <= 0) {
            ToastUtils.show(this, R.string.fee_room_missing);
            finish();
            return;
        }
        address = feeInfo.propertyPhone;
        setContentView(R.layout.activity_property_fee);
        ViewUtils2.applyEdgeToEdgePadding(this);
        ((TopBar) findViewById(R.id.topBar)).setTitle(R.string.property_fee_title);

        optionContainer = findViewById(R.id.llYears);
        billTitleView = findViewById(R.id.tvBillTitle);
        billAmountView = findViewById(R.id.tvBillAmount);
        billTagView = findViewById(R.id.tvBillTag);
        tipView = findViewById(R.id.tvTip);
        payButton = findViewById(R.id.btnPay);
        String addr = feeInfo.getAddress().replace(" ", " · ");
        ((TextView) findViewById(R.id.tvSummaryAddr)).setText(addr);
        ((TextView) findViewById(R.id.tvBillAddr)).setText(addr);
        findViewById(R.id.tvReselect).setOnClickListener(new PropertyFeeClickListener(this, (byte) 0));
        payButton.setOnClickListener(new PropertyFeeClickListener(this, (byte) 1));

        for (int y = currentYear - 3; y <= currentYear + 1; y++) {
            TextView chip = new TextView(this);
            chip.setText(getString(R.string.heat_fee_year_item, y));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setGravity(Gravity.CENTER);
            chip.setBackgroundResource(R.drawable.bg_year_chip);
            chip.setTextColor(LoginChecker.getColor(this, R.color.year_chip_text));
            chip.setSelected(y == selectedOption);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewUtils2.dpToPx(this, 34), 1);
            if (y > currentYear - 3) {
                lp.leftMargin = ViewUtils2.dpToPx(this, 6);
            }
            chip.setLayoutParams(lp);
            // Kind 10 is not a case of ActionClickListener4, so it takes the property-fee branch.
            chip.setOnClickListener(new ActionClickListener4(this, y, chip, (byte) 10));
            optionContainer.addView(chip);
        }
        refreshBill();

        HttpApi.submitForm("/api/proxy-agreement/status", HttpApi.mapOf("category", "property"),
                new PropertyFeeCallback(this, (byte) 0));
    }

    /** Pay is possible only for a positive amount and a selected year that is not yet paid. */
    public final void refreshBill() {
        selectedYear = selectedOption;
        boolean paid = false;
        for (int y : paidYears) {
            if (y == selectedYear) {
                paid = true;
                break;
            }
        }
        billTitleView.setText(getString(R.string.property_fee_bill_title, selectedYear));
        billAmountView.setText("¥" + BigDecimal.valueOf(Math.max(amount, 0)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        billTagView.setText(paid ? R.string.heat_fee_paid : R.string.fee_pay_tag);
        billTagView.setBackgroundResource(paid ? R.drawable.bg_status_done : R.drawable.bg_tag_orange);
        tipView.setVisibility(amount > 0 ? View.GONE : View.VISIBLE);
        if (payButton != null) {
            payButton.setEnabled(!paid && amount > 0);
            payButton.setText(paid ? R.string.heat_fee_paid : R.string.fee_pay);
        }
    }
}
