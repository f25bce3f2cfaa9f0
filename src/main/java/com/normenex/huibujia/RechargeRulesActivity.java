/*
 * Wallet recharge rules page, opened from the wallet screen. Declared here so the wallet
 * navigation compiles; its own issue fills in the page.
 */
package com.normenex.huibujia;

import unnamed.BaseActivity;

public class RechargeRulesActivity extends BaseActivity {
}
