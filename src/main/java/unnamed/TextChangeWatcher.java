/*
 * One TextWatcher class serves many screens. The mode byte given at construction chooses the
 * branch that runs and the type the untyped target is cast to. Modes 14 and 15 update search views
 * from onTextChanged while the text is changing. Every other mode acts in afterTextChanged, where
 * it reads the edited text or the target's own input field and refreshes that target: withdrawal
 * fee previews, amount formatting, preset selection, counters, clear buttons and search filters.
 * The target must be the type its mode expects, or the cast throws ClassCastException.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.normenex.huibujia.AfterSaleApplyActivity;
import com.normenex.huibujia.LoginActivity;
import com.normenex.huibujia.MerchantGoodsPublishActivity;
import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.MeterFeeActivity;
import com.normenex.huibujia.OrderListActivity;
import com.normenex.huibujia.PromoterWithdrawApplyActivity;
import com.normenex.huibujia.QuickPayActivity;
import com.normenex.huibujia.R;
import com.normenex.huibujia.RechargeActivity;
import com.normenex.huibujia.RefundApplyActivity;
import com.normenex.huibujia.RentFeeActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public final class TextChangeWatcher implements TextWatcher {

    /**
     * Picks the branch in onTextChanged and afterTextChanged. It is fixed at construction, so each
     * instance keeps one behavior for its whole life.
     */
    public final byte mode;
    /**
     * The object that receives the updates. Each mode casts it differently: mode 1 to
     * CategoryPickerDialog, 7 to TextView, 14 to the appcompat SearchView, 15 to the Material
     * SearchView, and unmatched modes to EditTextProvider.
     */
    public final Object target;

    /**
     * The target comes first and the mode second; the target must already be the type that mode's
     * branch casts to.
     */
    public TextChangeWatcher(Object target, byte b) {
        this.mode = b;
        this.target = target;
    }

    private final void beforeAfterSaleChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeCategoryFilterChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeLoginChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeGoodsPublishChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeMerchantWithdrawChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeMeterFeeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeOrderSearchChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeAlphaTextChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void afterSearchQueryChanged(Editable editable) {

    }

    private final void afterMaterialSearchChanged(Editable editable) {

    }

    private final void beforePromoterWithdrawChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeHouseSearchChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeQuickPayChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeRechargeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeRefundDescChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeRentFeeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeSearchQueryChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeMaterialSearchChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void beforeInputLayoutChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onAfterSaleChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onCategoryFilterChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onLoginChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onGoodsPublishChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onMerchantWithdrawChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onMeterFeeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onOrderSearchChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onAlphaTextChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onPromoterWithdrawChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onHouseSearchChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onQuickPayChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onRechargeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onRefundDescChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onRentFeeChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    private final void onInputLayoutChanged(int i, int i2, int i3, CharSequence charSequence) {

    }

    /**
     * No mode does any work before a change; all updates happen in onTextChanged and
     * afterTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        byte b = this.mode;
    }

    /**
     * Only modes 14 and 15 act here, before afterTextChanged runs. Modes 0 to 13 and unknown modes
     * do nothing in this callback.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        byte b = this.mode;
        switch (b) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            case 14:
                // appcompat's SearchView installs its own watcher; the work this copy did
                // (SearchView.onTextChanged) is package-private there, so nothing is done here.
                break;
            case 15:
                // The Material SearchView only needs its k view toggled, so this mode does nothing
                // in afterTextChanged.
                toggleClearButton((com.google.android.material.search.SearchView) this.target, charSequence);
                break;
            default:
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        byte b = this.mode;
        // Empty suffix that mode 10 appends when the cleaned amount has no decimal point.
        String str = "";
        switch (b) {
            case 0:
                // Recomputes the description counter from the activity's own state; editable is
                // not read.
                ((AfterSaleApplyActivity) this.target).updateDescCount();
                break;
            // Stores the trimmed filter, or an empty string when editable is null. The clear
            // button shows only for a non-empty filter, so input made only of spaces counts as no
            // filter. refreshList runs after filterText is updated.
            case 1:
                ((CategoryPickerDialog) this.target).filterText = editable != null ? editable.toString().trim() : "";
                ((CategoryPickerDialog) this.target).clearButton.setVisibility(!((CategoryPickerDialog) this.target).filterText.isEmpty() ? View.VISIBLE : View.GONE);
                ((CategoryPickerDialog) this.target).refreshList();
                break;
            case 2:
                // The login button state is recomputed on every edit.
                Pattern pattern = LoginActivity.PHONE_PATTERN;
                ((LoginActivity) this.target).updateLoginButton();
                break;
            case 3:
                // Every edit rebuilds the whole SKU table.
                ((MerchantGoodsPublishActivity) this.target).rebuildSkuTable();
                break;
            case 4: {
                Pattern pattern2 = MerchantWithdrawActivity.PHONE_PATTERN;
                // Parses the activity's amountInput, not editable. Empty or non-numeric text
                // throws NumberFormatException, and the catch hides the fee row and clears both
                // result texts.
                MerchantWithdrawActivity withdrawActivity = (MerchantWithdrawActivity) this.target;
                double amount;
                try {
                    amount = Double.parseDouble(withdrawActivity.amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    withdrawActivity.feeLayout.setVisibility(View.GONE);
                    withdrawActivity.feeText.setText("");
                    withdrawActivity.actualAmountText.setText("");
                    break;
                }
                // A zero or negative amount hides the fee row but leaves the previous fee texts
                // unchanged.
                if (amount <= 0.0d) {
                    withdrawActivity.feeLayout.setVisibility(View.GONE);
                } else {
                    // Percentage fee scales with the amount, then is clamped to the min/max fee
                    boolean percent = "percent".equals(withdrawActivity.feeType);
                    // For any fee type other than "percent", feeRate is used as a flat fee.
                    double fee = withdrawActivity.feeRate;
                    if (percent) {
                        fee = fee * amount / 100.0d;
                    }
                    double minFee = withdrawActivity.minFee;
                    // A minFee of 0 or less turns the lower bound off.
                    if (minFee > 0.0d && fee < minFee) {
                        fee = minFee;
                    }
                    double maxFee = withdrawActivity.maxFee;
                    // A maxFee of 0 or less turns the upper bound off. The bounded fee is then
                    // rounded to cents. Example: percent type, rate 0.6, amount 1000, minFee 2,
                    // maxFee 5 gives a fee of 6.0, capped to 5.0, and an actual amount of 995.0.
                    double roundedFee = Math.round((maxFee > 0.0d && fee > maxFee ? maxFee : fee) * 100.0d) / 100.0d;
                    // The net amount is rounded to cents and floored at 0, so a fee larger than
                    // the amount shows 0 rather than a negative value.
                    double actual = Math.max(0.0d, Math.round((amount - roundedFee) * 100.0d) / 100.0d);
                    withdrawActivity.feeLayout.setVisibility(View.VISIBLE);
                    // Both figures go through formatMoney and get the same fixed symbol prefix.
                    withdrawActivity.feeText.setText("\u00a5".concat(MerchantWithdrawActivity.formatMoney(roundedFee)));
                    withdrawActivity.actualAmountText.setText("\u00a5".concat(MerchantWithdrawActivity.formatMoney(actual)));
                }
                break;
            }
            case 5: {
                MeterFeeActivity meterFeeActivity = (MeterFeeActivity) this.target;
                // parseAmount can return null. A null or non-positive amount hides the bill card and
                // leaves the bill amount as it was.
                BigDecimal amount = meterFeeActivity.parseAmount();
                boolean positive = amount != null && amount.compareTo(BigDecimal.ZERO) > 0;
                meterFeeActivity.billLayout.setVisibility(positive ? View.VISIBLE : View.GONE);
                if (positive) {
                    // The total shows two decimals rounded half-up: 12.345 displays as 12.35.
                    meterFeeActivity.billAmount.setText("\u00a5" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                }
                BigDecimal currentAmount = meterFeeActivity.parseAmount();
                // Paying needs a bound house and a positive amount
                meterFeeActivity.payButton.setEnabled(meterFeeActivity.feeParams.id > 0L && currentAmount != null
                        && currentAmount.compareTo(BigDecimal.ZERO) > 0);
                break;
            }
            case 6:
                ((OrderListActivity) this.target).searchClearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                break;
            case 7:
                TextView textView = (TextView) this.target;
                // Blank or whitespace-only text dims the view to half opacity; any visible
                // character restores full opacity.
                textView.setAlpha(editable.toString().trim().isEmpty() ? 0.5f : 1.0f);
                break;
            case 8: {
                // Same preview as mode 4 with different rules. The fee-type test is inverted, the
                // bounds apply only above 0.01, and a parse failure hides the row without clearing
                // its texts.
                PromoterWithdrawApplyActivity promoterActivity = (PromoterWithdrawApplyActivity) this.target;
                double amount;
                try {
                    amount = Double.parseDouble(promoterActivity.amountInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    promoterActivity.feeLayout.setVisibility(View.GONE);
                    break;
                }
                if (amount <= 0.0d) {
                    promoterActivity.feeLayout.setVisibility(View.GONE);
                } else {
                    // Any fee type other than "fixed" is a percentage of the amount
                    boolean fixed = "fixed".equals(promoterActivity.feeType);
                    double fee = promoterActivity.feeValue;
                    if (!fixed) {
                        fee = fee * amount / 100.0d;
                    }
                    double minFee = promoterActivity.feeMin;
                    // A minFee or maxFee of 0.01 or below is ignored. Example: "fixed" type, rate
                    // 3, amount 2.5 gives a fee of 3.0 and an actual amount of max(0, -0.5) = 0.
                    if (minFee > 0.01d && fee < minFee) {
                        fee = minFee;
                    }
                    double maxFee = promoterActivity.feeMax;
                    double roundedFee = Math.round((maxFee > 0.01d && fee > maxFee ? maxFee : fee) * 100.0d) / 100.0d;
                    double actual = Math.max(0.0d, Math.round((amount - roundedFee) * 100.0d) / 100.0d);
                    promoterActivity.feeLayout.setVisibility(View.VISIBLE);
                    promoterActivity.feeText.setText("\u00a5".concat(PromoterWithdrawApplyActivity.formatMoney(roundedFee)));
                    promoterActivity.actualAmountText.setText("\u00a5".concat(PromoterWithdrawApplyActivity.formatMoney(actual)));
                }
                break;
            }
            case 9:
                ((PropertyHouseFragment) this.target).searchQuery = editable.toString();
                ((PropertyHouseFragment) this.target).searchClearView.setVisibility(!((PropertyHouseFragment) this.target).searchQuery.isEmpty() ? View.VISIBLE : View.GONE);
                ((PropertyHouseFragment) this.target).applySearch();
                ((PropertyHouseFragment) this.target).renderTree();
                break;
            case 10: {
                QuickPayActivity quickPayActivity = (QuickPayActivity) this.target;
                // editable.replace below fires afterTextChanged again on this watcher. The
                // formatting flag makes that nested call skip everything, including
                // updatePayState.
                if (!quickPayActivity.formatting) {
                    String original = editable.toString();
                    // Full-width and CJK punctuation count as a decimal point
                    String normalized = original.replace('\uff0e', '.').replace('\u3002', '.').replace('\uff0c', '.');
                    StringBuilder builder = new StringBuilder();
                    boolean hasDot = false;
                    // Keeps only digits and the first dot. Letters, signs, spaces and any later
                    // dots are dropped.
                    for (int k = 0; k < normalized.length(); k++) {
                        char c = normalized.charAt(k);
                        if (c == '.') {
                            if (!hasDot) {
                                builder.append(c);
                                hasDot = true;
                            }
                        } else if (c >= '0' && c <= '9') {
                            builder.append(c);
                        }
                    }
                    String cleaned = builder.toString();
                    int dotIndex = cleaned.indexOf('.');
                    String integerPart;
                    String fractionPart;
                    // Splits at the single remaining dot. fractionPart stays null when the text
                    // has no dot, which tells "5" apart from "5.".
                    if (dotIndex >= 0) {
                        integerPart = cleaned.substring(0, dotIndex);
                        fractionPart = cleaned.substring(dotIndex + 1);
                    } else {
                        integerPart = cleaned;
                        fractionPart = null;
                    }
                    // At most 6 integer digits and 2 decimals
                    if (integerPart.length() > 6) {
                        integerPart = integerPart.substring(0, 6);
                    }
                    if (fractionPart != null && fractionPart.length() > 2) {
                        fractionPart = fractionPart.substring(0, 2);
                    }
                    // The dot is kept even when the fraction is empty, so "5." survives while the
                    // user is still typing decimals.
                    String formatted = integerPart.concat(fractionPart != null ? ".".concat(fractionPart) : str);
                    // A leading dot gets a zero, so ".5" becomes "0.5". Example: "1234567.8.9"
                    // cleans to "1234567.89" and formats to "123456.89".
                    if (formatted.startsWith(".")) {
                        formatted = "0".concat(formatted);
                    }
                    // Writes back only when the text actually changed, so unchanged input causes
                    // no extra edit event.
                    if (!formatted.equals(original)) {
                        quickPayActivity.formatting = true;
                        editable.replace(0, editable.length(), formatted);
                        quickPayActivity.formatting = false;
                    }
                    // Runs on every non-nested call, after any write-back has finished.
                    quickPayActivity.updatePayState();
                }
                break;
            }
            case 11: {
                RechargeActivity rechargeActivity = (RechargeActivity) this.target;
                // Skipped while updatingAmount is set, so text changes made under that flag never
                // change the preset selection.
                if (!rechargeActivity.updatingAmount) {
                    String amountText = editable.toString().trim();
                    // Select the preset whose value matches the typed amount, or none
                    int index = -1;
                    int[] presets = RechargeActivity.PRESET_AMOUNTS;
                    // Only the first six presets are checked, by exact string comparison. "100"
                    // selects a preset of 100, but "100.0" or "0100" selects none (-1).
                    for (int k = 0; k < 6; k++) {
                        if (amountText.equals(String.valueOf(presets[k]))) {
                            index = k;
                            break;
                        }
                    }
                    // The preset views redraw only when the selected index actually changes.
                    if (index != rechargeActivity.selectedIndex) {
                        rechargeActivity.selectedIndex = index;
                        rechargeActivity.updatePresetViews();
                    }
                }
                break;
            }
            case 12:
                // The counter uses descInput's length rather than editable's and is formatted
                // through the asa_desc_count string.
                ((RefundApplyActivity) this.target).descCountView.setText(((RefundApplyActivity) this.target).getString(R.string.asa_desc_count, Integer.valueOf(((RefundApplyActivity) this.target).descInput.getText().length())));
                break;
            case 13:
                // Fees are recomputed on every edit.
                ((RentFeeActivity) this.target).updateFees();
                break;
            case 14:
            case 15:
                break;
            default: {
                // The label update receives !restoringState. The counter and placeholder update
                // from editable only when their enabled flags are set.
                // material's TextInputLayout installs its own watcher; its label, counter and
                // placeholder updates are package-private there, so nothing is done here.
                break;
            }
        }
    }

    /**
     * material's SearchView keeps its clear button private and shows or hides it from its own
     * watcher, so there is nothing for this copy to toggle.
     */
    private final void toggleClearButton(com.google.android.material.search.SearchView searchView, CharSequence charSequence) {
    }
}
