/*
 * Receives server replies for the merchant wallet screen and fills its views from the JSON data
 * object. The action byte picks the request: 0 is the balance summary, 1 the bound bank card, 2
 * the withdrawal records, and any other value the withdraw precheck. Every branch first checks
 * that the activity is neither finishing nor destroyed, so late replies never touch dead views.
 * Views are rebuilt from scratch on each reply.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.MerchantWalletActivity;
import com.normenex.huibujia.MerchantWithdrawActivity;
import com.normenex.huibujia.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantWalletCallback implements ResponseCallback {
    public final byte action;

    public final MerchantWalletActivity activity;

    public MerchantWalletCallback(MerchantWalletActivity merchantWalletActivity, byte b) {
        this.action = b;
        this.activity = merchantWalletActivity;
    }

    @Override
    public final void onError(String str) {
        byte b = this.action;
        MerchantWalletActivity merchantWalletActivity = this.activity;
        switch (b) {
            case 0:
                // For actions 0 to 2 an error shows no message. Action 2 only ends the refresh.
                if (!merchantWalletActivity.isFinishing()) {
                    merchantWalletActivity.isDestroyed();
                }
                return;
            case 1:
                if (!merchantWalletActivity.isFinishing()) {
                    merchantWalletActivity.isDestroyed();
                }
                return;
            case 2:
                if (!merchantWalletActivity.isFinishing() && !merchantWalletActivity.isDestroyed()) {
                    merchantWalletActivity.refreshLayout.finishRefresh(0, false, null);
                }
                return;
            default:
                // When the withdraw precheck fails with an error, the withdraw screen is still
                // opened if the activity is alive, so the check does not block it.
                if (merchantWalletActivity.isFinishing() || merchantWalletActivity.isDestroyed()) {
                    return;
                }
                merchantWalletActivity.startActivity(new Intent(merchantWalletActivity, MerchantWithdrawActivity.class));
                return;
        }
    }

    @Override
    public final void onResponse(int i, String str, JSONObject jSONObject) {
        byte b = this.action;
        MerchantWalletActivity merchantWalletActivity = this.activity;
        switch (b) {
            case 0:
                if (!merchantWalletActivity.isFinishing() && !merchantWalletActivity.isDestroyed()) {
                    JSONObject dataObject = HttpApi.getDataObject(jSONObject);
                    // The status must be 200 and the data object present. Otherwise the existing
                    // views stay untouched.
                    if (i == 200 && dataObject != null) {
                        // Missing amount fields read as 0.0, so a partial reply shows zeros rather
                        // than failing.
                        double optDouble = dataObject.optDouble("availableBalance", 0.0d);
                        double optDouble2 = dataObject.optDouble("balance", 0.0d);
                        double optDouble3 = dataObject.optDouble("unsettledAmount", 0.0d);
                        double optDouble4 = dataObject.optDouble("withdrawingAmount", 0.0d);
                        // Amounts are shown with two decimals in Locale.CHINA, which uses a dot
                        // separator. For example, 1234.5 becomes "1234.50".
                        merchantWalletActivity.availableView.setText(merchantWalletActivity.getString(R.string.mw_amount_format, new Object[]{String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(optDouble)})}));
                        // The breakdown is cleared first so repeated replies do not stack
                        // duplicate cells.
                        merchantWalletActivity.breakdownLayout.removeAllViews();
                        merchantWalletActivity.addStatCell(R.string.mw_balance_label, merchantWalletActivity.breakdownLayout, String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(optDouble2)}));
                        merchantWalletActivity.addStatCell(R.string.mw_unsettled, merchantWalletActivity.breakdownLayout, String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(optDouble3)}));
                        merchantWalletActivity.addStatCell(R.string.mw_withdrawing, merchantWalletActivity.breakdownLayout, String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(optDouble4)}));
                        // The withdraw button shows only when the available balance is above zero,
                        // and is gone otherwise, including at exactly 0.00.
                        merchantWalletActivity.withdrawButton.setVisibility(optDouble > 0.0d ? View.VISIBLE : View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (!merchantWalletActivity.isFinishing() && !merchantWalletActivity.isDestroyed()) {
                    JSONObject dataObject2 = HttpApi.getDataObject(jSONObject);
                    // A reply without "id" counts as no bound card and leaves the bank section
                    // unchanged.
                    if (i == 200 && dataObject2 != null && dataObject2.has("id")) {
                        merchantWalletActivity.bankContentLayout.removeAllViews();
                        String optString = dataObject2.optString("bank_name", "");
                        // The masked number is preferred, then the raw card_no, then an empty
                        // string.
                        String optString2 = dataObject2.optString("masked_card_no", dataObject2.optString("card_no", ""));
                        String optString3 = dataObject2.optString("account_name", "");
                        merchantWalletActivity.addInfoRow(R.string.mw_bank_name, merchantWalletActivity.bankContentLayout, optString);
                        merchantWalletActivity.addInfoRow(R.string.mw_card_no, merchantWalletActivity.bankContentLayout, optString2);
                        // The account-name row is added only when a name is present, so the
                        // section has two or three rows.
                        if (!TextUtils.isEmpty(optString3)) {
                            merchantWalletActivity.addInfoRow(R.string.mw_account_name, merchantWalletActivity.bankContentLayout, optString3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (!merchantWalletActivity.isFinishing() && !merchantWalletActivity.isDestroyed()) {
                    JSONObject dataObject3 = HttpApi.getDataObject(jSONObject);
                    if (i == 200 && dataObject3 != null) {
                        // On success, finishRefresh is called before the records are rebuilt.
                        merchantWalletActivity.refreshLayout.finishRefresh(0, true, null);
                        merchantWalletActivity.recordsLayout.removeAllViews();
                        JSONArray optJSONArray = dataObject3.optJSONArray("list");
                        // A missing or empty list shows a centered gray placeholder with a 16 dp
                        // top gap and hides the "more" footer.
                        if (optJSONArray == null || optJSONArray.length() == 0) {
                            TextView textView = new TextView(merchantWalletActivity);
                            textView.setText(R.string.mw_records_empty);
                            textView.setTextColor(-6710887);
                            textView.setTextSize(12.0f);
                            textView.setGravity(Gravity.CENTER);
                            textView.setPadding(0, ViewUtils2.dpToPx(merchantWalletActivity, 16.0f), 0, 0);
                            merchantWalletActivity.recordsLayout.addView(textView);
                            merchantWalletActivity.recordsFooterView.setVisibility(View.GONE);
                            return;
                        }
                        // Entries that are not objects are skipped. Dividers go before every index
                        // above 0, so if entry 0 is skipped, a divider still precedes the first
                        // row drawn.
                        for (int i5 = 0; i5 < optJSONArray.length(); i5++) {
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i5);
                            if (optJSONObject != null) {
                                LinearLayout linearLayout = new LinearLayout(merchantWalletActivity);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                                linearLayout.setPadding(0, ViewUtils2.dpToPx(merchantWalletActivity, 6.0f), 0, ViewUtils2.dpToPx(merchantWalletActivity, 6.0f));
                                if (i5 > 0) {
                                    View view = new View(merchantWalletActivity);
                                    view.setBackgroundColor(-1118482);
                                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                    merchantWalletActivity.recordsLayout.addView(view);
                                }
                                LinearLayout linearLayout2 = new LinearLayout(merchantWalletActivity);
                                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                                // Zero width with weight 1 lets the text column take all space
                                // left by the amount and status views.
                                linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                                TextView textView2 = new TextView(merchantWalletActivity);
                                StringBuilder sb = new StringBuilder();
                                ViewUtils.appendJsonOptString(optJSONObject, "bank_name", "", sb, "  ");
                                sb.append(optJSONObject.optString("bank_card_no", ""));
                                textView2.setText(sb.toString());
                                textView2.setTextColor(-13421773);
                                textView2.setTextSize(12.0f);
                                linearLayout2.addView(textView2);
                                TextView textView3 = new TextView(merchantWalletActivity);
                                ViewUtils.setJsonTextColor(optJSONObject, "time", "", textView3, -6710887);
                                textView3.setTextSize(11.0f);
                                linearLayout2.addView(textView3);
                                linearLayout.addView(linearLayout2);
                                TextView textView4 = new TextView(merchantWalletActivity);
                                // Shows amount_value if present, else amount, else "0".
                                textView4.setText(optJSONObject.optString("amount_value", optJSONObject.optString("amount", "0")));
                                // The color follows the sign of "amount", not of the text shown.
                                // For example, "-50.00" gives the dark color, and anything else,
                                // including a missing value, gives the other color.
                                textView4.setTextColor(optJSONObject.optString("amount", "").startsWith("-") ? -13421773 : -1177052);
                                textView4.setTextSize(13.0f);
                                textView4.getPaint().setFakeBoldText(true);
                                linearLayout.addView(textView4);
                                TextView textView5 = new TextView(merchantWalletActivity);
                                ViewUtils.setJsonTextColor(optJSONObject, "status_text", "", textView5, -6710887);
                                textView5.setTextSize(11.0f);
                                linearLayout.addView(textView5);
                                merchantWalletActivity.recordsLayout.addView(linearLayout);
                                // Each row gets a ClickActionListener with its own record object
                                // and code 17.
                                linearLayout.setOnClickListener(new ClickActionListener(merchantWalletActivity, optJSONObject, (byte) 17));
                            }
                        }
                        // The footer is shown only after a non-empty list and gets a
                        // MerchantWalletClickListener with code 4.
                        merchantWalletActivity.recordsFooterView.setVisibility(View.VISIBLE);
                        merchantWalletActivity.recordsFooterView.setText(R.string.mw_records_more);
                        merchantWalletActivity.recordsFooterView.setOnClickListener(new MerchantWalletClickListener(merchantWalletActivity, (byte) 4));
                        return;
                    }
                    merchantWalletActivity.refreshLayout.finishRefresh(0, false, null);
                    return;
                }
                return;
            default:
                if (!merchantWalletActivity.isFinishing() && !merchantWalletActivity.isDestroyed()) {
                    JSONObject dataObject4 = HttpApi.getDataObject(jSONObject);
                    // The receipt dialog appears only when can_withdraw is present and false. A
                    // missing key, a true value or a non-200 status goes straight to the withdraw
                    // screen.
                    if (i == 200 && dataObject4 != null && dataObject4.has("can_withdraw") && !dataObject4.optBoolean("can_withdraw", true)) {
                        String optString4 = dataObject4.optString("message", "");
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(merchantWalletActivity);
                        builder.setTitle(R.string.mw_withdraw_receipt_title);
                        // Assigns the mw_withdraw_receipt_content text, with the server's message
                        // inserted, as the dialog message.
                        builder.setMessage(merchantWalletActivity.getString(R.string.mw_withdraw_receipt_content, new Object[]{optString4}));
                        // The confirm button is wired to DialogClickListener2 with this callback
                        // and code 11. The cancel button gets only a label.
                        builder.setPositiveButton(R.string.mw_withdraw_receipt_confirm, new DialogClickListener2(this, (byte) 11));
                        builder.setNegativeButton(R.string.mw_withdraw_receipt_cancel, null);
                        builder.show();
                        return;
                    }
                    merchantWalletActivity.startActivity(new Intent(merchantWalletActivity, MerchantWithdrawActivity.class));
                    return;
                }
                return;
        }
    }
}
