/*
 * Shows the heating fee bill for one room passed in the intent and lets the user pick a year and
 * pay. onCreate parses the room, finishes if there is no roomId, binds views, draws five year
 * chips and the bill, then asks for the proxy-agreement status for category heating. refreshBill
 * reads the shared state selectedYear, paidYears and amountDue. Since these start as the current
 * year, an empty array and 0, the first render shows an unpaid ¥0.00 bill with the tip visible and
 * pay disabled.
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
import unnamed.HeatFeeCallback;
import unnamed.HeatFeeClickListener;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 采暖费缴纳页
 */
public class HeatFeeActivity extends BaseActivity {

	public static final int NONE_VALUE = 0;

	public BundleUtil room = new BundleUtil();
	/**
	 * Read once when the activity is created. The chip range and the default selection both come
	 * from it.
	 */
	public final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
	public int selectedYear = currentYear;
	public int[] paidYears = new int[0];
	public double amountDue;

	public TextView summaryAddrView;
	public TextView billTitleView;
	public TextView billAddrView;
	public TextView billAmountView;
	public TextView billTagView;
	public TextView tipView;
	public TextView payButton;
	public LinearLayout yearContainer;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!LoginChecker.requireLogin(this)) {
			return;
		}

		room = BundleUtil.parse(getIntent());
		// The activity finishes before the layout is set when roomId is 0 or less.
		if (room.roomId <= 0) {
			ToastUtils.show(this, R.string.fee_room_missing);
			finish();
			return;
		}

		setContentView(R.layout.activity_heat_fee);
		ViewUtils2.applyEdgeToEdgePadding(this);

		TopBar topBar = findViewById(R.id.topBar);
		topBar.setTitle(R.string.heat_fee_title);

		yearContainer = findViewById(R.id.llYears);
		findViewById(R.id.llSummary);
		findViewById(R.id.llBill);
		summaryAddrView = findViewById(R.id.tvSummaryAddr);
		billTitleView = findViewById(R.id.tvBillTitle);
		billAddrView = findViewById(R.id.tvBillAddr);
		billAmountView = findViewById(R.id.tvBillAmount);
		billTagView = findViewById(R.id.tvBillTag);
		tipView = findViewById(R.id.tvTip);
		TextView reselectView = findViewById(R.id.tvReselect);
		payButton = findViewById(R.id.btnPay);

		// Spaces become " · ", so "A B" is shown as "A · B".
		String addr = room.getAddress().replace(" ", " · ");
		summaryAddrView.setText(addr);
		billAddrView.setText(addr);

		reselectView.setOnClickListener(new HeatFeeClickListener(this, (byte) 0));
		payButton.setOnClickListener(new HeatFeeClickListener(this, (byte) 1));

		renderYearChips();
		refreshBill();

		HttpApi.submitForm("/api/proxy-agreement/status",
				HttpApi.mapOf("category", "heating"),
				new HeatFeeCallback(this, (byte) 0));
	}

	private void renderYearChips() {
		yearContainer.removeAllViews();
		// If currentYear is Y, the five chips cover Y-3 to Y+1. Only the first chip has no left
		// margin.
		for (int y = currentYear - 3; y <= currentYear + 1; y++) {
			TextView chip = new TextView(this);
			chip.setText(getString(R.string.heat_fee_year_item, y));
			chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			chip.setGravity(Gravity.CENTER);
			chip.setBackgroundResource(R.drawable.bg_year_chip);
			chip.setTextColor(LoginChecker.getColor(this, R.color.year_chip_text));
			chip.setSelected(y == selectedYear);
			chip.setClickable(true);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, ViewUtils2.dpToPx(this, 34), 1);
			if (y > currentYear - 3) {
				lp.leftMargin = ViewUtils2.dpToPx(this, 6);
			}
			chip.setLayoutParams(lp);
			chip.setOnClickListener(new ActionClickListener4(this, y, chip, (byte) 1));
			yearContainer.addView(chip);
		}
	}

	public final void refreshBill() {
		billTitleView.setText(getString(R.string.heat_fee_bill_title, selectedYear));

		// A negative amount is shown as 0. The amount is rounded half up to two places, so 12.345
		// shows as ¥12.35.
		double fee = amountDue <= 0 ? 0 : amountDue;
		BigDecimal bd = BigDecimal.valueOf(fee);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		String feeStr = bd.toPlainString();
		billAmountView.setText("¥" + feeStr);

		boolean isPaid = false;
		for (int y : paidYears) {
			if (y == selectedYear) {
				isPaid = true;
				break;
			}
		}

		// 徽标：已缴 / 未缴
		if (isPaid) {
			billTagView.setText(R.string.heat_fee_paid);
			billTagView.setBackgroundResource(R.drawable.bg_status_done);
			billTagView.setTextColor(0xFF2BA471);
		} else {
			billTagView.setText(R.string.fee_pay_tag);
			billTagView.setBackgroundResource(R.drawable.bg_tag_orange);
			billTagView.setTextColor(0xFFF08C46);
		}

		// 无欠款时展示说明
		boolean noDue = amountDue <= 0;
		tipView.setVisibility(noDue ? View.VISIBLE : View.GONE);

		// Pay is enabled only when the selected year is unpaid and the amount due is positive.
		boolean canPay = !isPaid && !noDue;
		payButton.setEnabled(canPay);
		payButton.setText(isPaid
				? R.string.heat_fee_paid
				: R.string.fee_pay);
	}
}
