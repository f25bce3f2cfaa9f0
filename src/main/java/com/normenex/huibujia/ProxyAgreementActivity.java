/*
 * Shows the payment-proxy agreement of one living-fee category (extra "category") and records the
 * user's consent; afterwards it continues to the screen named by extra "next" ("select_house" or
 * "fee_form", the latter with the room extras passed on). Declared with the members other files
 * use: ApiResponseDispatcher kind 19 toggles the checking text, agreement text and actions and
 * calls openNextScreen once agreed. The property area's later issue builds the screen.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.FeeType;

public class ProxyAgreementActivity extends BaseActivity {

    /** The living-fee category code the agreement is for. */
    public String category = "";
    public TextView checkingText;
    public ScrollView agreementScroll;
    public LinearLayout actionsLayout;

    /**
     * Goes on to the next screen for category: the fee form (with the room extras this screen was
     * started with) when "next" is "fee_form", otherwise the house picker; then closes.
     */
    public void openNextScreen() {
        Intent source = getIntent();
        String next = source == null ? null : source.getStringExtra("next");
        Class target = "fee_form".equals(next) ? FeeType.getActivityClass(category) : SelectHouseActivity.class;
        if (target == null) {
            target = SelectHouseActivity.class;
        }
        Intent intent = new Intent(this, target);
        if (source != null && source.getExtras() != null && "fee_form".equals(next)) {
            intent.putExtras(source.getExtras());
        }
        intent.putExtra("category", category);
        startActivity(intent);
        finish();
    }
}
