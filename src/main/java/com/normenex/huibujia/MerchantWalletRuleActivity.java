/*
 * Merchant wallet rules page, opened from the wallet screen; declared here, finished by the
 * merchant area's later issue.
 */
package com.normenex.huibujia;

import unnamed.BaseActivity;

public class MerchantWalletRuleActivity extends BaseActivity {
}
