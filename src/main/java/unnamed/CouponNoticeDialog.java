/*
 * Full-screen dialog that tells the user about coupons granted after a recharge or a payment,
 * filling its views from one JSON object. onCreate reads the source type, order number, category,
 * amounts, ratio and release schedule, falling back to defaults for missing or malformed values.
 * It also wires the two buttons to CouponNoticeClickListener. dismiss does its work at most once: when
 * the data lists positive coupon ids, it reports them as read to the server, then closes.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponNoticeDialog extends DismissableDialog {
    public final Activity activity;
    public final JSONObject data;
    /**
     * Set on the first dismiss, so the read report is sent at most once even if dismiss is called
     * again.
     */
    public boolean dismissed;

    public CouponNoticeDialog(Activity activity, JSONObject data) {
        super(activity);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        this.getDelegate().requestWindowFeature(1);
        this.setContentView(R.layout.dialog_coupon_notice);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            // A transparent background and match-parent size let the layout draw its own
            // full-screen backdrop.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        String sourceType = this.data.optString("source_type");
        // Any source_type other than "recharge", including a missing one, is treated as a payment.
        boolean isRecharge = "recharge".equals(sourceType);
        String sourceTypeText = this.getFormattedString(isRecharge ? R.string.cnp_source_recharge : R.string.cnp_source_pay);
        ((TextView) this.findViewById(R.id.tvNoticeSub)).setText(isRecharge ? R.string.cnp_sub_recharge : R.string.cnp_sub_pay);
        LinearLayout llNoticeStrip = (LinearLayout) this.findViewById(R.id.llNoticeStrip);
        String orderNo = this.data.optString("order_no");
        this.addInfoRow(llNoticeStrip, this.getFormattedString(R.string.cnp_order_no), orderNo.isEmpty() ? this.getFormattedString(R.string.cnp_dash) : orderNo);
        String categoryLabel = this.data.optString("category_label");
        if (!categoryLabel.isEmpty()) {
            this.addInfoRow(llNoticeStrip, this.getFormattedString(R.string.cnp_type_label, sourceTypeText), categoryLabel);
        }

        String label = this.getFormattedString(R.string.cnp_amount_label, sourceTypeText);
        Object amountObj = this.data.opt("pay_amount");
        // Commas are stripped before parsing, e.g. "1,234.5" is shown as 1234.50. Text that cannot
        // be parsed falls back to zero.
        String amountStr = amountObj == null ? "0" : String.valueOf(amountObj).replace(",", "");
        BigDecimal amount = null;

        try {
            amount = new BigDecimal(amountStr);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }

        String formattedAmount = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        this.addInfoRow(llNoticeStrip, label, this.getFormattedString(R.string.living_fee_summary_amount, formattedAmount));
        TextView tvNoticeMain = (TextView) this.findViewById(R.id.tvNoticeMain);
        Object ratioObj = this.data.opt("ratio");
        sourceType = ratioObj == null ? "0" : String.valueOf(ratioObj).replace(",", "");
        Object ratio = null;

        try {
            ratio = new BigDecimal(sourceType);
        } catch (NumberFormatException e) {
            ratio = BigDecimal.ZERO;
        }

        // A ratio that rounds to zero is shown as "0". Any other ratio loses its trailing zeros
        // before "%" is appended, e.g. 12.50 shows as 12.5 and 10.00 as 10.
        String formattedRatio = ((BigDecimal) ratio).setScale(2, RoundingMode.HALF_UP).signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : ((BigDecimal) ratio).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        tvNoticeMain.setText(this.getFormattedString(R.string.cnp_main, sourceTypeText, formattedRatio + "%"));
        TextView tvNoticeTotal = (TextView) this.findViewById(R.id.tvNoticeTotal);
        Object totalObj = this.data.opt("coupon_total_amount");
        String totalStr = totalObj == null ? "0" : String.valueOf(totalObj).replace(",", "");
        BigDecimal total = null;

        try {
            total = new BigDecimal(totalStr);
        } catch (NumberFormatException e) {
            total = BigDecimal.ZERO;
        }

        String formattedTotal = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
        tvNoticeTotal.setText(this.getFormattedString(R.string.cnp_total, formattedTotal));
        TextView tvNoticeRelease = (TextView) this.findViewById(R.id.tvNoticeRelease);
        JSONObject release = this.data.optJSONObject("release");
        // Release months default to 1, and any value below 1 is raised to 1.
        int releaseMonths = release == null ? 1 : release.optInt("release_months", 1);
        if (releaseMonths < 1) {
            releaseMonths = 1;
        }

        int totalBatches = release == null ? 12 : release.optInt("total_batches", 12);
        if (totalBatches < 1) {
            // Unlike release months, a batch count below 1 resets to the default of 12 rather than
            // to 1.
            totalBatches = 12;
        }

        // Validity defaults to the release period, e.g. release_months 3 with no validity_months
        // gives 3.
        int validityMonths = release == null ? releaseMonths : release.optInt("validity_months", releaseMonths);
        if (validityMonths < 1) {
            validityMonths = releaseMonths;
        }

        // Singular and plural wording use separate strings; only the plural form takes the month
        // count.
        String cycle = releaseMonths == 1 ? this.getFormattedString(R.string.lottery_cycle_single) : this.getFormattedString(R.string.lottery_cycle_multi, new Object[]{releaseMonths});
        String valid = validityMonths == 1 ? this.getFormattedString(R.string.lottery_valid_single) : this.getFormattedString(R.string.lottery_valid_multi, new Object[]{validityMonths});
        tvNoticeRelease.setText(this.getFormattedString(R.string.lottery_release_text, totalBatches, cycle, valid));
        TextView tvNoticeFirst = (TextView) this.findViewById(R.id.tvNoticeFirst);
        Object firstObj = this.data.opt("first_amount");
        String firstStr = firstObj != null ? String.valueOf(firstObj).replace(",", "") : "0";
        BigDecimal firstAmount = null;

        try {
            firstAmount = new BigDecimal(firstStr);
        } catch (NumberFormatException e) {
            firstAmount = BigDecimal.ZERO;
        }

        String formattedFirst = firstAmount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        tvNoticeFirst.setText(this.getFormattedString(R.string.cnp_first, formattedFirst));
        this.findViewById(R.id.btnNoticeDetail).setOnClickListener(new CouponNoticeClickListener(this, (byte) 0));
        this.findViewById(R.id.btnNoticeAccept).setOnClickListener(new CouponNoticeClickListener(this, (byte) 1));
    }

    @Override
    public final void dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            // Only positive ids are sent. Entries that are missing, zero, negative or not numeric
            // are skipped, and nothing is sent if none remain.
            JSONArray couponIds = this.data.optJSONArray("coupon_ids");
            if (couponIds != null && couponIds.length() != 0) {
                JSONArray validIds = new JSONArray();

                for (int i = 0; i < couponIds.length(); ++i) {
                    int id = couponIds.optInt(i, 0);
                    if (id > 0) {
                        validIds.put(id);
                    }
                }

                if (validIds.length() != 0) {
                    JSONObject body = new JSONObject();

                    try {
                        body.put("coupon_ids", validIds);
                    } catch (JSONException e) {
                        // If the body cannot be built, the dialog still closes, just without
                        // sending the report.
                        super.dismiss();
                        return;
                    }

                    HttpApi.submitJson("/api/coupon-month/notice-read", body, new Host((byte) 6));
                }
            }
        }

        // The dialog always closes, whether or not a report was sent.
        super.dismiss();
    }

    public final void addInfoRow(LinearLayout container, String label, String value) {
        LinearLayout row = new LinearLayout(this.getContext());
        // Builds a horizontal row with vertically centred children. The label's width
        // of 0 with weight 1 fills whatever space the value leaves.
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = ViewUtils2.dpToPx(this.getContext(), 3.0F);
        row.setPadding(0, pad, 0, pad);
        TextView tvLabel = new TextView(this.getContext());
        tvLabel.setText(label);
        // Unit 2 is scaled pixels, so the text follows the user's font size setting.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        tvLabel.setTextColor(-6710887);
        tvLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        row.addView(tvLabel);
        TextView tvValue = new TextView(this.getContext());
        ViewUtils.setStyledText(12.0F, 2, -13421773, tvValue, value);
        tvValue.setTypeface(Typeface.create("sans-serif-medium", 0));
        row.addView(tvValue);
        container.addView(row);
    }

    public final String getFormattedString(int resId, Object... args) {
        // With no arguments, the resource string is returned as is rather than formatted.
        return args.length == 0 ? this.getContext().getString(resId) : this.getContext().getString(resId, args);
    }
}
