/*
 * Shows the payment-proxy agreement of one living-fee category (extra "category") and records the
 * user's consent; afterwards it continues to the screen named by extra "next" ("select_house" or
 * "fee_form", the latter with the room extras passed on). Declared with the members other files
 * use: ApiResponseDispatcher kind 19 toggles the checking text, agreement text and actions and
 * calls openNextScreen once agreed. onCreate asks for the status first; the agreement text and the
 * cancel / agree actions (ProxyAgreementClickListener 0 / 1) show when it is not yet signed.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ApiResponseDispatcher;
import unnamed.BaseActivity;
import unnamed.FeeType;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.ProxyAgreementClickListener;
import unnamed.ViewUtils2;

public class ProxyAgreementActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /** The living-fee category code the agreement is for. */
    public String category = "";
    public TextView checkingText;
    public ScrollView agreementScroll;
    public LinearLayout actionsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.requireLogin(this)) return;
        String extra = getIntent().getStringExtra("category");
        category = extra == null ? "" : extra;
        setContentView(R.layout.activity_proxy_agreement);
        ViewUtils2.applyEdgeToEdgePadding(this);
        checkingText = findViewById(R.id.tvChecking);
        agreementScroll = findViewById(R.id.svAgreement);
        actionsLayout = findViewById(R.id.llActions);
        ((TextView) findViewById(R.id.tvAgreementText)).setText(
                getString(R.string.proxy_agreement_body, getString(FeeType.fromKey(category).titleRes)));
        findViewById(R.id.tvCancel).setOnClickListener(new ProxyAgreementClickListener(this, (byte) 0));
        findViewById(R.id.tvAgree).setOnClickListener(new ProxyAgreementClickListener(this, (byte) 1));
        HttpApi.submitForm("/api/proxy-agreement/status", HttpApi.mapOf("category", category),
                new ApiResponseDispatcher(this, (byte) 19));
    }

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
