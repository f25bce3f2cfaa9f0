/*
 * Merchant wallet rules page, opened from the wallet screen: the rules as text.
 */
package com.normenex.huibujia;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ViewUtils2;

public class MerchantWalletRuleActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_wallet_rule);
        ViewUtils2.applyEdgeToEdgePadding(this);
    }
}
